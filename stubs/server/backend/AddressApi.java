package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Delivery addresses and the region tree (areas: parent_id "0" = provinces). */
class AddressApi {

	static void register(Backend b) {
		Store s = b.store;
		b.on("Appusercommon/Address/index", r -> list(s, r));
		b.on("Appusercommon/Address/getArea", r -> Reply.ok(s.where("areas", "parent_id", r.p("id", "0"))));
		b.on("Appusercommon/Address/update", r -> update(s, r));
		b.on("Appusercommon/Address/app_detailed_address", r -> detail(s, r));
		b.on("Appusercommon/Address/del", r -> del(s, r));
	}

	static String title(Store s, Object areaId) {
		Map<String, Object> a = s.find("areas", "id", areaId);
		return a == null ? "" : (String) a.get("title");
	}

	/** the default one first, then newest first; new_address = region names + street */
	static Object list(Store s, Req r) {
		Map<String, Object> m = r.member();
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> a : s.where("addresses", "member_id", m.get("id"))) {
			Map<String, Object> x = Store.row("id", a.get("id"), "phone_number", a.get("phone_number"), "username", a.get("username"),
					"detailed_address", a.get("detailed_address"), "new_address", title(s, a.get("province")) + title(s, a.get("city"))
							+ title(s, a.get("area")) + a.get("detailed_address"), "title", a.get("title"), "default_address", a.get("default_address"));
			l.add(0, x);
		}
		l.sort((x, y) -> ((String) y.get("default_address")).compareTo((String) x.get("default_address")));
		l = Store.page(l, r.p("p"));
		if (l.isEmpty())
			throw new Reply.Fail("没有更多数据");
		return Reply.ok(l);
	}

	/** adds (no id) or changes (id) an address; one default per member */
	static Object update(Store s, Req r) {
		Map<String, Object> m = r.member();
		Map<String, Object> a = r.p("id") == null ? Store.row("member_id", m.get("id")) : MoneyApi.own(s, r, "addresses", "地址不存在");
		String province = r.p("province", "0"), city = r.p("city", "0"), area = r.p("area", "0");
		Map<String, Object> c = s.find("areas", "id", city), d = s.find("areas", "id", area);
		if (c == null || d == null || !province.equals(c.get("parent_id")) || !city.equals(d.get("parent_id")))
			throw new Reply.Fail("请选择所在地区");
		for (String k : new String[] { "username", "phone_number", "detailed_address" })
			if (r.p(k, "").trim().isEmpty())
				throw new Reply.Fail(k.equals("username") ? "请填写收货人" : k.equals("phone_number") ? "请填写联系电话" : "请填写详细地址");
		for (String k : new String[] { "title", "username", "phone_number", "postalcode", "detailed_address", "province", "city", "area" })
			a.put(k, r.p(k, ""));
		if ("1".equals(r.p("default_address")))
			for (Map<String, Object> o : s.where("addresses", "member_id", m.get("id")))
				o.put("default_address", "0");
		a.put("default_address", "1".equals(r.p("default_address")) ? "1" : "0");
		if (a.get("id") == null)
			s.insert("addresses", a);
		return Reply.ok(r.p("id") == null ? "添加成功" : "修改成功");
	}

	static Object detail(Store s, Req r) {
		Map<String, Object> a = MoneyApi.own(s, r, "addresses", "地址不存在");
		Map<String, Object> x = Store.row("detailed_address", a.get("detailed_address"), "username", a.get("username"), "phone_number",
				a.get("phone_number"), "postalcode", a.get("postalcode"), "title", a.get("title"), "default_address", a.get("default_address"));
		for (String k : new String[] { "province", "city", "area" })
			x.put(k, Store.row("id", a.get(k), "title", title(s, a.get(k))));
		return Reply.ok(x);
	}

	static Object del(Store s, Req r) {
		s.delete("addresses", (String) MoneyApi.own(s, r, "addresses", "地址不存在").get("id"));
		return Reply.ok("删除成功");
	}
}
