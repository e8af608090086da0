/*
 * Shows an order's files in a ListView, one row per Order_Details.Tran with only its title. The
 * adapter keeps the caller's list by reference, so the caller changes that list and then notifies
 * the adapter.
 */
package com.nb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renbetia.organization.R;
import com.renbetia.organization.been.Order_Details;

import java.util.List;

/**
 * 订单文件列表：每行显示文件名
 */
public class DownFileAdapter extends BaseAdapter {
	private final Context mContext;
	private final List<Order_Details.Tran> list;

	public DownFileAdapter(Context context, List<Order_Details.Tran> list) {
		mContext = context;
		this.list = list;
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
		// A recycled row is reused and only a fresh row is inflated. The title is set on every
		// call, so a reused row never keeps the previous item's title.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.nb_item_down_file, null);
		}
		TextView down_file_title = (TextView) convertView.findViewById(R.id.down_file_title);
		down_file_title.setText(list.get(position).getTitle());
		return convertView;
	}
}
