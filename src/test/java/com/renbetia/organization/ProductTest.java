/*
 * Drives the shop's product screens through the text commands inherited from Host and checks two
 * things: the screen text each command returns, and the rows left in backend.store. Each test logs
 * in and walks the taps to a screen. It then asserts on fragments such as "toast: …" or "field:
 * value" and reads the stored product map to confirm the write. Stored fields are compared as
 * strings, so a status is checked as "0" or "1" and several fields are joined with spaces into one
 * string for a single assertEquals.
 */
package com.renbetia.organization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;

import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The product list (shelf off and on, delete), adding a product, editing one. */
public class ProductTest extends Host {

	/**
	 * One products row looked up by its id; tests read fields from it after a screen action, and
	 * after a delete they expect null.
	 */
	private Map<String, Object> product(String id) {
		return backend.store.find("products", "id", id);
	}

	/** logged in as the shop, on the Me tab's 商品管理 */
	private String list() throws Exception {
		// The Me tab must be opened before its product row can be tapped; the text of that last
		// tap is returned so callers can assert on the list's first page.
		loginShop();
		command("tap five_layout");
		return command("tap wode_shangping_guanli");
	}

	/** picks y-m-d in the date dialog that tapping that label opens */
	private String date(String label, int y, int m, int d) throws Exception {
		// The tap must come first, because datePicker1 exists only once the dialog is open. The
		// month given here is 1-based and DatePicker's is 0-based, so 12 becomes 11 for December.
		command("tap " + label);
		((DatePicker) find("datePicker1")).updateDate(y, m - 1, d);
		return command("tap time_queding_tv");
	}

	/**
	 * Covers paging, taking a product off the shelf, deleting it from the expired list and putting
	 * another one back on sale.
	 */
	@Test
	public void listPagesTakesOffTheShelfDeletesAndPutsBackOn() throws Exception {
		String list = list();
		assertTrue(list, list.contains("shangping_miaoxu: 阿拉伯文财经资料") && list.contains("xiugai_tv: 修改"));
		// 11 on sale, newest first: pulling up loads the second page; coming back from the add form
		// does not append it twice; at the end the oldest shows once and there is no more
		pull("shangping_liebiao_list", true);
		command("tap you_title");
		back();
		pull("shangping_liebiao_list", true);
		String end = pull("shangping_liebiao_list", true);
		// Splitting on the name gives two pieces only when it occurs exactly once inside the text,
		// so a page appended twice would give three.
		assertTrue(end, end.split("英文合同").length == 2 && end.contains("toast: 已到最底部"));
		pull("shangping_liebiao_list", false);
		assertTrue(command("tap xaijia_tv").contains("dialog: message: 确定下架吗？"));
		String off = command("tap sure_btn");
		assertTrue(off, off.contains("toast: 已下架") && !off.contains("阿拉伯文财经资料"));
		// Product 13 is the row showing 阿拉伯文财经资料; taking it off the shelf is stored as status "0",
		// not as a removal.
		assertEquals("0", product("13").get("status"));
		// In this list the row offers 上架 and no 修改, so a product off sale cannot be edited from
		// here.
		String expired = command("tap guoqi_sahnping_liner");
		assertTrue(expired, expired.contains("shangping_miaoxu: 阿拉伯文财经资料") && expired.contains("xaijia_tv: 上架")
				&& !expired.contains("修改"));
		assertTrue(command("tap sahnchu_tv").contains("dialog: message: 确定删除吗？"));
		String deleted = command("tap sure_btn");
		assertTrue(deleted, deleted.contains("toast: 删除成功") && !deleted.contains("阿拉伯文财经资料"));
		// Deleting removes the row from the store entirely, unlike taking it off the shelf.
		assertNull(product("13"));
		// now 法文证件 (expired), 日文医药 (off the shelf): the second goes back on sale
		tap("xaijia_tv", 1);
		String on = command("tap sure_btn");
		assertTrue(on, on.contains("toast: 已上架") && !on.contains("日文医药说明书"));
		assertEquals("1", product("5").get("status"));
	}

	/**
	 * Adds a product by filling every field, then checks both the list row and the stored ids.
	 */
	@Test
	public void addAProductFromTheHomeTileStoresItAndTheListShowsIt() throws Exception {
		loginShop();
		command("tap tianjia_shanping_layout");
		command("tap yuanyuyan_tv");
		// Item 3 of the source-language list is 法语, which is stored as language_id 4.
		String langs = command("item country_lvcountry 3");
		assertTrue(langs, langs.contains("yuanyuyan_tv: 法语"));
		command("tap mubiao_yuyan_tv");
		// the letter bar: touching Z brings 中文 up
		View bar = find("sidrbar");
		// The y aims at the middle of the 26th of 27 equal slices of the bar: with a 270 px bar, y
		// is 255, inside the slice from 250 to 260.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 25.5f / 27, 0));
		assertTrue(show().contains("popup: title: 中文"));
		command("item country_lvcountry 10");
		command("tap layout_commodity_type");
		String type = command("item country_lvcountry 0");
		// Choosing 笔译服务 shows the document-format field and hides the classification field; the
		// edit test sees the reverse for 口译服务.
		assertTrue(type, type.contains("shangping_leixing_tv: 笔译服务") && type.contains("text_docment") && !type.contains("text_classification"));
		// the boxes themselves, then a row
		command("tap layout_document");
		// The direct tap checks the first box and the indexed tap checks the third, which together
		// give Word文档,PPT演示.
		command("tap chcek_chose");
		tap("chcek_chose", 2);
		assertTrue(command("tap btn_ok").contains("text_docment: Word文档,PPT演示"));
		command("tap layout_area");
		tap("layout_item", 1);
		assertTrue(command("tap btn_ok").contains("text_area_type: 医学医药"));
		date("kaishi_time_tv", 2020, 1, 1);
		assertTrue(date("jieshu_time_tv", 2099, 12, 31).contains("jieshu_time_tv: 2099-12-31"));
		command("tap check_invoice");
		// The price typed as 123.5 is listed with two decimals, as 123.50/小时.
		command("type y_edi 123.5");
		command("type sp_mx_edit 法文学位证书");
		String saved = command("tap queding_tianjia_shangping_tv");
		assertTrue(saved, saved.startsWith("== FragmentActivity") && saved.contains("toast: 添加成功"));
		command("tap five_layout");
		String list = command("tap wode_shangping_guanli");
		assertTrue(list, list.contains("shangping_miaoxu: 法文学位证书") && list.contains("xaioshi: 123.50/小时"));
		Map<String, Object> p = backend.store.find("products", "short_description", "法文学位证书");
		// The dates are stored without zero padding (2020-1-1), although the screen shows
		// 2099-12-31 in padded form.
		assertEquals("4 9 1 111,113,122 0 2020-1-1 2099-12-31", p.get("language_id") + " " + p.get("to_language_id") + " " + p.get("type")
				+ " " + p.get("translate_type") + " " + p.get("invoice") + " " + p.get("start_time") + " " + p.get("expired_time"));
	}

	/**
	 * Opens an existing product in the add form, changes its classification, price and
	 * description, and checks the saved row.
	 */
	@Test
	public void editLoadsTheProductWithItsTypeAndSavingChangesIt() throws Exception {
		list();
		// row 1: 中文→韩语 口译服务, no invoice
		String form = tap("xiugai_tv", 1);
		assertTrue(form, form.startsWith("== TianJia_ShangPingActivity") && form.contains("yuanyuyan_tv: 中文") && form.contains("mubiao_yuyan_tv: 韩语")
				&& form.contains("shangping_leixing_tv: 口译服务") && form.contains("y_edi: 280.00") && form.contains("text_classification")
				&& !form.contains("text_docment"));
		// Row 1 has no invoice, so the loaded form must leave the box unchecked.
		assertFalse(((CheckBox) find("check_invoice")).isChecked());
		command("tap layout_classification");
		tap("chcek_chose", 2);
		assertTrue(command("tap btn_ok").contains("text_classification: 同声传译"));
		command("type y_edi 300");
		command("type sp_mx_edit 中韩商务陪同口译");
		// Saving an edit returns to the product list, whereas saving a new product lands on the
		// main FragmentActivity.
		String saved = command("tap queding_tianjia_shangping_tv");
		assertTrue(saved, saved.startsWith("== ShangPing_GunaliActivity") && saved.contains("toast: 修改成功")
				&& saved.contains("shangping_miaoxu: 中韩商务陪同口译") && saved.contains("xaioshi: 300.00/小时"));
		Map<String, Object> p = product("12");
		// start_time is still the loaded product's date, because the edit never touched the date
		// fields.
		assertEquals("9 3 2 211,213 0 2016-3-1", p.get("language_id") + " " + p.get("to_language_id") + " " + p.get("type") + " "
				+ p.get("translate_type") + " " + p.get("invoice") + " " + p.get("start_time"));
	}

	@Test
	public void aClosedShopCannotAddAndAnExpiredProductStaysOffTheShelf() throws Exception {
		// This member is marked as not open before logging in, so the refusal below comes from the
		// stored status.
		backend.store.find("members", "telephone", "13800000001").put("shop_status", "0");
		list();
		// you_title is the same title-bar button that opens the add form in the paging test.
		String refused = command("tap you_title");
		assertTrue(refused, refused.startsWith("== ShangPing_GunaliActivity") && refused.contains("toast: 您的店铺未开通，不能添加商品"));
		command("tap guoqi_sahnping_liner");
		command("tap xaijia_tv");
		String expired = command("tap sure_btn");
		// The refused product stays in the expired list, under its full name.
		assertTrue(expired, expired.contains("toast: 商品已过期，不能上架") && expired.contains("法文证件翻译（春季特惠）"));
	}

	@Test
	public void aLevelIsPickedBeforeTheTypeAndSavedAndAnEditPicksAnother() throws Exception {
		loginShop();
		command("tap tianjia_shanping_layout");
		command("tap yuanyuyan_tv");
		command("item country_lvcountry 3");
		command("tap mubiao_yuyan_tv");
		command("item country_lvcountry 10");
		assertTrue(command("tap layout_level").contains("dialog: paixu_tv: 母语级"));
		// Level rows map to level_id as index plus one here: item 1 is stored as 2, and item 0 as
		// 1.
		command("item list_paixu 1");
		// the level's load leaves the types to pick
		command("tap layout_commodity_type");
		assertTrue(command("item country_lvcountry 2").contains("shangping_leixing_tv: 试译服务"));
		command("type y_edi 60");
		command("type sp_mx_edit 法文试译");
		assertTrue(command("tap queding_tianjia_shangping_tv").contains("toast: 添加成功"));
		Map<String, Object> p = backend.store.find("products", "short_description", "法文试译");
		assertEquals("2 3", p.get("level_id") + " " + p.get("type"));
		// editing it (the newest, row 0), the level picked replaces the loaded one
		command("tap five_layout");
		command("tap wode_shangping_guanli");
		tap("xiugai_tv", 0);
		command("tap layout_level");
		command("item list_paixu 0");
		assertTrue(command("tap queding_tianjia_shangping_tv").contains("toast: 修改成功"));
		// p is the same map the store handed out earlier, so this check relies on the edit writing
		// into that live map rather than replacing it.
		assertEquals("1", p.get("level_id"));
	}

	@Test
	public void onATabletWithoutMobileDataAndWithWifiOffTheListAsksForANetwork() throws Exception {
		// With Wi-Fi reported disconnected and no mobile network at all, opening the list shows a
		// dialog with a 确定 button instead of loading.
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		loginShop();
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		// A null entry stands for a device with no mobile radio, as a tablet might have.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null); // no mobile radio
		command("tap five_layout");
		String s = command("tap wode_shangping_guanli");
		assertTrue(s, s.startsWith("== ShangPing_GunaliActivity") && s.contains("dialog: submit: 确定"));
	}
}
