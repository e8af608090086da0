/*
 * Lists address records, showing the name, phone, address and alias on each row. A marker is
 * revealed when default_address is "1". Every getView inflates a new row and ignores convertView,
 * so no state carries over between rows. isRefresh swaps in a new list and asks the list view to
 * redraw.
 */
package com.renbetia.organization.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renbetia.organization.R;
import com.renbetia.organization.been.Wod_dizhi;

import java.util.List;

public class ShouHuoDiZhiAdapter extends BaseAdapter{
	protected Context mContext;
	protected List<Wod_dizhi> list;
	public ShouHuoDiZhiAdapter(Context context,List<Wod_dizhi> list){
		mContext=context;
		this.list=list;
		// Assigns the field declared at the bottom of the class; getView needs it set before the
		// first row is drawn.
		inflater=LayoutInflater.from(mContext);
	}
	
	/**
	 * 重新加载数据并刷新
	 */
	public void isRefresh(List<Wod_dizhi> list) {
		// Replaces the list reference, then notifies so the list view asks getCount and getView
		// again for the new data.
		this.list=list;
		notifyDataSetChanged();
	}

	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position as an Integer, not the address record.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is built on every call, so rows never inherit another record's marker.
		ViewHolder holder=new ViewHolder();
		View view=inflater.inflate(R.layout.xuanze_shrxx_item_layout, null);
		holder.xuanze_name=(TextView) view.findViewById(R.id.xuanze_name);
		holder.xuanze_tel=(TextView) view.findViewById(R.id.xuanze_tel);
		holder.xuanze_dizhibieming=(TextView) view.findViewById(R.id.xuanze_dizhibieming);
		holder.xuanze_dizhi=(TextView) view.findViewById(R.id.xuanze_dizhi);
		holder.xuanze_moren=(TextView) view.findViewById(R.id.xuanze_moren);

		holder.xuanze_name.setText(list.get(position).getName());
		holder.xuanze_tel.setText(list.get(position).getTel());
		holder.xuanze_dizhi.setText(list.get(position).getDiress());
		holder.xuanze_dizhibieming.setText(list.get(position).getTlite());
		// The marker shows only for the string "1"; any other value leaves it as the layout
		// defines it.
		if(list.get(position).getDefault_address().equals("1")){
			holder.xuanze_moren.setVisibility(View.VISIBLE);
		}
		return view;
	}
	
	class ViewHolder{
		TextView xuanze_name;
		TextView xuanze_tel;
		TextView xuanze_dizhibieming;
		TextView xuanze_dizhi;
		TextView xuanze_moren;
	}
	/**
	 * Declared here but set in the constructor.
	 */
	LayoutInflater inflater;
}
