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
	 * The layout layoutId must contain a ListView with id lv_pop_list. The popup matches the
	 * anchor's width, and its height is the anchor's height times count: a 40px anchor with 5
	 * rows gives 200px.
	 */
	public static PopupWindow showListPopWindow(Context context,
			int layoutId, View anchor,
			AdapterView.OnItemClickListener listener,
			BaseAdapter adapter, int count, int yoff) {
		View view = LayoutInflater.from(context).inflate(layoutId,
				null);
		ListView listView = (ListView) view
				.findViewById(R.id.lv_pop_list);
		listView.setOnItemClickListener(listener);
		listView.setAdapter(adapter);
		PopupWindow popupWindow = new PopupWindow(view,
				anchor.getWidth(), anchor.getHeight() * count, true);
		popupWindow.setBackgroundDrawable(DrawableUtils
				.getPopUpListDrawable(context, R.drawable.bg_white_round,
						R.drawable.bg_white_top_open));
		// The list's tag holds the popup so the item click listener can reach it through the view.
		listView.setTag(popupWindow);
		popupWindow.showAsDropDown(anchor, 0, yoff);
		popupWindow.update();
		return popupWindow;
	}

}
