package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The shop's orders: the list by status, details and files, accepting, the history, refunds, the footprint. */
class OrderApi {
	/** order_status -> its text */
	static final Map<String, Object> STATUS = Store.row("0", "已取消", "1", "未付款", "2", "待接单", "3", "已完成", "4", "待退款", "5", "已退款",
			"6", "翻译完成", "7", "用户确认", "9", "已接单");
	/** the list's status tab (1 未付款, 2 待接单, 3 进行中, 4 已完成, 5 退款单) -> the order statuses in it */
	static final Map<String, Object> TABS = Store.row("1", "1", "2", "2", "3", "6,7,9", "4", "3", "5", "4,5");

	static void register(Backend b) {
		Store s = b.store;
		b.on("Appmerchant/Shop/getOrders", r -> orders(s, r));
		b.on("Appmerchant/Shop/orderDetails", r -> details(s, r));
		b.on("Appusercommon/OrderApp/sellerStaus", r -> {
			Map<String, Object> o = order(s, r, r.p("order_id"));
			if (!"2".equals(o.get("order_status")))
				throw new Reply.Fail("该订单不是待接单状态");
			change(s, o, "9", "商家已接单");
			return Reply.ok("接单成功");
		});
		b.on("Appusercommon/OrderApp/orderHistory", r -> history(s, r));
		b.on("Appmerchant/Order/detail", r -> refunds(s, r));
		b.on("Appmerchant/Order/refund", r -> refund(s, r));
		b.on("Appmerchant/Order/refund_replay", r -> refuse(s, r));
		b.on("Appusercommon/MyTrack/index", r -> track(s, r));
	}

	/** the order of the member's shop */
	static Map<String, Object> order(Store s, Req r, String id) {
		Map<String, Object> m = r.member(), o = s.find("orders", "id", id);
		if (o == null || !o.get("shop_id").equals(m.get("home_shop_id")))
			throw new Reply.Fail("订单不存在");
		return o;
	}

	/** moves the order on and records the change */
	static void change(Store s, Map<String, Object> o, String status, String description) {
		o.put("order_status", status);
		s.insert("order_history", Store.row("order_id", o.get("id"), "order_status", status, "description", description, "add_time", Store.now()));
	}

	/** status -1 all, else a tab; newest first, page p */
	static Object orders(Store s, Req r) {
		Map<String, Object> m = r.member();
		List<String> tab = Arrays.asList(String.valueOf(TABS.get(r.p("status", "-1"))).split(","));
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> o : s.where("orders", "shop_id", m.get("home_shop_id")))
			if (r.p("status", "-1").equals("-1") || tab.contains(o.get("order_status")))
				l.add(Store.row("order_id", o.get("id"), "shop_id", o.get("shop_id"), "product_id", o.get("product_id"), "order_status",
						o.get("order_status"), "order_status_text", STATUS.get(o.get("order_status")), "product_language_id_text",
						o.get("product_language_id_text"), "product_to_language_id_text", o.get("product_to_language_id_text"), "product_type_text",
						o.get("product_type_text"), "product_ability_id_text", o.get("product_ability_id_text"), "product_price", o.get("product_price"),
						"total_price", o.get("total_price"), "add_time", o.get("add_time")));
		l.sort((x, y) -> ((String) y.get("add_time")).compareTo((String) x.get("add_time")));
		return Reply.ok(Store.row("orders_list", Store.page(l, r.p("p"))));
	}

	/** one order with its files (translate_files: title, save_path served under Uploads/) */
	static Object details(Store s, Req r) {
		Map<String, Object> o = order(s, r, r.p("order_id"));
		List<?> files = (List<?>) o.get("files");
		Map<String, Object> d = Store.row("order_status_text", STATUS.get(o.get("order_status")), "files_num", "" + files.size(), "translate_files", files);
		for (String k : new String[] { "order_status", "order_num", "total_price", "product_language_id_text", "product_to_language_id_text",
				"product_type_text", "product_price", "qty", "is_need_invoice", "add_time", "pay_time", "pay_type", "telephone", "username", "description" })
			d.put(k, o.get(k));
		return Reply.ok(Store.row("order_details", d));
	}

	/** placing and paying (from the order), then the recorded status changes; oldest first */
	static Object history(Store s, Req r) {
		Map<String, Object> o = order(s, r, r.p("order_id"));
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		l.add(Store.row("add_time", o.get("add_time"), "order_status_text", STATUS.get("1"), "description", "买家下单"));
		if (!"".equals(o.get("pay_time")))
			l.add(Store.row("add_time", o.get("pay_time"), "order_status_text", STATUS.get("2"), "description", "买家已付款"));
		for (Map<String, Object> h : s.where("order_history", "order_id", o.get("id")))
			l.add(Store.row("add_time", h.get("add_time"), "order_status_text", STATUS.get(h.get("order_status")), "description", h.get("description")));
		l.sort((x, y) -> ((String) x.get("add_time")).compareTo((String) y.get("add_time")));
		return Reply.ok(Store.row("orders_history_list", l));
	}

	/** the refund requests of order id: reasons, and pictures where type is "1" */
	static Object refunds(Store s, Req r) {
		Map<String, Object> o = order(s, r, r.p("id"));
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> x : s.where("refunds", "order_id", o.get("id"))) {
			List<Map<String, Object>> files = new ArrayList<Map<String, Object>>();
			for (Object path : (List<?>) x.get("files"))
				files.add(Store.row("refund_id", x.get("id"), "save_path", path));
			l.add(Store.row("refund_id", x.get("id"), "refund_description", x.get("description"), "type", x.get("type"), "files", files));
		}
		return Reply.ok(Store.row("refund_result", l));
	}

	/** answers the order's open refund requests (status "1" agreed, "2" refused) */
	static void decide(Store s, Map<String, Object> o, String status, String note) {
		if (!"4".equals(o.get("order_status")))
			throw new Reply.Fail("该订单没有待处理的退款申请");
		for (Map<String, Object> x : s.where("refunds", "order_id", o.get("id")))
			if ("0".equals(x.get("status"))) {
				x.put("status", status);
				x.put("reply", note);
			}
	}

	/** agrees: refund_price up to the order's total, the member's deal password */
	static Object refund(Store s, Req r) {
		Map<String, Object> m = r.member(), o = order(s, r, r.p("order_id"));
		double price = MoneyApi.amount(r.p("refund_price", ""));
		if (price > Double.parseDouble((String) o.get("total_price")))
			throw new Reply.Fail("退款金额不能超过订单金额");
		if (m.get("deal_password") == null || "".equals(m.get("deal_password")))
			throw new Reply.Fail("请先设置交易密码");
		if (!m.get("deal_password").equals(r.p("deal_password")))
			throw new Reply.Fail("交易密码错误");
		decide(s, o, "1", MoneyApi.money(price));
		change(s, o, "5", "商家同意退款，退款金额" + MoneyApi.money(price) + "元");
		return Reply.ok("已同意退款");
	}

	/** refuses with description; the order goes back to where it was before the request (refund_from) */
	static Object refuse(Store s, Req r) {
		Map<String, Object> o = order(s, r, r.p("order_id"));
		if (r.p("description", "").trim().isEmpty())
			throw new Reply.Fail("请填写拒绝退款的原因");
		decide(s, o, "2", r.p("description"));
		change(s, o, (String) o.get("refund_from"), "商家拒绝退款：" + r.p("description"));
		return Reply.ok("已拒绝退款");
	}

	/** totals of the shop's finished orders: money, characters (笔译), hours (口译), minutes (音频) */
	static Object track(Store s, Req r) {
		Map<String, Object> m = r.member();
		double money = 0;
		long words = 0, hours = 0, voice = 0;
		for (Map<String, Object> o : s.where("orders", "shop_id", m.get("home_shop_id")))
			if ("3".equals(o.get("order_status"))) {
				money += Double.parseDouble((String) o.get("total_price"));
				long qty = Long.parseLong((String) o.get("qty"));
				if ("笔译服务".equals(o.get("product_type_text")))
					words += qty;
				else if ("口译服务".equals(o.get("product_type_text")))
					hours += qty;
				else if ("音频翻译".equals(o.get("product_type_text")))
					voice += qty;
			}
		return Reply.ok(Store.row("money_num", MoneyApi.money(money), "words_num", "" + words, "hours_num", "" + hours, "voice_num", "" + voice));
	}
}
