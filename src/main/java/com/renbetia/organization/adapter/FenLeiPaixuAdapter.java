/*
 * Shows sort options in a popup list and marks one as chosen. clickTemp holds the chosen position
 * and starts at 0, so the first row is marked before any choice. setSeclection changes it and
 * redraws, and getView colours and marks the matching row.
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
import com.renbetia.organization.been.YHK;

import java.util.List;

public class FenLeiPaixuAdapter extends BaseAdapter {
	/**
	 * Index of the highlighted row; it is compared with each position in getView.
	 */
	private int clickTemp = 0;
	protected Context mContext;
	protected List
			<YHK> list;
	LayoutInflater inflater;
	
	
	public FenLeiPaixuAdapter(Context context,
			List<YHK> list) {
		super();
		mContext = context;
		this.list = list;
		inflater=LayoutInflater.from(mContext);
	}
	/**
	 * Redraws at once so the old row loses its mark and the new one gains it.
	 */
	public void setSeclection(int position) {
		clickTemp = position;
		notifyDataSetChanged();
	}

	public void isRefresh(List
			<YHK> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the item.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		View view=inflater.inflate(R.layout.fenlei_paixu_item_pop_layout,null); 
		holder.paixu_tv=(TextView) view.findViewById(R.id.paixu_tv);
		holder.paixu_img=(ImageView) view.findViewById(R.id.paixu_img);
		holder.paixu_tv.setText(list.get(position).getTitle());

		// The chosen row gets orange text, rgb 255,115,2, and its marker image; all others get
		// black text with the image removed from layout.
		if (clickTemp == position) {
			holder.paixu_tv.setTextColor(Color.rgb(255, 115, 2));
			holder.paixu_img.setVisibility(View.VISIBLE);
		} else {
			holder.paixu_tv.setTextColor(Color.BLACK);
			holder.paixu_img.setVisibility(View.GONE);
		}
		return view;
	} 
	class ViewHolder {
		public TextView paixu_tv;
		public ImageView paixu_img;
	}
}
