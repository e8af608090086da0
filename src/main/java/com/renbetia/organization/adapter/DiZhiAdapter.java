/*
 * Backs a list of regions (province, city or district) with a List<Wod_city> and shows each
 * entry's name as one text row. The list is held by reference, so the caller must call
 * notifyDataSetChanged after changing it. getItemId is simply the position.
 */
package com.renbetia.organization.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renbetia.organization.R;
import com.renbetia.organization.been.Wod_city;

import java.util.List;

/**
 * 省、市、区 列表，每行显示地区名
 */
public class DiZhiAdapter extends BaseAdapter {
	protected Context mContext;
	protected List<Wod_city> list;
	LayoutInflater inflater;

	public DiZhiAdapter(Context context, List<Wod_city> list) {
		mContext = context;
		this.list = list;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is only re-labelled. This works because the root of pop_text_item is cast
		// straight to TextView.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.pop_text_item, parent, false);
		}
		((TextView) convertView).setText(list.get(position).getName());
		return convertView;
	}
}
