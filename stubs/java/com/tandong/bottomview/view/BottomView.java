// Stand-in for the BottomView library: a dialog that shows the given layout across the bottom of the screen.
package com.tandong.bottomview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public class BottomView {

	private final Dialog dialog;
	private final View view;

	public BottomView(Context context, int theme, int layout) {
		dialog = new Dialog(context, theme);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		view = LayoutInflater.from(context).inflate(layout, null);
	}

	/** animation is a style holding the window's enter and exit animations. */
	public void setAnimation(int animation) {
		dialog.getWindow().setWindowAnimations(animation);
	}

	public View getView() {
		return view;
	}

	public void showBottomView(boolean canceledOnTouchOutside) {
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.show();
	}
}
