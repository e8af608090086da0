package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Home banner, balance and shop status, location, policy news and notices, help, about us, feedback. */
class HomeApi {

	static void register(Backend b) {
		Store s = b.store;
		b.on("AppHome/Index/index", r -> Reply.ok(s.table("banners")));
		b.on("Appusercommon/Balance/getbalance", r -> balance(r));
		b.on("Appusercommon/Member/updateUserBounds", r -> updateUserBounds(r));
		b.on("AppHome/News/index", r -> Reply.ok(latest(s, "news", r)));
		b.on("AppHome/Notice/index", r -> Reply.ok(latest(s, "notices", r)));
		b.on("AppHome/News/detail", r -> detail(s, "news", r));
		b.on("AppHome/Notice/detail", r -> detail(s, "notices", r));
		b.on("AppHome/Help/contact", r -> Reply.ok(Store.row("contact", setting(s, "contact"))));
		b.on("AppHome/index/get_qr_code", r -> Reply.ok(Store.row("url", setting(s, "qr_code"))));
		b.on("AppHome/help/help", r -> helpPage(s));
		b.on("AppHome/Help/appAboutUs", r -> page("关于我们", "<p>" + setting(s, "about") + "</p><p>客服热线：" + setting(s, "contact") + "</p>"));
		b.on("AppHome/Settings/feed", r -> feed(s, r));
	}

	static Object balance(Req r) {
		Map<String, Object> m = r.member();
		return Reply.ok(Store.row("balance", m.get("balance"), "withdrawals", m.get("withdrawals"), "shop_status", m.get("shop_status")));
	}

	/** be_x = longitude, be_y = latitude */
	static Object updateUserBounds(Req r) {
		Map<String, Object> m = r.member();
		m.put("be_x", r.p("be_x", ""));
		m.put("be_y", r.p("be_y", ""));
		return Reply.ok("位置已更新");
	}

	/** newest first: id, title, update_time; the member's key is checked */
	static List<Map<String, Object>> latest(Store s, String table, Req r) {
		r.member();
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> n : s.table(table))
			l.add(Store.row("id", n.get("id"), "title", n.get("title"), "update_time", n.get("update_time")));
		l.sort((x, y) -> ((String) y.get("update_time")).compareTo((String) x.get("update_time")));
		return l;
	}

	/** one item: title, update_time, content; the member's key is checked */
	static Object detail(Store s, String table, Req r) {
		r.member();
		Map<String, Object> n = s.find(table, "id", r.p("id"));
		if (n == null)
			throw new Reply.Fail("该条目不存在");
		return Reply.ok(n);
	}

	static Object setting(Store s, String name) {
		return s.table("settings").get(0).get(name);
	}

	static String helpPage(Store s) {
		StringBuilder b = new StringBuilder();
		for (Map<String, Object> h : s.table("helps"))
			b.append("<h3>").append(h.get("title")).append("</h3><p>").append(h.get("content")).append("</p>");
		return page("帮助中心", b.toString());
	}

	static String page(String title, String body) {
		return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h2>" + title + "</h2>" + body + "</body></html>";
	}

	static Object feed(Store s, Req r) {
		Map<String, Object> m = r.member();
		if (r.p("content", "").trim().isEmpty())
			throw new Reply.Fail("反馈内容不能为空");
		s.insert("feedback", Store.row("member_id", m.get("id"), "content", r.p("content"), "add_time", Store.now()));
		return Reply.ok("提交成功，感谢您的反馈");
	}
}
