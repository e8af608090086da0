/*
 * Shows an order's history entries (Dingdan_lishijilu), one row each, with the time added, the
 * order status and a description. getView inflates a new row and looks up its three text views on
 * every call, so convertView is never reused.
 */
package com.renbetia.organization.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renbetia.organization.R;
import com.renbetia.organization.been.Dingdan_lishijilu;

import java.util.List;

public class LiShi_JiLuAdapter extends BaseAdapter {
	protected Context mContext;
	protected List<Dingdan_lishijilu> list;
	LayoutInflater inflater;
	private int clickTemp = 0;

	public LiShi_JiLuAdapter(Context context, List<Dingdan_lishijilu> list) {
		this.mContext = context;
		this.list = list;
		inflater = LayoutInflater.from(mContext);
	}

	/**
	 * 记录被选中的Item位置
	 * 
	 * @param position
	 */
	public void setSeclection(int position) {
		clickTemp = position;
	}

	/**
	 * Stores the given list reference and redraws, so later changes the caller makes to that list
	 * show up on the next redraw.
	 */
	public void isRefresh(List<Dingdan_lishijilu> list) {
		this.list = list;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position rather than the history entry.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The holder is built fresh each time and never stored as a tag; it only groups the
		// lookups for this one call.
		ViewHolder holder = new ViewHolder();
		convertView = inflater.inflate(R.layout.lishi_jilu_item_layout, null);
		holder.riqi_tv = (TextView) convertView.findViewById(R.id.riqi_tv);	
		holder.zhaungtai_tv = (TextView) convertView.findViewById(R.id.zhaungtai_tv);
		holder.beizhu_tv = (TextView) convertView.findViewById(R.id.beizhu_tv);

		holder.riqi_tv.setText(list.get(position).getAdd_time());
		holder.zhaungtai_tv.setText(list.get(position).getOrder_status());
		holder.beizhu_tv.setText(list.get(position).getDescription());

		return convertView;
	}

	class ViewHolder {
		TextView riqi_tv;
		TextView zhaungtai_tv;
		TextView beizhu_tv;
	}
}
