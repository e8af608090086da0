/*
 * A CalendarView subclass that adds no behaviour of its own. It passes the jump offsets, the
 * current year, month and day, and the RiLi day list straight to the parent constructor.
 */
package com.renbetia.organization.adapter;

import android.content.Context;
import android.content.res.Resources;

import com.renbetia.organization.been.RiLi;

import java.util.ArrayList;

/**
 * 店铺主页“可预约时间”的月历，与时间管理的月历相同，只用来显示
 */
public class MyAppointMentCalendarView extends CalendarView {

	public MyAppointMentCalendarView(Context context, Resources rs, int jumpMonth, int jumpYear, int year_c,
			int month_c, int day_c, ArrayList<RiLi> lists) {
		super(context, rs, jumpMonth, jumpYear, year_c, month_c, day_c, lists);
	}
}
