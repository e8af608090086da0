/*
 * Checks the shop's funds screens: the balance, the statement with its filters and paging,
 * withdrawing, recharging, and bank cards. Each test edits member 1's row or the records,
 * recharges or cards tables, drives the screens through Host's commands, and compares the screen
 * text with the store. count() tallies the statement rows in a screen dump. The payment stubs
 * PayTask and WXPayApi hold a static paid flag and the last order sent; the recharge test resets
 * both flags in finally so the tests after it start unpaid.
 */
package com.renbetia.organization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.DatePicker;

import com.alipay.sdk.app.PayTask;
import com.renbetia.organization.pulltorefresh.PullToRefreshScrollView;
import com.tencent.mm.sdk.openapi.WXPayApi;

import java.util.Map;

import org.junit.Test;

import backend.Store;

/** Funds, statement, withdrawing, recharging and bank cards of the seeded shop (member 1). */
public class MoneyTest extends Host {

	/** logs in as the shop and opens 我的 → 资金管理 */
	private String funds() throws Exception {
		// Returns the funds screen's text, which tests check directly or ignore before tapping on.
		loginShop();
		command("tap five_layout");
		return command("tap wode_zijin_guanli");
	}

	private Map<String, Object> shop() {
		return backend.store.member("1");
	}

	private static int count(String screen, String text) {
		// The text is used as a regex, and the limit -1 keeps trailing empty pieces, so a match at
		// the very end still counts: "a: x a: " split on "a: " gives three pieces, which counts 2.
		return screen.split(text, -1).length - 1;
	}

	@Test
	public void fundsShowTheBalance() throws Exception {
		// The balance is stored as a string and shown as is, with 元 appended.
		shop().put("balance", "345.60");
		String s = funds();
		assertTrue(s, s.startsWith("== ZiJinGuanLiActivity") && s.contains("keyong_yue_tv: 345.60元"));
	}

	@Test
	public void statementFiltersAndOpensARecord() throws Exception {
		funds();
		String s = command("tap layout_income_statement");
		// The seeded statement has four records.
		assertEquals(s, 4, count(s, "jiaoyi_jine: "));
		// scrolled to the end, a pull up past the last page; the filters below must still start from the first page
		((PullToRefreshScrollView) find("sc")).getRefreshableView().scrollTo(0, 100000);
		assertTrue(pull("sc", true).contains("toast: 没有更多"));
		command("tap zhuangtai_tv");
		// Item 2 of the popup is the 失败 status; searching with it leaves only the failed -200.00
		// record.
		assertTrue(command("item lv_pop_list 2").contains("zhuangtai_tv: 失败"));
		s = command("tap suosou_tv");
		assertTrue(s, count(s, "jiaoyi_jine: ") == 1 && s.contains("jiaoyi_jine: -200.00"));
		// shanchu_tv clears the filter before the next one is tried.
		command("tap shanchu_tv");
		command("tap shouzhi_shijian_tv");
		((DatePicker) find("datePicker1")).updateDate(2016, 2, 15);
		assertTrue(command("tap time_queding_tv").contains("shouzhi_shijian_tv: 2016-03-15"));
		s = command("tap suosou_tv");
		assertTrue(s, count(s, "jiaoyi_jine: ") == 1 && s.contains("jiaoyi_jine: -160.00"));
		command("tap shanchu_tv");
		// The fragment 080002 matches only trade number T201603080002.
		command("type jiaoyihao_edi 080002");
		s = command("tap suosou_tv");
		assertTrue(s, count(s, "jiaoyi_jine: ") == 1 && s.contains("jiaoyi_jine: 860.00"));
		s = command("item shouzhimingxi_list 0");
		assertTrue(s, s.startsWith("== ShouZhi_XiangqingActivity") && s.contains("订单 D201603070001 完成（交易号 T201603080002）")
				&& s.contains("jiaoyi_leixing_tv: 订单收入"));
	}

	@Test
	public void withdrawLowersTheBalanceAndShowsInTheStatement() throws Exception {
		funds();
		command("tap layout_balanceispropose");
		// the first tap shows the accounts
		String s = command("tap shoukuanzhanghu_yinghangkahao");
		assertTrue(s, s.contains("dialog: shoukuan_zhanghao_tv: 6225880100004321"));
		assertTrue(command("item list_paixu 1").contains("shoukuanzhanghu_yinghangkahao: 6225880100004321"));
		command("type jine_edit 100");
		command("type mima_edit 654321");
		s = command("tap zjcz_queding_btn");
		// The 1200.00 balance less 100 shows 1100.00, and the stored withdrawals rise by the same
		// 100 to 700.00.
		assertTrue(s, s.startsWith("== ZiJinGuanLiActivity") && s.contains("toast: 提现申请已提交") && s.contains("1100.00元"));
		assertEquals("700.00", shop().get("withdrawals"));
		s = command("tap layout_income_statement");
		// The new -100.00 record comes first, still pending, ahead of the seeded -200.00.
		assertTrue(s, s.indexOf("jiaoyi_jine: -100.00") > 0 && s.indexOf("jiaoyi_jine: -100.00") < s.indexOf("caozuo_tv: 处理中")
				&& s.indexOf("caozuo_tv: 处理中") < s.indexOf("jiaoyi_jine: -200.00"));
	}

	@Test
	public void withdrawRefusals() throws Exception {
		funds();
		command("tap layout_balanceispropose");
		command("type jine_edit 100");
		command("type mima_edit 654321");
		// The missing account is refused first, even though the amount and the password are filled
		// in.
		assertTrue(command("tap zjcz_queding_btn").contains("toast: 请选择收款账户"));
		command("tap shoukuanzhanghu_yinghangkahao");
		command("item list_paixu 0");
		command("type mima_edit 111111");
		assertTrue(command("tap zjcz_queding_btn").contains("toast: 交易密码错误"));
		command("type mima_edit 654321");
		command("type jine_edit 800.01");
		String s = command("tap zjcz_queding_btn");
		// Only 800.00 can be withdrawn even though the balance is 1200.00, so 800.01 is refused,
		// the screen stays and the balance is unchanged.
		assertTrue(s, s.startsWith("== YuETiXianActivity") && s.contains("toast: 可提现金额不足，最多可提现 800.00 元"));
		assertEquals("1200.00", shop().get("balance"));
		// logged in elsewhere: the expired-session dialog
		shop().put("login_time", "other");
		assertTrue(command("tap zjcz_queding_btn").contains("dialog: message: 您的登陆已过期"));
		// None of the refusals wrote a record: the table still holds the four seeded ones.
		assertEquals(4, backend.store.table("records").size());
	}

	@Test
	public void rechargeMakesAnOrderAndTheAnswerComesBack() throws Exception {
		try {
			funds();
			command("tap layout_fund_recharge");
			command("type jine 50");
			// Alipay answers unpaid: the button comes back
			String s = command("tap zjcz_queding_btn");
			assertTrue(s, s.startsWith("== ZiJiChongZhiActivity") && s.contains("zjcz_queding_btn: 确定\n"));
			assertTrue(find("zjcz_queding_btn").isEnabled());
			// The order is stored even though it went unpaid, with the typed 50 written as 50.00.
			Map<String, Object> order = backend.store.table("recharges").get(0);
			assertEquals("50.00", order.get("money"));
			assertEquals("1", order.get("member_id"));
			// WeChat, paid
			command("tap wx");
			// The flag must be set before the tap, because the stub answers the payment during it.
			WXPayApi.setPaid(true);
			s = command("tap zjcz_queding_btn");
			assertTrue(s, s.startsWith("== ZiJinGuanLiActivity") && s.contains("toast: 充值成功!"));
			assertEquals(2, backend.store.table("recharges").size());
		} finally {
			// The flags are static, so they would otherwise carry over into later tests.
			WXPayApi.setPaid(false);
			PayTask.setPaid(false);
		}
	}

	@Test
	public void bankCardsAddChangeDelete() throws Exception {
		funds();
		String s = command("tap layout_bank_management");
		// The shop starts with these two seeded cards.
		assertTrue(s, s.contains("yinhangkahao_tv: 6222020200001236789") && s.contains("yinhangkahao_tv: 6225880100004321"));
		command("tap yinhangka_tianjia_liner");
		assertTrue(command("tap yinhangmingchen_edi").contains("popup: paixu_tv: 中国银行"));
		// Item 2 of the bank popup is 中国银行, which the new card stores as bank_id 3.
		assertTrue(command("item list_paixu 2").contains("yinhangmingchen_edi: 中国银行"));
		command("type kaihuiren_edi 李四");
		command("type yinhangkahao_edi 6013820000001111");
		command("type kauhuzhihang_edi 上海浦东支行");
		s = command("tap tianjia_yinhangka_btn");
		assertTrue(s, s.startsWith("== YingHangKa_GuangLiActivity") && s.contains("toast: 添加成功")
				&& s.contains("yinhangmingchen_tv: 中国银行\nkaihuren_tv: 李四\nyinhangkahao_tv: 6013820000001111"));
		Map<String, Object> card = backend.store.find("cards", "account", "6013820000001111");
		assertEquals("3", card.get("bank_id"));
		assertEquals("1", card.get("member_id"));
		// Row 0 is card 1; after the branch edit the list shows it and the store holds it.
		s = command("item yinhangka_guanli_list 0");
		assertTrue(s, s.startsWith("== ShanChu_XiuGai_YHKActivity") && s.contains("yhk_kahao: 6222020200001236789"));
		command("type yhk_zhihang 北京海淀支行");
		s = command("tap yhk_xiugai_btn");
		assertTrue(s, s.contains("toast: 修改成功") && s.contains("kaihuzhihang_tv: 北京海淀支行"));
		assertEquals("北京海淀支行", backend.store.find("cards", "id", "1").get("account_bank"));
		// Row 1 is card 2, and deleting it removes its store row.
		command("item yinhangka_guanli_list 1");
		s = command("tap yhk_shanchu_btn");
		assertTrue(s, s.contains("toast: 删除成功") && !s.contains("6225880100004321"));
		assertNull(backend.store.find("cards", "id", "2"));
	}

	@Test
	public void statementStartsAgainFromTheFirstPage() throws Exception {
		// Eight records dated 2016-04-01 to 2016-04-08, newer than the seeded four, with amounts
		// 1.00 to 8.00; the date built from the index only works while i stays below 10.
		for (int i = 1; i <= 8; i++)
			backend.store.insert("records", Store.row("member_id", "1", "trade_no", "T2016040" + i, "add_time", "2016-04-0" + i + " 10:00:00", "money",
					i + ".00", "status", "2", "status_text", "成功", "type", "1", "type_text", "充值", "description", "支付宝充值"));
		funds();
		command("tap layout_income_statement");
		((PullToRefreshScrollView) find("sc")).getRefreshableView().scrollTo(0, 100000);
		// 12 records in all: a first page of 10 and a second page of 2.
		assertEquals(12, count(pull("sc", true), "jiaoyi_jine: "));
		// back from a record: the first page again, not the second page appended once more
		command("item shouzhimingxi_list 0");
		assertEquals(10, count(back(), "jiaoyi_jine: "));
		// filtered, paged past the end, then cleared: the first unfiltered page
		command("tap zhuangtai_tv");
		command("item lv_pop_list 2");
		assertEquals(1, count(command("tap suosou_tv"), "jiaoyi_jine: "));
		((PullToRefreshScrollView) find("sc")).getRefreshableView().scrollTo(0, 100000);
		assertTrue(pull("sc", true).contains("toast: 没有更多"));
		String s = command("tap shanchu_tv");
		// Clearing the filter shows the first unfiltered page of 10, starting with the newest,
		// 8.00.
		assertTrue(s, count(s, "jiaoyi_jine: ") == 10 && s.contains("jiaoyi_jine: 8.00"));
	}

	@Test
	public void aFailedWithdrawalIsTold() throws Exception {
		funds();
		command("tap layout_balanceispropose");
		command("tap shoukuanzhanghu_yinghangkahao");
		command("item list_paixu 0");
		command("type jine_edit 100");
		command("type mima_edit 654321");
		// the server fails
		backend.on("Appusercommon/Balance/update_money_record", r -> {
			throw new IllegalStateException("down");
		});
		String s = command("tap zjcz_queding_btn");
		assertTrue(s, s.startsWith("== YuETiXianActivity") && s.contains("toast: 提现请求失败"));
		// the network is down
		backend.stop();
		s = command("tap zjcz_queding_btn");
		assertTrue(s, s.startsWith("== YuETiXianActivity") && s.contains("toast: 提现请求失败"));
	}

	@Test
	public void weChatIsAskedForTheWholeAmountInFen() throws Exception {
		funds();
		command("tap layout_fund_recharge");
		command("tap wx");
		command("type jine 2.10");
		command("tap zjcz_queding_btn");
		// 2.10 yuan is 210 fen, which must be the whole amount in the order string sent to WeChat.
		assertTrue(WXPayApi.lastOrder, WXPayApi.lastOrder.endsWith("&total_fee=210"));
	}
}
