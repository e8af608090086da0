/*
 * Shows the funds management menu with the available balance, and opens the recharge, withdrawal,
 * bank card or statement screen from its four rows. Views and the row click handler are bound by
 * xUtils annotations once the layout is set. Every onResume sends a GET for the balance. A reply
 * with status 1 caches balance and withdrawable amount in Config and shows the balance, while
 * status -1 opens an exit dialog.
 */
package com.renbetia.organization.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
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

public class ZiJinGuanLiActivity extends BaseActivity implements
		View.OnClickListener {

	@ViewInject(R.id.layout_fund_recharge)
	RelativeLayout layout_fund_recharge;// 资金充值
	@ViewInject(R.id.layout_balanceispropose)
	RelativeLayout layout_balanceispropose;// 余额提现
	@ViewInject(R.id.layout_bank_management)
	RelativeLayout layout_bank_management;// 银行卡管理
	@ViewInject(R.id.layout_income_statement)
	RelativeLayout layout_income_statement;// 收支
	@ViewInject(R.id.keyong_yue_tv)
	TextView keyong_yue_tv;

	/**
	 * Filled from the balance reply and also cached in Config; only balance is shown on screen.
	 */
	String balance;// 可用余额
	String withdrawals; // 提现金额

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Assigned before super.onCreate so the flag is already set while the base class's
		// onCreate runs.
		this.isTemplate = true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zijin_guangli_layout);
		// Must follow setContentView: the @ViewInject fields are looked up in the layout just set,
		// and @OnClick binds mClickEvent to the four rows.
		ViewUtils.inject(this);

		tex_con.setText("资金管理");

	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * 其他点击事件
	 * 
	 */
	@OnClick({ R.id.layout_fund_recharge, R.id.layout_balanceispropose,
			R.id.layout_bank_management, R.id.layout_income_statement })
	public void mClickEvent(View v) {
		Intent mIntent;
		// Each row opens its own screen; ids not listed fall to default and do nothing.
		switch (v.getId()) {

		case R.id.layout_fund_recharge:
			mIntent = new Intent(getApplicationContext(),
					ZiJiChongZhiActivity.class);
			startActivity(mIntent);

			break;
		case R.id.layout_balanceispropose:
			mIntent = new Intent(getApplicationContext(),
					YuETiXianActivity.class);
			startActivity(mIntent);
			break;
		case R.id.layout_bank_management:
			mIntent = new Intent(getApplicationContext(),
					YingHangKa_GuangLiActivity.class);
			startActivity(mIntent);
			break;
		case R.id.layout_income_statement:
			mIntent = new Intent(getApplicationContext(), ShouZhi_MXActivity.class);
			startActivity(mIntent);
			break;
		default:
			break;
		}
	}

	/**
	 * 剩余余额和可提现分 两部分 （余额、提现金额）
	 */
	private void yue_tixian() {
		// Sends the user id and token as GET parameters, then updates the fields, the cache and
		// the label from the reply.
		String url = Config.webServer_zhaoqun
				+ "Appusercommon/Balance/getbalance";
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		
		params.put("apptype", Config.apptype);
		params.put("home_member_id", Config.getUid(this));
		params.put("key", Config.getTOKEY(this));
		// Logged without the query string so the token stays out of the log
		Log.i("Tag", url + "```");
		client.get(url, params, new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				// 这里是失败的结果
				Log.i("Tag", "kkkkk");

				super.onFailure(statusCode, headers, responseString, throwable);
			}

			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				// 这里是成功结果
				Log.i("Tag", response + "kkkkk");

				// status is compared as a string, so a missing field reads as "" and matches
				// neither branch. With "1", both amounts are stored, and a balance of "25.00"
				// shows as "25.00元".
				if (response.optString("status").equals("1")) {
					JSONObject info = response.optJSONObject("info");
					balance = info.optString("balance");
					withdrawals = info.optString("withdrawals");
					Config.cacheBALANCE(getApplicationContext(), balance);
					Config.cacheWITHDRAWALS(getApplicationContext(), withdrawals);

					keyong_yue_tv.setText(balance + "元");

				} else if (response.optString("status").equals("-1")) {
					ShowDialog showDialog = new ShowDialog();
					showDialog.showExitDialog(ZiJinGuanLiActivity.this);
				}

				super.onSuccess(statusCode, headers, response);
			}

			@Override
			public void onFinish() {
				// 这里是结束，断网，没成功，成功都是在最后结束的

				super.onFinish();
			}

			@Override
			public void onStart() {
				// 这里是开始链接网络
				super.onStart();
			}
		});

	}

	protected void onResume() {

		super.onResume();
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onResume(this);
		// The balance is fetched on every resume, so coming back from recharge or withdrawal
		// refreshes the label.
		yue_tixian();

	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onPause(this);
	}

}
