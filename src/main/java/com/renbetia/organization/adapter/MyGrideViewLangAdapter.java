/*
 * Shows a list of strings, one per cell, for a grid. The adapter keeps the list instance passed to
 * its constructor and changes it in place: clearList empties it and updateList appends to it.
 * Cells are recycled through a ViewHolder cached in each view's tag.
 */
package com.renbetia.organization.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renbetia.organization.R;

import java.util.List;

public class MyGrideViewLangAdapter extends BaseAdapter {
	private final List<String> langs;
	private final Context context;
	int imgWidth;
	/**
	 * One shared field, overwritten on every getView call; it holds only the holder of the row
	 * being bound at that moment.
	 */
	private ViewHolder viewHolder;
	private final LayoutInflater inflater;

	public MyGrideViewLangAdapter(final Context context,
			final List<String> langs) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.langs = langs;
	}

	/**
	 * Clears the caller's own list, since the constructor stored that reference. It does not
	 * notify, so it is normally followed by updateList to replace the contents in one redraw.
	 */
	public void clearList() {
		langs.clear();
	}
	
	public void updateList(final List<String> langs) {
		// Appends rather than replaces. Calling it twice with the same list without clearList in
		// between shows each string twice.
		this.langs.addAll(langs);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return langs.size();
	}

	@Override
	public Object getItem(int position) {
		// Unlike the other adapters here, returns the actual string at that position.
		return langs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new cell is inflated and its holder tagged only when there is no view to recycle.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.shop_lang_item_layout,
					null);
			viewHolder = new ViewHolder();
			viewHolder.text_lang = (TextView) convertView
					.findViewById(R.id.text_lang);									          
			convertView.setTag(viewHolder);
		}  else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		
		String langtext = langs.get(position);
		viewHolder.text_lang.setText(langtext);
		
		return convertView;
	}

	public class ViewHolder {
		private TextView text_lang;
	}
}
