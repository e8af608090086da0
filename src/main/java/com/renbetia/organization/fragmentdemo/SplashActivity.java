package com.renbetia.organization.fragmentdemo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Window;

import com.renbetia.organization.R;
import com.renbetia.organization.activity.LoginActivity;
import com.renbetia.organization.been.Config;
import com.renbetia.organization.loction.BMapLocationRequestor;
import com.renbetia.organization.loction.LocatingRequestor;
import com.renbetia.organization.loction.LocationHandler;
import com.renbetia.organization.loction.LocationPoint;
import com.renbetia.organization.util.DataService;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

/**
 * 启动页
 */
public class SplashActivity extends Activity implements LocationHandler{

	/**
	 * The splash stays up for this long, in ms, before either screen opens.
	 */
	private static final long SPLASH_DELAY_MILLIS = 3000;
	private LocatingRequestor locatingRequestor;
	private static final int GO_HOME = 1000;
	private static final int GO_GUIDE = 1001;
	/**
	 * Handler:跳转到不同界面
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GO_HOME:
				goHome();
				break;
			case GO_GUIDE:
				goGuide();
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash);
		
		PushAgent mPushAgent = PushAgent.getInstance(getApplicationContext());
		mPushAgent.enable();
		Config.device_token = UmengRegistrar.getRegistrationId(getApplicationContext());
		// 初始化
		init();

		// ShouYeFragment sizes its pager from app_hight. Navigation waits 3 s, so these values are
		// set before it opens.
		Display mDisplay = getWindowManager().getDefaultDisplay();
		Config.app_hight = mDisplay.getHeight();
		Config.app_width = mDisplay.getWidth();
	}

	/**
	 * Starts locating, then after the delay opens the home screen when getIsFirstOpenProject is
	 * true and the guide otherwise.
	 */
	private void init() {

		locatingRequestor = new BMapLocationRequestor(this);
		locatingRequestor.requestLocation(this);

		if (DataService.getIsFirstOpenProject()) {
			mHandler.sendEmptyMessageDelayed(GO_HOME, SPLASH_DELAY_MILLIS);
		} else {
			mHandler.sendEmptyMessageDelayed(GO_GUIDE, SPLASH_DELAY_MILLIS);
		}
	}


	private void goHome() {
		if (Config.getLogin_STATUS(getApplicationContext())) {
			Intent intent = new Intent(SplashActivity.this,FragmentActivity.class);
			startActivity(intent);
			// Finishing keeps Back from returning to the splash.
			finish();
		} else {
			Intent intent = new Intent(SplashActivity.this,LoginActivity.class);
			startActivity(intent);
			finish();

		}		
	}

	private void goGuide() {
		startActivity(new Intent(SplashActivity.this, GuideActivity.class));
		finish();
	}

	@Override
	public void afterLocated(LocationPoint locationPoint) {
		DataService.setLocationPoint(locationPoint);
	}

	@Override
	public void locatingError() {

	}
	/**
	 * 停止定位
	 */
	public void stopLocating() {
		locatingRequestor.cancelLocating();
	}

	@Override
	protected void onDestroy() {
		// Locating is cancelled here, because the activity finishes as soon as it navigates. A
		// navigation still pending (back during the splash) is dropped with it.
		stopLocating();
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// A push message is handed to FragmentActivity through its static field. The extra is then
		// removed so a later resume does not hand it over again.
		String pushmess = getIntent().getStringExtra("push");
		if(pushmess != null){
			FragmentActivity.mess = pushmess;
			getIntent().removeExtra("push");
		}
		MobclickAgent.onPageStart("SplashScreen"); //统计页面
		MobclickAgent.onResume(this);          //统计时长
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen"); //统计页面
		MobclickAgent.onPause(this);          //统计时长
	}
}
