/*
 * Vertical layout that stacks a status header above a scrollable child made by the subclass and
 * turns an edge drag into a refresh request. Touches reach the child until a move past the touch
 * slop starts at an edge the subclass reports as reachable. From then on this layout owns the
 * gesture and updates the header text by pull distance. A release past the threshold enters the
 * refreshing state and calls the listener. While refreshing, drag handling is off, and only
 * onRefreshComplete ends that state and hides the header.
 */
package com.renbetia.organization.pulltorefresh;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载的容器：里面是可刷新的视图（列表、网格或ScrollView）。
 * 在顶部下拉超过一段距离松手调用onPullDownToRefresh，在底部上拉调用onPullUpToRefresh，
 * 数据回来后调用onRefreshComplete结束刷新。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	// 手指移动距离与下拉距离之比
	private static final float FRICTION = 2.0f;

	public static enum Mode {
		/** 不能刷新 */
		DISABLED,
		/** 下拉刷新和上拉加载都支持 */
		BOTH
	}

	public static interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	T mRefreshableView;
	final LoadingLayout mHeader;
	private Mode mMode = Mode.BOTH;
	private OnRefreshListener2<T> mOnRefreshListener2;

	private final int mTouchSlop;
	/**
	 * This is 40dp in pixels, compared against the friction-scaled distance: at a density of 2 it
	 * is 80px, so the finger must travel 160px.
	 */
	private final int mThreshold;
	private float mInitialY, mLastY;
	/**
	 * mPullDown holds the direction fixed when dragging starts; mRefreshing blocks all drag
	 * handling until onRefreshComplete.
	 */
	private boolean mDragging, mPullDown, mRefreshing;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mThreshold = (int) (40 * getResources().getDisplayMetrics().density);
		// The refreshable view is created before the header is added, because the list subclass
		// adds the header into that view.
		mRefreshableView = createRefreshableView(context);
		mHeader = new LoadingLayout(context);
		addHeaderLayout(mHeader);
		addViewInternal(mRefreshableView);
	}

	protected abstract T createRefreshableView(Context context);

	/** 可以开始下拉（已在顶部） */
	protected abstract boolean isReadyForPullStart();

	/** 可以开始上拉（已在底部） */
	protected abstract boolean isReadyForPullEnd();

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setMode(Mode mode) {
		mMode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
	}

	/** 数据加载完毕，收起刷新头 */
	public void onRefreshComplete() {
		mRefreshing = false;
		mDragging = false;
		mHeader.showPull();
		updateHeaderVisibility();
	}

	/** 刷新头放在可刷新视图上方，只在拖动和刷新时显示；列表把它作为第一行 */
	void addHeaderLayout(LoadingLayout header) {
		header.setVisibility(GONE);
		// This uses super.addView because this class's addView redirects children into the
		// refreshable view.
		super.addView(header, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** 可刷新视图和空视图占满剩下的高度 */
	void addViewInternal(View child) {
		super.addView(child, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
	}

	/** XML里写在里面的子视图放进可刷新视图（如ScrollView的内容） */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		((ViewGroup) mRefreshableView).addView(child, index, params);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While refreshing or disabled, no new pull can start and the gesture is never taken from
		// the child.
		if (mMode == Mode.DISABLED || mRefreshing) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mInitialY = mLastY = ev.getY();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// 被拦截的这次移动不会再交给onTouchEvent，所以这里就记下位置
			mLastY = ev.getY();
			checkDrag();
			break;
		default:
			mDragging = false;
			break;
		}
		// Returning true once dragging starts takes the rest of the gesture from the child and
		// routes it to onTouchEvent.
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mMode == Mode.DISABLED || mRefreshing) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 子视图没接住按下（如列表为空）时由这里接住，后面的移动才会交过来
			mInitialY = mLastY = ev.getY();
			mDragging = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			mLastY = ev.getY();
			checkDrag();
			if (mDragging) {
				// Only the label changes; the header itself does not move with the finger.
				if (pullDistance() >= mThreshold) {
					mHeader.showRelease();
				} else {
					mHeader.showPull();
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (mDragging) {
				mDragging = false;
				// Example: a release 100px from the start gives 50px, short of an 80px threshold,
				// so the header goes back to the pull label and is hidden.
				if (pullDistance() >= mThreshold) {
					startRefresh();
					return true;
				}
				mHeader.showPull();
			}
			updateHeaderVisibility();
			return true;
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			mHeader.showPull();
			updateHeaderVisibility();
			return true;
		}
		return false;
	}

	/** 移动超过touchSlop时：在顶部往下是下拉，在底部往上是上拉 */
	private void checkDrag() {
		// Once mDragging is set, the first direction is kept for the rest of the gesture even if
		// the finger reverses. Example: with a 16px slop, dy +20 at the top starts a pull-down,
		// while dy -20 when not at the bottom starts nothing.
		float dy = mLastY - mInitialY;
		if (mDragging || Math.abs(dy) <= mTouchSlop) {
			return;
		}
		if (dy > 0 && isReadyForPullStart()) {
			mDragging = true;
			mPullDown = true;
		} else if (dy < 0 && isReadyForPullEnd()) {
			mDragging = true;
			mPullDown = false;
		}
		if (mDragging) {
			mHeader.showPull();
			updateHeaderVisibility();
		}
	}

	private float pullDistance() {
		return Math.abs(mLastY - mInitialY) / FRICTION;
	}

	/**
	 * mRefreshing is set before the listener runs, so a listener that calls onRefreshComplete
	 * right away ends the state at once; with no listener the view stays refreshing until
	 * onRefreshComplete is called.
	 */
	private void startRefresh() {
		mRefreshing = true;
		mHeader.showRefreshing(mPullDown);
		updateHeaderVisibility();
		if (mOnRefreshListener2 != null) {
			if (mPullDown) {
				mOnRefreshListener2.onPullDownToRefresh(this);
			} else {
				mOnRefreshListener2.onPullUpToRefresh(this);
			}
		}
	}

	private void updateHeaderVisibility() {
		// Only a header that is a direct child is shown or hidden; the list subclass keeps its
		// header as a list row, which stays visible.
		if (mHeader.getParent() == this) {
			mHeader.setVisibility(mDragging || mRefreshing ? VISIBLE : GONE);
		}
	}

	/** 没有数据或还没布局时当作在顶部 */
	static boolean isFirstItemVisible(AbsListView lv) {
		Adapter adapter = lv.getAdapter();
		// Returning true for an empty or not yet laid out list lets such a list start a pull in
		// either direction.
		if (adapter == null || adapter.isEmpty() || lv.getHeight() == 0 || lv.getChildCount() == 0) {
			return true;
		}
		// The first row's top must also have reached the top padding, so a partly scrolled first
		// row does not count.
		return lv.getFirstVisiblePosition() == 0 && lv.getChildAt(0).getTop() >= lv.getPaddingTop();
	}

	/** 没有数据或还没布局时当作在底部；最后一行完整显示时也是 */
	static boolean isLastItemVisible(AbsListView lv) {
		Adapter adapter = lv.getAdapter();
		if (adapter == null || adapter.isEmpty() || lv.getHeight() == 0 || lv.getChildCount() == 0) {
			return true;
		}
		View last = lv.getChildAt(lv.getChildCount() - 1);
		// Example: 20 rows, last visible position 19, and a last child bottom of 600 in a 610px
		// list with 10px bottom padding gives true.
		return lv.getLastVisiblePosition() >= lv.getCount() - 1
				&& last.getBottom() <= lv.getHeight() - lv.getPaddingBottom();
	}

	/** 刷新头：一行文字，按拖动、松手、刷新各阶段显示提示 */
	static class LoadingLayout extends TextView implements ILoadingLayout {
		private CharSequence mPullLabel = "下拉刷新";
		private CharSequence mReleaseLabel = "松开刷新";
		private CharSequence mRefreshingLabel = "正在刷新...";
		private CharSequence mLastUpdatedLabel;
		private CharSequence mShown;

		LoadingLayout(Context context) {
			super(context);
			setGravity(Gravity.CENTER);
			int p = (int) (10 * getResources().getDisplayMetrics().density);
			setPadding(0, p, 0, p);
			showPull();
		}

		void showPull() {
			show(mPullLabel);
		}

		void showRelease() {
			show(mReleaseLabel);
		}

		void showRefreshing(boolean pullDown) {
			// Pull-up uses its own fixed text, which setRefreshingLabel does not change.
			show(pullDown ? mRefreshingLabel : "正在加载...");
		}

		private void show(CharSequence label) {
			mShown = label;
			// When a last-updated text is set, it goes on a second line under every label.
			setText(mLastUpdatedLabel == null ? label : label + "\n" + mLastUpdatedLabel);
		}

		@Override
		public void setPullLabel(CharSequence pullLabel) {
			// A new label takes effect the next time its stage is shown, not immediately.
			mPullLabel = pullLabel;
		}

		@Override
		public void setRefreshingLabel(CharSequence refreshingLabel) {
			mRefreshingLabel = refreshingLabel;
		}

		@Override
		public void setReleaseLabel(CharSequence releaseLabel) {
			mReleaseLabel = releaseLabel;
		}

		@Override
		public void setLoadingDrawable(Drawable imageDrawable) {
			setCompoundDrawablesWithIntrinsicBounds(imageDrawable, null, null, null);
		}

		@Override
		public void setLastUpdatedLabel(CharSequence label) {
			mLastUpdatedLabel = label;
			// Re-shows the current stage so the new second line appears at once.
			show(mShown);
		}

		@Override
		public void setTextTypeface(Typeface typeface) {
			setTypeface(typeface);
		}
	}
}
