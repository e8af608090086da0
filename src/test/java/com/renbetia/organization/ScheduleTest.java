/*
 * Tests the shop's schedule calendar, its past-experience screens and the footprint totals. The
 * calendar tests locate today's cell from the seeded schedule row and the adapter's start
 * position. They read the cell colour from a freshly built view and compare it with the colour for
 * the day's kind. The same live schedule map is read again after each action, to see what the
 * server stored.
 */
package com.renbetia.organization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.DatePicker;
import android.widget.GridView;

import com.renbetia.organization.adapter.CalendarView;

import java.util.Map;

import org.junit.Test;

/** Schedule, past experience, footprint. */
public class ScheduleTest extends Host {

	/** the background of that day's cell as the calendar draws it */
	private int colour(int position) {
		// Builds the cell with no view to reuse, so the colour is what the adapter produces now;
		// the cast assumes a plain colour background.
		GridView grid = (GridView) find("gridView");
		return ((ColorDrawable) grid.getAdapter().getView(position, null, grid).getBackground()).getColor();
	}

	private void date(String button, int year, int month, int day) throws Exception {
		command("tap " + button);
		((DatePicker) find("datePicker1")).updateDate(year, month - 1, day);
		command("tap time_queding_tv");
	}

	@Test
	public void scheduleMarksDaysMovesMonthsAndSetsADaysKind() throws Exception {
		loginShop();
		// today is a seeded day of kind 1 (可预约)
		Map<String, Object> today = backend.store.find("schedule", "id", "1");
		// The seeded day is stored as y-m-d; its parts are used unchanged, both in the month
		// heading and for the cell.
		String[] ymd = ((String) today.get("day")).split("-");
		String month = "toptext: " + ymd[0] + " 年" + ymd[1] + "月";
		String s = command("tap shijian_anpai_layout");
		assertTrue(s, s.contains(month));
		// The first day sits at the start position, so day d is at start + d - 1: a month starting
		// at position 3 puts day 15 in cell 17.
		int cell = ((CalendarView) ((GridView) find("gridView")).getAdapter()).getStartPositon() + Integer.parseInt(ymd[2]) - 1;
		// This green is the colour for kind 1 (可预约); the grey expected later is the colour for
		// kind 3 (休息).
		assertEquals(Color.rgb(200, 230, 201), colour(cell));
		assertTrue(command("item gridView " + cell).contains("dialog: yuy3: 休息"));
		command("tap yuy3");
		assertTrue(command("tap sure_btn").contains("toast: 设置成功"));
		assertEquals("3", today.get("type"));
		// Moving to the next month changes the heading, and moving back brings the same heading
		// again.
		assertFalse(command("tap next").contains(month));
		assertTrue(command("tap previous").contains(month));
		// opened again, the day carries the new kind (休息)
		command("back");
		command("tap shijian_anpai_layout");
		assertEquals(Color.rgb(207, 216, 220), colour(cell));
	}

	@Test
	public void pastExperienceAddChangeDelete() throws Exception {
		loginShop();
		command("tap five_layout");
		String s = command("tap wode_guowang_jingli");
		assertTrue(s, s.contains("jingli_msg_tv: 负责法律与金融译稿终审。"));
		command("item arc_menu_2 0"); // opens the menu
		command("item arc_menu_2 1"); // training
		// The wait gives the menu's opening time to finish before the screen is read.
		s = command("wait 500");
		assertTrue(s, s.contains("tex_con: 添加培训经历"));
		// The form checks the start time before the title, so each toast appears only after the
		// earlier field is filled.
		assertTrue(command("tap tianjia_jingli_btn").contains("toast: 请填写开始时间"));
		date("guowang_kaishishijian", 2015, 3, 1);
		date("guowang_jieshushijian", 2015, 4, 30);
		assertTrue(command("tap tianjia_jingli_btn").contains("toast: 请填经历标题"));
		command("type text_title 会议口译培训");
		command("type tianjia_jingli_msg_tv 完成四十学时交传训练。");
		assertTrue(command("tap tianjia_jingli_btn").contains("toast: 添加成功"));
		Map<String, Object> added = backend.store.find("undergo", "title", "会议口译培训");
		// A training entry is stored with utype 3, and its dates without zero padding.
		assertEquals("3|2015-3-1|2015-4-30", added.get("utype") + "|" + added.get("start_date") + "|" + added.get("end_date"));
		// a row opens the edit screen: change the first, delete the second
		assertTrue(command("item guowang_jingli_list 0").contains("bianji_jingli_msg_tv: 负责法律与金融译稿终审。"));
		command("type bianji_jingli_msg_tv 负责全部译稿终审。");
		s = command("tap xiugai_baocun_btn");
		assertTrue(s, s.contains("toast: 修改成功") && s.contains("jingli_msg_tv: 负责全部译稿终审。"));
		assertEquals("负责全部译稿终审。", backend.store.find("undergo", "id", "1").get("content"));
		command("item guowang_jingli_list 1");
		s = command("tap sahnchu_jingli_btn");
		assertTrue(s, s.contains("toast: 删除成功") && !s.contains("主修英汉笔译与交替传译。"));
		assertNull(backend.store.find("undergo", "id", "2"));
	}

	@Test
	public void footprintTotalsFromOrders() throws Exception {
		loginShop();
		command("tap five_layout");
		String s = command("tap wode_jiaoying");
		// The "\n" pins the value 6 to the end of its line, so a longer number starting with 6
		// would not match.
		assertTrue(s, s.contains("jiaoyin_xaioshi: 4120.00") && s.contains("jiaoyin_xaioshi: 12000")
				&& s.contains("jiaoyin_xaioshi: 6\n") && s.contains("jiaoyin_fanyi: 分钟的音频翻译"));
	}

	@Test
	public void aDaysKindThatFailsToSaveIsToldAndTakenBack() throws Exception {
		loginShop();
		Map<String, Object> today = backend.store.find("schedule", "id", "1");
		command("tap shijian_anpai_layout");
		int cell = ((CalendarView) ((GridView) find("gridView")).getAdapter()).getStartPositon()
				+ Integer.parseInt(((String) today.get("day")).split("-")[2]) - 1;
		// the server fails from now on
		backend.on("Appmerchant/Schedule/shop_timelist", r -> {
			throw new IllegalStateException("数据库不可用");
		});
		command("item gridView " + cell);
		command("tap yuy3");
		assertTrue(command("tap sure_btn").contains("toast: 设置失败"));
		// redrawn without the tap's highlight, the day shows its kind (可预约) again
		command("tap next");
		command("tap previous");
		assertEquals(Color.rgb(200, 230, 201), colour(cell));
		assertEquals("1", today.get("type"));
	}
}
