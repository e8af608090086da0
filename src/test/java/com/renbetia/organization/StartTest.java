/*
 * Checks the start-up flow: the guide on first start and the login screen after it. It covers role
 * and password errors from the server, the main screen's tabs and the Me tab's rows, and leaving
 * the app with back. Most tests run through the Host commands and judge the screen by the "==
 * ActivityName" heading the returned text starts with. The splash test instead drives the activity
 * lifecycle directly and advances the main looper.
 */
package com.renbetia.organization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.renbetia.organization.fragmentdemo.SplashActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The start, logging in, the main tab screen. */
public class StartTest extends Host {

	@Test
	public void firstStartShowsTheGuideThenLoginAndLaterStartsSkipIt() throws Exception {
		// Only the first start shows the guide; backing out of it reaches login, and the next
		// start goes straight to login.
		assertTrue(start().startsWith("== GuideActivity"));
		assertTrue(back().startsWith("== LoginActivity"));
		assertTrue(start().startsWith("== LoginActivity"));
	}

	@Test
	public void shopLogsInToTheMainScreenAndAStartWhileLoggedInOpensIt() throws Exception {
		// Once logged in, a new start opens the main screen directly.
		String main = loginShop();
		assertTrue(main, main.startsWith("== FragmentActivity"));
		assertTrue(main, main.contains("homepage_text: 首页"));
		assertTrue(start().startsWith("== FragmentActivity"));
	}

	@Test
	public void aWrongRoleOrPasswordShowsTheServersMessageAndTheTranslatorLogsIn() throws Exception {
		start();
		back();
		// The company button with a translator's number is refused with the server's message, and
		// the screen stays on login.
		command("tap btn_translation_company");
		command("type edit_tel 13800000002");
		command("type edit_pass 123456");
		String refused = command("tap btn_login");
		assertTrue(refused, refused.startsWith("== LoginActivity") && refused.contains("toast: 该账号是译者账号"));
		command("tap btn_ranslator");
		command("type edit_pass 000000");
		String wrong = command("tap btn_login");
		assertTrue(wrong, wrong.startsWith("== LoginActivity") && wrong.contains("toast: 用户名或密码错误"));
		command("type edit_pass 123456");
		assertTrue(command("tap btn_login").startsWith("== FragmentActivity"));
	}

	@Test
	public void tabsSwitchTheHomeTabShowsTheBannerTheMeTabOpensItsScreensAndBackTwiceLeaves() throws Exception {
		loginShop();
		assertTrue(((ViewPager) find("adv_pager")).getAdapter().getCount() > 0);
		// After each tap, the tapped tab must show the first colour and another tab the second.
		// The compared tab is five when homepage is tapped, so it is never the one just tapped.
		String[] tabs = { "institution", "me", "more", "five", "homepage" };
		for (String tab : tabs) {
			command("tap " + tab + "_layout");
			assertEquals(0xffff7302, ((TextView) find(tab + "_text")).getCurrentTextColor());
			assertEquals(0xff82858b, ((TextView) find(("homepage".equals(tab) ? "five" : "homepage") + "_text"))
					.getCurrentTextColor());
		}
		command("tap five_layout");
		String[] rows = { "dianpu_guanli:DianPu_GuanLi_XianShiActivity", "dianpu_zhuangtai:DianPu_GuanLi_XianShiActivity",
				"dianpu_zhuye:Dianpu_YulanActivity", "shangping_guanli:ShangPing_GunaliActivity",
				"xiangce_shipin:XiangcheActivity", "pingjia_guanli:PingJia_GuangLiActivity",
				"guowang_jingli:GuoWang_JingLiActivity", "jiaoying:WoDe_JiaoyingActivity",
				"zijin_guanli:ZiJinGuanLiActivity", "shouhuo_dizhi:ShouHuoDiZhiActivity", "xiaoxi:XiaoXiActivity",
				"xiugai_mima:XiuGaiMiMaActivity", "genghuan_sjh:GengHuansjhActivity",
				"yijian_fankui:YiJianFanKui_Activity",
				"guanyu_women:GuanYu_WoMenActivity" };
		for (String row : rows) {
			String[] r = row.split(":");
			String screen = command("tap wode_" + r[0]);
			assertTrue(screen, screen.startsWith("== " + r[1]));
			// Backs out however many screens a row opened, until the main screen is on top again.
			while (!back().startsWith("== FragmentActivity")) {
			}
		}
		// The first back only warns with a toast; the second leaves, and no activity is left.
		assertTrue(back().contains("toast: 再按一次退出程序"));
		assertTrue(back().startsWith("== (no activity)"));
	}

	@Test
	public void backDuringTheSplashLeavesWithoutOpeningTheNextScreen() throws Exception {
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
		splash.get().onBackPressed();
		splash.pause().stop().destroy();
		// Advancing the clock 3.5 s lets any delayed start run; backing out during the splash must
		// leave none.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
