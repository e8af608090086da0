/*
 * Shows ZhuangTai status entries as text rows and highlights the row whose id equals the selected
 * id given to the constructor. The selection is fixed once the adapter is built, so a different
 * selection needs a new adapter.
 */
package com.renbetia.organization.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renbetia.organization.R;
import com.renbetia.organization.been.ZhuangTai;

import java.util.List;

/**
 * 状态下拉框，每行显示状态名；select 为已选状态的 id（可为 null），该行高亮
 */
public class PopAdapter extends BaseAdapter {
	protected Context mContext;
	protected List<ZhuangTai> list;
	private String select;
	LayoutInflater inflater;

	public PopAdapter(Context context, List<ZhuangTai> list, String select) {
		mContext = context;
		this.list = list;
		this.select = select;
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
			convertView = inflater.inflate(R.layout.pop_text_item, parent, false);
		}
		TextView tv = (TextView) convertView;
		ZhuangTai zt = list.get(position);
		tv.setText(zt.getTliet());
		// Every row's colour is set, not just the selected row's, because a recycled row may still
		// carry an earlier highlight. A null select highlights nothing, since the null check comes
		// before equals.
		tv.setTextColor(select != null && select.equals(zt.getId()) ? Color.rgb(255, 115, 2) : Color.BLACK);
		return convertView;
	}
}
