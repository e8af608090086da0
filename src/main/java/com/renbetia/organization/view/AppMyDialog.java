/*
 * Sets only its layout, on first creation, and adds no listeners, so callers wire up img_remove
 * and btn_sure themselves; its look comes from the theme id passed to the constructor.
 */
package com.renbetia.organization.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.renbetia.organization.R;

/**
 * 一个按钮的提示框：text_mycon 提示文字，img_remove 关闭，btn_sure 确定。
 * 内容在第一次show时创建，调用者在show之后再取这些控件。
 */
public class AppMyDialog extends Dialog {

	public AppMyDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs once per dialog instance, so the views keep their state across hide and show.
		setContentView(R.layout.app_my_dialog_layout);
	}
}
