// Stand-in for the ArcMenu library: a small menu; its "+" button shows the items, and tapping an item hides them and runs its listener.
package com.capricorn;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Lays items in a plain row with no animation, unlike the library's menu, which fans them out
 * along an arc.
 */
public class ArcMenu extends LinearLayout {

	private final TextView control;
	private boolean expanded;

	public ArcMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		control = new TextView(context);
		control.setText("+");
		control.setTextSize(28);
		control.setPadding(24, 8, 24, 8);
		control.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setExpanded(!expanded);
			}
		});
		addView(control);
	}

	public void addItem(View item, final OnClickListener listener) {
		item.setVisibility(expanded ? VISIBLE : GONE);
		item.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setExpanded(false);
				listener.onClick(v);
			}
		});
		addView(item, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	private void setExpanded(boolean expanded) {
		this.expanded = expanded;
		for (int i = 1; i < getChildCount(); i++) {
			getChildAt(i).setVisibility(expanded ? VISIBLE : GONE);
		}
		control.setText(expanded ? "×" : "+");
	}
}
