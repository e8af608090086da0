/*
 * Pull-to-refresh wrapper around an internally created ListView. Unlike the grid version, it puts
 * the refresh header inside the list as a header row, so the base class never toggles the header's
 * visibility and the header scrolls with the rows.
 */
package com.renbetia.organization.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.renbetia.organization.pulltorefresh.internal.EmptyViewMethodAccessor;

/**
 * 可下拉刷新的ListView。刷新头是列表的第一行，所以点击的position要减1才是数据的下标。
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context) {
		return new InternalListView(context);
	}

	/**
	 * Called from the base constructor once the list exists, so the header is in place before any
	 * adapter is set; false makes the header row unselectable.
	 */
	@Override
	void addHeaderLayout(LoadingLayout header) {
		mRefreshableView.addHeaderView(header, null, false);
	}

	@Override
	protected boolean isReadyForPullStart() {
		return isFirstItemVisible(mRefreshableView);
	}

	@Override
	protected boolean isReadyForPullEnd() {
		return isLastItemVisible(mRefreshableView);
	}

	public void setAdapter(ListAdapter adapter) {
		mRefreshableView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mRefreshableView.setOnItemClickListener(listener);
	}

	class InternalListView extends ListView implements EmptyViewMethodAccessor {

		InternalListView(Context context) {
			super(context);
		}

		/** 空视图放进刷新控件，列表为空时代替列表显示 */
		@Override
		public void setEmptyView(View emptyView) {
			// Adds only a parentless view, then registers it through the ListView's own
			// setEmptyView.
			if (emptyView.getParent() == null) {
				addViewInternal(emptyView);
			}
			setEmptyViewInternal(emptyView);
		}

		@Override
		public void setEmptyViewInternal(View emptyView) {
			super.setEmptyView(emptyView);
		}
	}
}
