/*
 * Pull-to-refresh wrapper whose refreshable view is a plain ScrollView, with its edges judged from
 * the scroll position.
 */
package com.renbetia.organization.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 可下拉刷新的ScrollView，XML里写在里面的内容放进ScrollView。
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ScrollView createRefreshableView(Context context) {
		return new ScrollView(context);
	}

	@Override
	protected boolean isReadyForPullStart() {
		return mRefreshableView.getHeight() == 0 || mRefreshableView.getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		View child = mRefreshableView.getChildAt(0);
		// Example: 1500px of content in a 600px view is at its end from scrollY 900 onwards;
		// content shorter than the view always counts as at the end, as does an empty or not yet
		// laid out view.
		return mRefreshableView.getHeight() == 0 || child == null
				|| mRefreshableView.getScrollY() >= child.getHeight() - mRefreshableView.getHeight();
	}
}
