package com.renbetia.organization.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.renbetia.organization.R;

public class PopWindowUtils {
	/**
	 * The layout paramInt must contain a ListView with id lv_pop_list. The popup matches the
	 * anchor's width, and its height is the anchor's height times paramcount: a 40px anchor with 5
	 * rows gives 200px.
	 */
	public static PopupWindow showListPopWindow(Context paramContext,
			int paramInt, View paramView,
			AdapterView.OnItemClickListener paramOnItemClickListener,
			BaseAdapter paramAdapter, int paramcount, int yoff) {
		View localView = LayoutInflater.from(paramContext).inflate(paramInt,
				null);
		ListView zahungtaiListView = (ListView) localView
				.findViewById(R.id.lv_pop_list);
		zahungtaiListView.setOnItemClickListener(paramOnItemClickListener);
		zahungtaiListView.setAdapter(paramAdapter);
		PopupWindow localPopupWindow = new PopupWindow(localView,
				paramView.getWidth(), paramView.getHeight() * paramcount, true);
		localPopupWindow.setBackgroundDrawable(DrawableUtils
				.getPopUpListDrawable(paramContext, R.drawable.bg_white_round,
						R.drawable.bg_white_top_open));
		// The list's tag holds the popup so the item click listener can reach it through the view.
		zahungtaiListView.setTag(localPopupWindow);
		localPopupWindow.showAsDropDown(paramView, 0, yoff);
		localPopupWindow.update();
		return localPopupWindow;
	}

}
