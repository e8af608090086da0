/*
 * Shows LianXiRen names as a single-choice list. The row whose position equals clickTemp has
 * orange text and a visible marker image; every other row has black text and the image gone.
 * setSeclection only records the position, so the highlight moves on the next redraw, for example
 * after notifyDataSetChanged or isRefresh. Each getView call inflates a new row.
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
import com.renbetia.organization.been.LianXiRen;

import java.util.List;

/**
 * 选择联系人用到的adapter
 */
public class Lianxixuanz_Adapter extends BaseAdapter {
	protected Context mContext;
	protected List<LianXiRen> list;
	LayoutInflater inflater;
	/**
	 * Starts at 0, so the first row is highlighted until setSeclection is called.
	 */
	private int clickTemp = 0;

	public Lianxixuanz_Adapter(Context context, List<LianXiRen> list) {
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
		// Does not notify the list, so the caller must trigger a redraw for the new choice to
		// appear.
		clickTemp = position;
	}

	public void isRefresh(List<LianXiRen> list) {
		this.list = list;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the LianXiRen.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = new ViewHolder();
		convertView = inflater.inflate(R.layout.fenlei_paixu_item_pop_layout,
				null);
		holder.paixu_tv = (TextView) convertView.findViewById(R.id.paixu_tv);
		holder.paixu_img = (ImageView) convertView
				.findViewById(R.id.paixu_img);

		holder.paixu_tv.setText(list.get(position).getName());

		// Example: after setSeclection(2), row 2 is drawn in rgb(255,115,2) with its image
		// visible, and rows 0, 1, 3 and so on are black without the image.
		if (clickTemp == position) {
			holder.paixu_tv.setTextColor(Color.rgb(255, 115, 2));
			holder.paixu_img.setVisibility(View.VISIBLE);
		} else {
			holder.paixu_tv.setTextColor(Color.BLACK);
			holder.paixu_img.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		TextView paixu_tv;
		ImageView paixu_img;
	}
}
