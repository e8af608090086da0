/*
 * Drives the app's chat and message screens through Host's text commands and checks both the
 * screen text each command returns and the backend store rows the app's requests leave behind.
 * messages() logs the shop in and opens the message list, which most tests start from. write()
 * seeds extra messages, and list(), rows() and pullUp() page through a pull-to-refresh list.
 * failing() and unanswered() make a load fail, so tests can check that the failed page is asked
 * for again. Store edits made between commands are what the server's next answer sees, so a test
 * edits the store just before the tap whose answer it wants to change.
 */
package com.renbetia.organization;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.renbetia.organization.been.Config;
import com.renbetia.organization.pulltorefresh.PullToRefreshBase;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import backend.Api;
import backend.Backend;
import backend.Store;

/** The chat tab; messages and contacts; a conversation and a message's detail; writing and replying. */
public class MessageTest extends Host {

	/**
	 * store.find returns null for a missing row, as the contact-deletion test relies on, so a
	 * caller reading a field from an absent message throws.
	 */
	private Map<String, Object> message(String id) {
		return backend.store.find("messages", "id", id);
	}

	/** the newest message in the store */
	private Map<String, Object> last() {
		// Takes the table's last element as the newest, which assumes rows are appended in
		// insertion order; on an empty table get(-1) throws IndexOutOfBoundsException.
		List<Map<String, Object>> l = backend.store.table("messages");
		return l.get(l.size() - 1);
	}

	/**
	 * The order matters: login first, then the five_layout tab, then wode_xiaoxi. The returned
	 * text is the screen after the last tap.
	 */
	private String messages() throws Exception {
		loginShop();
		command("tap five_layout");
		return command("tap wode_xiaoxi");
	}

	@Test
	public void chatTabShowsConversationsAndContactsOnceLoggedIn() throws Exception {
		loginShop();
		String s = command("tap institution_layout");
		// Right after login the conversation list is empty and no login prompt is shown.
		assertTrue(s, s.contains("chat_history_empty: 暂无会话"));
		assertFalse(s, s.contains("登录后查看消息"));
		s = command("tap mRadioBtnPersons");
		// The contacts side always lists these three fixed entries.
		assertTrue(s, s.contains("text1: 群聊") && s.contains("text1: 机器人") && s.contains("text1: 申请与通知"));
		assertTrue(command("tap mRadioBtnMsg").contains("chat_history_empty: 暂无会话"));
	}

	@Test
	public void chatTabShowsTheLoginPanelAfterLogoutAndLogsInFromIt() throws Exception {
		loginShop();
		command("tap institution_layout");
		command("tap five_layout");
		String s = command("tap wode_tuichu_denglu");
		assertTrue(s, s.contains("mBtnLogin: ") && s.contains("mBtnRegister: "));
		assertTrue(command("tap mBtnRegister").startsWith("== ZhucheActivity"));
		back();
		assertTrue(command("tap mBtnLogin").startsWith("== LoginActivity"));
		command("tap btn_translation_company");
		command("type edit_pass 123456");
		s = command("tap btn_login");
		// the login screen hands back to the chat tab, which hides the panel
		assertTrue(s, s.startsWith("== FragmentActivity") && !s.contains("mBtnLogin: "));
		assertTrue(s, s.contains("chat_history_empty: 暂无会话"));
	}

	@Test
	public void messagesUnreadMarkedAndContactsSortedEditedDeleted() throws Exception {
		String s = messages();
		// newest first; the unread ones (4, 3) carry the mark, the read one (1) not
		assertTrue(s, s.contains("xx_xm: 李明\nxx_sj: 2016-03-12 14:20:00\nxx_nr: 我是日语译员，希望与贵社合作。\nnum_tv: \nxx_xm: 张译"));
		assertTrue(s, s.contains("xx_nr: 好的，我这就下单，请留意。\nnum_tv: \n"));
		assertTrue(s, s.endsWith("xx_nr: 您好，有一份二十页的英文合同需要译成中文，请问报价？\n"));
		// A pull up after the seeded messages, which fit on one page, only toasts that there is no
		// more data and keeps the rows.
		s = pull("xiaoxi", true);
		assertTrue(s, s.contains("toast: 没有更多数据") && s.contains("xx_xm: 李明"));

		s = command("tap lianxiren_tv");
		assertTrue(s, s.contains("catalog: L\ntitle: 李明\ncatalog: Z\ntitle: 张译")); // by pinyin, not as stored
		assertTrue(command("tap lianxiren_shanchu").contains("toast: 请选择删除条目"));
		// you_title toggles edit mode, which adds a checkbox to each contact row; deleting with
		// none checked only toasts.
		s = command("tap you_title");
		assertTrue(s, s.contains("you_title: 取消") && s.contains("title: 李明\nlxr_cb: "));
		command("tap lxr_cb");
		s = command("tap lianxiren_shanchu");
		assertTrue(s, s.contains("toast: 已删除 1 个联系人") && !s.contains("李明") && s.contains("you_title: 编辑"));
		// The deletion reaches the store: contact row 2 is gone.
		assertEquals(null, backend.store.find("contacts", "id", "2"));
		assertTrue(command("tap you_title").contains("you_title: 取消")); // one tap enters edit mode again
		// The other contact screen reads the store again, so the deleted contact is missing there
		// too.
		s = command("tap changyong_lxr_layout");
		assertTrue(s, s.contains("== ChangYong_lxrActivity") && s.contains("changyong_lxr_tvname: 张译") && !s.contains("李明"));
	}

	@Test
	public void conversationTabsDetailDownloadDeleteAndReport() throws Exception {
		messages();
		command("tap lianxiren_tv");
		// Contacts sort L before Z, so index 1 opens the conversation with 张译.
		String s = command("item country_lvcountry 1");
		assertTrue(s, s.contains("== WoDeXiaoXi_GRLBActivity") && s.contains("wodexaioxi_title: 回复：合同翻译询价"));
		s = command("tap wojiashoude_layout");
		assertTrue(s, s.contains("wodexaioxi_title: 确认下单") && s.contains("wodexaioxi_title: 合同翻译询价"));
		assertFalse(s, s.contains("合作意向")); // from 李明, not from this contact
		s = command("item wojieshoude_list 1");
		assertTrue(s, s.contains("content: 您好，有一份二十页的英文合同需要译成中文，请问报价？\nwendang_title: 合同样页.png\nwendang_xaizai: 下载\n"));
		s = command("tap wendang_xaizai");
		assertTrue(s, s.contains("toast: 合同样页.png已下载到"));
		// The regex takes the path that follows 已下载到 in the toast; (?s) lets .* match across the
		// screen's line breaks.
		byte[] got = Files.readAllBytes(new File(s.replaceAll("(?s).*已下载到(\\S+).*", "$1")).toPath());
		// Bytes 1 to 3 of any PNG file are the ASCII signature "PNG", which proves a real image
		// was saved.
		assertEquals("PNG", new String(got, 1, 3, StandardCharsets.US_ASCII));

		back();
		back();
		command("tap xaioxi_tv");
		command("item xiaoxi 0");
		s = command("tap jubao_tv");
		assertTrue(s, s.contains("== XiaoXiActivity") && s.contains("toast: 举报成功"));
		// The report is the newest informs row, and it names message 3 as reported_id.
		assertEquals("3", backend.store.table("informs").get(backend.store.table("informs").size() - 1).get("reported_id"));
		command("item xiaoxi 1");
		assertTrue(command("tap shanchu_xainxixaingqing_tv").contains("dialog: message: 确定删除信息吗？"));
		s = command("tap sure_btn");
		assertTrue(s, s.contains("toast: 删除成功") && !s.contains("好的，我这就下单"));
		// The deletion is only a flag: the message row stays, with to_del set to "1".
		assertEquals("1", message("3").get("to_del"));
	}

	@Test
	public void writeByPhoneWithAttachmentThenReplyToTheSender() throws Exception {
		messages();
		command("tap you_title");
		command("type shoujianren_tv 13900000000");
		// An unregistered phone number is refused once typing moves on to the next field.
		assertTrue(command("type fanyizhuti_tv 报价单").contains("toast: 该手机号未注册"));
		command("type shoujianren_tv 13800000003");
		assertTrue(command("type fanyizhuti_tv 报价单").contains("shoujianren_tv: 李明"));
		command("type fanyi_content_edit 请查收附件。");
		command("tap upload");
		File f = File.createTempFile("yiwen", ".txt");
		Files.write(f.toPath(), "译文".getBytes(StandardCharsets.UTF_8));
		// pick hands the temp file to the chooser that the upload tap opened.
		pick(f);
		String s = command("tap you_title");
		assertTrue(s, s.contains("== XiaoXiActivity") && s.contains("toast: 发送成功"));
		Map<String, Object> sent = last();
		assertEquals("3", sent.get("to_member_id"));
		assertEquals("请查收附件。", sent.get("content"));
		@SuppressWarnings("unchecked")
		Map<String, Object> file = ((List<Map<String, Object>>) sent.get("accessories")).get(0);
		assertEquals(f.getName(), file.get("title"));
		// accessory_path is relative to the local server's root, so fetching it and comparing
		// bytes proves the upload stored the file's exact content.
		try (InputStream in = new URL("http://localhost:" + port + "/" + file.get("accessory_path")).openStream()) {
			assertArrayEquals(Files.readAllBytes(f.toPath()), in.readAllBytes());
		}

		// a reply to message 3 goes to its sender 张译 (2), not to the member numbered like the message
		command("item xiaoxi 1");
		s = command("tap huifu_youjian_img");
		assertTrue(s, s.contains("shoujianren_tv: 张译") && s.contains("zt: 确认下单"));
		// An empty subject and content are refused before anything is sent.
		assertTrue(command("tap you_title").contains("toast: 主题和内容不能为空"));
		command("type fanyizhuti_tv 回复：确认下单");
		command("type fanyi_content_edit 已收到。");
		assertTrue(command("tap you_title").contains("toast: 发送成功"));
		assertEquals("2", last().get("to_member_id"));
		back();
		command("tap lianxiren_tv");
		s = command("item country_lvcountry 1");
		assertTrue(s, s.contains("wodexaioxi_title: 回复：确认下单\n"));
	}

	@Test
	public void expiredKeyShowsTheExpiredSessionDialog() throws Exception {
		loginShop();
		// Any other login_time makes the key the app logged in with stale, as when the member has
		// logged in elsewhere.
		backend.store.member("1").put("login_time", "other");
		command("tap five_layout");
		String s = command("tap wode_xiaoxi");
		assertTrue(s, s.contains("dialog: message: 您的登陆已过期"));
	}

	/** n messages from one member to another, newer than the seeded ones */
	private void write(int n, String from, String to) {
		// Every row shares one add_time that is later than the seeded rows, so all n sort ahead of
		// them; titles run 报价1 to 报价n, and the empty accessories list gives no attachments.
		for (int i = 1; i <= n; i++)
			backend.store.insert("messages", Store.row("from_member_id", from, "to_member_id", to, "title", "报价" + i, "content",
					"第" + i + "份报价", "add_time", "2016-04-01 10:00:00", "to_status", "1", "from_del", "0", "to_del", "0", "accessories",
					new ArrayList<Object>()));
	}

	private ListView list(String name) {
		// find returns the pull-to-refresh wrapper; its inner ListView is where the rows, header
		// and footer live.
		return (ListView) ((PullToRefreshBase<?>) find(name)).getRefreshableView();
	}

	/** the rows of that pull-to-refresh list, its loading header and footer left out */
	private int rows(String name) {
		// For example, a 10-row page with one loading header and one footer gives a count of 12,
		// so this returns 10.
		return list(name).getCount() - list(name).getHeaderViewsCount() - list(name).getFooterViewsCount();
	}

	/** pulls up that list after scrolling it to its end (a list just filled is laid out first) */
	private String pullUp(String name) throws Exception {
		// Selecting the last position scrolls to the end, and the 100 ms wait lets layout run so
		// the pull is taken as a pull past the end.
		list(name).setSelection(list(name).getCount() - 1);
		command("wait 100");
		return pull(name, true);
	}

	@Test
	public void theReceivedTabOfAContactSendsTheSessionKey() throws Exception {
		messages();
		command("tap lianxiren_tv");
		command("item country_lvcountry 1");
		backend.store.member("1").put("login_time", "other"); // logged in elsewhere meanwhile
		String s = command("tap wojiashoude_layout");
		assertTrue(s, s.contains("dialog: message: 您的登陆已过期"));
	}

	@Test
	public void aReturnFromASentMessageKeepsEachRowOnce() throws Exception {
		// Ten sent messages plus the one seeded message from member 1 to member 2 make 11: a first
		// page of 10 and a second page of 1.
		write(10, "1", "2");
		messages();
		command("tap lianxiren_tv");
		command("item country_lvcountry 1");
		pullUp("wofasongde_list");
		assertEquals(11, rows("wofasongde_list"));
		command("item wofasongde_list 0");
		assertTrue(back().startsWith("== WoDeXiaoXi_GRLBActivity"));
		assertEquals(10, rows("wofasongde_list")); // page 1 again, not page 2 twice
	}

	/** that path fails (as over a broken connection) while the flag returned is set; it starts set */
	private boolean[] failing(String path) throws Exception {
		// Reads Backend's private apis map, whose keys are lower-case, to keep the original
		// handler so the wrapper can delegate to it once the flag is cleared.
		Field apis = Backend.class.getDeclaredField("apis");
		apis.setAccessible(true);
		@SuppressWarnings("unchecked")
		Api api = ((Map<String, Api>) apis.get(backend)).get(path.toLowerCase());
		// The one-element array gives the lambda a flag it can capture and the test can flip
		// later.
		boolean[] down = { true };
		backend.on(path, r -> {
			if (down[0])
				throw new IOException("down");
			return api.handle(r);
		});
		return down;
	}

	/** a pull-up while the server can't be reached (no answer at all) */
	private void unanswered(String name) throws Exception {
		String server = Config.webServer_zhaoqun;
		// Binding port 0 gets a free port; closing the socket right away leaves nothing listening
		// there, so a request to it is refused.
		try (ServerSocket gone = new ServerSocket(0)) {
			Config.webServer_zhaoqun = "http://localhost:" + gone.getLocalPort() + "/";
		}
		pullUp(name);
		// Puts the real server URL back so later requests in the test reach the backend.
		Config.webServer_zhaoqun = server;
	}

	@Test
	public void aFailedNextPageIsAskedForAgainOnTheNextPull() throws Exception {
		write(10, "2", "1");
		messages();
		boolean[] down = failing("Appusercommon/Message/getMessages");
		// Ten new messages plus the three seeded ones to member 1 make 13; with the page request
		// failing, only the first 10 rows show.
		pullUp("xiaoxi");
		assertEquals(10, rows("xiaoxi"));
		unanswered("xiaoxi");
		down[0] = false;
		String s = pull("xiaoxi", true);
		// Neither failure marked the list as finished: this pull loads the second page, 10 + 3 =
		// 13 rows.
		assertFalse(s, s.contains("没有更多数据"));
		assertEquals(13, rows("xiaoxi"));

		// the same in a conversation's sent list
		write(10, "1", "2");
		command("tap lianxiren_tv");
		command("item country_lvcountry 1");
		down = failing("Appusercommon/Message/getMySent");
		pullUp("wofasongde_list");
		unanswered("wofasongde_list");
		down[0] = false;
		pull("wofasongde_list", true);
		// The ten new sent messages and the seeded one make 11 once the second page finally loads.
		assertEquals(11, rows("wofasongde_list"));
	}

	@Test
	public void aContactWithAnEmptyNameIsListedUnderHash() throws Exception {
		messages();
		// A member with an empty nickname falls under the # catalog with an empty title, both in
		// the contacts tab and in the contact picker.
		backend.store.member("2").put("nickname", "");
		String s = command("tap lianxiren_tv");
		assertTrue(s, s.contains("catalog: L\ntitle: 李明\ncatalog: #\ntitle: \n"));
		command("tap xaioxi_tv");
		command("tap you_title");
		s = command("tap qingxuanze_tv");
		assertTrue(s, s.startsWith("== XuanZe_LianXiRenActivity") && s.contains("title: 李明\ncatalog: #\ntitle: \n"));
	}

	@Test
	public void editModeIsOneTapAwayAfterSwitchingTabs() throws Exception {
		messages();
		command("tap lianxiren_tv");
		// The first you_title tap enters edit mode; after switching tabs and back, one tap must
		// enter it again instead of leaving it.
		assertTrue(command("tap you_title").contains("you_title: 取消"));
		command("tap xaioxi_tv");
		command("tap lianxiren_tv");
		String s = command("tap you_title");
		assertTrue(s, s.contains("you_title: 取消") && s.contains("lxr_cb: "));
	}
}
