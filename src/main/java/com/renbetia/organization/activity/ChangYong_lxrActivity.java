/*
 * Shows the member's frequent contacts and opens a message screen for the tapped one. onCreate
 * attaches an adapter to an empty list and then starts lianxiren_liebiao. That request's callback
 * replaces the list field and hands the new list to the adapter. Umeng page statistics start in
 * onResume and end in onPause.
 */
package com.renbetia.organization.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.renbetia.organization.R;
import com.renbetia.organization.adapter.ChangYong_LXRAdapter;
import com.renbetia.organization.been.Config;
import com.renbetia.organization.been.LianXiRen;
import com.renbetia.organization.fragmentdemo.BaseActivity;
import com.renbetia.organization.util.ShowDialog;
import com.renbetia.organization.util.down.ViewUtil;
import com.renbetia.organization.view.JsonHttp;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 常用联系人
 */
public class ChangYong_lxrActivity extends BaseActivity {
	ListView changyong_lxr_list;
	List<LianXiRen> list = new ArrayList<LianXiRen>();
	ChangYong_LXRAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		isTemplate = true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changyong_lianxiren_layout);
		tex_con.setText("常用联系人");
		changyong_lxr_list = (ListView) findViewById(R.id.changyong_lxr_list);
		// The adapter starts with the empty list field, and the request below supplies the real
		// rows later.
		adapter = new ChangYong_LXRAdapter(this, list);
		changyong_lxr_list.setAdapter(adapter);
		// 同联系人列表：进入与该联系人的消息
		changyong_lxr_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The click reads the list field when it fires, so it sees whatever list onSuccess
				// last handed to the adapter. The tapped contact's Id and Name are passed on.
				Intent intent = new Intent(ChangYong_lxrActivity.this, WoDeXiaoXi_GRLBActivity.class);
				intent.putExtra("Id", list.get(position).getId());
				intent.putExtra("Name", list.get(position).getName());
				startActivity(intent);
			}
		});
		ViewUtil.addEmptyView(this, changyong_lxr_list);
		lianxiren_liebiao();
	}

	// 联系人列表
	private void lianxiren_liebiao() {
		// Sends apptype, the member id from Config.getUid and the token from Config.getTOKEY. The
		// answer arrives later on the JsonHttpResponseHandler callbacks.
		String url = Config.webServer_zhaoqun + "Appusercommon/Contacts/getContacts/";
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("apptype", Config.apptype);
		params.put("home_member_id", Config.getUid(this));
		params.put("key", Config.getTOKEY(this));
		Log.i("Tag", url + "```");
		client.post(url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				Log.i("Tag", response + "'''");
				String status = response.optString("status");
				// Status "1" parses the contacts with JsonHttp, and "0" empties the list and shows
				// the server's info text. "-1" opens the exit dialog, and any other status leaves
				// the current list unchanged.
				if (status.equals("1")) {
					list = new JsonHttp().changyonglianxiren_liebiao(response);
					adapter.isRefresh(list);
				} else if (status.equals("0")) {
					list = new ArrayList<LianXiRen>();
					adapter.isRefresh(list);
					Toast.makeText(getApplicationContext(), response.optString("info") + "", 2).show();
				} else if (status.equals("-1")) {
					ShowDialog.showExitDialog(ChangYong_lxrActivity.this);
				}
				super.onSuccess(statusCode, headers, response);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// These calls pair with onPageEnd and onPause in onPause.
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
