/*
 * Exercises the home and discover tabs, policy news lists and details, the help centre and
 * about-us pages, feedback, the city chooser and expired-session handling. Each test starts from a
 * Host login. Tests steer the backend replacement by registering a handler for a path with
 * backend.on, which throws Reply.Expired or Reply.Fail or holds its reply back. They then read or
 * write the shop's member row in the store to see what the app posted or to change what the server
 * answers. Web pages are read back by fetching the WebView's last loaded URL, and shares, outside
 * intents and window overlays are inspected through the app's recorders or Robolectric shadows.
 */
package com.renbetia.organization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbetia.organization.been.Config;
import com.renbetia.organization.util.ShareUtils;
import com.renbetia.organization.util.down.EaseMobApplication;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import backend.Reply;

/** Home tab, discover tab, policy news, help centre, about us, feedback. */
public class HomeTest extends Host {

	/**
	 * The seeded shop's member row in the store. Writes into it change later server answers, as
	 * the shop_status test shows.
	 */
	private Map<String, Object> shop() {
		return backend.store.member("1");
	}

	/** the page the server serves for the URL that WebView loaded */
	private String page() throws Exception {
		// The WebView shadow only records the URL it was asked to load, so the page text is
		// fetched from the backend directly.
		String url = shadowOf((WebView) find("web")).getLastLoadedUrl();
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void homeTabBannerStatusLocationTilesAndCity() throws Exception {
		String s = loginShop();
		assertTrue(s, s.contains("text_home_city: 北京市"));
		// The banner indicator holds one dot per banner, and three banners are served.
		assertEquals(3, ((ViewGroup) find("viewGroup")).getChildCount()); // one dot per banner
		assertEquals("116.3975", shop().get("be_x")); // the located point is posted
		s = command("tap shenfen_rzlayout");
		assertTrue(s, s.contains("dialog: text_mycon: 您好，请到示例平台官网管理店铺"));
		assertFalse(command("tap btn_sure").contains("dialog:"));
		s = command("tap ziliao_wslayout");
		assertTrue(s, s.contains("dialog: text_mycon: 您好，请到示例平台官网完善资料"));
		assertFalse(command("tap img_remove").contains("dialog:"));
		// the shop status is read again each time the home tab comes back
		shop().put("shop_status", "2");
		assertTrue(command("tap bangzhu_zhongxin_layout").contains("== Help_indexActivity"));
		back();
		// Config holds the new status only because returning to the home tab asked the server
		// again.
		assertEquals("2", Config.getShop_STATUS(RuntimeEnvironment.getApplication()));

		s = command("tap layout_home_city");
		assertTrue(s, s.contains("btn_loation_city: 北京市") && s.contains("alpha: B\nname: 北京市"));
		View bar = find("cityLetterListView");
		long t = SystemClock.uptimeMillis();
		// The touch lands in the middle of the third of 26 equal bands of the letter bar, which
		// the list must answer with C.
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 2.5f / 26, 0));
		s = show();
		assertTrue(s, s.contains("alpha: C\nname: 重庆市")); // the letter C jumps to the first C city
		s = command("tap btn_shanghai");
		assertTrue(s, s.contains("text_home_city: 上海市"));
		assertEquals("121.4737", shop().get("be_x")); // geocoded and posted again
		assertEquals("31.2304", shop().get("be_y"));
		s = command("tap layout_home_city");
		assertTrue(back().contains("text_home_city: 上海市")); // back chooses nothing
	}

	@Test
	public void expiredSessionShowsTheDialogOnHomeAndNewsTabs() throws Exception {
		// the banner request carries no key: here the server answers it as expired
		backend.on("AppHome/Index/index", r -> {
			throw new Reply.Expired();
		});
		String s = loginShop();
		assertTrue(s, s.contains("dialog: message: 您的登陆已过期"));
		back();
		// After the stored login_time is changed, both the policy-news screen and its notice tab
		// must meet the expired dialog.
		shop().put("login_time", "elsewhere");
		command("tap more_layout");
		s = command("tap zhence_zixun_layout");
		assertTrue(s, s.contains("dialog: message: 您的登陆已过期"));
		back();
		s = command("tap gonggao");
		assertTrue(s, s.contains("== ZhenCe_ZiXun_GGActivity") && s.contains("dialog: message: 您的登陆已过期"));
	}

	@Test
	public void discoverRecommendsTheAppToFriends() throws Exception {
		loginShop();
		command("tap more_layout");
		command("tap tuijian_haoyou_layout");
		// The share recorder keeps every share as a "|"-joined string; the newest one is checked
		// for its title and for the download link as a whole field.
		List<String> shared = ShareUtils.mController.getShared();
		String last = shared.get(shared.size() - 1);
		assertTrue(last, last.startsWith("【强烈推荐，我发现了一个找好翻译的神奇】|示例应用，实名认证优秀译者"));
		assertTrue(last, last.contains("|" + Config.webServer_zhaoqun + "/AppHome/help/download|"));
		assertTrue(command("tap zhence_zixun_layout").contains("== ZhenCe_ZiXunActivity"));
	}

	@Test
	public void policyNewsHotlineQrCodeTabsAndDetail() throws Exception {
		loginShop();
		command("tap more_layout");
		String s = command("tap zhence_zixun_layout");
		assertTrue(s, s.contains("title_tv: 提现到账时间调整\nshijian_tv: 2016-03-25 09:00:00"));
		// Only the five latest items are listed, so an older title must be absent.
		assertTrue(s, s.contains("title_tv: 译员资质认证办法") && !s.contains("翻译服务规范发布")); // five latest
		assertTrue(s, s.contains("dainhua_haoma: 400-800-1234"));
		s = command("tap rexian_dianhua_liner");
		assertTrue(s, s.contains("dialog: message: 您是否给400-800-1234打电话？"));
		command("tap sure_btn");
		// The dialer is not an app activity, so Host recorded its intent in outsides instead of
		// starting it.
		Intent dial = outsides.get(outsides.size() - 1);
		assertEquals(Intent.ACTION_DIAL + " tel:400-800-1234", dial.getAction() + " " + dial.getData());
		command("tap erweima_liner");
		assertNotNull(((ImageView) find("erweima_dialog")).getDrawable()); // the server's QR image
		back();
		s = command("item zhengce_zixun_list 1");
		// Row 1's detail shows the section title, an empty right-hand text, then the item's title
		// and time.
		assertTrue(s, s.contains("tex_con: 政策公告\ntex_right: \nxiangqing_title: 发票开具说明\nxiangqing_time: 2016-03-20 09:00:00"));
		assertTrue(s, s.contains("xiangqing_content: 店铺可在商品中选择是否提供发票。"));
		back();
		s = command("tap gonggao");
		assertTrue(s, s.contains("title_tv: 提现到账时间调整"));
		s = command("tap xinwen_layout");
		// The platform tab loads its own list, so the newest notice from the other tab is gone.
		assertTrue(s, s.contains("title_tv: 清明节客服安排") && !s.contains("提现到账时间调整"));
		s = command("item xinwen_list 2");
		assertTrue(s, s.contains("tex_con: 平台公告") && s.contains("xiangqing_title: 系统维护通知"));
		assertTrue(s, s.contains("xiangqing_content: 本周六凌晨系统维护两小时，期间暂停下单。"));
	}

	@Test
	public void helpCentreAndAboutUsShowTheServersPages() throws Exception {
		loginShop();
		assertTrue(command("tap bangzhu_zhongxin_layout").contains("tex_con: 帮助中心"));
		String p = page();
		assertTrue(p, p.contains("如何开通店铺？") && p.contains("如何提现？"));
		back();
		command("tap five_layout");
		assertTrue(command("tap wode_guanyu_women").contains("tex_con: 关于我们"));
		p = page();
		assertTrue(p, p.contains("示例翻译平台连接译者") && p.contains("400-800-1234"));
	}

	@Test
	public void feedbackIsStoredAndEmptyTextRefused() throws Exception {
		loginShop();
		command("tap five_layout");
		command("tap wode_yijian_fankui");
		// Counting first makes the test independent of seeded feedback; the new row is appended at
		// index before.
		int before = backend.store.table("feedback").size();
		String s = command("tap tijiao_submit");
		assertTrue(s, s.contains("toast: 反馈内容不能为空") && s.contains("== YiJianFanKui_Activity"));
		command("type feed_content 界面很好用");
		s = command("tap tijiao_submit");
		assertTrue(s, s.contains("== FragmentActivity") && s.contains("toast: 提交成功，感谢您的反馈"));
		List<Map<String, Object>> rows = backend.store.table("feedback");
		assertEquals(before + 1, rows.size());
		assertEquals("1|界面很好用", rows.get(before).get("member_id") + "|" + rows.get(before).get("content"));
	}

	@Test
	public void aPolicyNewsRowOpensItselfWhenAReloadBringsNoList() throws Exception {
		loginShop();
		command("tap more_layout");
		command("tap zhence_zixun_layout");
		command("tap gonggao");
		// from now on the news list answers status 0: the rows shown stay, and a tap opens the row tapped
		backend.on("AppHome/News/index", r -> {
			throw new Reply.Fail("暂无数据");
		});
		command("item gonggao_list 1");
		// Coming back to the list triggers a reload that fails, and its message shows as a toast.
		assertTrue(back().contains("toast: 暂无数据"));
		String s = command("item gonggao_list 1");
		assertTrue(s, s.contains("xiangqing_title: 发票开具说明"));
		back();
		// the platform tab loads its own list; back on the news tab its old rows still open themselves
		command("tap xinwen_layout");
		command("tap gonggao_layout");
		s = command("item gonggao_list 1");
		assertTrue(s, s.contains("xiangqing_title: 发票开具说明"));
	}

	/** the letter overlays that the city screen put on the window and left there */
	private static long overlays() {
		// Counts the TextViews added straight to the window manager. The city screen adds one
		// letter overlay, and the test below expects it removed when that screen closes.
		ShadowWindowManagerImpl wm = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE));
		return wm.getViews().stream().filter(v -> v instanceof TextView).count();
	}

	@Test
	public void theCityScreenTakesItsLetterOverlayAwayWhenItCloses() throws Exception {
		loginShop();
		command("tap layout_home_city");
		assertEquals(1, overlays());
		assertTrue(command("tap btn_shanghai").contains("text_home_city: 上海市"));
		assertEquals(0, overlays());
	}

	@Test
	public void withoutALocationTheCityChooserShowsLocatingFailedAndAChosenCityHolds() throws Exception {
		start();
		// the device found no location: none is stored
		RuntimeEnvironment.getApplication().getSharedPreferences("data_city", Context.MODE_PRIVATE).edit().clear().commit();
		EaseMobApplication.getInstance().setLocationPoint(null);
		back();
		command("tap btn_translation_company");
		command("type edit_tel 13800000001");
		command("type edit_pass 123456");
		String s = command("tap btn_login");
		// With no location the home tab shows the 选择城市 placeholder. A city chosen by hand is still
		// geocoded and posted, as be_x shows.
		assertTrue(s, s.contains("text_home_city: 选择城市"));
		s = command("tap layout_home_city");
		assertTrue(s, s.contains("btn_loation_city: 定位失败"));
		assertTrue(command("tap btn_shanghai").contains("text_home_city: 上海市"));
		assertEquals("121.4737", shop().get("be_x"));
	}

	@Test
	public void leavingBeforeTheBannerArrivesLeavesQuietly() throws Exception {
		// A one-element array lets the handler's lambda read a flag the test flips later; the
		// handler blocks on the store's monitor until then.
		boolean[] held = { true };
		backend.on("AppHome/Index/index", r -> {
			while (held[0]) {
				backend.store.wait(); // the server answers under the store's lock: waiting frees it
			}
			return Reply.ok(backend.store.table("banners"));
		});
		loginShop();
		// Two back presses leave the home screen while its banner request is still held.
		top().onBackPressed();
		top().onBackPressed();
		assertFalse(show().contains("== FragmentActivity"));
		// The flag is flipped under the store's lock and notifyAll wakes the handler. The late
		// reply must not bring the home screen back.
		synchronized (backend.store) {
			held[0] = false;
			backend.store.notifyAll();
		}
		assertFalse(show().contains("== FragmentActivity"));
	}
}
