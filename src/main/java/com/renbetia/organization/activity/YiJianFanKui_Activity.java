/*
 * Shows a feedback form and sends the typed text to the server by POST, together with the app
 * type, member id, key, shop id and shop status taken from Config. A blank form gets a toast and
 * no request. The reply's status field decides the outcome: "1" shows the server's info text and
 * closes the screen, and "-1" opens the exit dialog from ShowDialog. A loading dialog covers the
 * time between the request's start and finish callbacks.
 */
package com.renbetia.organization.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.renbetia.organization.R;
import com.renbetia.organization.been.Config;
import com.renbetia.organization.dialog.MyDialog;
import com.renbetia.organization.util.ShowDialog;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.json.JSONObject;

public class YiJianFanKui_Activity extends Activity implements View.OnClickListener {
	TextView back_title_edit;
	EditText feed_content;
	Button tijiao_submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yijian_fankui_layout);
		back_title_edit = (TextView) findViewById(R.id.back_title_edit);
		feed_content = (EditText) findViewById(R.id.feed_content);
		tijiao_submit = (Button) findViewById(R.id.tijiao_submit);
		tijiao_submit.setOnClickListener(this);
		back_title_edit.setText("意见反馈");
		back_title_edit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_title_edit:
			finish();
			break;
		case R.id.tijiao_submit:// 提交
			// TextUtils.isEmpty is true only for null or zero-length text, so an entry of spaces
			// such as "   " passes this check and is sent as it is.
			if (TextUtils.isEmpty(feed_content.getText()))// 判断是否为空
			{
				Toast mToast = Toast.makeText(getApplicationContext(), "反馈内容不能为空", 300);
				mToast.show();
			}else
			{
				yijianfankui();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * A new client and parameter set are built on each submit, and the Config values are read at
	 * that moment. The call returns at once, and the outcome arrives later through the handler
	 * callbacks below.
	 */
	private void yijianfankui() {
		String url;
		url = Config.webServer_zhaoqun + "AppHome/Settings/feed/";
		String yijian_edit = feed_content.getText().toString();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("apptype", Config.apptype);
		params.put("content", yijian_edit);
		params.put("home_member_id", Config.getUid(getApplicationContext()));
		params.put("key", Config.getTOKEY(getApplicationContext()));
		params.put("home_shop_id", Config.getHOME_SHOP_ID(getApplicationContext()));
		params.put("shop_status", Config.getShop_STATUS(getApplicationContext()));
		Log.i("Tag", url + "```");
		client.post(url, params, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				Log.i("Tag", response + "");
				String status = response.optString("status");
				String info = response.optString("info");
				// Any other status, such as "0", shows nothing and leaves the form open with its
				// text, so the user can tap submit again.
				if (status.equals("1")) {
					Toast mToast = Toast.makeText(getApplicationContext(), info, 2);
					mToast.show();
					
					finish();
				} else if (status.equals("-1")) {
					ShowDialog sd = new ShowDialog();
					sd.showExitDialog(YiJianFanKui_Activity.this);
				}
				// The subclass work runs first, so finish() has already been requested when the
				// base handler sees the response.
				super.onSuccess(statusCode, headers, response);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFinish() {
				// The library calls onFinish after success and after failure alike, so the dialog
				// opened in onStart is closed on both paths.
				MyDialog.dgn();
				super.onFinish();
			}

			@Override
			public void onStart() {
				MyDialog.dg(YiJianFanKui_Activity.this, "数据正在加载中");
				super.onStart();
			}

		});

	}
	protected void onResume() {
		super.onResume();
		// The analytics page calls bracket the time the screen is in the foreground, paired with
		// the calls in onPause.
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onPause(this);
	}


}
