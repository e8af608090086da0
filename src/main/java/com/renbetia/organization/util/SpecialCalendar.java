/*
 * Finds a schedule entry by date, comparing year, month and day as integers so that zero padding
 * does not matter; the scan returns the first match.
 */
package com.renbetia.organization.util;

import com.renbetia.organization.been.RiLi;

import java.util.List;

/**
 * 日程表查找
 */
public class SpecialCalendar {

	/**
	 * 日期为 key（"年-月-日"）的那一项的下标，没有时为 -1；按数字比较，"2016-3-05" 与 "2016-03-05" 相同
	 */
	public static int index(List<RiLi> list, String key) {
		if (list == null)
			return -1;
		for (int i = 0; i < list.size(); i++) {
			if (sameDay(list.get(i).getDay(), key))
				return i;
		}
		return -1;
	}

	private static boolean sameDay(String a, String b) {
		if (a == null || b == null)
			return false;
		// Only the whole string is trimmed; "2016- 3-05" splits into a part " 3", which parseInt
		// rejects, so it never matches.
		String[] x = a.trim().split("-"), y = b.trim().split("-");
		// "2016-03" or "2016-03-05-1" has the wrong part count and is never equal to anything.
		if (x.length != 3 || y.length != 3)
			return false;
		try {
			for (int i = 0; i < 3; i++) {
				if (Integer.parseInt(x[i]) != Integer.parseInt(y[i]))
					return false;
			}
		} catch (NumberFormatException e) {
			// Any non-numeric part, such as "2016-03-xx", counts as a different day rather than an
			// error.
			return false;
		}
		return true;
	}
}
