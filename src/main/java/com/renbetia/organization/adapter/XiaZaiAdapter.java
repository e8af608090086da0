/*
 * Renders ZhenCe_ZiXun entries with the zhence_zixun_item layout. getView hides the image, puts
 * the entry's message in the title view and uses the time view for a fixed red label. Rows
 * therefore differ only by title. The list is held by reference and replaced through isRefresh,
 * which triggers a redraw.
 */
package com.renbetia.organization.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbetia.organization.R;
import com.renbetia.organization.been.ZhenCe_ZiXun;

import java.util.List;

/**
 * Shows a row per entry of the list, its title and a red label.
 */
public class XiaZaiAdapter extends BaseAdapter{
	protected Context mContext;

	protected List<ZhenCe_ZiXun> list;
	/**
	 * Position stored by setSeclection; 0 at start.
	 */
	private 	int clickTemp = 0;
	LayoutInflater inflater;

	public XiaZaiAdapter(Context context, List<ZhenCe_ZiXun> list) {
		this.mContext = context;
		this.list = list;
		this.inflater = LayoutInflater.from(mContext);
	}

	public void setSeclection(int position) {
		clickTemp = position;
	}

	public void isRefresh(List<ZhenCe_ZiXun> listItem) {
		this.list = listItem;
		this.notifyDataSetChanged();
	}
	/**
	 * A null list (not loaded yet) gives no rows.
	 */
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	/**
	 * Returns the position itself rather than the entry.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		// Every call inflates a fresh row with a null root instead of reusing convertView.
		convertView =inflater.inflate(R.layout.zhence_zixun_item, null);
		holder.title_tv=(TextView)convertView.findViewById(R.id.title_tv);
		holder.shijian_tv=(TextView)convertView.findViewById(R.id.shijian_tv);
		holder.zhengce_zuxun_img=(ImageView)convertView.findViewById(R.id.zhengce_zuxun_img);
		// GONE takes the image out of the layout, so the title fills its space.
		holder.zhengce_zuxun_img.setVisibility(View.GONE);
		
		holder.title_tv.setText(list.get(position).getMsg());
		// Every row shows the same fixed label here; the entry's time is not read.
		holder.shijian_tv.setText("下载");
		holder.shijian_tv.setTextColor(Color.RED);
		
		return convertView;
	}
	/**
	 * View references for the row being built in one getView call.
	 */
	class ViewHolder{
		ImageView zhengce_zuxun_img;
		TextView title_tv,shijian_tv;
	}
	
}
