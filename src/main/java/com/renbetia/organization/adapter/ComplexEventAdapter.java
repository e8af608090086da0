/*
 * Generic list adapter that inflates one layout per row and caches child views in a ViewHodler
 * stored as the row's tag. Subclasses fill a row in fillView. Ids registered with addClickListener
 * get click handlers that forward to a single OnItemChildClickListener together with the row's
 * position and item.
 */
package com.renbetia.organization.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表适配器：子类只填充每行的控件，行内子控件的点击交给 OnItemChildClickListener
 */
public abstract class ComplexEventAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected List<T> mData;
	private int mLayoutRes;
	// ids of the row views whose clicks go to the listener
	private List<Integer> mClickIds = new ArrayList<Integer>();
	private OnItemChildClickListener<T> mListener;

	public ComplexEventAdapter(Context context, List<T> data, int layoutRes) {
		mContext = context;
		mData = data;
		mLayoutRes = layoutRes;
	}

	public void addClickListener(int viewId) {
		mClickIds.add(viewId);
	}

	public void addOnItemChildClickListener(OnItemChildClickListener<T> listener) {
		mListener = listener;
	}

	public abstract void fillView(ViewHodler holder, T item, int position);

	@Override
	public int getCount() {
		// Null data counts as an empty list here, but getItem and getView still need a non-null
		// list.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHodler holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(mLayoutRes, parent, false);
			holder = new ViewHodler(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHodler) convertView.getTag();
		}
		final T item = mData.get(position);
		fillView(holder, item, position);
		// set again on every bind, so a recycled row reports its current position
		for (int id : mClickIds) {
			View v = holder.getView(id);
			if (v != null) {
				// The handler is replaced on every bind and keeps this bind's position and item.
				// mListener is read when the click happens, so a listener set after binding still
				// receives it.
				v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mListener != null) {
							mListener.onItemChildClick(position, mData, item, v);
						}
					}
				});
			}
		}
		return convertView;
	}

	/**
	 * 缓存一行里找过的控件
	 */
	public static class ViewHodler {
		private View mConvertView;
		private SparseArray<View> mViews = new SparseArray<View>();

		public ViewHodler(View convertView) {
			mConvertView = convertView;
		}

		View getView(int viewId) {
			View v = mViews.get(viewId);
			// Each id is looked up in the row only once and then served from the SparseArray.
			if (v == null) {
				v = mConvertView.findViewById(viewId);
				mViews.put(viewId, v);
			}
			return v;
		}

		/**
		 * The id must belong to a TextView, or the cast throws ClassCastException.
		 */
		public void setText(int viewId, String text) {
			((TextView) getView(viewId)).setText(text);
		}
	}

	/**
	 * The callback receives the row position, the whole data list, that row's item and the clicked
	 * child view.
	 */
	public interface OnItemChildClickListener<T> {
		void onItemChildClick(int position, List<T> data, T item, View v);
	}
}
