/*
 * Vertical A to Z strip that splits its height into equal slots and draws one letter per slot. It
 * maps a touch height back to a slot, tells the listener whenever the touched letter changes, and
 * highlights that letter until the finger lifts.
 */
package com.renbetia.organization.sortlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 城市列表右侧的字母条 A-Z，手指按到的字母交给监听。
 */
public class MyLetterListView extends View {
	private static final String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O",
			"P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	private int choose = -1;
	private final Paint paint = new Paint();

	public MyLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setAntiAlias(true);
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Each letter's baseline sits at the bottom of its slot: a height of 520 gives 20px slots
		// and draws "M" (index 12) at y 260.
		float singleHeight = (float) getHeight() / letters.length;
		for (int i = 0; i < letters.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.parseColor("#8c8c8c"));
			float xPos = getWidth() / 2 - paint.measureText(letters[i]) / 2;
			canvas.drawText(letters[i], xPos, singleHeight * i + singleHeight, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Before layout the height is zero; touches are still consumed but otherwise ignored.
		if (getHeight() == 0) {
			return true;
		}
		// Example: y 250 of 520 gives 12.5, truncated to 12, which is "M". The cast truncates
		// toward zero, so a touch slightly above the top still maps to "A"; only touches past the
		// bottom or more than a full slot above the top are dropped.
		int c = (int) (event.getY() / getHeight() * letters.length);
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			choose = -1;
			break;
		default:
			// The listener fires only when the slot changes, not on every move within the same
			// slot.
			if (c != choose && c >= 0 && c < letters.length) {
				if (onTouchingLetterChangedListener != null) {
					onTouchingLetterChangedListener.onTouchingLetterChanged(letters[c]);
				}
				choose = c;
			}
			break;
		}
		invalidate();
		return true;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String s);
	}
}
