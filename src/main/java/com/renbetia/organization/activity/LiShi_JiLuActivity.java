/*
 * Shows the history records of one order. The order id comes from the "Id" intent extra read in
 * onCreate. The request runs in onResume, so the records reload whenever the screen returns to the
 * foreground. The server's status field decides the outcome: "1" fills the list, "-1" opens the
 * exit dialog, and anything else shows the server's message. This class extends Activity directly,
 * so it finds and wires its own title view.
 */
package com.renbetia.organization.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.renbetia.organization.R;
import com.renbetia.organization.adapter.LiShi_JiLuAdapter;
import com.renbetia.organization.been.Config;
import com.renbetia.organization.been.Dingdan_lishijilu;
import com.renbetia.organization.dialog.MyDialog;
import com.renbetia.organization.util.ShowDialog;
import com.renbetia.organization.view.JsonHttp;
import com.renbetia.organization.view.ListViewForScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class LiShi_JiLuActivity extends Activity implements View.OnClickListener {
	TextView back_title_edit;
	ListViewForScrollView lishi_jilu_list;
	/**
	 * Order id taken from the launching intent; sent as order_id on every request.
	 */
	String id;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lishi_jilu_layout);
		// Read in onCreate, before the first onResume, so the request in onResume always has the
		// value the intent carried.
		id = getIntent().getStringExtra("Id");
		back_title_edit = (TextView) findViewById(R.id.back_title_edit);
		lishi_jilu_list = (ListViewForScrollView) findViewById(R.id.lishi_jilu_list);
		back_title_edit.setText("历史记录");
		// The title view doubles as the back button; onClick finishes the activity when it is
		// tapped.
		back_title_edit.setOnClickListener(this);
	}

	LiShi_JiLuAdapter liShi_JiLuAdapter;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.back_title_edit:
			finish();
			break;
		}

	}

	List<Dingdan_lishijilu> list;

	/**
	 * POSTs the key, member, shop and order id fields. A waiting dialog is shown in onStart and
	 * removed in onFinish, whatever the outcome.
	 */
	private void dingdanxiangqin_lishijilu() {
		String url = Config.webServer_zhaoqun
				+ "Appusercommon/OrderApp/orderHistory";
		// Reset to an empty list before each request; a successful response replaces it with the
		// parsed records.
		list = new ArrayList<Dingdan_lishijilu>();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("apptype", Config.apptype);
		params.put("key", Config.getTOKEY(getApplicationContext()));
		params.put("home_member_id", Config.getUid(getApplicationContext()));
		params.put("home_shop_id",
				Config.getHOME_SHOP_ID(getApplicationContext()));
		params.put("shop_status",
				Config.getShop_STATUS(getApplicationContext()));
		params.put("order_id", id);
		Log.i("Tag", url + "```");
		client.post(url, params, new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				Log.i("Tag", response + "");
				String status = response.optString("status");

				if (status.equals("1")) {
					// The records sit inside the "info" object, not at the top level of the
					// response. That object is handed to JsonHttp.Lishijilu for parsing.
					JSONObject info = response.optJSONObject("info");
					JsonHttp http = new JsonHttp();
					list = http.Lishijilu(info);

					// A new adapter is built for each successful load instead of updating the old
					// one.
					liShi_JiLuAdapter = new LiShi_JiLuAdapter(
							getApplicationContext(), list);
					lishi_jilu_list.setAdapter(liShi_JiLuAdapter);

				} else if (status.equals("-1")) {
					ShowDialog.showExitDialog(LiShi_JiLuActivity.this);
				} else {
					String msg = response.optString("info");
					Toast.makeText(getApplicationContext(), msg, 300).show();
				}
				super.onSuccess(statusCode, headers, response);
			}

			@Override
			public void onFinish() {
				MyDialog.dgn();
				super.onFinish();
			}

			@Override
			public void onStart() {
				MyDialog.dg(LiShi_JiLuActivity.this, "请等待···");
				super.onStart();
			}

		});

	}

	protected void onResume() {

		super.onResume();
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onResume(this);
		dingdanxiangqin_lishijilu();
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}
}
