/*
 * Drives the shop's delivery-address screens through Host's script commands. Each test checks two
 * things: the printed screen text and the rows left in the backend store. Every test begins with
 * addresses(), so each later command acts on the address list or on a screen opened from it. The
 * tests cover the single default mark, adding a new default through the region pickers, a refused
 * save, and editing then deleting the second row.
 */
package com.renbetia.organization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;

/** Delivery addresses of the seeded shop (member 1: 公司 default, 家) and the region picker. */
public class AddressTest extends Host {

	/** logs in as the shop and opens 我的 → 收货地址 */
	private String addresses() throws Exception {
		loginShop();
		command("tap five_layout");
		return command("tap wode_shouhuo_dizhi");
	}

	/**
	 * Looks the row up in the backend's addresses table by its id; the delete test expects null
	 * once the row is gone.
	 */
	private Map<String, Object> address(String id) {
		return backend.store.find("addresses", "id", id);
	}

	/**
	 * Counts the occurrences of text in the screen. The limit -1 keeps trailing empty pieces, so
	 * "a默认" split on 默认 gives two pieces and a count of one even when the match ends the string.
	 * Note that text is read as a regular expression.
	 */
	private static int count(String screen, String text) {
		return screen.split(text, -1).length - 1;
	}

	@Test
	public void listMarksTheDefault() throws Exception {
		String s = addresses();
		// The default mark must appear exactly once and straight before the 公司 alias, which places
		// it on that row and not on 家.
		assertTrue(s, s.startsWith("== ShouHuoDiZhiActivity") && count(s, "xuanze_moren: 默认") == 1
				&& s.contains("xuanze_moren: 默认\nxuanze_dizhibieming: 公司\nxuanze_dizhi: 北京市北京市朝阳区建国路88号")
				&& s.contains("xuanze_dizhibieming: 家\nxuanze_dizhi: 广东省深圳市南山区科技园南路1号"));
	}

	@Test
	public void addADefaultAddress() throws Exception {
		addresses();
		// a pull up past the last page; coming back the list must start from the first page again
		assertTrue(pull("shouhuodizhi_list", true).contains("toast: 没有更多数据"));
		command("tap xinzeng_shdz_btn");
		assertTrue(command("tap shengfen").contains("popup: paixu_tv: 广东省"));
		// Row 1 is the second entry of the popup list; the city popup that follows fills the same
		// list_paixu with the chosen province's cities.
		command("item list_paixu 1");
		assertTrue(command("tap chengshi").contains("popup: paixu_tv: 深圳市"));
		command("item list_paixu 1");
		command("tap diqu");
		assertTrue(command("item list_paixu 0").contains("shengfen: 广东省\nchengshi: 深圳市\ndiqu: 南山区"));
		command("type taitou_bieming 仓库");
		command("type xingming 李四");
		command("type dianhua 13900000009");
		command("type dizhi 深南大道1号");
		command("type youbian 518000");
		// Ticking this makes the new address the default; the saved list must still show only one
		// default mark.
		command("tap cb_morendizhi");
		String s = command("tap shiyongbaocun_btn");
		assertTrue(s, s.startsWith("== ShouHuoDiZhiActivity") && s.contains("toast: 添加成功") && count(s, "xuanze_moren: 默认") == 1
				&& s.contains("xuanze_name: 李四\nxuanze_tel: 13900000009\nxuanze_moren: 默认\nxuanze_dizhibieming: 仓库\nxuanze_dizhi: 广东省深圳市南山区深南大道1号"));
		Map<String, Object> a = backend.store.find("addresses", "username", "李四");
		// One joined string checks the member, province, city, area and postcode together. The
		// second province, second city and first district picked above are stored as 2, 22 and
		// 221.
		assertEquals("1/2/22/221/518000", a.get("member_id") + "/" + a.get("province") + "/" + a.get("city") + "/" + a.get("area") + "/" + a.get("postalcode"));
		assertEquals("1", a.get("default_address"));
		// Saving a new default cleared the flag on the former default, row 1.
		assertEquals("0", address("1").get("default_address"));
	}

	@Test
	public void addRefusals() throws Exception {
		addresses();
		command("tap xinzeng_shdz_btn");
		assertTrue(command("tap chengshi").contains("toast: 请先选择省份"));
		command("tap shengfen");
		command("item list_paixu 0");
		command("tap chengshi");
		command("item list_paixu 0");
		command("tap diqu");
		command("item list_paixu 0");
		command("type dianhua 13900000009");
		command("type dizhi 东四大街1号");
		String s = command("tap shiyongbaocun_btn");
		assertTrue(s, s.startsWith("== XinZengshrdzActivity") && s.contains("toast: 请填写收货人"));
		// After the refusal the save button is usable again, and the table size shows no row was
		// added.
		assertTrue(find("shiyongbaocun_btn").isEnabled());
		assertEquals(3, backend.store.table("addresses").size());
	}

	@Test
	public void editWithTheRegionPickerThenDelete() throws Exception {
		addresses();
		// Row 1 opens the 家 address, with its region and its street shown in separate fields.
		String s = command("item shouhuodizhi_list 1");
		assertTrue(s, s.startsWith("== BianJishrxxActivity") && s.contains("bianji_quyu: 广东省深圳市南山区") && s.contains("bianji_dizhi: 科技园南路1号"));
		command("tap bianji_quyu_liner");
		assertTrue(command("tap shen_tv").contains("-: 上海市"));
		command("item xauze_diqu_list 0");
		command("tap shi_tv");
		command("item xauze_diqu_list 0");
		assertTrue(command("tap qu_tv").contains("-: 朝阳区"));
		s = command("item xauze_diqu_list 1");
		assertTrue(s, s.startsWith("== BianJishrxxActivity") && s.contains("bianji_quyu: 北京市北京市朝阳区"));
		command("type bianji_name 王二");
		s = command("tap xiugai");
		assertTrue(s, s.startsWith("== ShouHuoDiZhiActivity") && s.contains("toast: 修改成功")
				&& s.contains("xuanze_name: 王二\nxuanze_tel: 13800000001\nxuanze_dizhibieming: 家\nxuanze_dizhi: 北京市北京市朝阳区科技园南路1号"));
		Map<String, Object> a = address("2");
		// The edit stored the new region codes and left the row not default.
		assertEquals("王二/1/11/112/0", a.get("username") + "/" + a.get("province") + "/" + a.get("city") + "/" + a.get("area") + "/" + a.get("default_address"));
		command("item shouhuodizhi_list 1");
		s = command("tap shanchu");
		assertTrue(s, s.startsWith("== ShouHuoDiZhiActivity") && s.contains("toast: 删除成功") && !s.contains("王二"));
		assertNull(address("2"));
	}
}
