/*
 * Lets the user pick a delivery address in three steps (province, then city, then district), each
 * loaded from the same getArea endpoint by its parent's id and shown in one shared ListView.
 * Tapping a header TextView sets the level, hides the deeper headers and starts a request. The
 * success callback fills that level's list, swaps in a new adapter and installs an item listener
 * that stores the chosen id and name in fields. Those fields chain the steps, because the city
 * request sends sf_id and the district request sends cs_id. Picking a district returns the joined
 * names and all three ids with result code 1001 and closes the screen.
 */
package com.renbetia.organization.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.renbetia.organization.R;
import com.renbetia.organization.adapter.DiZhiAdapter;
import com.renbetia.organization.been.Config;
import com.renbetia.organization.been.Wod_city;
import com.renbetia.organization.dialog.MyDialog;
import com.renbetia.organization.view.JsonHttp;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 收获地址信息
 */
public class SanJiDiZhiXinXiActivity extends Activity implements OnClickListener {

	/**
	 * The title acts as the back button; shen_tv, shi_tv and qu_tv are the headers for province,
	 * city and district.
	 */
	TextView back_title_edit, shen_tv, shi_tv, qu_tv;

	/**
	 * One list serves all three levels; it is hidden after each pick and shown again when a header
	 * is tapped.
	 */
	ListView xauze_diqu_list;

	DiZhiAdapter diZhiAdapter;

	/**
	 * Current level: "1" province, "2" city, "3" district. It is set in onClick and read only by
	 * the listener installed in onCreate.
	 */
	String type = "1";

	/**
	 * Latest result for each level, replaced whole on every successful request, so a list position
	 * indexes straight into the matching list.
	 */
	List<Wod_city> sf = new ArrayList<Wod_city>();
	List<Wod_city> cs = new ArrayList<Wod_city>();
	List<Wod_city> dq = new ArrayList<Wod_city>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sanji_dizhi_xuanze);

		back_title_edit = (TextView) findViewById(R.id.back_title_edit);
		back_title_edit.setText("选择收获地址");

		xauze_diqu_list = (ListView) findViewById(R.id.xauze_diqu_list);

		back_title_edit.setOnClickListener(this);

		shen_tv = (TextView) findViewById(R.id.shen_tv);
		shen_tv.setOnClickListener(this);

		shi_tv = (TextView) findViewById(R.id.shi_tv);
		shi_tv.setOnClickListener(this);

		qu_tv = (TextView) findViewById(R.id.qu_tv);
		qu_tv.setOnClickListener(this);

		// Picks the list by type. Each successful request sets its own listener on this same
		// ListView and replaces this one, so this handler only runs until the first load.
		xauze_diqu_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				if (type.equals("1")) {
					shen_tv.setText(sf.get(position).getName());
					shi_tv.setVisibility(View.VISIBLE);
					shi_tv.setText("请选择市级");
				} else if (type.equals("2")) {
					shi_tv.setText(cs.get(position).getName());
					qu_tv.setVisibility(View.VISIBLE);
					qu_tv.setText("请选择区域");
				} else if (type.equals("3")) {
					qu_tv.setText(dq.get(position).getName());
				}
				xauze_diqu_list.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.back_title_edit:
			finish();
			break;

		case R.id.shen_tv:
			// Restarting at province hides the city and district headers, because their earlier
			// choices belong to the previous province.
			type = "1";
			shi_tv.setVisibility(View.GONE);
			qu_tv.setVisibility(View.GONE);

			xauze_diqu_list.setVisibility(View.VISIBLE);

			xiug_shen();

			break;

		case R.id.shi_tv:
			type = "2";
			qu_tv.setVisibility(View.GONE);
			xauze_diqu_list.setVisibility(View.VISIBLE);
			xiug_shi();
			break;

		case R.id.qu_tv:
			type = "3";

			xauze_diqu_list.setVisibility(View.VISIBLE);
			xiug_qu();
			break;
		}

	}

	private void xiug_shen() {

		// All three levels call this endpoint, and the id parameter decides which level is
		// returned. Id "0" asks for the top level.
		String url = Config.webServer_zhaoqun + "Appusercommon/Address/getArea";

		AsyncHttpClient client = new AsyncHttpClient();

		RequestParams params = new RequestParams();

		params.put("apptype", Config.apptype);
		params.put("id", "0");
		params.put("home_member_id", Config.getUid(getApplicationContext()));

		// The URL is built only for the log line; the request itself is a POST with the params in
		// the body.
		String lianJie = AsyncHttpClient.getUrlWithQueryString(true, url, params);
		Log.i("Tag", lianJie + "```");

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

				JsonHttp jsonHttp = new JsonHttp();
				// The same parser is used for every level, so each level's response must have the
				// same shape.
				sf = jsonHttp.wode_s(response);

				diZhiAdapter = new DiZhiAdapter(getApplicationContext(), sf);
				xauze_diqu_list.setAdapter(diZhiAdapter);

				diZhiAdapter.notifyDataSetChanged();

				// Stores the chosen province id for xiug_shi and shows the city header so the next
				// step can start.
				xauze_diqu_list
						.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								sf_id = sf.get(position).getId();

								sf_te = sf.get(position).getName();
								xauze_diqu_list.setVisibility(View.GONE);

								shi_tv.setVisibility(View.VISIBLE);
								shen_tv.setText(sf_te);
							}
						});

				super.onSuccess(statusCode, headers, response);
			}

			@Override
			public void onFinish() {
				// onFinish follows both success and failure, so the waiting dialog opened in
				// onStart is always dismissed. On failure the list keeps its previous adapter.
				MyDialog.dgn();
				super.onFinish();
			}

			@Override
			public void onStart() {
				MyDialog.dg(SanJiDiZhiXinXiActivity.this, "请等待···");
				super.onStart();
			}
		});
	}

	/**
	 * Selected id and name per level, all starting as "0". Each id feeds the next level's request,
	 * and the names are joined into the returned address.
	 */
	String sf_id = "0";
	String cs_id = "0";
	String dq_id = "0";

	String sf_te = "0";
	String cs_te = "0";
	String dq_te = "0";

	private void xiug_shi() {

		String url = Config.webServer_zhaoqun + "Appusercommon/Address/getArea";

		AsyncHttpClient client = new AsyncHttpClient();

		RequestParams params = new RequestParams();

		params.put("apptype", Config.apptype);
		// If no province has been picked, sf_id is still "0", so this request returns the top
		// level again.
		params.put("id", sf_id);
		params.put("home_member_id", Config.getUid(getApplicationContext()));

		String lianJie = AsyncHttpClient.getUrlWithQueryString(true, url, params);
		Log.i("Tag", lianJie + "```");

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

				JsonHttp jsonHttp = new JsonHttp();
				cs = jsonHttp.wode_s(response);

				diZhiAdapter = new DiZhiAdapter(getApplicationContext(), cs);
				xauze_diqu_list.setAdapter(diZhiAdapter);

				diZhiAdapter.notifyDataSetChanged();

				xauze_diqu_list
						.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// Stores the city id for xiug_qu and reveals the district header.
								cs_id = cs.get(position).getId();
								cs_te = cs.get(position).getName();
								xauze_diqu_list.setVisibility(View.GONE);
								qu_tv.setVisibility(View.VISIBLE);
								shi_tv.setText(cs_te);
							}
						});

				super.onSuccess(statusCode, headers, response);
			}

			@Override
			public void onFinish() {
				MyDialog.dgn();
				super.onFinish();
			}

			@Override
			public void onStart() {
				MyDialog.dg(SanJiDiZhiXinXiActivity.this, "请等待···");
				super.onStart();
			}
		});
	}

	private void xiug_qu() {

		String url = Config.webServer_zhaoqun + "Appusercommon/Address/getArea";

		AsyncHttpClient client = new AsyncHttpClient();

		RequestParams params = new RequestParams();

		params.put("apptype", Config.apptype);
		// Sends the selected city's id. It stays "0" until a city is picked.
		params.put("id", cs_id);
		params.put("home_member_id", Config.getUid(getApplicationContext()));

		String lianJie = AsyncHttpClient.getUrlWithQueryString(true, url, params);
		Log.i("Tag", lianJie + "```");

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

				JsonHttp jsonHttp = new JsonHttp();
				dq = jsonHttp.wode_s(response);

				diZhiAdapter = new DiZhiAdapter(getApplicationContext(), dq);
				xauze_diqu_list.setAdapter(diZhiAdapter);

				diZhiAdapter.notifyDataSetChanged();

				xauze_diqu_list
						.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								dq_id = dq.get(position).getId();
								dq_te = dq.get(position).getName();
								xauze_diqu_list.setVisibility(View.GONE);
								qu_tv.setText(dq_te);

								Intent intent = new Intent();

								// Names are joined with no separator; for example, "A", "B" and
								// "C" give "ABC". The ids are passed separately so the caller can
								// identify the area.
								intent.putExtra("dizhi", sf_te + cs_te + dq_te);
								intent.putExtra("sf_id", sf_id);
								intent.putExtra("cs_id", cs_id);
								intent.putExtra("dq_id", dq_id);

								// The caller tells this result apart by code 1001. The screen
								// closes right after, ending the flow.
								setResult(1001, intent);

								finish();
							}
						});

				super.onSuccess(statusCode, headers, response);
			}

			@Override
			public void onFinish() {
				MyDialog.dgn();
				super.onFinish();
			}

			@Override
			public void onStart() {
				MyDialog.dg(SanJiDiZhiXinXiActivity.this, "请等待···");
				super.onStart();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onPageStart and onPageEnd must use the same page name to bracket the time on screen,
		// while onResume and onPause track session length.
		MobclickAgent.onPageStart("SplashScreen"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen"); // 统计页面
		MobclickAgent.onPause(this);
	}
}
