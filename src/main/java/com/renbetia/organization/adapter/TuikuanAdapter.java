/*
 * Lists ZhenCe_ZiXun entries as title-only rows in the zhence_zixun_item layout. getView reads the
 * entry at the row's position and writes its message into the title view and its time into the
 * time view. It then removes the image and the time view, so only the title is visible. isRefresh
 * swaps in a new list and redraws, and getCount follows that list's size.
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
import com.renbetia.organization.been.ZhenCe_ZiXun;

import java.util.List;

public class TuikuanAdapter extends BaseAdapter{

	protected Context mContext;

	protected List<ZhenCe_ZiXun> list;
	/**
	 * Position stored by setSeclection; starts at 0.
	 */
	private int clickTemp = 0;
	LayoutInflater inflater;

	public TuikuanAdapter(Context context, List<ZhenCe_ZiXun> list) {
		this.mContext = context;
		this.list = list;
		this.inflater = LayoutInflater.from(mContext);
	}

	/**
	 * Only stores the position; no redraw is requested.
	 */
	public void setSeclection(int position) {
		clickTemp = position;
	}

	public void isRefresh(List<ZhenCe_ZiXun> listItem) {
		this.list = listItem;
		this.notifyDataSetChanged();
	}
	/**
	 * Reads the current list directly: a null list throws here, and an empty list gives zero rows.
	 */
	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		// Returns the position itself, not the ZhenCe_ZiXun at that position.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		convertView =inflater.inflate(R.layout.zhence_zixun_item, null);
		holder.zhengce_zuxun_img=(ImageView)convertView.findViewById(R.id.zhengce_zuxun_img);
		holder.title_tv=(TextView)convertView.findViewById(R.id.title_tv);
		holder.shijian_tv=(TextView)convertView.findViewById(R.id.shijian_tv);
		
       // Both texts come from the same entry. list.get throws if position is outside the current
       // list, for example after isRefresh passes a shorter list without a redraw.
       holder.title_tv.setText(list.get(position).getMsg());
       holder.shijian_tv.setText(list.get(position).getTime());
		// GONE, unlike INVISIBLE, frees the space of both views, so the title gets the whole row.
		holder.zhengce_zuxun_img.setVisibility(View.GONE);
		holder.shijian_tv.setVisibility(View.GONE);
		return convertView;
	}
	class ViewHolder{
		ImageView zhengce_zuxun_img;
		TextView title_tv,shijian_tv;
	}

}
