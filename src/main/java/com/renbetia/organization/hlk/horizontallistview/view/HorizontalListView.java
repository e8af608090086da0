/*
 * Horizontal list that lays every adapter item out side by side on each layout pass, shifted left
 * by a scroll offset. Dragging changes that offset within a range computed at layout time and
 * requests a new layout. A tap that never passed the touch slop is mapped to the child under the
 * finger and reported through performItemClick. Adapter changes and setAdapter also trigger a
 * fresh layout.
 */
package com.renbetia.organization.hlk.horizontallistview.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向排列的列表：子项从adapter取出后从左到右排开，可左右拖动，点一下选中手指下的那一项。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	// 向左滚过的距离
	private int mOffset;
	/**
	 * Largest allowed mOffset, recomputed in onLayout; it is 0 when all items fit.
	 */
	private int mMaxOffset;
	private float mDownX, mLastX;
	private boolean mMoved;
	private final int mTouchSlop;

	/**
	 * Any data change simply rebuilds every child on the next layout.
	 */
	private final DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			requestLayout();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataObserver);
		}
		// A new adapter always starts scrolled back to its first item.
		mOffset = 0;
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 高度不固定时取第一项的高度
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && mAdapter != null && mAdapter.getCount() > 0) {
			View child = mAdapter.getView(0, null, this);
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int height = child.getMeasuredHeight();
			// Example: with a wrap_content height capped at 100px and a first item 140px tall, the
			// view becomes 100px tall; the width keeps the value from super.onMeasure.
			if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
				height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
			}
			setMeasuredDimension(getMeasuredWidth(), height);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Every pass discards all children and asks the adapter for new views with no convertView,
		// so child i always matches adapter position i.
		removeAllViewsInLayout();
		if (mAdapter == null) {
			return;
		}
		int height = bottom - top;
		int x = -mOffset;
		for (int i = 0; i < mAdapter.getCount(); i++) {
			View child = mAdapter.getView(i, null, this);
			ViewGroup.LayoutParams params = child.getLayoutParams();
			if (params == null) {
				params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
			}
			addViewInLayout(child, -1, params, true);
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			child.layout(x, 0, x + child.getMeasuredWidth(), height);
			x += child.getMeasuredWidth();
		}
		// After the loop x equals total width minus mOffset, so this is total width minus view
		// width. Example: three 200px items in a 400px view give mMaxOffset 200.
		mMaxOffset = Math.max(0, x + mOffset - (right - left));
		invalidate();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// 拖动和点击都由这里处理
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = ev.getX();
			mMoved = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			// Until the finger passes the touch slop the list does not move, but mLastX keeps
			// tracking, so the first scroll step counts only from the latest event.
			if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				mMoved = true;
			}
			if (mMoved) {
				// Moving the finger left raises the offset: going from lastX 300 to x 280 adds 20,
				// and the result is clamped to 0 through mMaxOffset.
				int offset = Math.max(0, Math.min(mMaxOffset, mOffset + (int) (mLastX - ev.getX())));
				if (offset != mOffset) {
					mOffset = offset;
					requestLayout();
				}
			}
			mLastX = ev.getX();
			return true;
		case MotionEvent.ACTION_UP:
			if (!mMoved) {
				// Because child index equals adapter position, i is passed as the clicked
				// position.
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (ev.getX() >= child.getLeft() && ev.getX() < child.getRight()) {
						performItemClick(child, i, mAdapter.getItemId(i));
						break;
					}
				}
			}
			return true;
		}
		return false;
	}
}
