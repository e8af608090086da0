/*
 * Lists YHKGL entries in yinhangka_guangli_item_layout rows. Each row shows four text values of
 * one entry, taken from getKaihuren, getMingcheng, getKahao and getKaihuzhihang. The list comes
 * from the constructor or isRefresh, which also triggers a redraw. getCount follows that list's
 * size. setSeclection stores a position in clickTemp.
 */
package com.renbetia.organization.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbetia.organization.R;
import com.renbetia.organization.been.YHKGL;

import java.util.List;

public class YingHnagKaGuanLiAdapter extends BaseAdapter{

	
	
	protected Context mContext;

	protected List<YHKGL> list;
	/**
	 * Position written by setSeclection; 0 until set.
	 */
	private 	int clickTemp = 0;
	LayoutInflater inflater;

	public YingHnagKaGuanLiAdapter(Context context, List<YHKGL> list) {
		this.mContext = context;
		this.list = list;
		this.inflater = LayoutInflater.from(mContext);
	}

	public void setSeclection(int position) {
		clickTemp = position;
	}

	public void isRefresh(List<YHKGL> listItem) {
		this.list = listItem;
		this.notifyDataSetChanged();
	}
	/**
	 * Reads the list directly, so a null list throws and an empty one gives zero rows.
	 */
	public int getCount() {
		return list.size();
	}

	/**
	 * Returns the row index, not the YHKGL element.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Inflates a new row each time; position must be a valid index into the current list.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		convertView =inflater.inflate(R.layout.yinhangka_guangli_item_layout, null);
		holder.kaihuren_tv=(TextView)convertView.findViewById(R.id.kaihuren_tv);
		holder.yinhangmingchen_tv=(TextView)convertView.findViewById(R.id.yinhangmingchen_tv);
		holder.yinhangkahao_tv=(TextView)convertView.findViewById(R.id.yinhangkahao_tv);
		holder.kaihuzhihang_tv=(TextView)convertView.findViewById(R.id.kaihuzhihang_tv);
	
		// Four text views are filled from the same entry, in the order they were looked up.
		holder.kaihuren_tv.setText(list.get(position).getKaihuren());
		holder.yinhangmingchen_tv.setText(list.get(position).getMingcheng());
		holder.yinhangkahao_tv.setText(list.get(position).getKahao());
		holder.kaihuzhihang_tv.setText(list.get(position).getKaihuzhihang());
		return convertView;
	}
	class ViewHolder{
		TextView kaihuren_tv,yinhangmingchen_tv,yinhangkahao_tv,kaihuzhihang_tv;
		ImageView fanhuijian_img;
	}
}
