/*
 * Lists YuETiXian entries as selectable rows, each with the entry's title and bank number.
 * clickTemp holds the selected index, written by setSeclection and read in getView. The selected
 * row's two texts turn orange and every other row's turn black. setSeclection does not notify, so
 * notifyDataSetChanged or isRefresh must follow before the highlight moves.
 */
package com.renbetia.organization.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renbetia.organization.R;
import com.renbetia.organization.been.YuETiXian;

import java.util.List;

public class YuETiXian_SKZHAdapter extends BaseAdapter {
	protected Context mContext;

	protected List<YuETiXian> list;
	/**
	 * Selected index, 0 by default, so the first row starts highlighted; an index past the end
	 * highlights nothing.
	 */
	private 	int clickTemp = 0;
	LayoutInflater inflater;

	public YuETiXian_SKZHAdapter(Context context, List<YuETiXian> list) {
		this.mContext = context;
		this.list = list;
		this.inflater = LayoutInflater.from(mContext);
	}

	public void setSeclection(int position) {
		clickTemp = position;
	}

	public void isRefresh(List<YuETiXian> listItem) {
		this.list = listItem;
		this.notifyDataSetChanged();
	}
	/**
	 * Count of the current list; the list must not be null.
	 */
	public int getCount() {
		return list.size();
	}

	/**
	 * Returns the position, not the YuETiXian entry.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		convertView =inflater.inflate(R.layout.yue_tixian_item_layout, null);
		holder.shoukuan_xingming_tv=(TextView)convertView.findViewById(R.id.shoukuan_xingming_tv);
		// Each text view is looked up and then filled straight away from the entry at this
		// position.
		holder.shoukuan_xingming_tv.setText(list.get(position).getTitle());
		holder.shoukuan_zhanghao_tv=(TextView)convertView.findViewById(R.id.shoukuan_zhanghao_tv);
		holder.shoukuan_zhanghao_tv.setText(list.get(position).getBank_num());
		// Both texts get an explicit color in either branch, so a row's color depends only on
		// clickTemp. Example: clickTemp 1 with 3 accounts makes row 1 orange (RGB 255,115,2) and
		// rows 0 and 2 black.
		if(clickTemp==position){
			holder.shoukuan_xingming_tv.setTextColor(Color.rgb(255, 115, 2));
			holder.shoukuan_zhanghao_tv.setTextColor(Color.rgb(255, 115, 2));
		}else{
			holder.shoukuan_xingming_tv.setTextColor(Color.BLACK);
			holder.shoukuan_zhanghao_tv.setTextColor(Color.BLACK);
		}
		return convertView;
	}
	/**
	 * The two text views of one row, used only within the getView call that builds it.
	 */
	class ViewHolder{
		TextView shoukuan_xingming_tv,shoukuan_zhanghao_tv;
	
	}

}
