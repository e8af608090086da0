/*
 * Shows the static terms page from its layout and sets the title view tex_con to the page name.
 */
package com.renbetia.organization.activity;

import android.os.Bundle;

import com.renbetia.organization.R;
import com.renbetia.organization.fragmentdemo.BaseActivity;

/**
 * 条款声明
 */
public class TiaoKuan_ShengMingActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		isTemplate = true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tiaokuan_shengming_layout);
		tex_con.setText("条款声明");
	}
}
