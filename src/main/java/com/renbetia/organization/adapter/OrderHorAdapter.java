/*
 * Draws a row of string tabs. The tab at position clickTemp gets the heng_ju background and
 * chengse text colour, and every other tab gets heng_xian and gray text. setSeclection only
 * records the position, so the new highlight appears once the list is redrawn, for example through
 * isRefresh. Each getView call inflates a new view.
 */
package com.renbetia.organization.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renbetia.organization.R;

import java.util.List;

public class OrderHorAdapter extends BaseAdapter {
	protected Context mContext;
	protected List<String> list;
	LayoutInflater inflater;
	/**
	 * Starts at 0, so the first tab is selected until setSeclection is called.
	 */
	private int clickTemp = 0;

	public OrderHorAdapter(Context context, List<String> list) {
		this.mContext = context;
		this.list = list;
		inflater = LayoutInflater.from(mContext);
	}

	/**
	 * ListView当Item被选中时,改变背景颜色调用的函数
	 * 
	 * @param position
	 */
	public void setSeclection(int position) {
		clickTemp = position;
	}

	/**
	 * Stores the caller's list reference and redraws, which also applies any position set by
	 * setSeclection.
	 */
	public void isRefresh(List<String> list) {
		this.list = list;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position rather than the tab text.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new view is inflated on every call; the lint ViewHolder warning for this is suppressed
		// above.
		ViewHolder holder = new ViewHolder();
		convertView = inflater.inflate(R.layout.dingdan_item_layout, null);
		holder.dingdan_tv = (TextView) convertView.findViewById(R.id.dingdan_tv);
		holder.dingdan_view = convertView.findViewById(R.id.dingdan_view);

		holder.dingdan_tv.setText(list.get(position));

		// Example: with clickTemp 1, tab 1 gets heng_ju and chengse text, and tabs 0 and 2 get
		// heng_xian and gray.
		if (clickTemp == position) {
			holder.dingdan_view.setBackgroundResource(R.drawable.heng_ju);
			holder.dingdan_tv.setTextColor(mContext.getResources().getColor(R.color.chengse));
		} else {
			holder.dingdan_view.setBackgroundResource(R.drawable.heng_xian);
			holder.dingdan_tv.setTextColor(Color.GRAY);
		}
		return convertView;
	}

	class ViewHolder {
		TextView dingdan_tv;
		View dingdan_view;
	}
}
