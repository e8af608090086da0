package com.renbetia.organization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.renbetia.organization.util.ShareUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Shop: application form, status, home page preview, album and video, reviews. */
public class ShopTest extends Host {

	private static final String EXPIRED = "您的登陆已过期";

	/** a small picture for the gallery to hand back */
	private File picture(String name) throws Exception {
		File f = File.createTempFile(name, ".png");
		try (FileOutputStream out = new FileOutputStream(f)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f;
	}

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
		command("item yewufanwei_grid 1");
		command("item fuwuleibie_grid 3");
		File pic = picture("licence");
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
			assertTrue(k + "=" + shop.get(k), ((String) shop.get(k)).startsWith("Uploads/"));
		}
		assertEquals("0", backend.store.member("3").get("shop_status"));
		// under review now: the form loads what was saved
		s = command("tap wode_dianpu_guanli");
		assertTrue(s, s.contains("gonsi_mingcheng_edi: 李明翻译") && s.contains("gongsijieshao_edi: 日语专精"));
	}

	@Test
	public void shopStatusShowsWhatWasSaved() throws Exception {
		loginShop();
		command("tap five_layout");
		String s = command("tap wode_dianpu_zhuangtai");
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
		assertTrue(shared.get(shared.size() - 1), shared.get(shared.size() - 1).startsWith("我是示例翻译社我在示例翻译|Hi,我是示例翻译社"));
	}

	@Test
	public void albumAndVideoAddOpenDelete() throws Exception {
		loginShop();
		command("tap five_layout");
		String s = command("tap wode_xiangce_shipin");
		assertTrue(s, s.contains("xx_name: 同传现场") && !s.contains("x_delet"));
		assertTrue(command("item xiangche 0").contains("dialog: -: 同传现场"));
		command("back");
		command("tap x_tianjia_tv");
		command("tap xaingce_layout");
		pick(picture("photo"));
		s = show();
		assertTrue(s, s.contains("toast: 上传成功"));
		assertEquals(4, backend.store.where("album", "type", "3").size());
		command("tap shipin_tv");
		assertTrue(command("item shipin 0").contains("tex_con: 会议口译片段"));
		command("back");
		command("tap x_tianjia_tv");
		File video = File.createTempFile("clip", ".mp4");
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
		assertTrue(s, s.contains("text_repuse: 抱歉，已改进") && s.contains("text_huifu: 修改回复"));
		command("tap text_huifu");
		command("type huifu_msg_edi 再次致歉");
		assertTrue(command("tap huifu_queding_btn").contains("text_repuse: 再次致歉"));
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
		assertTrue(command("tap huifu_queding_btn").contains("toast: 回复内容不能为空"));
		// logged in elsewhere: the reply, the reviews and the home page say so
		backend.store.member("1").put("login_time", "elsewhere");
		command("tap text_huifu");
		command("type huifu_msg_edi 谢谢");
		assertTrue(command("tap huifu_queding_btn").contains(EXPIRED));
		assertFalse(command("back").contains(EXPIRED));
		assertTrue(command("tap layout_user_comment_layout_all").contains(EXPIRED));
		command("back");
		command("back");
		assertTrue(command("tap wode_dianpu_zhuye").contains(EXPIRED));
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
