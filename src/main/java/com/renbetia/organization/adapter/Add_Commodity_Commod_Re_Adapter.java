/*
 * Shows a single-choice list of YHK titles in which only the row at clickTemp is highlighted
 * orange with its mark image visible. Callers record the chosen row with setSeclection and then
 * redraw the list.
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

/**
 * 商品类型单选列表，选中的一行高亮
 */
public class Add_Commodity_Commod_Re_Adapter extends BaseAdapter {
	/**
	 * -1 matches no position, so no row is highlighted until setSeclection is called.
	 */
	private int clickTemp = -1;
	protected Context mContext;
	protected List<YHK> list;
	LayoutInflater inflater;

	public Add_Commodity_Commod_Re_Adapter(Context context, List<YHK> list) {
		mContext = context;
		this.list = list;
		inflater = LayoutInflater.from(mContext);
	}

	/**
	 * 记录被选中的Item位置
	 */
	public void setSeclection(int position) {
		// Only stores the position; the caller must call notifyDataSetChanged for the highlight to
		// move.
		clickTemp = position;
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
		// A new row is inflated on every call, ignoring convertView, so each row sets its own
		// colour and image state.
		View view = inflater.inflate(R.layout.fenlei_paixu_item_pop_layout, null);
		TextView paixu_tv = (TextView) view.findViewById(R.id.paixu_tv);
		ImageView paixu_img = (ImageView) view.findViewById(R.id.paixu_img);
		paixu_tv.setText(list.get(position).getTitle());
		if (clickTemp == position) {
			paixu_tv.setTextColor(Color.rgb(255, 115, 2));
			paixu_img.setVisibility(View.VISIBLE);
		} else {
			paixu_tv.setTextColor(Color.BLACK);
			paixu_img.setVisibility(View.GONE);
		}
		return view;
	}
}
