/*
 * Sets only its layout and adds no listeners; callers wire up the close, confirm and cancel views
 * and may hide layout_btn_quit to show a single button. Its look comes from the theme id passed to
 * the constructor.
 */
package com.renbetia.organization.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.renbetia.organization.R;

/**
 * 两个按钮的提示框：text_mycon 提示文字，img_remove 关闭，btn_sure 确定，
 * btn_quit 取消（在 layout_btn_quit 里，可整块隐藏）。
 * 内容在第一次show时创建，调用者在show之后再取这些控件。
 */
public class AppTwoBtnMyDialog extends Dialog {

	public AppTwoBtnMyDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs once per dialog instance, so any views a caller hid stay hidden when it is shown
		// again.
		setContentView(R.layout.app_two_btn_my_dialog_layout);
	}
}
