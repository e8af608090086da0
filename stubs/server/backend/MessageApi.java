package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Messages between members (with attachments) and the contact lists. */
class MessageApi {

	static void register(Backend b) {
		Store s = b.store;
		b.on("Appusercommon/Message/getMessages", r -> inbox(s, r));
		b.on("Appusercommon/Contacts/getContacts", r -> contacts(s, r));
		b.on("Appusercommon/Contacts/delContacts", r -> delContacts(s, r));
		b.on("Appusercommon/Message/getMySent", r -> Reply.ok(Store.row("message_list", list(s, r, true))));
		b.on("Appusercommon/Message/getMyReceived", r -> Reply.ok(Store.row("message_list", list(s, r, false))));
		b.on("Appusercommon/Message/getMessageDetails", r -> details(s, r));
		b.on("Appusercommon/Message/deleteMessages", r -> delete(s, r));
		b.on("Appusercommon/Message/setInform", r -> inform(s, r));
		b.on("Appusercommon/Member/getIdByTelephone", r -> byTelephone(s, r));
		b.on("Appusercommon/Message/newMessage", r -> send(s, r));
	}

	static Object name(Store s, Object memberId) {
		Map<String, Object> m = s.member((String) memberId);
		return m == null ? "" : m.get("nickname");
	}

	/** the ids in "5", "5,6" or ["5","6"] */
	static List<String> ids(String text) {
		List<String> l = new ArrayList<String>();
		Matcher x = Pattern.compile("\\d+").matcher(text == null ? "" : text);
		while (x.find())
			l.add(x.group());
		return l;
	}

	/** received messages, newest first; message_to_status "0" = unread */
	static Object inbox(Store s, Req r) {
		Map<String, Object> m = r.member();
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> x : s.where("messages", "to_member_id", m.get("id")))
			if ("0".equals(x.get("to_del"))) {
				Map<String, Object> from = s.member((String) x.get("from_member_id"));
				l.add(0, Store.row("message_id", x.get("id"), "avatar", from.get("header_src"), "from_username", from.get("nickname"),
						"content", x.get("content"), "message_add_time", x.get("add_time"), "message_to_status", x.get("to_status")));
			}
		l = Store.page(l, r.p("p"));
		if (l.isEmpty())
			throw new Reply.Fail("暂无消息");
		return Reply.ok(Store.row("message_list", l));
	}

	static Object contacts(Store s, Req r) {
		Map<String, Object> m = r.member();
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : s.where("contacts", "member_id", m.get("id"))) {
			Map<String, Object> f = s.member((String) c.get("friend_id"));
			l.add(Store.row("friend_id", f.get("id"), "friend_name", f.get("nickname"), "avatar", f.get("header_src"), "contacts_id", c.get("id")));
		}
		if (l.isEmpty())
			throw new Reply.Fail("暂无联系人");
		return Reply.ok(Store.row("my_contacts", l));
	}

	/** ids = ["contacts_id",...] */
	static Object delContacts(Store s, Req r) {
		Map<String, Object> m = r.member();
		int n = 0;
		for (String id : ids(r.p("ids"))) {
			Map<String, Object> c = s.find("contacts", "id", id);
			if (c != null && m.get("id").equals(c.get("member_id")) && s.delete("contacts", id))
				n++;
		}
		if (n == 0)
			throw new Reply.Fail("请选择删除条目");
		return Reply.ok("已删除 " + n + " 个联系人");
	}

	/** sent (to friend_id) or received (from friend_id, if sent), newest first, paged */
	static List<Map<String, Object>> list(Store s, Req r, boolean sent) {
		Map<String, Object> m = r.member();
		String me = sent ? "from" : "to", other = sent ? "to" : "from", friend = r.p("friend_id");
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> x : s.where("messages", me + "_member_id", m.get("id")))
			if ("0".equals(x.get(me + "_del")) && (friend == null || friend.equals(x.get(other + "_member_id"))))
				l.add(0, Store.row("message_id", x.get("id"), "message_title", x.get("title"), "content", x.get("content"), "message_add_time",
						x.get("add_time"), sent ? "message_status" : "message_to_status", sent ? "1" : x.get("to_status")));
		return Store.page(l, r.p("p"));
	}

	/** the message, if the member sent or received it */
	static Map<String, Object> message(Store s, Map<String, Object> m, String id) {
		Map<String, Object> x = s.find("messages", "id", id);
		if (x == null || !m.get("id").equals(x.get("from_member_id")) && !m.get("id").equals(x.get("to_member_id")))
			throw new Reply.Fail("消息不存在");
		return x;
	}

	/** reading it as the recipient marks it read */
	static Object details(Store s, Req r) {
		Map<String, Object> m = r.member(), x = message(s, m, r.p("message_id"));
		if (m.get("id").equals(x.get("to_member_id")))
			x.put("to_status", "1");
		return Reply.ok(Store.row("message_details", Store.row("message_id", x.get("id"), "from_member_id", x.get("from_member_id"),
				"from_username", name(s, x.get("from_member_id")), "to_member_id", x.get("to_member_id"), "to_username", name(s, x.get("to_member_id")),
				"message_title", x.get("title"), "message_add_time", x.get("add_time"), "content", x.get("content"), "accessory_path", x.get("accessories"))));
	}

	/** removes it from the member's own side */
	static Object delete(Store s, Req r) {
		Map<String, Object> m = r.member();
		List<String> ids = ids(r.p("ids"));
		if (ids.isEmpty())
			throw new Reply.Fail("请选择要删除的消息");
		for (String id : ids) {
			Map<String, Object> x = message(s, m, id);
			x.put(m.get("id").equals(x.get("from_member_id")) ? "from_del" : "to_del", "1");
		}
		return Reply.ok("删除成功");
	}

	/** reporter_id: the member reported */
	static Object inform(Store s, Req r) {
		Map<String, Object> m = r.member();
		if (s.member(r.p("reporter_id")) == null)
			throw new Reply.Fail("举报对象不存在");
		s.insert("informs", Store.row("member_id", m.get("id"), "reported_id", r.p("reporter_id"), "add_time", Store.now()));
		return Reply.ok("举报成功，我们会尽快处理");
	}

	static Object byTelephone(Store s, Req r) {
		Map<String, Object> f = s.find("members", "telephone", r.p("telephone"));
		if (f == null)
			throw new Reply.Fail("该手机号未注册");
		return Reply.ok(Store.row("member_info", Store.row("id", f.get("id"), "nicheng", f.get("nickname"))));
	}

	/** title, content, to_member_id and the files (files_url0, ...); both become each other's contacts */
	static Object send(Store s, Req r) {
		Map<String, Object> m = r.member(), to = s.member(r.p("to_member_id"));
		if (to == null)
			throw new Reply.Fail("请选择收件人");
		if (r.p("title", "").trim().isEmpty() || r.p("content", "").trim().isEmpty())
			throw new Reply.Fail("主题和内容不能为空");
		List<Map<String, Object>> files = new ArrayList<Map<String, Object>>();
		for (String f : r.fileFields())
			files.add(Store.row("title", r.fileName(f), "accessory_path", s.saveUpload(r.fileName(f), r.file(f))));
		s.insert("messages", Store.row("from_member_id", m.get("id"), "to_member_id", to.get("id"), "title", r.p("title"), "content", r.p("content"),
				"add_time", Store.now(), "to_status", "0", "from_del", "0", "to_del", "0", "accessories", files));
		contact(s, m.get("id"), to.get("id"));
		contact(s, to.get("id"), m.get("id"));
		return Reply.ok("发送成功");
	}

	static void contact(Store s, Object member, Object friend) {
		for (Map<String, Object> c : s.where("contacts", "member_id", member))
			if (friend.equals(c.get("friend_id")))
				return;
		s.insert("contacts", Store.row("member_id", member, "friend_id", friend));
	}
}
