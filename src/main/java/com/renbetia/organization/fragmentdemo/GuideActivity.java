/*
 * Guide screen whose start button and back key both lead on: it records that the guide has been
 * seen, then opens the main fragment screen when the user is logged in or the login screen
 * otherwise, and finishes itself.
 */
package com.renbetia.organization.fragmentdemo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.renbetia.organization.R;
import com.renbetia.organization.activity.LoginActivity;
import com.renbetia.organization.been.Config;
import com.renbetia.organization.util.DataService;

/**
 * 引导页（首次打开时显示）
 */
public class GuideActivity extends Activity {
	Button guide_start;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_layout);
		guide_start = (Button) findViewById(R.id.guide_start);
		guide_start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goHome();
			}
		});
	}

	// 返回键同样离开引导页
	@Override
	public void onBackPressed() {
		goHome();
	}

	private void goHome() {
		// 以后启动不再显示引导页
		DataService.setIsFirstOpenProject(true);
		// 同SplashActivity.goHome
		if (Config.getLogin_STATUS(getApplicationContext())) {
			startActivity(new Intent(GuideActivity.this, FragmentActivity.class));
		} else {
			startActivity(new Intent(GuideActivity.this, LoginActivity.class));
		}
		// Finishing keeps the guide out of the back stack, so pressing back on the next screen
		// does not return here.
		finish();
	}
}
