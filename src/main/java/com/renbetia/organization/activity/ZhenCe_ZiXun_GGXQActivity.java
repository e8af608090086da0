/*
 * Shows one notice or news article. onCreate picks the page title and the endpoint from the
 * "Title" extra and calls xiangqing. That request fills the title, update time and HTML content. A
 * waiting dialog covers the request from onStart to onFinish.
 */
package com.renbetia.organization.activity;

import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.renbetia.organization.R;
import com.renbetia.organization.been.Config;
import com.renbetia.organization.dialog.MyDialog;
import com.renbetia.organization.fragmentdemo.BaseActivity;
import com.renbetia.organization.util.ShowDialog;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 公告新闻详情："Id"为条目id，"Title"为"t1"（政策公告 News）或"t2"（平台公告 Notice）
 */
public class ZhenCe_ZiXun_GGXQActivity extends BaseActivity {
	TextView xiangqing_title, xiangqing_time, xiangqing_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		isTemplate = true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhengce_zixun_xiangqing_layout);
		xiangqing_title = (TextView) findViewById(R.id.xiangqing_title);
		xiangqing_time = (TextView) findViewById(R.id.xiangqing_time);
		xiangqing_content = (TextView) findViewById(R.id.xiangqing_content);
		String title = getIntent().getStringExtra("Title");
		// "t2".equals(title) also handles null. A missing Title, "t1" or any other value goes to
		// the News endpoint.
		if ("t2".equals(title)) {
			tex_con.setText("平台公告");
			xiangqing("AppHome/Notice/detail");
		} else {
			tex_con.setText("政策公告");
			xiangqing("AppHome/News/detail");
		}
	}

	/**
	 * 详情
	 */
	private void xiangqing(String path) {
		String url = Config.webServer_zhaoqun + path;
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("apptype", Config.apptype);
		params.put("home_member_id", Config.getUid(getApplicationContext()));
		params.put("key", Config.getTOKEY(getApplicationContext()));
		// The Id extra is read when the request is built, so both endpoints receive the same item
		// id.
		params.put("id", getIntent().getStringExtra("Id"));
		Log.i("Tag", url + "```");
		client.post(url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				Log.i("Tag", response + "");
				String status = response.optString("status");
				if (status.equals("1")) {
					JSONObject info = response.optJSONObject("info");
					xiangqing_title.setText(info.optString("title"));
					xiangqing_time.setText(info.optString("update_time"));
					// Only the content is HTML and is rendered through Html.fromHtml; the title
					// and time are shown as plain text.
					xiangqing_content.setText(Html.fromHtml(info.optString("content")));
				} else if (status.equals("0")) {
					Toast.makeText(getApplicationContext(), response.optString("info") + "", 2).show();
				} else if (status.equals("-1")) {
					ShowDialog.showExitDialog(ZhenCe_ZiXun_GGXQActivity.this);
				}
				super.onSuccess(statusCode, headers, response);
			}

			@Override
			public void onStart() {
				// The dialog opened here is closed in onFinish, which the library calls after
				// success and failure alike, so it does not stay on screen after an error.
				MyDialog.dg(ZhenCe_ZiXun_GGXQActivity.this, "等待中");
				super.onStart();
			}

			@Override
			public void onFinish() {
				MyDialog.dgn();
				super.onFinish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}
}
