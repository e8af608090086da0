/*
 * Lists policy news and announcements, one row per ZhenCe_ZiXun, with its message as the title and
 * its time below. It uses the ViewHolder pattern: the views are looked up once when a row is
 * inflated and kept in the row's tag.
 */
package com.renbetia.organization.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renbetia.organization.R;
import com.renbetia.organization.been.ZhenCe_ZiXun;

import java.util.List;

/**
 * 政策资讯 / 公告列表：每行显示标题和更新时间，图标用布局里的
 */
public class ZhenCe_ZiXunAdapter extends BaseAdapter {
	protected Context mContext;
	protected List<ZhenCe_ZiXun> list;
	LayoutInflater inflater;

	public ZhenCe_ZiXunAdapter(Context context, List<ZhenCe_ZiXun> list) {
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.zhence_zixun_item, null);
			holder.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
			holder.shijian_tv = (TextView) convertView.findViewById(R.id.shijian_tv);
			// The holder is stored as the tag so the else branch can get it back from a recycled
			// row without calling findViewById again.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.title_tv.setText(list.get(position).getMsg());
		holder.shijian_tv.setText(list.get(position).getTime());
		return convertView;
	}

	/**
	 * Caches the two TextViews of one row. It is an inner class, so each instance also keeps a
	 * reference to its adapter.
	 */
	class ViewHolder {
		TextView title_tv, shijian_tv;
	}
}
