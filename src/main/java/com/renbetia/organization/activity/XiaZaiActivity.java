/*
 * Shows a list for an order and can post an attachment request for it. onCreate reads the "Id" and
 * "Did" extras and attaches an adapter to the list before any data exists. Each onResume sends a
 * GET to Balance/update on webServer_leihu; a status "1" reply is parsed by
 * JsonHttp.gonggao_liebiao into a new list and a new adapter. xiazai posts to
 * OrderApp/upload_attachments with the same order and shop ids. It toasts the server's info text
 * and closes the activity when status is "1".
 */
package com.renbetia.organization.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.renbetia.organization.R;
import com.renbetia.organization.adapter.XiaZaiAdapter;
import com.renbetia.organization.been.Config;
import com.renbetia.organization.been.ZhenCe_ZiXun;
import com.renbetia.organization.dialog.MyDialog;
import com.renbetia.organization.util.ShowDialog;
import com.renbetia.organization.view.JsonHttp;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class XiaZaiActivity extends Activity implements View.OnClickListener {
	TextView xiazai_tv, back;
	ListView xiazai_list;
	List<ZhenCe_ZiXun> list;
	XiaZaiAdapter xiaZaiAdapter;
	/**
	 * Sent as order_id in both requests.
	 */
	String id;
	/**
	 * Sent as shop_id in both requests.
	 */
	String did;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xiazai_layout);
		inview();
	}

	private void inview() {
		Intent intent = getIntent();
		id = intent.getStringExtra("Id");
		did = intent.getStringExtra("Did");
		back = (TextView) findViewById(R.id.back);
		back.setOnClickListener(this);
		xiazai_list = (ListView) findViewById(R.id.xiazai_list);
		xiazai_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long rowId) {
				// A tap on an item only shows a fixed toast.
				Toast.makeText(getApplicationContext(), "111", 20).show();
			}
		});
		// list is still unassigned at this point, so the first adapter gets no data. It is
		// replaced when a status "1" reply arrives.
		xiaZaiAdapter = new XiaZaiAdapter(getApplicationContext(), list);
		xiazai_list.setAdapter(xiaZaiAdapter);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}

	private void xaizai_liebiao() {
		String url = Config.webServer_leihu
				+ "Appusercommon/Balance/update";
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("apptype", Config.apptype);
		params.put("home_member_id", Config.getUid(getApplicationContext()));
		params.put("key", Config.getTOKEY(getApplicationContext()));
		params.put("home_shop_id",
				Config.getHOME_SHOP_ID(getApplicationContext()));
		params.put("shop_status",
				Config.getShop_STATUS(getApplicationContext()));
		params.put("order_id", id);
		params.put("shop_id", did);

		Log.i("Tag", url + "```");

		// This is a GET, so the params are sent in the query string. The other requests here use
		// POST.
		client.get(url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				Log.i("Tag", response + "---");
				String status = response.optString("status");

				// On status "1" the list is parsed from the reply and the adapter rebuilt from it.
				// "0" toasts the server info and "-1" shows the exit dialog.
				if (status.equals("1")) {
					list = new JsonHttp().gonggao_liebiao(response);
					xiaZaiAdapter = new XiaZaiAdapter(getApplicationContext(),
							list);
					xiazai_list.setAdapter(xiaZaiAdapter);

				} else if (status.equals("0")) {
					String info = response.optString("info");
					Toast.makeText(getApplicationContext(), info + "", 2)
							.show();
				} else if (status.equals("-1")) {
					ShowDialog.showExitDialog(XiaZaiActivity.this);
				}

				super.onSuccess(statusCode, headers, response);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				Log.i("Tag", "...fffffffff...");
			}

			// onStart and onFinish only call super here, so MyDialog is not shown around this
			// request, unlike in xiazai.
			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onStart() {
				super.onStart();
			}

		});

	}

	private void xiazai() {
		String url = Config.webServer_zhaoqun
				+ "Appusercommon/OrderApp/upload_attachments";
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("home_member_id", Config.getUid(getApplicationContext()));
		params.put("apptype", Config.apptype);
		params.put("order_id", id);
		params.put("shop_id", did);

		// Builds the full URL with encoded params only for the log line. The POST below sends the
		// params as a form body.
		String aString = AsyncHttpClient.getUrlWithQueryString(true, url, params);
		Log.i("Tag", aString + "```");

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
				// The info toast is shown for every reply, before the status is checked.
				String info = response.optString("info");
				Toast.makeText(getApplicationContext(), info, 300).show();
				if (status.equals("1")) {
					finish();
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
				MyDialog.dg(XiaZaiActivity.this, "请等待···");
				super.onStart();
			}

		});
	}

	@Override
	protected void onResume() {
		// super.onResume runs first, then the list is fetched again on every resume.
		super.onResume();
		xaizai_liebiao();
	}

}
