/*
 * Loads one stored address by the id passed in the launching intent and fills the edit form from
 * the server reply. It can then send either an update or a delete for that same id. onCreate wires
 * the views and calls huoqu; onClick sends the two action views to tijiao and shanchu, the region
 * row to a picker started with request code 1000, and the title view to finish. The three region
 * ids are first set from the detail reply, can be replaced by onActivityResult, and are what
 * tijiao posts as province, city and area. Update and delete replies toast the server's info text
 * and close the screen only when status is "1".
 */
package com.renbetia.organization.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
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

public class BianJishrxxActivity extends Activity implements View.OnClickListener {
	/**
	 * These fields hold the last loaded detail values; of them only id and the three
	 * bianji_quyu_id fields are read again later, by tijiao, so the ids must match the region text
	 * shown in bianji_quyu.
	 */
	String id,name,dianhua,youbian,dizhi,fapiao,bianji_quyu1,bianji_quyu2,bianji_quyu3,morendizhi,bianji_quyu_id1,bianji_quyu_id2,bianji_quyu_id3;
	TextView back_title_edit,shanchu,xiugai;
	LinearLayout bianji_quyu_liner;
	TextView bianji_quyu;
	EditText bianji_dizhi,bianji_name,bianji_dianhua,bianji_youbian,bianji_fapiao;
	CheckBox moren_dizhi_cb;
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bianji_shrxx_layout);
		Intent intent=getIntent();
		shanchu=(TextView) findViewById(R.id.shanchu);
		shanchu.setOnClickListener(this);
		xiugai=(TextView) findViewById(R.id.xiugai);
		xiugai.setOnClickListener(this);
		
		bianji_quyu=(TextView) findViewById(R.id.bianji_quyu);
		bianji_dizhi=(EditText) findViewById(R.id.bianji_dizhi);
		bianji_name=(EditText) findViewById(R.id.bianji_name);
		bianji_dianhua=(EditText) findViewById(R.id.bianji_dianhua);
		bianji_youbian=(EditText) findViewById(R.id.bianji_youbian);
		bianji_fapiao=(EditText) findViewById(R.id.bianji_fapiao);
		
		moren_dizhi_cb=(CheckBox) findViewById(R.id.moren_dizhi_cb);
		// The same id is posted by huoqu, tijiao and shanchu, so it has to be read before huoqu
		// runs at the end of onCreate.
		id=intent.getStringExtra("Id");
		back_title_edit=(TextView) findViewById(R.id.back_title_edit);
		back_title_edit.setText("编辑收货人信息");
		back_title_edit.setOnClickListener(this);
		
		bianji_quyu_liner=(LinearLayout) findViewById(R.id.bianji_quyu_liner);
		bianji_quyu_liner.setOnClickListener(this);
		
		// huoqu is called last because its success callback writes into every view found above.
		huoqu();
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shanchu:
			shanchu();
			break;
		case R.id.xiugai:
			tijiao();
			break;
		case R.id.bianji_quyu_liner:
			Intent intent=new Intent(getApplicationContext(),SanJiDiZhiXinXiActivity.class);
			// Request code 1000 is what onActivityResult matches; the picker must answer with
			// result code 1001 for its choice to be applied.
			startActivityForResult(intent, 1000);
			break;
		case R.id.back_title_edit:
			finish();
			break;

		default:
			break;
		}
		
	}
	
	private void huoqu() {
		String url =  Config.webServer_zhaoqun+"Appusercommon/Address/app_detailed_address";
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("apptype", Config.apptype);
		params.put("id", id);
		params.put("home_member_id", Config.getUid(getApplicationContext()));
		// The query-string URL is built only for the log line; the request itself is a POST of the
		// same params.
		String lianJie = AsyncHttpClient.getUrlWithQueryString(true, url, params);
		Log.i("Tag", lianJie + "```");
		client.post(url, params, new JsonHttpResponseHandler() {
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
			};
			public void onSuccess(int statusCode, Header[] headers,
					org.json.JSONObject response) {
				Log.i("Tag", response + "");
				String status=response.optString("status");
				
				// Status "1" fills the form, "-1" opens ShowDialog.showExitDialog, and any other
				// status leaves the form empty.
				if (status.equals("1")) {
					JSONObject info=response.optJSONObject("info");
					// province, city and area are read without null checks, so a status "1" reply
					// must carry all three objects.
					JSONObject province=info.optJSONObject("province");
					bianji_quyu1=province.optString("title");
					bianji_quyu_id1=province.optString("id");
					JSONObject city=info.optJSONObject("city");
					bianji_quyu2=city.optString("title");
					bianji_quyu_id2=city.optString("id");
					JSONObject area=info.optJSONObject("area");
					bianji_quyu3=area.optString("title");
					bianji_quyu_id3=area.optString("id");
					dizhi=info.optString("detailed_address");
					name=info.optString("username");
					dianhua=info.optString("phone_number");
					youbian=info.optString("postalcode");
					fapiao=info.optString("title");
					morendizhi=info.optString("default_address");
					// The three titles are joined with no separator, e.g. titles "A", "B", "C"
					// display as "ABC".
					bianji_quyu.setText(bianji_quyu1+bianji_quyu2+bianji_quyu3);
					bianji_dizhi.setText(dizhi);
					bianji_name.setText(name);
					bianji_dianhua.setText(dianhua);
					bianji_youbian.setText(youbian);
					bianji_fapiao.setText(fapiao);
					// default_address "1" checks the box; the box starts unchecked from the layout
					// otherwise.
					if (morendizhi.equals("1")) {
						moren_dizhi_cb.setChecked(true);
					}else {
						 if (morendizhi.equals("1")) {
								moren_dizhi_cb.setChecked(false);
						}
					}
					
				} else if (status.equals("-1")) {
					ShowDialog.showExitDialog(BianJishrxxActivity.this);
				}

				super.onSuccess(statusCode, headers, response);
			};
			@Override
			public void onFinish() {
				// onFinish runs after success or failure, so MyDialog.dgn always follows the
				// MyDialog.dg call made in onStart.
				MyDialog.dgn();
				super.onFinish();
			}
			@Override
			public void onStart() {
				MyDialog.dg(BianJishrxxActivity.this, "请等待···");
				super.onStart();
			}
		});

	}

	private void tijiao() {
		String url =  Config.webServer_zhaoqun+"Appusercommon/Address/update";
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("apptype", Config.apptype);
		params.put("id", id);
		params.put("home_member_id", Config.getUid(getApplicationContext()));
		// The title parameter is filled from bianji_fapiao, the same field huoqu filled from
		// info's title.
		params.put("title", bianji_fapiao.getText().toString());
		params.put("username", bianji_name.getText().toString());
		params.put("phone_number", bianji_dianhua.getText().toString());
		params.put("postalcode", bianji_youbian.getText().toString());
		params.put("detailed_address", bianji_dizhi.getText().toString());
		// The key token is sent only with the update request, not with the detail or delete
		// requests.
		params.put("key", Config.getTOKEY(getApplicationContext()));
		// When the box is unchecked the default_address parameter is left out entirely instead of
		// being sent with another value.
		if (moren_dizhi_cb.isChecked()) {//默认地址
			params.put("default_address", "1");
		}
		// These ids come either from the detail reply or, if the user picked a region, from
		// onActivityResult.
		params.put("province", bianji_quyu_id1);
		params.put("city", bianji_quyu_id2);
		params.put("area", bianji_quyu_id3);
		
		Log.i("Tag", url + "```");
		client.post(url, params, new JsonHttpResponseHandler() {
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
			};
			public void onSuccess(int statusCode, Header[] headers,
					org.json.JSONObject response) {
				Log.i("Tag", response + "");
				// The server's info text is shown whatever the status, so failure messages reach
				// the user too.
				Toast.makeText(getApplicationContext(),response.optString("info"
						 ) , 300).show();
				// Only status "1" closes the screen; otherwise the edited values stay for another
				// attempt.
				if (response.optString("status").equals("1")) {
					finish();
				}

				super.onSuccess(statusCode, headers, response);
			};
			@Override
			public void onFinish() {
				MyDialog.dgn();
				super.onFinish();
			}
			@Override
			public void onStart() {
				MyDialog.dg(BianJishrxxActivity.this, "请等待···");
				super.onStart();
			}
		});

	}
	
	private void shanchu() {
		String url =  Config.webServer_zhaoqun+"Appusercommon/Address/del";
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("apptype", Config.apptype);
		params.put("id", id);
		params.put("home_member_id", Config.getUid(getApplicationContext()));
		String lianJie = AsyncHttpClient.getUrlWithQueryString(true, url, params);
		Log.i("Tag", lianJie + "```");
		client.post(url, params, new JsonHttpResponseHandler() {
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
			};
			public void onSuccess(int statusCode, Header[] headers,
					org.json.JSONObject response) {
				Log.i("Tag", response + "");
				Toast.makeText(getApplicationContext(),response.optString("info"
						 ) , 300).show();
				// As with the update, only status "1" closes the screen after the delete.
				if (response.optString("status").equals("1")) {
					finish();
				}

				super.onSuccess(statusCode, headers, response);
			};
			@Override
			public void onFinish() {
				MyDialog.dgn();
				super.onFinish();
			}
			@Override
			public void onStart() {
				MyDialog.dg(BianJishrxxActivity.this, "请等待···");
				super.onStart();
			}
		});

	}
	
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// A picker closed with any other result code leaves the loaded region untouched; a match
		// replaces the display text from dizhi and the ids from sf_id, cs_id and dq_id.
		if (requestCode == 1000 && resultCode == 1001) {
			bianji_quyu.setText(data.getStringExtra("dizhi"));
			bianji_quyu_id1=data.getStringExtra("sf_id");
			bianji_quyu_id2=data.getStringExtra("cs_id");
			bianji_quyu_id3=data.getStringExtra("dq_id");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// The same page label is started here and ended in onPause, keeping the analytics calls
		// paired.
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onResume( this ); 
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}
}
