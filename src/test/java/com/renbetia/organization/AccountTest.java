/*
 * Drives the account screens end to end through text commands and checks both what the screen
 * shows and what the backend stored. Each command returns a text dump of the screen that follows
 * it, with "== Name" for the current activity, "field: text" for views, and "toast:" or "dialog:"
 * lines for pop-ups; has checks that each text is a substring of that dump. Codes are read from
 * the backend's codes table rather than from the screen, and results are checked in the members
 * table. The tests use a seeded shop member whose login password is 123456 and whose deal password
 * is 654321.
 */
package com.renbetia.organization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.Test;

/** Register, recover a password, change a password, change the phone number. */
public class AccountTest extends Host {

	/** the last code the server sent to that phone, as the SMS tells the user */
	private String code(String phone) {
		List<Map<String, Object>> codes = backend.store.where("codes", "telephone", phone);
		// If no code was stored for the phone, get(-1) throws and the test fails at that point.
		return (String) codes.get(codes.size() - 1).get("code");
	}

	private Map<String, Object> member(String phone) {
		return backend.store.find("members", "telephone", phone);
	}

	private static void has(String screen, String... texts) {
		for (String t : texts) {
			// The message carries the whole screen dump, so a failure shows what was there
			// instead.
			assertTrue(t + " not on\n" + screen, screen.contains(t));
		}
	}

	@Test
	public void registerAsTranslatorLogsInAsTranslator() throws Exception {
		start();
		back();
		command("tap btn_regist");
		has(command("tap tiaokaun_tv"), "== TiaoKuan_ShengMingActivity", "tex_con: 条款声明");
		back();
		command("type shoujihao_tv 13900000055");
		// The code is read only after the tap because the tap is what creates it.
		has(command("tap yanzheng_tv"), "toast: 验证码已发送：" + code("13900000055"));
		command("type yangzhengma_edit " + code("13900000055"));
		command("type mima_tv_edit abcdef");
		command("type queren_mima_edit abcdef");
		has(command("tap wancheng"), "== FragmentActivity", "toast: 注册成功");
		// No role was tapped before registering, and that path stores type "2".
		assertEquals("2", member("13900000055").get("type"));
		assertEquals("abcdef", member("13900000055").get("password"));
	}

	@Test
	public void registerRefusesKnownPhoneWrongCodeAndScreenChecks() throws Exception {
		start();
		back();
		command("tap btn_regist");
		command("tap shangjia");
		has(command("tap wancheng"), "toast: 请输入手机号");
		command("type shoujihao_tv 13800000001");
		has(command("tap yanzheng_tv"), "toast: 该手机号已注册");
		command("type shoujihao_tv 13900000055");
		command("tap yanzheng_tv");
		has(command("tap wancheng"), "toast: 请输入验证码");
		// Each earlier tap fails on the next missing field in turn (phone, code, password,
		// matching confirmation); the leading "1" here makes a code the server does not accept.
		command("type yangzhengma_edit 1" + code("13900000055"));
		command("type mima_tv_edit abcdef");
		has(command("tap wancheng"), "toast: 请填写密码");
		command("type queren_mima_edit abcdeg");
		has(command("tap wancheng"), "toast: 两次密码输入不一致");
		command("type queren_mima_edit abcdef");
		has(command("tap wancheng"), "== ZhucheActivity", "tex_con: 商家注册", "toast: 验证码错误或已失效");
		// A refused registration leaves no member row behind.
		assertEquals(null, member("13900000055"));
	}

	@Test
	public void recoverLoginPasswordThenLogIn() throws Exception {
		start();
		back();
		has(command("tap text_forgetpass"), "tex_con: 找回登录密码");
		command("type shoujihao_tv 13800000002");
		command("tap yanzheng_tv");
		String code = code("13800000002");
		command("type yangzhengma_edit " + code);
		command("type mima_tv_edit abcdef");
		command("type queren_mima_edit abcdef");
		has(command("tap wancheng"), "== LoginActivity", "toast: 密码已重置");
		// the code is used: a second recovery with it is refused
		command("tap text_forgetpass");
		command("type shoujihao_tv 13800000002");
		command("type yangzhengma_edit " + code);
		command("type mima_tv_edit 222222");
		command("type queren_mima_edit 222222");
		has(command("tap wancheng"), "== ZhaohuimimaActivity", "toast: 验证码错误或已失效");
		back();
		// The new login password works for a normal login after the reset.
		command("tap btn_ranslator");
		command("type edit_tel 13800000002");
		command("type edit_pass abcdef");
		has(command("tap btn_login"), "== FragmentActivity");
	}

	@Test
	public void recoverDealPasswordLeavesLoginPassword() throws Exception {
		loginShop();
		command("tap five_text");
		command("tap wode_xiugai_mima");
		command("tap jiaoyi_tv");
		has(command("tap wangji"), "tex_con: 找回交易密码", "shoujihao_tv: 13800000001");
		command("tap yanzheng_tv");
		command("type yangzhengma_edit " + code("13800000001"));
		command("type mima_tv_edit 111111");
		command("type queren_mima_edit 111111");
		has(command("tap wancheng"), "== XiuGaiMiMaActivity", "toast: 交易密码已重置");
		// Recovering the deal password changes deal_password only; the login password keeps its
		// seeded value.
		assertEquals("111111", member("13800000001").get("deal_password"));
		assertEquals("123456", member("13800000001").get("password"));
	}

	@Test
	public void changeLoginAndDealPassword() throws Exception {
		loginShop();
		command("tap five_text");
		command("tap wode_xiugai_mima");
		command("type danqian_mima 111111");
		command("type xin_mima abcdef");
		command("type queren_mima abcdef");
		// A wrong current password keeps the user on the same screen.
		has(command("tap queding_mima_btn"), "== XiuGaiMiMaActivity", "toast: 当前密码错误");
		command("type danqian_mima 123456");
		has(command("tap queding_mima_btn"), "== FragmentActivity", "toast: 登录密码修改成功");
		command("tap wode_xiugai_mima");
		// the query whether a deal password exists keeps the screen open, with the current-password row
		has(command("tap jiaoyi_tv"), "== XiuGaiMiMaActivity", "dang: 当前密码", "wangji: 忘记交易密码");
		// The seeded deal password is entered as the current one, so the change is accepted.
		command("type danqian_mima 654321");
		command("type xin_mima 222222");
		command("type queren_mima 222222");
		has(command("tap queding_mima_btn"), "== FragmentActivity", "toast: 交易密码修改成功");
		assertEquals("abcdef", member("13800000001").get("password"));
		assertEquals("222222", member("13800000001").get("deal_password"));
	}

	@Test
	public void changePhoneThenLogInWithIt() throws Exception {
		loginShop();
		command("tap five_text");
		has(command("tap wode_genghuan_sjh"), "shoujihao: 13800000001");
		command("type shoujihao_edit 13800000002");
		has(command("tap yzma_sjh"), "toast: 该手机号已注册");
		command("type shoujihao_edit 13900000066");
		command("tap yzma_sjh");
		command("type yzm_edit " + code("13900000066"));
		has(command("tap yanzheng_btn"), "== FragmentActivity", "toast: 手机号已更换");
		// The id stays "1": changing the phone edits the existing member rather than creating a
		// new one.
		assertEquals("1", member("13900000066").get("id"));
		has(command("tap wode_genghuan_sjh"), "shoujihao: 13900000066");
		// logged in elsewhere: the next change finds the key expired, and the dialog leads to the login screen
		member("13900000066").put("login_time", "elsewhere");
		command("type shoujihao_edit 13900000077");
		command("tap yzma_sjh");
		command("type yzm_edit " + code("13900000077"));
		has(command("tap yanzheng_btn"), "dialog: message: 您的登陆已过期");
		// The login screen opens with the current phone already filled in, so the new number logs
		// in with the unchanged password.
		has(command("tap sure_btn"), "== LoginActivity", "edit_tel: 13900000066");
		command("tap btn_translation_company");
		command("type edit_pass 123456");
		has(command("tap btn_login"), "== FragmentActivity");
	}
}
