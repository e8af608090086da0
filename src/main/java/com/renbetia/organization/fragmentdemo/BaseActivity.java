/*
 * Base Activity that can wrap each screen's layout in a shared title-bar layout: in template mode
 * setContentView sets the template, inflates the screen's layout into its container, binds the
 * title-bar views, and makes the left image close the screen by default.
 */
package com.renbetia.organization.fragmentdemo;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbetia.organization.R;

/**
 * 界面基类：isTemplate为true时（在super.onCreate之前设置），setContentView把布局放进标题栏模板
 */
public class BaseActivity extends Activity {
	protected boolean isTemplate;
	protected Activity instance;
	protected Handler handler;
	// 标题栏
	protected TextView tex_con, tex_right;
	protected ImageView img_left, img_right1, img_right2;
	protected View layout_right;

	/**
	 * The title-bar fields are assigned only in template mode; with isTemplate false they stay
	 * null, so subclasses must not touch them.
	 */
	@Override
	public void setContentView(int layoutResID) {
		if (!isTemplate) {
			super.setContentView(layoutResID);
			return;
		}
		super.setContentView(R.layout.base_title_template);
		FrameLayout base_container = (FrameLayout) findViewById(R.id.base_container);
		getLayoutInflater().inflate(layoutResID, base_container, true);
		tex_con = (TextView) findViewById(R.id.tex_con);
		tex_right = (TextView) findViewById(R.id.tex_right);
		img_left = (ImageView) findViewById(R.id.img_left);
		img_right1 = (ImageView) findViewById(R.id.img_right1);
		img_right2 = (ImageView) findViewById(R.id.img_right2);
		layout_right = findViewById(R.id.layout_right);
		// 默认返回
		img_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Subclasses can replace this by setting their own listener on img_left after
				// setContentView returns.
				finish();
			}
		});
	}

	/**
	 * 子类自己调用，onCreate不调用
	 */
	public void init() {
	}
}
