/*
 * Serves the merchant shop routes over the Store: register binds the paths, then turns seeded
 * schedule offsets into dates counted from the current day. owner, and shopId built on it, find
 * the shop either through Req.member or by home_shop_id, with the same login_time key check, and
 * own rejects any row whose shop_id is not that shop's. The application form maps uploaded files
 * to stored fields through PICTURES and keeps the old path from the third column when no new file
 * arrives; saving sets the member's shop_status to "0". Album routes keep photos as type "3" and
 * videos as type "4", and a video's cover is a solid PNG made by Store.png from the stored path
 * rather than a frame of the video. Comments are counted per status for all four totals before the
 * type filter is applied, then sorted by add_time text, newest first. The schedule keeps one row
 * per shop and day, in "yyyy-M-dd" form.
 */
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/** The shop: application form and status, home page, album and video, comments, schedule, past experience. */
class ShopApi {
	/** stored picture field <- (file field, old path field) of the application form */
	private static final String[][] PICTURES = { { "shop_license", "shop_license", "yingye_zhizhao_zhengmian" },
			{ "shop_license_1", "shop_license_1", "yingye_zhizhao_fanmian" }, { "shop_tax_0", "shop_tax_1", "shuiwudengji_1" },
			{ "shop_tax_1", "shop_tax_2", "shuiwudengji_2" }, { "shop_tax_2", "shop_tax_3", "shuiwudengji_3" },
			{ "shop_tax_3", "shop_tax_4", "shuiwudengji_4" }, { "shop_image_0", "tran_tax_1", "fanyi_zigezhengshu_1" },
			{ "shop_image_1", "tran_tax_2", "fanyi_zigezhengshu_2" }, { "shop_image_2", "tran_tax_3", "fanyi_zigezhengshu_3" },
			{ "shop_image_3", "tran_tax_4", "fanyi_zigezhengshu_4" } };

	static void register(Backend b) {
		Store s = b.store;
		// the form asks for the option lists, the status page (with home_shop_id) for what was saved
		b.on("Appmerchant/StoreSetting/show_shop", r -> r.p("home_shop_id") == null && r.member() != null
				? Reply.ok(Store.row("operate_type", s.table("operate_types"), "servece_type", s.table("service_types")))
				: showShop(s, r));
		b.on("Appmerchant/StoreSetting/show_shop_data", r -> shopData(s, r));
		b.on("Appmerchant/StoreSetting/index", r -> saveShop(s, r));
		b.on("Appmerchant/Shop/shop_detail", r -> shopDetail(s, r));
		b.on("Appmerchant/VideoAlbum/show_shop_album", r -> album(s, r, "3", "暂无图片"));
		b.on("Appmerchant/VideoAlbum/show_shop_video", r -> album(s, r, "4", "暂无视频"));
		b.on("Appmerchant/VideoAlbum/getShopAlbumVideoList", r -> albumAll(s, r, "http://localhost:" + b.port() + "/"));
		b.on("Appmerchant/VideoAlbum/show_video", r -> Reply.ok(own(s, "album", r.p("id"), shopId(s, r), "视频不存在")));
		b.on("Appmerchant/VideoAlbum/app_album", r -> upload(s, r, "img", "3"));
		b.on("Appmerchant/VideoAlbum/app_video", r -> upload(s, r, "video", "4"));
		b.on("Appmerchant/VideoAlbum/app_video_album_del", r -> albumDel(s, r));
		b.on("Appusercommon/Index/app_get_comment", r -> comments(s, r));
		b.on("Appusercommon/Index/reply", r -> reply(s, r));
		b.on("Appmerchant/Schedule/shop_timelist", r -> r.p("type") == null ? days(s, r) : setDay(s, r));
		b.on("Appmerchant/UnderGo/appUnder", r -> Reply.ok(Store.row("shop_info", s.where("undergo", "shop_id", shopId(s, r)))));
		b.on("Appmerchant/UnderGo/index", r -> underGo(s, r, Store.row("shop_id", shopId(s, r), "utype", r.p("utype"), "title", r.p("title")), "添加成功"));
		b.on("Appmerchant/UnderGo/operate", r -> underGo(s, r, own(s, "undergo", r.p("id"), shopId(s, r), "经历不存在"), "修改成功"));
		b.on("Appmerchant/UnderGo/del", r -> {
			s.delete("undergo", (String) own(s, "undergo", r.p("under_go"), shopId(s, r), "经历不存在").get("id"));
			return Reply.ok("删除成功");
		});
		// seeded days are kept as offsets from today, so the calendar always shows some
		for (Map<String, Object> d : s.table("schedule"))
			if (d.get("offset") != null) {
				Calendar c = Calendar.getInstance();
				c.add(Calendar.DATE, Integer.parseInt((String) d.remove("offset")));
				d.put("day", new SimpleDateFormat("yyyy-M-dd").format(c.getTime()));
			}
	}

	/** the shop's member: by home_member_id, or else by home_shop_id; the key checked either way */
	static Map<String, Object> owner(Store s, Req r) {
		if (r.p("home_member_id") != null)
			return r.member();
		Map<String, Object> m = s.find("members", "home_shop_id", r.p("home_shop_id"));
		if (m == null || r.p("key") != null && !r.p("key").equals(m.get("login_time")))
			throw new Reply.Expired();
		return m;
	}

	static String shopId(Store s, Req r) {
		return (String) owner(s, r).get("home_shop_id");
	}

	/** row id of the table that belongs to the shop */
	static Map<String, Object> own(Store s, String table, String id, String shopId, String missing) {
		Map<String, Object> x = s.find(table, "id", id);
		if (x == null || !shopId.equals(x.get("shop_id")))
			throw new Reply.Fail(missing);
		return x;
	}

	/** titles of the comma-joined ids, in the table's order */
	static List<String> titles(Store s, String table, Object ids) {
		List<String> l = Arrays.asList(String.valueOf(ids).split(","));
		List<String> t = new ArrayList<String>();
		for (Map<String, Object> x : s.table(table))
			if (l.contains(x.get("id")))
				t.add((String) x.get("title"));
		return t;
	}

	static Map<String, Object> shop(Store s, Req r) {
		Map<String, Object> m = owner(s, r), shop = s.find("shops", "id", m.get("home_shop_id"));
		return shop != null ? shop : s.insert("shops", Store.row("id", m.get("home_shop_id"), "operate_type", "", "servece_type", ""));
	}

	/** what was saved, as texts and picture lists */
	static Object showShop(Store s, Req r) {
		Map<String, Object> shop = shop(s, r);
		if (shop.get("title") == null)
			throw new Reply.Fail("尚未提交店铺资料");
		List<Object> tax = new ArrayList<Object>(), image = new ArrayList<Object>();
		for (int i = 0; i < 4; i++) {
			tax.add(Store.row("image", shop.get("shop_tax_" + i)));
			image.add(Store.row("image", shop.get("shop_image_" + i)));
		}
		return Reply.ok(Store.row("title", shop.get("title"), "operate_type", String.join("、", titles(s, "operate_types", shop.get("operate_type"))),
				"translate_type", String.join("、", titles(s, "service_types", shop.get("servece_type"))), "translate_num", shop.get("translate_num"),
				"translate_year", shop.get("translate_year"), "shop_license", shop.get("shop_license"), "shop_license_1", shop.get("shop_license_1"),
				"shop_tax", tax, "shop_image", image));
	}

	/** the form loaded back: fields, pictures, the option lists with the chosen ids */
	static Object shopData(Store s, Req r) {
		Map<String, Object> shop = shop(s, r);
		Map<String, Object> info = Store.row("title", shop.get("title"), "translate_num", shop.get("translate_num"), "translate_year",
				shop.get("translate_year"), "description_now", shop.get("description"), "operate_type_data", s.table("operate_types"),
				"operate_type", Arrays.asList(((String) shop.get("operate_type")).split(",")), "translate_type_data", s.table("service_types"),
				"translate_type", Arrays.asList(((String) shop.get("servece_type")).split(",")));
		for (String[] p : PICTURES)
			info.put(p[0], shop.get(p[0]));
		return Reply.ok(info);
	}

	/** saves the form (a new picture or the old path per slot) and puts the shop under review */
	static Object saveShop(Store s, Req r) {
		Map<String, Object> m = owner(s, r), shop = shop(s, r);
		if (r.p("title", "").trim().isEmpty())
			throw new Reply.Fail("请填写公司名称");
		for (String k : new String[] { "title", "operate_type", "servece_type", "translate_num", "translate_year" })
			shop.put(k, r.p(k, ""));
		shop.put("description", r.p("content", ""));
		for (String[] p : PICTURES)
			shop.put(p[0], r.file(p[1]) != null ? s.saveUpload(r.fileName(p[1]), r.file(p[1])) : r.p(p[2], ""));
		m.put("shop_status", "0");
		return Reply.ok("提交成功，请等待审核");
	}

	/** the shop's home page: good_at_text from the languages of its products */
	static Object shopDetail(Store s, Req r) {
		Map<String, Object> m = owner(s, r), shop = shop(s, r);
		List<String> good = new ArrayList<String>();
		for (Map<String, Object> p : s.where("products", "shop_id", shop.get("id")))
			for (String t : titles(s, "languages", p.get("language_id") + "," + p.get("to_language_id")))
				if (!good.contains(t))
					good.add(t);
		return Reply.ok(Store.row("shop_info", Store.row("title", shop.get("title"), "slogan", shop.get("slogan"), "short_description",
				shop.get("description"), "translate_year", shop.get("translate_year"), "type_text", "3".equals(m.get("type")) ? "翻译公司" : "个人译者",
				"address_text", shop.get("address_text"), "good_at_text", good), "shop_collect", shop.get("collect"), "shop_image", m.get("header_src")));
	}

	/** photos ("3") or videos ("4") of the shop, page p */
	static Object album(Store s, Req r, String type, String empty) {
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> x : s.where("album", "shop_id", shopId(s, r)))
			if (type.equals(x.get("type")))
				l.add(0, x);
		if (l.isEmpty())
			throw new Reply.Fail(empty);
		return Reply.ok(Store.page(l, r.p("p")));
	}

	/** both, for the home page: video covers as full addresses (the page loads them as given) */
	static Object albumAll(Store s, Req r, String base) {
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> x : s.where("album", "shop_id", shopId(s, r)))
			l.add(Store.row("id", x.get("id"), "type", x.get("type"), "title", x.get("title"), "img_path", x.get("img_path"), "cover",
					"4".equals(x.get("type")) ? base + x.get("cover") : x.get("img_path")));
		return Reply.ok(l);
	}

	/** a photo or a video from the multipart field; a video gets a generated cover */
	static Object upload(Store s, Req r, String field, String type) {
		String shopId = shopId(s, r), name = r.fileName(field);
		if (r.file(field) == null)
			throw new Reply.Fail("请选择要上传的文件");
		String path = s.saveUpload(name, r.file(field));
		s.insert("album", Store.row("shop_id", shopId, "type", type, "title", r.p("title", name), "img_path", path, "cover",
				type.equals("4") ? s.saveUpload(name + ".png", Store.png(path)) : path, "add_time", Store.now()));
		return Reply.ok("上传成功");
	}

	/** id: comma-joined ids of photos or videos */
	static Object albumDel(Store s, Req r) {
		String shopId = shopId(s, r);
		int n = 0;
		for (String id : r.p("id", "").split(","))
			if (s.find("album", "id", id) != null && shopId.equals(s.find("album", "id", id).get("shop_id")) && s.delete("album", id))
				n++;
		if (n == 0)
			throw new Reply.Fail("请选择要删除的项");
		return Reply.ok("已删除" + n + "项");
	}

	/** the shop's comments, newest first, type 0 all, 1 good, 2 middle, 3 bad, page p; the counts beside info */
	static Object comments(Store s, Req r) {
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		int[] n = new int[4];
		for (Map<String, Object> c : s.where("comments", "shop_id", shopId(s, r))) {
			int status = Integer.parseInt((String) c.get("status"));
			n[0]++;
			n[status]++;
			if (!r.p("type", "0").equals("0") && !r.p("type").equals(c.get("status")))
				continue;
			Map<String, Object> o = s.find("orders", "id", c.get("order_id"));
			List<Map<String, Object>> replies = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> x : s.where("comment_replies", "comment_id", c.get("id")))
				replies.add(Store.row("id", x.get("id"), "content", x.get("content"), "can_reply", true));
			l.add(Store.row("id", c.get("id"), "order_id", o.get("order_num"), "nickname", c.get("nickname"), "content", c.get("content"),
					"status", c.get("status"), "add_time", c.get("add_time"), "language_text", o.get("product_language_id_text"),
					"to_language_text", o.get("product_to_language_id_text"),
					"translate_language", o.get("product_language_id_text") + "→" + o.get("product_to_language_id_text"),
					"type_text", o.get("product_type_text"), "serve_text", "速度" + c.get("speed") + "分 质量" + c.get("quality") + "分 服务" + c.get("service") + "分",
					"replies", replies));
		}
		l.sort((x, y) -> ((String) y.get("add_time")).compareTo((String) x.get("add_time")));
		Map<String, Object> reply = Reply.ok(Store.page(l, r.p("p")));
		reply.put("count", Store.row("totalCount", "" + n[0], "goodCount", "" + n[1], "middleCount", "" + n[2], "badCount", "" + n[3]));
		return reply;
	}

	/** the shop answers a comment, or changes its answer reply_id */
	static Object reply(Store s, Req r) {
		Map<String, Object> c = own(s, "comments", r.p("comment_id"), shopId(s, r), "评论不存在");
		if (r.p("reply", "").trim().isEmpty())
			throw new Reply.Fail("回复内容不能为空");
		if (r.p("reply_id") == null) {
			s.insert("comment_replies", Store.row("comment_id", c.get("id"), "content", r.p("reply"), "add_time", Store.now()));
			return Reply.ok("回复成功");
		}
		Map<String, Object> x = s.find("comment_replies", "id", r.p("reply_id"));
		if (x == null || !c.get("id").equals(x.get("comment_id")))
			throw new Reply.Fail("回复不存在");
		x.put("content", r.p("reply"));
		return Reply.ok("修改成功");
	}

	/** the marked days, a bare array: day "yyyy-M-dd", type 1-3 */
	static Object days(Store s, Req r) {
		List<Object> l = new ArrayList<Object>();
		for (Map<String, Object> d : s.where("schedule", "shop_id", shopId(s, r)))
			l.add(Store.row("day", d.get("day"), "type", Integer.parseInt((String) d.get("type"))));
		return l;
	}

	/** sets the kind (type 1-3) of one day, sent as "yyyy-M-d" */
	static Object setDay(Store s, Req r) {
		String shopId = shopId(s, r), type = r.p("type"), day;
		if (!type.matches("[123]"))
			throw new Reply.Fail("请选择预约类型");
		try {
			day = new SimpleDateFormat("yyyy-M-dd").format(new SimpleDateFormat("yyyy-M-d").parse(r.p("day", "")));
		} catch (java.text.ParseException e) {
			throw new Reply.Fail("日期有误");
		}
		for (Map<String, Object> d : s.where("schedule", "shop_id", shopId))
			if (day.equals(d.get("day"))) {
				d.put("type", type);
				return Reply.ok("设置成功");
			}
		s.insert("schedule", Store.row("shop_id", shopId, "day", day, "type", type));
		return Reply.ok("设置成功");
	}

	/** adds or changes an experience: start_time_year, end_time_year ("y-m-d"), content */
	static Object underGo(Store s, Req r, Map<String, Object> x, String done) {
		String start = r.p("start_time_year", ""), end = r.p("end_time_year", "");
		if (start.isEmpty() || end.isEmpty() || r.p("content", "").trim().isEmpty() || x.get("title") == null || ((String) x.get("title")).isEmpty())
			throw new Reply.Fail("请填写完整的经历");
		if (!String.valueOf(x.get("utype")).matches("[123]"))
			throw new Reply.Fail("经历类型有误");
		SimpleDateFormat f = new SimpleDateFormat("yyyy-M-d");
		try {
			if (f.parse(start).after(f.parse(end)))
				throw new Reply.Fail("结束时间不能早于开始时间");
		} catch (java.text.ParseException e) {
			throw new Reply.Fail("日期有误");
		}
		x.put("start_date", start);
		x.put("end_date", end);
		x.put("content", r.p("content"));
		if (x.get("id") == null)
			s.insert("undergo", x);
		return Reply.ok(done);
	}
}
