/*
 * Stateless helpers: string checks, screen size, dp to pixel conversion, sizing a ListView to its
 * rows, and joining strings with commas.
 */
package com.renbetia.organization.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * 常用工具
 */
public class ToolUtils {

	/** null、空白或 "null" 都算空 */
	public static boolean isEmpty(String s) {
		// "null" counts as empty, but " null " with spaces does not: it trims to four characters
		// and is not equal to "null".
		return s == null || s.trim().length() == 0 || s.equals("null");
	}

	/** 手机号：1 开头的 11 位数字 */
	public static boolean isPhoneNumberValid(String phone) {
		// matches needs the whole string; 13800000001 passes, while 12800000001 (second digit 2)
		// and a 12-digit number fail.
		return phone != null && phone.matches("1[3-9]\\d{9}");
	}

	/** 屏幕宽、高（像素） */
	public static int[] getDeviceWidth(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return new int[] { dm.widthPixels, dm.heightPixels };
	}

	/** dp 转像素 */
	public static int getMargin(int dp, Context context) {
		// Example: 10 dp at density 2.0 gives 20 px; the cast drops any fraction.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}

	/** 按所有行的高度设置 ListView 的高度（放在 ScrollView 里时用） */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null)
			return;
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			// A fresh row with no convertView, measured with spec 0 (UNSPECIFIED), so each row
			// reports the height its content wants.
			View item = adapter.getView(i, null, listView);
			item.measure(0, 0);
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// n rows have n - 1 dividers between them; three rows of 100 px with a 2 px divider give
		// 304.
		params.height = height + listView.getDividerHeight() * (adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}

	/** 用 "," 连接 */
	public static String toString(List<String> list) {
		StringBuilder sb = new StringBuilder();
		// An empty list gives "", and a null entry is appended as "null".
		for (String s : list) {
			if (sb.length() > 0)
				sb.append(",");
			sb.append(s);
		}
		return sb.toString();
	}
}
