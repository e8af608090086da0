/*
 * Exercises the shop-side screens: the opening application form, the status page, the home page
 * preview, the album and video grids, and reviews. Gallery and crop results are simulated by
 * writing a small PNG and either handing it to pick or delivering a result to the activity that
 * asked. Session expiry is caused by changing a member's login_time in the store, after which
 * screens are expected to show EXPIRED. Some tests reach past the command layer, sending raw
 * touches or calling adapters, so that view recycling and edit mode are checked as a real finger
 * would meet them.
 */
package com.renbetia.organization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.renbetia.organization.pulltorefresh.PullToRefreshGridView;
import com.renbetia.organization.pulltorefresh.PullToRefreshListView;
import com.renbetia.organization.util.ShareUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.Store;

import backend.Reply;

/** Shop: application form, status, home page preview, album and video, reviews. */
public class ShopTest extends Host {

	/**
	 * Text expected on any screen whose request is made after the member's login_time has been
	 * changed.
	 */
	private static final String EXPIRED = "您的登陆已过期";

	/** a small picture for the gallery to hand back */
	private File picture(String name) throws Exception {
		// An 8×8 PNG is enough for the upload path; for PNG the quality argument has no effect.
		File f = File.createTempFile(name, ".png");
		try (FileOutputStream out = new FileOutputStream(f)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f;
	}

	/**
	 * All album rows with that title; an empty list means none is stored.
	 */
	private List<Map<String, Object>> album(String title) {
		return backend.store.where("album", "title", title);
	}

	@Test
	public void applicationFormSavesTenPicturesAndLoadsBack() throws Exception {
		login("btn_ranslator", "13800000003", "123456");
		command("tap five_layout");
		String s = command("tap wode_dianpu_guanli");
		assertTrue(s, s.contains("tj_tv: 本地化") && s.contains("tj_tv: 金融"));
		command("type gonsi_mingcheng_edi 李明翻译");
		command("type rifanyiliang_edi 3000");
		command("type fanyinianxian_edi 5");
		command("type gongsijieshao_edi 日语专精");
		// Grid items map to stored ids as index plus one here: item 1 becomes operate_type 2, and
		// item 3 becomes servece_type 4.
		command("item yewufanwei_grid 1");
		command("item fuwuleibie_grid 3");
		File pic = picture("licence");
		// Each slot opens the picture chooser and then the gallery option; these ten slots line
		// up, in order, with the ten stored keys checked below.
		for (String img : new String[] { "yingye_zhizhao_img", "yingye_zhizhao_img1", "shuiwu_dengjizhao_img1", "shuiwu_dengjizhao_img2",
				"shuiwu_dengjizhao_img3", "shuiwu_dengjizhao_img4", "fanyizigezhengshu_img1", "fanyizigezhengshu_img2",
				"fanyizigezhengshu_img3", "fanyizigezhengshu_img4" }) {
			command("tap " + img);
			command("tap xaingce_layout");
			pick(pic);
		}
		assertTrue(command("tap baocun_tv").contains("toast: 提交成功，请等待审核"));
		Map<String, Object> shop = backend.store.find("shops", "id", "3");
		assertEquals("李明翻译|2|4|3000|5", shop.get("title") + "|" + shop.get("operate_type") + "|" + shop.get("servece_type") + "|"
				+ shop.get("translate_num") + "|" + shop.get("translate_year"));
		for (String k : new String[] { "shop_license", "shop_license_1", "shop_tax_0", "shop_tax_1", "shop_tax_2", "shop_tax_3",
				"shop_image_0", "shop_image_1", "shop_image_2", "shop_image_3" }) {
			// Every slot must hold an uploaded path, so a slot skipped in the loop would fail
			// here.
			assertTrue(k + "=" + shop.get(k), ((String) shop.get(k)).startsWith("Uploads/"));
		}
		assertEquals("0", backend.store.member("3").get("shop_status"));
		// under review now: the form loads what was saved
		s = command("tap wode_dianpu_guanli");
		assertTrue(s, s.contains("gonsi_mingcheng_edi: 李明翻译") && s.contains("gongsijieshao_edi: 日语专精"));
	}

	@Test
	public void applicationFormKeepsStoredPicturesAndSavesNothingUnloaded() throws Exception {
		login("btn_ranslator", "13800000002", "123456");
		command("tap five_layout");
		command("tap wode_dianpu_guanli");
		// the gallery is opened for the first slot and cancelled: the stored picture stays
		command("tap yingye_zhizhao_img");
		command("tap xaingce_layout");
		// The cancel goes to the last intent sent out, the gallery request just made, and gives no
		// data back.
		shadowOf(top()).receiveResult(outsides.get(outsides.size() - 1), Activity.RESULT_CANCELED, null);
		assertTrue(command("tap baocun_tv").contains("toast: 提交成功，请等待审核"));
		// Because the cancel gave nothing back, the stored licence path is kept through the save.
		assertEquals("Uploads/shop2_id_front.png", backend.store.find("shops", "id", "2").get("shop_license"));
		// logged in elsewhere: the form loads nothing, and saving sends nothing
		backend.store.member("2").put("login_time", "elsewhere");
		command("tap wode_dianpu_guanli");
		// Saving with an expired session leaves the form open, and the test sees no success toast.
		assertTrue(command("tap baocun_tv").contains("== DianPu_GuanLi_KaiTongActivity"));
	}

	@Test
	public void shopStatusShowsWhatWasSaved() throws Exception {
		loginShop();
		command("tap five_layout");
		String s = command("tap wode_dianpu_zhuangtai");
		// The status page reads the stored shop; the 10年 shows the year count followed by 年.
		assertTrue(s, s.contains("dianpu_zhuangtai: 您的店铺处于开通状态") && s.contains("gonsi_mingcheng_tv: 示例翻译社")
				&& s.contains("yewufanwei_tv: 笔译、口译、本地化") && s.contains("fuwuleibie_tv: 法律、金融、IT")
				&& s.contains("fanyinianxian_tv: 10年"));
		command("back");
		// an open shop has no form to fill: its row shows the status too
		assertTrue(command("tap wode_dianpu_guanli").contains("== DianPu_GuanLi_XianShiActivity"));
	}

	@Test
	public void shopPreviewDetailsAlbumCalendarCommentsShare() throws Exception {
		loginShop();
		command("tap five_layout");
		String s = command("tap wode_dianpu_zhuye");
		assertTrue(s, s.contains("text_shop_name: 示例翻译社") && s.contains("text_mechanism_type: 翻译公司")
				&& s.contains("text_shoppro_itme_title: 中文→日语"));
		command("tap layout_albumvideo");
		assertTrue(command("item gradeview_alumevideo 0").contains("== ImageShower"));
		command("back");
		assertTrue(command("item gradeview_alumevideo 3").contains("== IjkFullVideoActivity"));
		command("back");
		assertTrue(command("tap layout_detaildeinfo").contains("jingli_msg_tv: 负责法律与金融译稿终审。"));
		// the calendar is this month's: today stands out
		command("tap layout_can_appointment_time");
		GridView days = (GridView) find("gridView");
		// Today is the only cell drawn in the chengse colour, so exactly one match is expected.
		int today = 0, orange = RuntimeEnvironment.getApplication().getResources().getColor(R.color.chengse);
		for (int i = 0; i < days.getAdapter().getCount(); i++) {
			today += ((TextView) days.getAdapter().getView(i, null, days)).getCurrentTextColor() == orange ? 1 : 0;
		}
		assertEquals(1, today);
		command("back");
		command("tap layout_user_comment");
		s = command("tap layout_user_comment_layout_badcomment");
		assertTrue(s, s.contains("text_user_comment_all_num: 4条") && s.contains("text_user_comment_bad_num: 1条")
				&& s.contains("text_comment_con: 迟到了二十分钟。") && !s.contains("冯雪"));
		command("tap img_right1");
		List<String> shared = ShareUtils.mController.getShared();
		// Only the newest shared text is checked, so earlier shares in the same process do not
		// matter.
		assertTrue(shared.get(shared.size() - 1), shared.get(shared.size() - 1).startsWith("我是示例翻译社我在示例翻译|Hi,我是示例翻译社"));
	}

	@Test
	public void shopPreviewShowsTheServersRefusal() throws Exception {
		// A Reply.Fail message reaches the user as a toast.
		backend.on("Appmerchant/Shop/shop_detail", r -> {
			throw new Reply.Fail("店铺已冻结");
		});
		loginShop();
		command("tap five_layout");
		assertTrue(command("tap wode_dianpu_zhuye").contains("toast: 店铺已冻结"));
	}

	@Test
	public void albumAndVideoAddOpenDelete() throws Exception {
		loginShop();
		command("tap five_layout");
		String s = command("tap wode_xiangce_shipin");
		// Outside edit mode no delete button shows.
		assertTrue(s, s.contains("xx_name: 同传现场") && !s.contains("x_delet"));
		assertTrue(command("item xiangche 0").contains("dialog: -: 同传现场"));
		command("back");
		command("tap x_tianjia_tv");
		command("tap xaingce_layout");
		pick(picture("photo"));
		s = show();
		assertTrue(s, s.contains("toast: 上传成功"));
		// Album rows of type "3" are the photos; the new upload brings their count to 4.
		assertEquals(4, backend.store.where("album", "type", "3").size());
		command("tap shipin_tv");
		assertTrue(command("item shipin 0").contains("tex_con: 会议口译片段"));
		command("back");
		command("tap x_tianjia_tv");
		File video = File.createTempFile("clip", ".mp4");
		// Eight raw bytes in a file named .mp4 are enough for the picker to hand back a video.
		Files.write(video.toPath(), new byte[] { 0, 0, 0, 24, 'f', 't', 'y', 'p' });
		pick(video);
		s = show();
		assertTrue(s, s.contains("xx_name: " + video.getName()));
		assertEquals(1, album(video.getName()).size());
		// tick the new video and delete it
		command("tap you_title");
		command("tap ck");
		assertTrue(command("tap x_delet").contains("toast: 已删除1项"));
		assertTrue(album(video.getName()).isEmpty());
		// Only the new video is removed; the two other type "4" rows remain.
		assertEquals(2, backend.store.where("album", "type", "4").size());
	}

	@Test
	public void reviewsFilterReplyAndChangeReply() throws Exception {
		loginShop();
		command("tap five_layout");
		String s = command("tap wode_pingjia_guanli");
		assertTrue(s, s.contains("text_user_comment_all_num: (4)") && s.contains("text_user_comment_good_num: (2)")
				&& s.contains("text_user_comment_mid_num: (1)"));
		s = command("tap layout_user_comment_layout_badcomment");
		assertTrue(s, s.contains("text_msg: 迟到了二十分钟。") && !s.contains("马丽"));
		command("tap text_huifu");
		command("type huifu_msg_edi 抱歉，已改进");
		s = command("tap huifu_queding_btn");
		// Once a reply exists, its button reads 修改回复, and a second reply edits it.
		assertTrue(s, s.contains("text_repuse: 抱歉，已改进") && s.contains("text_huifu: 修改回复"));
		command("tap text_huifu");
		command("type huifu_msg_edi 再次致歉");
		assertTrue(command("tap huifu_queding_btn").contains("text_repuse: 再次致歉"));
		// Two saves leave a single reply row holding the later text, so a change replaces the
		// reply instead of adding one.
		List<Map<String, Object>> replies = backend.store.where("comment_replies", "comment_id", "4");
		assertEquals(1, replies.size());
		assertEquals("再次致歉", replies.get(0).get("content"));
	}

	@Test
	public void emptyReplyRefusedAndExpiredSessionShown() throws Exception {
		loginShop();
		command("tap five_layout");
		command("tap wode_pingjia_guanli");
		command("tap text_huifu");
		// The empty reply is refused with its own toast.
		assertTrue(command("tap huifu_queding_btn").contains("toast: 回复内容不能为空"));
		// logged in elsewhere: the reply, the reviews and the home page say so
		backend.store.member("1").put("login_time", "elsewhere");
		command("tap text_huifu");
		command("type huifu_msg_edi 谢谢");
		assertTrue(command("tap huifu_queding_btn").contains(EXPIRED));
		// Going back does not show EXPIRED; the reviews and home page only show it when they make
		// their own request.
		assertFalse(command("back").contains(EXPIRED));
		assertTrue(command("tap layout_user_comment_layout_all").contains(EXPIRED));
		command("back");
		command("back");
		assertTrue(command("tap wode_dianpu_zhuye").contains(EXPIRED));
	}

	/** a finger's tap on the middle of that view, as the window gets it */
	private String touch(View v) throws Exception {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		// The centre in window coordinates is sent to the root view, so hit-testing picks the
		// target as it would for a finger, unlike performClick.
		float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// The up event comes 50 ms later at the same point, so the pair counts as a tap and not as
		// a long press.
		v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		return command("wait 500");
	}

	/** the rows of a list, its header (the pull indicator) left out */
	private static int rows(ListView list) {
		// Headers count in the adapter's total, so the pull indicator's view is taken off here.
		return list.getAdapter().getCount() - list.getHeaderViewsCount();
	}

	/** the picture of the first cell of that grid */
	private View firstPicture(String grid) {
		// Reads the first child laid out in the grid, so the grid must already show at least one
		// cell.
		return ((PullToRefreshGridView) find(grid)).getRefreshableView().getChildAt(0).findViewById(R.id.xx_tu);
	}

	@Test
	public void albumAndVideoLeaveEditMode() throws Exception {
		loginShop();
		command("tap five_layout");
		command("tap wode_xiangce_shipin");
		// Two taps enter edit mode and leave it again; the touch below checks that leaving really
		// restored normal taps.
		command("tap you_title");
		command("tap you_title");
		// out of edit mode a tap on a picture opens it, and marks nothing for deletion
		assertTrue(touch(firstPicture("xiangche")).contains("dialog: -: 同传现场"));
		command("back");
		command("tap you_title");
		// A delete with nothing ticked is refused and sends nothing.
		assertTrue(command("tap x_delet").contains("toast: 请选择要删除的项"));
		// a delete ends edit mode
		command("tap ck");
		String s = command("tap x_delet");
		// After the delete, the add label is back and no ck boxes show, so edit mode ended.
		assertTrue(s, s.contains("toast: 已删除1项") && s.contains("x_tianjia_tv: 添加") && !s.contains("ck:"));
		// The next tap enters edit mode afresh, which is why the title turns to 取消.
		assertTrue(command("tap you_title").contains("you_title: 取消"));
		command("tap shipin_tv");
		command("tap you_title");
		command("tap you_title");
		assertTrue(touch(firstPicture("shipin")).contains("== Xiangche_BoFangActivity"));
	}

	@Test
	public void albumDeleteAfterAFailedLoadAndPhotoAfterRecreate() throws Exception {
		loginShop();
		command("tap five_layout");
		command("tap wode_xiangce_shipin");
		backend.on("Appmerchant/VideoAlbum/show_shop_video", r -> {
			throw new IllegalStateException("down");
		});
		command("tap shipin_tv");
		command("tap you_title");
		// With the video load failed, the delete keeps the screen open and leaves both stored
		// videos.
		assertTrue(command("tap x_delet").contains("== XiangcheActivity"));
		assertEquals(2, backend.store.where("album", "type", "4").size());
		// the screen is rebuilt while the gallery crops: the photo still goes up
		command("tap xiangche_tv");
		command("tap x_tianjia_tv");
		command("tap xaingce_layout");
		// The crop request's EXTRA_OUTPUT file gets the picture before the result arrives, as a
		// real cropper would write it.
		Intent crop = outsides.get(outsides.size() - 1);
		Files.copy(picture("cropped").toPath(), new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		// Recreating the activity first means the result reaches a new instance, which must still
		// find the cropped file and upload it.
		stack.get(stack.size() - 1).recreate();
		shadowOf(top()).receiveResult(crop, Activity.RESULT_OK, null);
		assertTrue(show().contains("toast: 上传成功"));
		assertEquals(4, backend.store.where("album", "type", "3").size());
	}

	/** a tall screen, so that a whole review row shows at the list's end */
	@Test
	@Config(qualifiers = "h1000dp")
	public void reviewsPageFilterAndFailedLoad() throws Exception {
		// Twelve extra reviews: eleven with status "1" and the last with "3", added on consecutive
		// days from 2017-01-10.
		for (int i = 0; i < 12; i++) {
			backend.store.insert("comments", Store.row("shop_id", "1", "order_id", "9", "nickname", "客户" + i, "content", "第" + i + "条",
					"status", i < 11 ? "1" : "3", "speed", "5", "quality", "5", "service", "5", "add_time", "2017-01-" + (10 + i) + " 10:00:00"));
		}
		loginShop();
		command("tap five_layout");
		command("tap wode_pingjia_guanli");
		ListView list = ((PullToRefreshListView) find("pingjia_zhuiping_list")).getRefreshableView();
		// The first page shows 10 rows; the pull below brings the total to 16.
		assertEquals(10, rows(list));
		String s = pull("pingjia_zhuiping_list", true);
		assertTrue(s, !s.contains("正在加载"));
		assertEquals(16, rows(list));
		// back on the screen, and on another type: page 1 again, no row twice
		stack.get(stack.size() - 1).pause().resume();
		show();
		assertEquals(10, rows(list));
		pull("pingjia_zhuiping_list", true);
		// the user scrolls while the load comes in: the rows shown stay those of the list view's adapter
		find("layout_user_comment_layout_badcomment").performClick();
		// Waits until no thread runs code in PingJia_GuangLiActivity's inner classes, meaning the
		// load started by the click has finished.
		do {
			Thread.sleep(200);
		} while (Thread.getAllStackTraces().values().stream().anyMatch(f -> Arrays.toString(f).contains("PingJia_GuangLiActivity$")));
		list.scrollListBy(list.getHeight());
		s = show();
		// The bad filter shows two rows: the seeded 迟到了二十分钟。 and 第11条, the one inserted with
		// status "3".
		assertEquals(2, rows(list));
		assertTrue(s, s.contains("text_msg: 第11条") && s.contains("text_msg: 迟到了二十分钟。"));
		backend.on("Appusercommon/Index/app_get_comment", r -> {
			throw new IllegalStateException("down");
		});
		s = pull("pingjia_zhuiping_list", true);
		// A failed load shows its toast and no loading text is left behind.
		assertTrue(s, s.contains("toast: 加载失败") && !s.contains("正在加载"));
	}

	@Test
	public void aPreviewRowHandedFromAnExpandedProjectToACollapsedOneShowsItCollapsed() throws Exception {
		loginShop();
		command("tap five_layout");
		command("tap wode_dianpu_zhuye");
		assertTrue(command("tap layout_shop_myproject_moreinfo").contains("text_look_info: 收起全部"));
		ListView list = (ListView) find("listview_commodity");
		// scrolling hands the first row's view to another project, as the list recycles its rows
		View row = list.getAdapter().getView(1, list.getChildAt(0), list);
		assertEquals("查看详情", ((TextView) row.findViewById(R.id.text_look_info)).getText().toString());
	}
}
