/*
 * Drives a list whose rows are grouped by their first sort letter: each row shows its name, shows
 * a letter header only when it is the first row of its letter, and shows a highlight background
 * when it is the row passed to setSeclection. getView finds where each letter starts by asking
 * getPositionForSection, which scans from the top, so the list must already be ordered by letter
 * for every letter to form one block with a single header. clickTemp is read on every bind, so a
 * new selection shows only once the rows are bound again.
 */
package com.renbetia.organization.sortlistview;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renbetia.organization.R;

import java.util.List;

/**
 * 按拼音首字母分组的列表，每组第一行显示字母，选中的一行高亮。
 */
public class SortAdapter extends BaseAdapter {
	/**
	 * Held, not copied, so edits the caller makes to this list show on the next bind.
	 */
	private List<SortModel> list = null;
	private final Context mContext;
	// 选中的行，-1 表示没有
	private int clickTemp = -1;

	public SortAdapter(Context mContext, List<SortModel> list) {
		this.mContext = mContext;
		this.list = list;
	}

	/**
	 * 设置选中的行，notifyDataSetChanged后显示
	 */
	public void setSeclection(int position) {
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
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		if (view == null) {
			viewHolder = new ViewHolder();
			// The holder kept as the view's tag lets a recycled row skip the findViewById lookups.
			view = LayoutInflater.from(mContext).inflate(R.layout.sortlist_item, null);
			viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
			viewHolder.tvTitle = (TextView) view.findViewById(R.id.title);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// Example: sort letters A, A, B give first positions 0, 0 and 2, so rows 0 and 2 show a
		// header and row 1 hides it; getSortLetters must be non-null and non-empty here.
		SortModel mContent = list.get(position);
		// 该字母第一次出现的行显示字母
		if (position == getPositionForSection(mContent.getSortLetters().charAt(0))) {
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(mContent.getSortLetters());
		} else {
			viewHolder.tvLetter.setVisibility(View.GONE);
		}
		viewHolder.tvTitle.setText(mContent.getName());
		// Both branches set the colour because a recycled row may still carry the highlight from
		// the position it showed before.
		viewHolder.tvTitle.setBackgroundColor(position == clickTemp ? Color.parseColor("#ffe0cc") : Color.WHITE);
		return view;
	}

	/**
	 * 根据首字母的char值取该字母第一次出现的位置，没有返回-1
	 */
	public int getPositionForSection(int section) {
		// A linear scan on every call, so binding n rows costs on the order of n squared
		// comparisons.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetters();
			// Only the stored letter is upper-cased, so section must already be an upper-case char
			// code to match.
			if (sortStr.toUpperCase().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	final static class ViewHolder {
		TextView tvLetter;
		TextView tvTitle;
	}
}
