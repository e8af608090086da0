/*
 * Fills wode_jiaoying_item_layout rows from Jiaoying entries, one row per list element. Each
 * getView call sets the row image's background from the entry's getImage. It sets three text views
 * from getMun, getTliet1 and getTliet2. isRefresh replaces the list and asks the view to redraw.
 * setSeclection keeps a position in clickTemp.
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
import com.renbetia.organization.been.Jiaoying;

import java.util.List;

public class Wode_JiaoyingAdapter extends BaseAdapter{

	protected Context mContext;
	protected List<Jiaoying> list;
	/**
	 * Position saved by setSeclection, 0 initially.
	 */
	private 	int clickTemp = 0;
	LayoutInflater inflater;

	public Wode_JiaoyingAdapter(Context context, List<Jiaoying> list) {
		this.mContext = context;
		this.list = list;
		this.inflater = LayoutInflater.from(mContext);
	}

	public void setSeclection(int position) {
		clickTemp = position;
	}

	public void isRefresh(List<Jiaoying> listItem) {
		this.list = listItem;
		this.notifyDataSetChanged();
	}
	/**
	 * Counts the current list; a null list throws.
	 */
	public int getCount() {
		return list.size();
	}

	/**
	 * Returns the index, not the Jiaoying at it.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Inflates a new row every call; position must be within the current list.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		convertView =inflater.inflate(R.layout.wode_jiaoying_item_layout, null);
		holder.wode_jiaoying_biaoti=(TextView)convertView.findViewById(R.id.wode_jiaoying_biaoti);
		holder.jiaoyin_xaioshi=(TextView)convertView.findViewById(R.id.jiaoyin_xaioshi);
		holder.jiaoyin_fanyi=(TextView)convertView.findViewById(R.id.jiaoyin_fanyi);
		holder.wode_jiaoying_img=(ImageView)convertView.findViewById(R.id.wode_jiaoying_img);
		
		
		// getImage must yield a drawable resource id, since setBackgroundResource resolves it from
		// the app resources. It becomes the view's background, not its image source.
		holder.wode_jiaoying_img.setBackgroundResource(list.get(position).getImage());
		// The three texts are passed through as the entry returns them, with no formatting.
		holder.jiaoyin_xaioshi.setText(list.get(position).getMun());
		holder.wode_jiaoying_biaoti.setText(list.get(position).getTliet1());
		holder.jiaoyin_fanyi.setText(list.get(position).getTliet2());
        return convertView;
	}
	/**
	 * References to one row's views, used only inside getView.
	 */
	class ViewHolder{
		ImageView wode_jiaoying_img;
		TextView wode_jiaoying_biaoti,jiaoyin_xaioshi,jiaoyin_fanyi;
	}
}
