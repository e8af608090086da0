package backend;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

/** Log in, register, recover and change passwords, change the phone number. */
class AccountApi {
	private static final Random random = new Random();

	static void register(Backend b) {
		Store s = b.store;
		b.on("Appusercommon/Login/index", r -> login(s, r));
		b.on("Appusercommon/Login/addLoginLog", r -> addLoginLog(s, r));
		b.on("User/Register/registerCode", r -> sendCode(s, r, "register", false));
		b.on("User/Register/index", r -> registerMember(s, r));
		b.on("Appusercommon/Forgetpassword/forgetCode", r -> sendCode(s, r, "forget", true));
		b.on("Appusercommon/Forgetpassword/appForgetPassword", r -> forgetPassword(s, r));
		b.on("Appusercommon/ChangePassword/index", r -> changePassword(r));
		b.on("Appusercommon/ChangeTelephone/registerCode", r -> sendCode(s, r, "phone", false));
		b.on("Appusercommon/ChangeTelephone/index", r -> changeTelephone(s, r));
	}

	/** username + password + type; a fresh login_time key */
	static Object login(Store s, Req r) {
		Map<String, Object> m = s.find("members", "telephone", r.p("username"));
		if (m == null || !m.get("password").equals(r.p("password")))
			throw new Reply.Fail("用户名或密码错误");
		if (!m.get("type").equals(r.p("type")))
			throw new Reply.Fail("3".equals(m.get("type")) ? "该账号是商家账号，请选择翻译公司登录" : "该账号是译者账号，请选择译者登录");
		newKey(m);
		if (r.p("device_token") != null)
			m.put("device_token", r.p("device_token"));
		Map<String, Object> info = new LinkedHashMap<String, Object>();
		info.put("home_member_id", m.get("id"));
		for (String k : new String[] { "nickname", "login_time", "balance", "withdrawals", "home_shop_id", "header_src", "shop_status", "type" })
			info.put(k, m.get(k));
		info.put("passwd", m.get("easemob_password"));
		info.put("userName", m.get("easemob_account"));
		return Reply.ok(info);
	}

	static void newKey(Map<String, Object> m) {
		String key = String.valueOf(System.currentTimeMillis());
		m.put("login_time", key.equals(m.get("login_time")) ? key + "1" : key);
	}

	static Object addLoginLog(Store s, Req r) {
		Map<String, Object> m = r.member();
		Map<String, Object> log = Store.row("member_id", m.get("id"), "device_token", r.p("device_token"), "content", r.p("content"),
				"lng", r.p("lng"), "lat", r.p("lat"), "add_time", Store.now());
		s.insert("login_logs", log);
		return Reply.ok("登录日志已记录");
	}

	/** a code for the phone in "account"; registered: whether the phone must already be a member */
	static Object sendCode(Store s, Req r, String purpose, boolean registered) {
		String phone = r.p("account", "");
		if (!phone.matches("1\\d{10}"))
			throw new Reply.Fail("请输入正确的手机号");
		if (registered && s.find("members", "telephone", phone) == null)
			throw new Reply.Fail("该手机号未注册");
		if (!registered && s.find("members", "telephone", phone) != null)
			throw new Reply.Fail("该手机号已注册");
		// the same phone and sequence give the same code, so that a script can type it
		String code = String.valueOf(100000 + new Random(phone.hashCode() * 31L + s.table("codes").size()).nextInt(900000));
		Map<String, Object> c = s.insert("codes", Store.row("telephone", phone, "code", code, "purpose", purpose, "used", "0"));
		Map<String, Object> reply = Reply.ok("验证码已发送：" + code);
		reply.put(purpose.equals("phone") ? "update_code" : "code", code);
		reply.put(purpose.equals("phone") ? "update_phone" : "registerId", purpose.equals("phone") ? phone : c.get("id"));
		return reply;
	}

	/** uses the latest unused code sent to the phone for the purpose */
	static void useCode(Store s, String phone, String purpose, String code) {
		Map<String, Object> last = null;
		for (Map<String, Object> c : s.where("codes", "telephone", phone))
			if (purpose.equals(c.get("purpose")) && "0".equals(c.get("used")))
				last = c;
		if (last == null || !last.get("code").equals(code))
			throw new Reply.Fail("验证码错误或已失效");
		last.put("used", "1");
	}

	static void checkPasswords(String password, String again) {
		if (password == null || password.length() < 6)
			throw new Reply.Fail("密码不能少于6位");
		if (!password.equals(again))
			throw new Reply.Fail("两次输入的密码不一致");
	}

	static Object registerMember(Store s, Req r) {
		String phone = r.p("telephone", "");
		if (s.find("members", "telephone", phone) != null)
			throw new Reply.Fail("该手机号已注册");
		if (!"2".equals(r.p("type")) && !"3".equals(r.p("type")))
			throw new Reply.Fail("请选择注册类型");
		checkPasswords(r.p("password"), r.p("confirmPassword"));
		useCode(s, phone, "register", r.p("code"));
		String id = s.nextId("members");
		Map<String, Object> m = Store.row("id", id, "type", r.p("type"), "telephone", phone, "password", r.p("password"), "deal_password", "",
				"nickname", phone, "header_src", "", "easemob_account", "nbfy_" + phone, "easemob_password", "hx" + (100000 + random.nextInt(900000)),
				"home_shop_id", id, "shop_status", "0", "balance", "0.00", "withdrawals", "0.00");
		newKey(m);
		s.insert("members", m);
		Map<String, Object> reply = Reply.ok("注册成功");
		reply.put("userinfo", Store.row("home_member_id", id, "nickname", phone, "login_time", m.get("login_time"), "home_shop_id", id, "type", m.get("type")));
		return reply;
	}

	static Object forgetPassword(Store s, Req r) {
		Map<String, Object> m = s.find("members", "telephone", r.p("account"));
		if (m == null)
			throw new Reply.Fail("该手机号未注册");
		checkPasswords(r.p("password"), r.p("repassword"));
		useCode(s, (String) m.get("telephone"), "forget", r.p("code"));
		// type "1" resets the deal password, else the login password
		m.put("1".equals(r.p("type")) ? "deal_password" : "password", r.p("password"));
		return Reply.ok("1".equals(r.p("type")) ? "交易密码已重置" : "密码已重置，请使用新密码登录");
	}

	/** getdp=1 asks whether a deal password exists ("1") or not ("2"); else type "0" login / "1" deal password */
	static Object changePassword(Req r) {
		Map<String, Object> m = r.member();
		String deal = (String) m.get("deal_password");
		if ("1".equals(r.p("getdp"))) {
			Map<String, Object> reply = Reply.ok("");
			reply.put("dealPassword", deal == null || deal.isEmpty() ? "2" : "1");
			return reply;
		}
		String field = "1".equals(r.p("type")) ? "deal_password" : "password";
		String old = (String) m.get(field);
		if (old != null && !old.isEmpty() && !old.equals(r.p("oldPassword")))
			throw new Reply.Fail("当前密码错误");
		checkPasswords(r.p("password"), r.p("confirmPassword"));
		m.put(field, r.p("password"));
		return Reply.ok("1".equals(r.p("type")) ? "交易密码修改成功" : "登录密码修改成功");
	}

	static Object changeTelephone(Store s, Req r) {
		Map<String, Object> m = r.member();
		String phone = r.p("newPhone", "");
		if (s.find("members", "telephone", phone) != null)
			throw new Reply.Fail("该手机号已注册");
		useCode(s, phone, "phone", r.p("code"));
		m.put("telephone", phone);
		return Reply.ok("手机号已更换");
	}
}
