/*
 * Shows Xiaoxi messages in fragment_three_item_xiaoxi rows. Each row has the name, content and
 * time as text, a num_tv view, and an image. getView binds each row from list.get(position) and
 * hands the image fetch to the image loader from EaseMobApplication. The loader receives
 * Config.img_url joined with the entry's image path, together with the target ImageView. isRefresh
 * replaces the list and redraws.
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
import com.renbetia.organization.been.Config;
import com.renbetia.organization.been.Xiaoxi;
import com.renbetia.organization.util.down.EaseMobApplication;

import java.util.List;

public class XiaoxiAdapter extends BaseAdapter{
	protected Context mContext;
	protected List<Xiaoxi> list;
	LayoutInflater inflater;

	public XiaoxiAdapter(Context context, List<Xiaoxi> list) {
		this.mContext = context;
		this.list = list;
		this.inflater = LayoutInflater.from(mContext);
	}

	public void isRefresh(List<Xiaoxi> listItem) {
		this.list = listItem;
		this.notifyDataSetChanged();
	}

	/**
	 * Size of the current list; a null list throws.
	 */
	public int getCount() {
		return list.size();
	}

	/**
	 * Returns the position, not the Xiaoxi entry.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		// A new row is inflated per call, so convertView is not reused.
		convertView =inflater.inflate(R.layout.fragment_three_item_xiaoxi, null);
		holder.xx_xm=(TextView)convertView.findViewById(R.id.xx_xm);
		holder.xx_nr=(TextView)convertView.findViewById(R.id.xx_nr);
		holder.xx_sj=(TextView)convertView.findViewById(R.id.xx_sj);
		holder.num_tv=(TextView)convertView.findViewById(R.id.num_tv);
		holder.xx_tu=(ImageView)convertView.findViewById(R.id.xx_tu);
		holder.xx_xm.setText(list.get(position).getName());
		holder.xx_nr.setText(list.get(position).getContent());
		holder.xx_sj.setText(list.get(position).getTime());
		// Look "1" hides num_tv with INVISIBLE, keeping its space. Any other value leaves it as
		// the layout sets it, and a null look value makes equals throw.
		if(list.get(position).getLook().equals("1")){
			holder.num_tv.setVisibility(View.INVISIBLE);
		}
		// The URL is plain concatenation with no separator added: with img_url ending in "/" and
		// an image path "a/b.jpg", the request is img_url followed directly by "a/b.jpg".
		EaseMobApplication.getInstance().getImageLoader().addTask(Config.img_url+list.get(position).getImage(), holder.xx_tu);
		return convertView;
	}
	/**
	 * Holds one row's views for the duration of a getView call.
	 */
	class ViewHolder{
		TextView xx_xm,xx_nr,xx_sj,num_tv;
		ImageView xx_tu;
	}

}
