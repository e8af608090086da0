/*
 * Supplies a fixed set of eight rows built from shouye_yzsj_item_layout to a list or grid view.
 * Each getView call inflates a row, collects its views into a ViewHolder and applies the bundled
 * icon font to the two glyph views. All other views keep whatever the layout gives them. isRefresh
 * can swap the held list and asks the view to redraw.
 */
package com.renbetia.organization.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbetia.organization.R;
import com.renbetia.organization.been.YZSJ_list;

import java.util.List;

	/**
	 * Adapter for shouye_yzsj_item_layout rows. Rows are not filled from list; only the icon-font
	 * typeface is set.
	 */
	public class Shouye_YZSJAdapter extends BaseAdapter{
	protected Context mContext;
	protected List<YZSJ_list> list;
	LayoutInflater inflater;

	public Shouye_YZSJAdapter(Context context, List<YZSJ_list> list) {
		this.mContext = context;
		this.list = list;
		this.inflater = LayoutInflater.from(mContext);
	}

	/**
	 * Replaces the list reference with the caller's list and calls notifyDataSetChanged, so the
	 * bound view asks for all its rows again.
	 */
	public void isRefresh(List<YZSJ_list> listItem) {
		this.list = listItem;
		this.notifyDataSetChanged();
	}

	/**
	 * Always 8 rows, whatever list holds, so an empty or null list still yields 8 rows.
	 */
	public int getCount() {
		return 8;
	}

	/**
	 * Returns the position itself, boxed as an Integer, not a YZSJ_list element; a click handler
	 * calling getItem gets back the index it passed.
	 */
	public Object getItem(int position) {
		return position;
	}

	/**
	 * The row id is the position, so ids run from 0 to 7.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		// Each call inflates a fresh row with a null root, replacing whatever convertView the
		// caller passed in.
		convertView =inflater.inflate(R.layout.shouye_yzsj_item_layout, null);
		holder.zt1=(TextView)convertView.findViewById(R.id.zt1);
		holder.zt2=(TextView)convertView.findViewById(R.id.zt2);
		// icon font for the glyph text views
		Typeface iconfont = Typeface.createFromAsset(mContext.getAssets(),"iconfont/iconfont.ttf");
		holder.zt1.setTypeface(iconfont);
		holder.zt2.setTypeface(iconfont);
		// These views are only looked up. None gets text or an image here, so each shows what the
		// layout defines.
		holder.yzsj_img=(ImageView)convertView.findViewById(R.id.yzsj_img);
		holder.yzsj_name=(TextView)convertView.findViewById(R.id.yzsj_name);
		holder.yzsj_diqu=(TextView)convertView.findViewById(R.id.yzsj_diqu);
		holder.yzsj_time=(TextView)convertView.findViewById(R.id.yzsj_time);
		holder.yzsj_wenzi=(TextView)convertView.findViewById(R.id.yzsj_wenzi);
		holder.yzsj_fuwu=(TextView)convertView.findViewById(R.id.yzsj_fuwu);
		holder.yzsj_yuyan=(TextView)convertView.findViewById(R.id.yzsj_yuyan);
		
		return convertView;
	}
	/**
	 * Holds one row's view references. It lives only for a single getView call, since it is never
	 * attached to the row with setTag.
	 */
	class ViewHolder{
		ImageView yzsj_img;
		TextView yzsj_name,yzsj_diqu,yzsj_time,yzsj_wenzi,yzsj_fuwu,yzsj_yuyan,zt1,zt2;
	}
}
