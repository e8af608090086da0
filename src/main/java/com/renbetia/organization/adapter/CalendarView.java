/*
 * Builds a month grid for a 7-column GridView. The constructor works out the shown month and fills
 * dayNumber with whole weeks, marking the first and last cells of that month. getView colours each
 * cell from the RiLi list, today and the tapped cell. Callers read cells back through
 * getDateByClickItem and getDay, set the tapped cell with setCurrentFlag, and swap the RiLi data
 * with refushlists.
 */
package com.renbetia.organization.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renbetia.organization.R;
import com.renbetia.organization.been.RiLi;
import com.renbetia.organization.util.SpecialCalendar;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 月历（GridView 7 列，周日在前）：显示 year/month 移动 jumpYear/jumpMonth 后的那个月，
 * 前后用上月、下月的日子补满整周；RiLi 里有的日子按类型 1~3 着色
 */
public class CalendarView extends BaseAdapter {
	private Context context;
	private Resources res;
	private ArrayList<RiLi> lists;
	private int showYear;
	private int showMonth;
	// "日.月" per cell: the day number, then the month the cell belongs to
	private String[] dayNumber;
	// first and last cell of the shown month
	private int startPosition;
	private int endPosition;
	/**
	 * Stays -1 unless the shown month is the month of year_c and month_c.
	 */
	private int todayPosition = -1;
	// 1-based: the caller passes the tapped position + 1; 0 is none
	private int currentFlag = 0;

	public CalendarView(Context context, Resources rs, int jumpMonth, int jumpYear, int year_c, int month_c,
			int day_c, ArrayList<RiLi> lists) {
		this.context = context;
		this.res = rs;
		this.lists = lists;

		Calendar c = Calendar.getInstance();
		c.clear();
		// lenient: a month below 1 or above 12 rolls into the year before or after
		c.set(year_c + jumpYear, month_c - 1 + jumpMonth, 1);
		showYear = c.get(Calendar.YEAR);
		showMonth = c.get(Calendar.MONTH) + 1;
		int daysOfMonth = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		// The column of day 1: Sunday gives 0 and Saturday gives 6.
		int dayOfWeek = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		// Steps back one month to read the previous month's length and number; from January this
		// rolls back to December.
		c.add(Calendar.MONTH, -1);
		int lastDaysOfMonth = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		int lastMonth = c.get(Calendar.MONTH) + 1;
		// Wraps 12 to 1; for example 3 gives 4.
		int nextMonth = showMonth % 12 + 1;

		startPosition = dayOfWeek;
		endPosition = dayOfWeek + daysOfMonth - 1;
		// Rounds up to whole weeks. If day 1 is a Wednesday and the month has 31 days, start is 3,
		// end is 33 and the array has (33 / 7 + 1) * 7 = 35 cells.
		dayNumber = new String[(endPosition / 7 + 1) * 7];
		for (int i = 0; i < dayNumber.length; i++) {
			if (i < startPosition) {
				// With start 3 and a 30-day previous month, cells 0 to 2 hold 28, 29 and 30.
				dayNumber[i] = (lastDaysOfMonth - startPosition + 1 + i) + "." + lastMonth;
			} else if (i <= endPosition) {
				dayNumber[i] = (i - startPosition + 1) + "." + showMonth;
			} else {
				// Continuing the example, cell 34 gets 34 - 33 = 1 of the next month.
				dayNumber[i] = (i - endPosition) + "." + nextMonth;
			}
		}
		if (showYear == year_c && showMonth == month_c) {
			// With start 3, day 10 falls in cell 12.
			todayPosition = startPosition + day_c - 1;
		}
	}

	@Override
	public int getCount() {
		return dayNumber.length;
	}

	@Override
	public Object getItem(int position) {
		return dayNumber[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.calendar_item, parent, false);
		}
		TextView textView = (TextView) convertView;
		textView.setText(getDay(position));
		// Colours are reset on every bind because a reused cell may still carry another cell's
		// highlight.
		textView.setTextColor(Color.rgb(51, 51, 51));
		textView.setBackgroundColor(Color.WHITE);
		if (position < startPosition || position > endPosition) {
			// 上月、下月的日子
			textView.setTextColor(Color.rgb(187, 187, 187));
			// Cells outside the shown month return here, so they are never RiLi-coloured, marked
			// as today or drawn as selected.
			return convertView;
		}
		// The key is year-month-day with only the day zero-padded, for example day 5 of March as
		// year + "-3-05".
		int index = SpecialCalendar.index(lists, showYear + "-" + showMonth + "-"
				+ String.format("%02d", Integer.parseInt(getDay(position))));
		if (index != -1) {
			int type = lists.get(index).getType();
			if (type == 1) {
				textView.setBackgroundColor(Color.rgb(200, 230, 201));
			} else if (type == 2) {
				textView.setBackgroundColor(Color.rgb(255, 224, 178));
			} else if (type == 3) {
				textView.setBackgroundColor(Color.rgb(207, 216, 220));
			}
		}
		if (position == todayPosition) {
			textView.setTextColor(res.getColor(R.color.chengse));
		}
		// This check runs last, so the selected cell's white text and orange background replace
		// both the RiLi colour and the today colour.
		if (position == currentFlag - 1) {
			textView.setTextColor(Color.WHITE);
			textView.setBackgroundColor(Color.rgb(255, 115, 2));
		}
		return convertView;
	}

	/**
	 * 点击的格子："日.月"，"." 前是日
	 */
	public String getDateByClickItem(int position) {
		return dayNumber[position];
	}

	public String getShowYear() {
		return String.valueOf(showYear);
	}

	public String getShowMonth() {
		return String.valueOf(showMonth);
	}

	public int getStartPositon() {
		return startPosition;
	}

	public int getEndPosition() {
		return endPosition;
	}

	public void setCurrentFlag(int flag) {
		currentFlag = flag;
	}

	public String getDay(int position) {
		// The dot is escaped because split takes a regular expression.
		return dayNumber[position].split("\\.")[0];
	}

	/**
	 * Replaces the RiLi reference and redraws; the month layout itself stays the same.
	 */
	public void refushlists(ArrayList<RiLi> lists) {
		this.lists = lists;
		notifyDataSetChanged();
	}
}
