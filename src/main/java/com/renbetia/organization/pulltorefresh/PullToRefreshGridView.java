/*
 * Pull-to-refresh wrapper around an internally created GridView that reuses the base class's first
 * and last item checks and forwards adapter and item-click setup to the grid. Its header stays a
 * separate child above the grid, so the base class hides and shows it.
 */
package com.renbetia.organization.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.renbetia.organization.pulltorefresh.internal.EmptyViewMethodAccessor;

/**
 * 可下拉刷新的GridView，刷新头在网格上方，点击的position就是数据的下标。
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridView createRefreshableView(Context context) {
		return new InternalGridView(context);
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

	class InternalGridView extends GridView implements EmptyViewMethodAccessor {

		InternalGridView(Context context) {
			super(context);
		}

		/** 空视图放进刷新控件，网格为空时代替网格显示 */
		@Override
		public void setEmptyView(View emptyView) {
			// Only a parentless view is added, because a view can have one parent; a view already
			// in a layout stays there and is only registered.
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
