package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Statement, withdrawing, recharge orders, bank cards. */
class MoneyApi {

	static void register(Backend b) {
		Store s = b.store;
		b.on("Appusercommon/Balance/record", r -> records(s, r));
		b.on("Appusercommon/Balance/record_one", r -> record(s, r));
		b.on("Appusercommon/Balance/recharge", r -> Reply.ok(Store.row("cards_infos", cards(s, r))));
		b.on("Appusercommon/Balance/update_money_record", r -> withdraw(s, r));
		b.on("Appusercommon/Balance/index", r -> Reply.ok(cards(s, r)));
		b.on("Appusercommon/Balance/update", r -> banks(s, r));
		b.on("Appusercommon/Recharge/index", r -> recharge(s, r));
		b.on("Appusercommon/Balance/add", r -> addCard(s, r));
		b.on("Appusercommon/Balance/del", r -> delCard(s, r));
	}

	/** the member's records, newest first, filtered by keyword (trade number), status and add_time (day); plus the status list */
	static Object records(Store s, Req r) {
		Map<String, Object> m = r.member();
		String keyword = r.p("keyword", ""), status = r.p("status", ""), day = r.p("add_time", "");
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> x : s.where("records", "member_id", m.get("id")))
			if (((String) x.get("trade_no")).contains(keyword) && (status.isEmpty() || status.equals(x.get("status")))
					&& ((String) x.get("add_time")).startsWith(day))
				l.add(0, Store.row("id", x.get("id"), "add_time", x.get("add_time"), "money", x.get("money"), "status_text",
						x.get("status_text"), "type_text", x.get("type_text")));
		return Reply.ok(Store.row("member_record", Store.page(l, r.p("p")), "status", s.table("record_status")));
	}

	static Object record(Store s, Req r) {
		Map<String, Object> x = own(s, r, "records", "记录不存在");
		return Reply.ok(Store.row("add_time", x.get("add_time"), "money", x.get("money"), "description", x.get("description") + "（交易号 " + x.get("trade_no") + "）",
				"status_text", x.get("status_text"), "type_text", x.get("type_text")));
	}

	/** the row "id" of the table that belongs to the member */
	static Map<String, Object> own(Store s, Req r, String table, String missing) {
		Map<String, Object> m = r.member(), x = s.find(table, "id", r.p("id"));
		if (x == null || !m.get("id").equals(x.get("member_id")))
			throw new Reply.Fail(missing);
		return x;
	}

	static List<Map<String, Object>> cards(Store s, Req r) {
		return s.where("cards", "member_id", r.member().get("id"));
	}

	static double amount(String text) {
		try {
			double d = Double.parseDouble(text);
			if (d > 0)
				return Math.round(d * 100) / 100.0;
		} catch (Exception e) {
		}
		throw new Reply.Fail("请输入正确的金额");
	}

	static String money(double d) {
		return String.format("%.2f", d);
	}

	/** checks the deal password and the withdrawable amount, lowers the balance, writes a record */
	static Object withdraw(Store s, Req r) {
		Map<String, Object> m = r.member();
		double sum = amount(r.p("drawals_money"));
		Map<String, Object> card = s.find("cards", "id", r.p("cards_id"));
		if (card == null || !m.get("id").equals(card.get("member_id")))
			throw new Reply.Fail("请选择收款账户");
		String deal = (String) m.get("deal_password");
		if (deal == null || deal.isEmpty())
			throw new Reply.Fail("请先设置交易密码");
		if (!deal.equals(r.p("dealpassword")))
			throw new Reply.Fail("交易密码错误");
		double can = Double.parseDouble((String) m.get("withdrawals"));
		if (sum > can)
			throw new Reply.Fail("可提现金额不足，最多可提现 " + money(can) + " 元");
		m.put("withdrawals", money(can - sum));
		m.put("balance", money(Double.parseDouble((String) m.get("balance")) - sum));
		String account = (String) card.get("account");
		addRecord(s, m, "-" + money(sum), "1", "2", "提现", "提现到 " + card.get("title") + " (尾号 " + account.substring(Math.max(0, account.length() - 4)) + ")");
		return Reply.ok("提现申请已提交");
	}

	static Map<String, Object> addRecord(Store s, Map<String, Object> m, String money, String status, String type, String typeText, String description) {
		String id = s.nextId("records");
		String statusText = (String) s.find("record_status", "id", status).get("title");
		return s.insert("records", Store.row("id", id, "member_id", m.get("id"), "trade_no", "T" + System.currentTimeMillis() + id,
				"add_time", Store.now(), "money", money, "status", status, "status_text", statusText, "type", type, "type_text", typeText,
				"description", description));
	}

	/** Config.RECHARGE: an unpaid recharge order with its order_num */
	static Object recharge(Store s, Req r) {
		Map<String, Object> m = r.member();
		double sum = amount(r.p("recharge_money"));
		String id = s.nextId("recharges");
		Map<String, Object> o = s.insert("recharges", Store.row("id", id, "member_id", m.get("id"), "order_num", "R" + System.currentTimeMillis() + id,
				"money", money(sum), "status", "0", "add_time", Store.now()));
		return Reply.ok(Store.row("order_num", o.get("order_num"), "money", o.get("money")));
	}

	/** the banks; with order_id, that order's files (XiaZaiActivity reads info[] of id, title) */
	static Object banks(Store s, Req r) {
		r.member();
		if (r.p("order_id") != null)
			return Reply.ok(OrderApi.order(s, r, r.p("order_id")).get("files"));
		return Reply.ok(Store.row("bank_list", s.table("banks")));
	}

	/** adds a card, or with "id" changes that card (the bank stays unless bank_id is sent) */
	static Object addCard(Store s, Req r) {
		Map<String, Object> m = r.member();
		Map<String, Object> card = r.p("id") == null ? Store.row("member_id", m.get("id")) : own(s, r, "cards", "银行卡不存在");
		Map<String, Object> bank = s.find("banks", "id", r.p("bank_id", (String) card.get("bank_id")));
		if (bank == null)
			throw new Reply.Fail("请选择银行");
		String user = r.p("account_user", "").trim(), account = r.p("account", "").replace(" ", ""), branch = r.p("account_bank", "").trim();
		if (user.isEmpty())
			throw new Reply.Fail("请填写开户人");
		if (!account.matches("\\d{12,19}"))
			throw new Reply.Fail("请填写正确的银行卡号");
		if (branch.isEmpty())
			throw new Reply.Fail("请填写开户支行");
		card.putAll(Store.row("bank_id", bank.get("id"), "title", bank.get("title"), "account_user", user, "account", account, "account_bank", branch));
		if (card.get("id") == null)
			s.insert("cards", card);
		return Reply.ok(r.p("id") == null ? "添加成功" : "修改成功");
	}

	static Object delCard(Store s, Req r) {
		s.delete("cards", (String) own(s, r, "cards", "银行卡不存在").get("id"));
		return Reply.ok("删除成功");
	}
}
