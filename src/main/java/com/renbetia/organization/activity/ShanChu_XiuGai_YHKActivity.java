/*
 * Edits or deletes one bank card whose fields arrive as intent extras and fill the form. Both
 * buttons go through onClick, which builds the shared request parameters. yinhangka posts them and
 * closes the screen when the status is "1".
 */
package com.renbetia.organization.activity;

import android.os.Bundle;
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
import com.renbetia.organization.fragmentdemo.BaseActivity;
import com.renbetia.organization.util.ShowDialog;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 删除、修改银行卡
 */
public class ShanChu_XiuGai_YHKActivity extends BaseActivity implements View.OnClickListener {
	TextView yhk_mingcheng;
	EditText yhk_kaihuren, yhk_kahao, yhk_zhihang;
	Button yhk_xiugai_btn, yhk_shanchu_btn;
	String id, mingcheng;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		isTemplate = true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shanchu_xiugai_yhk_layout);
		tex_con.setText("银行卡信息");
		// Id names the card for both requests. MC is the card name, shown read-only and sent back
		// unchanged as title.
		id = getIntent().getStringExtra("Id");
		mingcheng = getIntent().getStringExtra("MC");
		yhk_mingcheng = (TextView) findViewById(R.id.yhk_mingcheng);
		yhk_kaihuren = (EditText) findViewById(R.id.yhk_kaihuren);
		yhk_kahao = (EditText) findViewById(R.id.yhk_kahao);
		yhk_zhihang = (EditText) findViewById(R.id.yhk_zhihang);
		yhk_mingcheng.setText(mingcheng);
		yhk_kaihuren.setText(getIntent().getStringExtra("KHR"));
		yhk_kahao.setText(getIntent().getStringExtra("KH"));
		yhk_zhihang.setText(getIntent().getStringExtra("KHZG"));
		yhk_xiugai_btn = (Button) findViewById(R.id.yhk_xiugai_btn);
		yhk_xiugai_btn.setOnClickListener(this);
		yhk_shanchu_btn = (Button) findViewById(R.id.yhk_shanchu_btn);
		yhk_shanchu_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Parameters common to both buttons are built first, and the switch adds the edited fields
		// only for the modify button.
		RequestParams params = new RequestParams();
		params.put("apptype", Config.apptype);
		params.put("key", Config.getTOKEY(getApplicationContext()));
		params.put("home_member_id", Config.getUid(getApplicationContext()));
		params.put("id", id);
		switch (v.getId()) {
		case R.id.yhk_xiugai_btn:
			// 修改：同添加银行卡的参数，带上id
			params.put("title", mingcheng);
			params.put("account_user", yhk_kaihuren.getText().toString());
			params.put("account", yhk_kahao.getText().toString());
			params.put("account_bank", yhk_zhihang.getText().toString());
			yinhangka(Config.webServer_leihu + "Appusercommon/Balance/add", params);
			break;
		case R.id.yhk_shanchu_btn:
			// Delete sends only the common fields and the card id.
			yinhangka(Config.webServer_leihu + "Appusercommon/Balance/del", params);
			break;
		}
	}

	/**
	 * 成功后关闭，银行卡列表在onResume里重新加载
	 */
	private void yinhangka(String url, RequestParams params) {
		AsyncHttpClient client = new AsyncHttpClient();
		Log.i("Tag", url + "```");
		client.post(url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				Log.i("Tag", response + "---");
				String status = response.optString("status");
				// "-1" shows only the exit dialog. Every other status shows the server's info
				// text, but only "1" closes the screen, so after a failure the form stays open
				// with its input.
				if (status.equals("-1")) {
					ShowDialog.showExitDialog(ShanChu_XiuGai_YHKActivity.this);
				} else {
					Toast.makeText(getApplicationContext(), "" + response.optString("info"), 2).show();
					if (status.equals("1")) {
						finish();
					}
				}
				super.onSuccess(statusCode, headers, response);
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
