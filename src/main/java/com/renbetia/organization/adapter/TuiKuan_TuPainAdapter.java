/*
 * Grid adapter for refund proof images. Each cell is the ImageView from tuikuan_tupian_item,
 * filled asynchronously by the application-wide ImageLoader using Config.img_url plus each
 * DianPu_GuanLi's image path.
 */
package com.renbetia.organization.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.renbetia.organization.R;
import com.renbetia.organization.been.Config;
import com.renbetia.organization.been.DianPu_GuanLi;
import com.renbetia.organization.util.down.EaseMobApplication;

import java.util.List;

/**
 * 退款凭证图片，每格一张
 */
public class TuiKuan_TuPainAdapter extends BaseAdapter {
	protected Context mContext;
	protected List<DianPu_GuanLi> list;
	LayoutInflater inflater;

	public TuiKuan_TuPainAdapter(Context context, List<DianPu_GuanLi> list) {
		mContext = context;
		this.list = list;
		inflater = LayoutInflater.from(mContext);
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
		if (convertView == null) {
			// The layout root is cast straight to ImageView, so tuikuan_tupian_item must have an
			// ImageView as its root. A new load task is queued on every getView call, including
			// for recycled cells.
			convertView = inflater.inflate(R.layout.tuikuan_tupian_item, parent, false);
		}
		// image path is relative to Config.img_url
		EaseMobApplication.getInstance().getImageLoader()
				.addTask(Config.img_url + list.get(position).getImage(), (ImageView) convertView);
		return convertView;
	}
}
