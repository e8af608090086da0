/*
 * Lists the member's bank cards and links to the screens that add, edit or delete a card. The list
 * is fetched from the server by GET in every onResume, so it is filled on first display and again
 * whenever the user comes back from the add or edit screens. A successful reply replaces the list
 * field and installs a new adapter. The row click handler reads that same field, so a tapped
 * position always indexes the data now on screen.
 */
package com.renbetia.organization.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.renbetia.organization.R;
import com.renbetia.organization.adapter.YingHnagKaGuanLiAdapter;
import com.renbetia.organization.been.Config;
import com.renbetia.organization.been.YHKGL;
import com.renbetia.organization.fragmentdemo.BaseActivity;
import com.renbetia.organization.util.ShowDialog;
import com.renbetia.organization.util.down.ViewUtil;
import com.renbetia.organization.view.JsonHttp;
import com.renbetia.organization.view.ListViewForScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class YingHangKa_GuangLiActivity extends BaseActivity implements View.OnClickListener {
	LinearLayout yinhangka_tianjia_liner;
	ListViewForScrollView yinhangka_guanli_list;

	/**
	 * Starts empty and is replaced, not changed in place, by each successful fetch.
	 */
	List<YHKGL> list = new ArrayList<YHKGL>();
	YingHnagKaGuanLiAdapter yingHnagKaGuanLiAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so the value is already in place when the base class's
		// onCreate runs.
		isTemplate = true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yinhangka_guangli_layout);
		tex_con.setText("银行卡管理");
		yinhangka_tianjia_liner = (LinearLayout) findViewById(R.id.yinhangka_tianjia_liner);
		yinhangka_tianjia_liner.setOnClickListener(this);
		yinhangka_guanli_list = (ListViewForScrollView) findViewById(R.id.yinhangka_guanli_list);
		yinhangka_guanli_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getApplicationContext(), ShanChu_XiuGai_YHKActivity.class);
				// Each card field goes into the intent under its own short key, and the edit
				// screen has to read the same key strings. Position 2, for example, sends the id,
				// holder, name, number and branch of the third card in the current list.
				intent.putExtra("Id", list.get(position).getId());
				intent.putExtra("KHR", list.get(position).getKaihuren());
				intent.putExtra("MC", list.get(position).getMingcheng());
				intent.putExtra("KH", list.get(position).getKahao());
				intent.putExtra("KHZG", list.get(position).getKaihuzhihang());
				startActivity(intent);
			}

		});
		ViewUtil.addEmptyView(YingHangKa_GuangLiActivity.this, yinhangka_guanli_list);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_title_edit:
			finish();
			break;

		case R.id.yinhangka_tianjia_liner:
			// The list is not refreshed here. The refetch in onResume shows the new card once this
			// screen comes back to the front.
			Intent intent = new Intent(getApplicationContext(), TianJia_YHKActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	/**
	 * Sends only the app type, key and member id, with no shop fields, to the webServer_leihu
	 * base. It shows no loading dialog, so the old rows stay visible until the reply replaces
	 * them.
	 */
	private void yinhangka_liebiao() {
		String url;
		url = Config.webServer_leihu + "Appusercommon/Balance/index";
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("apptype", Config.apptype);
		params.put("key", Config.getTOKEY(getApplicationContext()));
		params.put("home_member_id", Config.getUid(getApplicationContext()));
		Log.i("Tag", url + "```");
		client.get(url, params, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				Log.i("Tag", response + "---");
				String status = response.optString("status");
				if (status.equals("1")) {
					JsonHttp jsons = new JsonHttp();
					// Reassigning the field, instead of adding to it, keeps the list from growing
					// with duplicate rows across repeated onResume fetches.
					list = jsons.yinhangka_guanli(response);
					Log.i("Tag", list.size() + "......");
					// A fresh adapter is built on every success, and it is set on the list view
					// together with the new list, so the adapter and the click handler read the
					// same data.
					yingHnagKaGuanLiAdapter = new YingHnagKaGuanLiAdapter(getApplicationContext(), list);
					yinhangka_guanli_list.setAdapter(yingHnagKaGuanLiAdapter);
				} else if (status.equals("0")) {
					String info = response.optString("info");
					Toast mToast = Toast.makeText(getApplicationContext(), info + "", 2);
					mToast.show();
				} else if (status.equals("-1")) {
					ShowDialog sd = new ShowDialog();
					sd.showExitDialog(YingHangKa_GuangLiActivity.this);
				}
				super.onSuccess(statusCode, headers, response);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				Log.i("Tag", "...fffffffff...");
			}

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

	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onResume(this);
		// The fetch runs after the analytics calls and on every resume, including the first.
		yinhangka_liebiao();
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}

}
