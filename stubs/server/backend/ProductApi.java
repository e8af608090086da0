/*
 * Serves the merchant product routes from the in-memory Store: register binds each path to a
 * handler, and every handler resolves the caller through Req.member before touching the shop's
 * rows in the products table. list splits the shop's products by shelved status and expiry, joins
 * language, type and level ids to their titles, and pages them in reverse table order. shelf,
 * delete and edit act only on products whose shop_id matches the member's home_shop_id, and update
 * checks the form before writing. Failures leave as Reply.Fail with a message.
 */
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The shop's products: on sale and expired lists, shelf on and off, delete, the add form's lists, save, load one. */
class ProductApi {

	static void register(Backend b) {
		Store s = b.store;
		b.on("Appmerchant/Sale/index", r -> list(s, r, true));
		b.on("Appmerchant/Sale/has_failed", r -> list(s, r, false));
		b.on("Appmerchant/Sale/less_shelf", r -> shelf(s, r, "0", "已下架"));
		b.on("Appmerchant/Sale/added_shelf", r -> shelf(s, r, "1", "已上架"));
		b.on("Appmerchant/Sale/del", r -> {
			for (Map<String, Object> p : chosen(s, r))
				s.delete("products", (String) p.get("id"));
			return Reply.ok("删除成功");
		});
		b.on("Appmerchant/Sale/add_product", r -> {
			r.member();
			return Reply.ok(Store.row("language_data_arr", s.table("languages"), "product_type", tree(s, "0"), "ability_ids", new ArrayList<Object>(),
					"product_level", s.table("product_levels")));
		});
		b.on("Appmerchant/Sale/update", r -> update(s, r));
		b.on("Appmerchant/Sale/edit", r -> edit(s, r));
	}

	/** the product_type tree below pid, children under "_child" */
	static List<Map<String, Object>> tree(Store s, String pid) {
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> t : s.where("product_types", "pid", pid)) {
			Map<String, Object> n = Store.row("id", t.get("id"), "title", t.get("title"));
			if (!tree(s, (String) t.get("id")).isEmpty())
				n.put("_child", tree(s, (String) t.get("id")));
			l.add(n);
		}
		return l;
	}

	static String title(Store s, String table, Object id) {
		Map<String, Object> x = s.find(table, "id", id);
		return x == null ? "" : (String) x.get("title");
	}

	/** past its expired_time ("y-m-d"; empty never expires) */
	static boolean expired(Map<String, Object> p) {
		try {
			String t = (String) p.get("expired_time");
			return t != null && !t.isEmpty() && new SimpleDateFormat("yyyy-M-d").parse(t).getTime() + 86400000L < System.currentTimeMillis();
		} catch (java.text.ParseException e) {
			return false;
		}
	}

	/** on sale (shelved and not expired) or the rest, page p */
	static Object list(Store s, Req r, boolean onSale) {
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> p : s.where("products", "shop_id", r.member().get("home_shop_id")))
			if (onSale == ("1".equals(p.get("status")) && !expired(p))) {
				// the checked kinds: those of the type's first group (file types, classes), then the rest (fields)
				List<Map<String, Object>> groups = s.where("product_types", "pid", p.get("type"));
				String first = groups.isEmpty() ? "" : (String) groups.get(0).get("id");
				List<String> ability = new ArrayList<String>(), industry = new ArrayList<String>();
				for (String id : String.valueOf(p.get("translate_type")).split(","))
					if (s.find("product_types", "id", id) != null)
						(first.equals(s.find("product_types", "id", id).get("pid")) ? ability : industry).add(title(s, "product_types", id));
				String from = title(s, "languages", p.get("language_id")), to = title(s, "languages", p.get("to_language_id"));
				l.add(0, Store.row("product_id", p.get("id"), "product_title", from + "→" + to, "language_id_text", from, "to_language_id_text", to,
						"type_text", title(s, "product_types", p.get("type")), "ability_id_text", String.join("、", ability), "industry_id_text",
						String.join("、", industry), "level_id_text", title(s, "product_levels", p.get("level_id")), "short_description",
						p.get("short_description"), "price", p.get("price")));
			}
		return Reply.ok(Store.row("product_lists", Store.page(l, r.p("p"))));
	}

	/** the shop's products named in ids (comma-joined) */
	static List<Map<String, Object>> chosen(Store s, Req r) {
		Map<String, Object> m = r.member();
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		for (String id : r.p("ids", "").split(","))
			if (s.find("products", "id", id) != null && m.get("home_shop_id").equals(s.find("products", "id", id).get("shop_id")))
				l.add(s.find("products", "id", id));
		if (l.isEmpty())
			throw new Reply.Fail("商品不存在");
		return l;
	}

	static Object shelf(Store s, Req r, String status, String done) {
		List<Map<String, Object>> l = chosen(s, r);
		for (Map<String, Object> p : l)
			if (status.equals("1") && expired(p))
				throw new Reply.Fail("商品已过期，不能上架");
		for (Map<String, Object> p : l)
			p.put("status", status);
		return Reply.ok(done);
	}

	/** adds a product, or changes product id */
	static Object update(Store s, Req r) {
		Map<String, Object> m = r.member();
		Map<String, Object> p = r.p("id") == null ? Store.row("shop_id", m.get("home_shop_id"), "status", "1") : s.find("products", "id", r.p("id"));
		if (p == null || !m.get("home_shop_id").equals(p.get("shop_id")))
			throw new Reply.Fail("商品不存在");
		if (s.find("languages", "id", r.p("language_id")) == null || s.find("languages", "id", r.p("to_language_id")) == null)
			throw new Reply.Fail("请选择源语言和目标语言");
		if (r.p("language_id").equals(r.p("to_language_id")))
			throw new Reply.Fail("源语言和目标语言不能相同");
		Map<String, Object> type = s.find("product_types", "id", r.p("type"));
		if (type == null || !"0".equals(type.get("pid")))
			throw new Reply.Fail("请选择商品类型");
		p.put("price", MoneyApi.money(MoneyApi.amount(r.p("price", ""))));
		for (String k : new String[] { "language_id", "to_language_id", "type", "translate_type", "level_id", "short_description", "start_time", "expired_time" })
			p.put(k, r.p(k, ""));
		p.put("invoice", "1".equals(r.p("invoice")) ? "1" : "0");
		if (p.get("id") != null)
			return Reply.ok("修改成功");
		s.insert("products", p);
		return Reply.ok("添加成功");
	}

	/** one product (shop_info) with the type tree and its checked kinds */
	static Object edit(Store s, Req r) {
		Map<String, Object> m = r.member(), p = s.find("products", "id", r.p("id"));
		if (p == null || !m.get("home_shop_id").equals(p.get("shop_id")))
			throw new Reply.Fail("商品不存在");
		Map<String, Object> info = Store.row("language_id_text", title(s, "languages", p.get("language_id")), "to_language_id_text",
				title(s, "languages", p.get("to_language_id")), "type_text", title(s, "product_types", p.get("type")), "level_id_text",
				title(s, "product_levels", p.get("level_id")));
		for (String k : new String[] { "language_id", "to_language_id", "type", "level_id", "invoice", "price", "short_description", "start_time", "expired_time" })
			info.put(k, p.get(k));
		return Reply.ok(Store.row("shop_info", info, "product_type", tree(s, "0"), "ability_ids",
				Arrays.asList(String.valueOf(p.get("translate_type")).split(","))));
	}
}
