/*
 * Covers the shop's orders tab, order details, progress, order files, and answers to refund
 * requests, checking both screens and order_status in the store. ordersTab logs in and opens one
 * status tab. hold and release keep one backend path's answer waiting on the store's monitor, so a
 * test can change tabs or the store while a request is unanswered and then check that the late
 * answer touches only what it should. rows and header read the pull-to-refresh list of orders,
 * leaving out its header and footer.
 */
package com.renbetia.organization;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.renbetia.organization.pulltorefresh.PullToRefreshListView;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;

import backend.Api;
import backend.Backend;

/** The orders tab, order details and progress, order files, answering a refund request. */
public class OrderTest extends Host {

	private String order(String id) {
		// The status comes back as a string; an id with no row makes this throw a
		// NullPointerException.
		return (String) backend.store.find("orders", "id", id).get("order_status");
	}

	/** logged in as the shop, on the orders tab's status tab n (0 全部 .. 5 退款单) */
	private String ordersTab(int n) throws Exception {
		loginShop();
		command("tap me_layout");
		return command("item dingdan_henglist " + n);
	}

	@Test
	public void ordersTabPagesAcceptsThroughTheDialogAndARowOpensTheOrderShown() throws Exception {
		ordersTab(0);
		// 13 orders, newest first: pulling up loads the second page, whose last row is the oldest order
		pull("dingdan_zonglist", true);
		assertTrue(command("item dingdan_zonglist 12").contains("text_order_no: D201603010001"));
		back();
		String waiting = command("item dingdan_henglist 2");
		assertTrue(waiting, waiting.contains("text_add_time: 2016-03-05 14:00:00") && waiting.contains("btn_Operation: 确认接单"));
		assertTrue(command("tap btn_Operation").contains("dialog: text_mycon: 是否确定接单"));
		String accepted = command("tap btn_sure");
		// Accepting turns order 5's status into 9 and drops it from the waiting tab, leaving
		// 2016-03-04 at the top.
		assertEquals("9", order("5"));
		assertTrue(accepted, !accepted.contains("2016-03-05 14:00:00") && accepted.contains("2016-03-04 08:30:00"));
		// the first row shown now is order 4
		String details = command("item dingdan_zonglist 0");
		assertTrue(details, details.startsWith("== DingDan_XianfQingActivity") && details.contains("text_order_no: D201603040004"));
	}

	@Test
	public void detailsAcceptAnOrderAndShowItsProgress() throws Exception {
		ordersTab(2);
		// The waiting tab lists orders 5, 4 and 3 newest first, so row 2 is order 3.
		String details = command("item dingdan_zonglist 2");
		assertTrue(details, details.contains("text_order_no: D201603030003") && details.contains("text_textnum: 5000字")
				&& details.contains("text_enclosure_down: 2个") && details.contains("text_pay_type: 余额"));
		command("tap btn_Operation");
		String accepted = command("tap btn_sure");
		assertTrue(accepted, accepted.contains("text_order_state: 已接单") && accepted.contains("btn_Operation: 上传译稿"));
		assertEquals("9", order("3"));
		// tex_right opens the history, which shows the payment step and then the acceptance.
		String progress = command("tap tex_right");
		assertTrue(progress, progress.startsWith("== LiShi_JiLuActivity") && progress.contains("beizhu_tv: 买家已付款")
				&& progress.contains("zhaungtai_tv: 已接单\nbeizhu_tv: 商家已接单"));
	}

	@Test
	public void aRowOfTheOrderFilesDownloadsThatFileAndTheManagerShowsItsSize() throws Exception {
		ordersTab(2);
		command("item dingdan_zonglist 2");
		String files = command("tap text_enclosure_down");
		assertTrue(files, files.contains("down_file_title: 年度财报.docx\ndown_file_title: 附注.pdf"));
		assertTrue(command("item download_listview 1").contains("toast: 附注.pdf开始下载"));
		// The file is fetched straight from the server and compared with the copy saved in
		// external storage.
		byte[] served = new URL(System.getProperty("server") + "Uploads/order3_notes.pdf").openStream().readAllBytes();
		assertArrayEquals(served, Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "附注.pdf").toPath()));
		String manage = command("tap tex_right");
		// The download manager shows the size and the downloaded size equal to the served length,
		// meaning the download finished.
		assertTrue(manage, manage.contains("fileName: 附注.pdf\n") && manage.contains("fileSize: " + served.length)
				&& manage.contains("downSize: " + served.length));
	}

	@Test
	public void aRefundRequestIsAgreedWithTheDealPassword() throws Exception {
		ordersTab(5);
		String request = command("item dingdan_zonglist 1");
		assertTrue(request, request.startsWith("== ShenQing_TuiKuanActivity") && request.contains("交稿时间比约定晚了两天")
				&& request.contains("多处术语译错，见截图"));
		assertEquals(2, ((AdapterView<?>) find("tuikaun_tupian_grid")).getCount());
		command("type tuikaun_jine_edi 100");
		command("type tuikaun_zhifumima_edi 111111");
		// A wrong password leaves order 12 at status 4.
		assertTrue(command("tap queidng_tv").contains("toast: 交易密码错误"));
		assertEquals("4", order("12"));
		command("type tuikaun_zhifumima_edi 654321");
		String done = command("tap queidng_tv");
		assertTrue(done, done.startsWith("== FragmentActivity") && done.contains("toast: 已同意退款"));
		assertEquals("5", order("12"));
		// Agreeing moves order 12 to status 5 and stores the refunded amount 100.00 as the
		// refund's reply.
		assertEquals("100.00", backend.store.find("refunds", "id", "1").get("reply"));
	}

	@Test
	public void aRefundRequestIsRefusedWithAReason() throws Exception {
		ordersTab(5);
		command("item dingdan_zonglist 1");
		command("tap butongyi_tv");
		command("type butongyi_tuikaun_yuanying 译文已按约定交付");
		assertTrue(command("tap queidng_tv").contains("toast: 已拒绝退款"));
		// Refusing moves order 12 back to status 9 and marks refund 2 with status 2.
		assertEquals("9", order("12"));
		assertEquals("2", backend.store.find("refunds", "id", "2").get("status"));
	}

	@Test
	public void anExpiredKeyOnTheOrdersTabShowsTheExpiredSessionDialog() throws Exception {
		loginShop();
		backend.store.member("1").put("login_time", "other");
		assertTrue(command("tap me_layout").contains("dialog: message: 您的登陆已过期"));
	}

	@Test
	public void theFilesRowOfAnOrderThatDidNotLoadDoesNothing() throws Exception {
		ordersTab(2);
		backend.store.delete("orders", "3"); // gone since the list was loaded
		assertTrue(command("item dingdan_zonglist 2").contains("toast: 订单不存在"));
		// The files row does nothing: the detail screen stays.
		assertTrue(command("tap text_enclosure_down").startsWith("== DingDan_XianfQingActivity"));
	}

	/**
	 * Cleared only by release under the store's monitor; waiting handlers check it again each time
	 * they wake.
	 */
	private boolean held;

	/** the server's answers to that path for that parameter value wait, the store free meanwhile, until release() */
	@SuppressWarnings("unchecked")
	private void hold(String path, String name, String value) throws Exception {
		// Reads Backend's private apis map, whose keys are lower-case, to keep the original
		// handler that the held request is passed to afterwards.
		Field apis = Backend.class.getDeclaredField("apis");
		apis.setAccessible(true);
		Api api = ((Map<String, Api>) apis.get(backend)).get(path.toLowerCase());
		held = true;
		backend.on(path, r -> {
			// The loop covers spurious wake-ups, and requests with any other parameter value are
			// answered at once.
			while (held && value.equals(r.p(name))) {
				backend.store.wait(); // the server answers under the store's lock: waiting frees it
			}
			return api.handle(r);
		});
	}

	private String release() {
		// notifyAll needs the store's monitor, and clearing held inside it means every waiter sees
		// false when it wakes.
		synchronized (backend.store) {
			held = false;
			backend.store.notifyAll();
		}
		return show();
	}

	/** the rows of the orders list */
	private int rows() {
		ListView l = ((PullToRefreshListView) find("dingdan_zonglist")).getRefreshableView();
		return l.getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
	}

	/** the list's refresh header: 下拉刷新 until a refresh starts, 正在加载... while the next page loads */
	private String header() {
		ListView l = ((PullToRefreshListView) find("dingdan_zonglist")).getRefreshableView();
		// A ListView adapter places header views before the rows, so position 0 is the refresh
		// header's TextView.
		return ((TextView) l.getAdapter().getView(0, null, l)).getText().toString();
	}

	@Test
	public void anAcceptAnsweredAfterTheListChangedRemovesNoOtherOrder() throws Exception {
		ordersTab(2);
		command("tap btn_Operation"); // order 5, the first row
		hold("Appusercommon/OrderApp/sellerStaus", "order_id", "5");
		// performClick returns at once while the answer is held, so the tab can be changed before
		// it arrives.
		find("btn_sure").performClick();
		// the first row of 全部 is order 13
		String all = command("item dingdan_henglist 0");
		assertTrue(all, all.contains("text_add_time: 2016-03-13 09:00:00"));
		String s = release();
		assertTrue(s, s.contains("text_add_time: 2016-03-13 09:00:00"));
		// The late accept left the 全部 tab's ten rows in place.
		assertEquals(10, rows());
	}

	@Test
	public void anAcceptConfirmedAfterTheListReloadedTakesTheOrderTapped() throws Exception {
		ordersTab(2);
		command("item dingdan_henglist 0");
		// Moving order 13 into the waiting status makes it the first row once the tab reloads.
		backend.store.find("orders", "id", "13").put("order_status", "2");
		hold("Appmerchant/Shop/getOrders", "status", "2");
		command("item dingdan_henglist 2"); // the rows kept from before show while the list reloads
		command("tap btn_Operation"); // order 5, the first row
		release(); // order 13 is first now
		String s = command("tap btn_sure");
		assertEquals("9", order("5"));
		// The confirm applies to the order tapped, 5, not to the one now in the first row.
		assertTrue(s, s.contains("text_add_time: 2016-03-13 09:00:00") && !s.contains("2016-03-05 14:00:00"));
	}

	@Test
	public void theRowsOfATabLeftBeforeItsAnswerStayOutOfTheTabShown() throws Exception {
		loginShop();
		command("tap me_layout");
		hold("Appmerchant/Shop/getOrders", "status", "2");
		item("dingdan_henglist", 2);
		String going = command("item dingdan_henglist 3");
		assertTrue(going, going.contains("btn_Operation: 上传译稿") && !going.contains("确认接单"));
		String s = release();
		assertTrue(s, s.contains("btn_Operation: 上传译稿") && !s.contains("确认接单"));
	}

	@Test
	public void returningToTheOrdersAfterLoadingPageTwoShowsNoOrderTwice() throws Exception {
		ordersTab(0);
		pull("dingdan_zonglist", true);
		// After the second page there are 13 rows; leaving and coming back loads page 1 again, 10
		// rows.
		assertEquals(13, rows());
		command("tap five_layout");
		command("tap wode_guanyu_women");
		back();
		command("tap me_layout");
		assertEquals(10, rows());
	}

	@Test
	public void anEmptyOrFailedPageLoadEndsTheRefresh() throws Exception {
		ordersTab(0);
		// An empty body stands for a page that loads nothing; after stop the server cannot be
		// reached at all.
		backend.on("Appmerchant/Shop/getOrders", r -> new byte[0]);
		pull("dingdan_zonglist", true);
		assertEquals("下拉刷新", header());
		backend.stop(); // the server cannot be reached
		pull("dingdan_zonglist", true);
		assertEquals("下拉刷新", header());
		// Neither failed load changed the ten rows already shown.
		assertEquals(10, rows());
	}
}
