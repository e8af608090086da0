/*
 * Screen for editing one past-experience entry whose id, start date, end date and text arrive as
 * Intent extras and prefill the views. Tapping either date view opens a dialog with a DatePicker,
 * and the shared type1/type2 flags tell the confirm handler which view receives the picked date.
 * Delete and save each post the entry id plus stored user and shop credentials from Config to the
 * server. A response with status 1 closes the screen, while any other response only shows its info
 * text as a toast.
 */
package com.renbetia.organization.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.renbetia.organization.R;
import com.renbetia.organization.been.Config;
import com.renbetia.organization.dialog.MyDialog;
import com.renbetia.organization.fragmentdemo.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

import org.apache.http.Header;
import org.json.JSONObject;

public class BianJi_GuoWang_JingLiActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Recreated on every showTimeDialog call and dismissed by OnClicLisers once a date is
	 * confirmed.
	 */
	AlertDialog dlg;// 时间dialog
	DatePicker datePicker1;

	Button sahnchu_jingli_btn;// 删除按钮
	Button xiugai_baocun_btn;// 修改保存按钮
	TextView bianji_kaishi_tv;// 编辑开始时间
	TextView bianji_jieshu_tv;// 编辑结束时间
	EditText bianji_jingli_msg_tv;// 编辑经历
	TextView shengyu_zi_num_tv;// 剩余字数
	Button time_queding_tv;// 时间确定按钮
	
	/**
	 * Last picked date, with the month already converted to 1-based.
	 */
	int y;
	int m;
	int d;
	
	Calendar ca = null;
	/**
	 * Both flags stay "0" until a date view is tapped. Tapping start sets both to "1" and tapping
	 * end sets both to "2", so exactly one view is updated on confirm, and "0"/"0" at save time
	 * means the original dates are sent.
	 */
	String type1 = "0";// 开始时间按钮
	String type2 = "0";// 结束时间按钮
	String jguowang_jignli_id;
	String jguowang_jignli_st;
	String jguowang_jignli_et;
	String jguowang_jignli_msg;

	final int MAX_LENGTH = 200;// 控制字数用的
	/**
	 * Remaining characters shown to the user, recomputed by the watcher below.
	 */
	int Rest_Length = MAX_LENGTH;// 输入最大字数
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the flag is already true while the base class's onCreate
		// runs.
		isTemplate = true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bianji_guowang_jingli_layout);

		Intent myIntent = getIntent();
		jguowang_jignli_id = myIntent.getStringExtra("Id");
		jguowang_jignli_st = myIntent.getStringExtra("St");
		jguowang_jignli_et = myIntent.getStringExtra("Et");
		jguowang_jignli_msg = myIntent.getStringExtra("Msg");

		tex_con.setText("编辑过往经历");

		sahnchu_jingli_btn = (Button) findViewById(R.id.sahnchu_jingli_btn);
		sahnchu_jingli_btn.setText("删除");
		sahnchu_jingli_btn.setOnClickListener(this);

		xiugai_baocun_btn = (Button) findViewById(R.id.xiugai_baocun_btn);
		xiugai_baocun_btn.setOnClickListener(this);

		bianji_kaishi_tv = (TextView) findViewById(R.id.bianji_kaishi_tv);
		bianji_kaishi_tv.setOnClickListener(this);

		bianji_jieshu_tv = (TextView) findViewById(R.id.bianji_jieshu_tv);
		bianji_jieshu_tv.setOnClickListener(this);

		bianji_jingli_msg_tv = (EditText) findViewById(R.id.bianji_jingli_msg_tv);// 编辑经历
		shengyu_zi_num_tv = (TextView) findViewById(R.id.shengyu_zi_num_tv);// 剩余字数

		// 控制输入字数
		bianji_jingli_msg_tv.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Recomputed from the whole text length, so 150 characters gives 50; the guard
				// stops updates once the count first drops below zero.
				if (Rest_Length >= 0) {
					Rest_Length = MAX_LENGTH
							- bianji_jingli_msg_tv.getText().length();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Android calls before, on and after in that order, so this shows the previous
				// count and afterTextChanged then shows the fresh one.
				shengyu_zi_num_tv.setText("还可以输入" + Rest_Length + "个字");
			}

			@Override
			public void afterTextChanged(Editable s) {
				shengyu_zi_num_tv.setText("还可以输入" + Rest_Length + "个字");
			}
		});

		// 设置经历
		bianji_kaishi_tv.setText(jguowang_jignli_st);
		bianji_jieshu_tv.setText(jguowang_jignli_et);
		// The watcher is registered before this setText, so prefilling the message also fires it
		// and the label shows the remaining count for the existing text.
		bianji_jingli_msg_tv.setText(jguowang_jignli_msg);// 编辑经历
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both flags are set together so the confirm handler's checks on type1 and type2 select
		// only the start view here and only the end view below.
		case R.id.bianji_kaishi_tv:
			type1 = "1";
			type2 = "1";
			showTimeDialog();
			break;
		case R.id.bianji_jieshu_tv:
			type2 = "2";
			type1 = "2";
			showTimeDialog();
			break;
		case R.id.sahnchu_jingli_btn:
			sahnchu_guowangjingli();
			break;
		case R.id.xiugai_baocun_btn:
			xiugai_guowangjingli();
			break;

		default:
			break;
		}
	}

	// 显示时间dialog
	public void showTimeDialog() {
		// A new AlertDialog per call with no dimming behind it, centred in the window.
		dlg = new AlertDialog.Builder(this).create();

		Window window = dlg.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.dimAmount = 0f;
		window.setGravity(Gravity.CENTER);
		window.setAttributes(lp);
		// show() comes before setContentView because AlertDialog installs its own content when
		// first shown, which would replace a layout set earlier.
		dlg.show();
		dlg.setCanceledOnTouchOutside(true);
		window.setContentView(R.layout.time_dialog);
		// Clearing these flags lets the dialog take focus and show the soft keyboard, so the
		// picker's fields can be typed into.
		dlg.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dlg.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

		// Views are looked up in the dialog window rather than in the activity layout.
		datePicker1 = (DatePicker) window.findViewById(R.id.datePicker1);
		time_queding_tv = (Button) window.findViewById(R.id.time_queding_tv);

		OnClicLisers cl = new OnClicLisers();
		time_queding_tv.setOnClickListener(cl);
	}

	class OnClicLisers implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Clearing focus commits any value typed into the picker's fields before they are
			// read.
			datePicker1.clearFocus();
			y = datePicker1.getYear();
			// DatePicker months are 0-based, hence +1; the text has no zero padding, so month 3
			// and day 5 appear as 3 and 5.
			m = datePicker1.getMonth() + 1;
			d = datePicker1.getDayOfMonth();
			// 开始
			if (type1.equals("1")) {
				bianji_kaishi_tv.setText(y + "-" + m + "-" + d);
				Log.i("Tag", "ssss");
			}
			// 结束
			if (type2.equals("2")) {
				bianji_jieshu_tv.setText(y + "-" + m + "-" + d);
				Log.i("Tag", "eee");
			}

			dlg.dismiss();
		}
	}

	// 删除过往经历
	private void sahnchu_guowangjingli() {
		// Deletes the entry identified by the "Id" extra; the waiting dialog covers the request
		// from onStart to onFinish.
		String url_shanchu_guowangjingli = Config.webServer_zhaoqun
				+ "Appmerchant/UnderGo/del";
		AsyncHttpClient client_shanchu = new AsyncHttpClient();
		RequestParams params_shanchu = new RequestParams();
		// apptype:安卓0、IOS1 home_shop_id 商家id
		params_shanchu.put("apptype", Config.apptype);
		params_shanchu.put("under_go", jguowang_jignli_id);
		params_shanchu.put("home_member_id", Config.getUid(getApplicationContext()));// 用户id
		params_shanchu.put("key", Config.getTOKEY(getApplicationContext()));
		params_shanchu.put("home_shop_id", Config.getHOME_SHOP_ID(getApplicationContext()));// 商家id
		params_shanchu.put("shop_status", Config.getShop_STATUS(getApplicationContext()));// 商家状态
		Log.i("Tag", url_shanchu_guowangjingli + "```");
		client_shanchu.post(url_shanchu_guowangjingli, params_shanchu,
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						Log.i("Tag", response + "");
						// optInt returns 0 when status is missing, so such a response keeps the
						// screen open.
						int status = response.optInt("status");
						String info = response.optString("info");
						Toast.makeText(getApplicationContext(), info + "", 300)
								.show();
						if (status == 1) {
							finish();
						}
						super.onSuccess(statusCode, headers, response);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
					}

					@Override
					public void onFinish() {
						// onFinish runs after success or failure, so the waiting dialog is always
						// hidden.
						MyDialog.dgn();
						super.onFinish();
					}

					@Override
					public void onStart() {
						MyDialog.dg(BianJi_GuoWang_JingLiActivity.this, "等待中");
						super.onStart();
					}
				});
	}

	// 修改过往经历
	private void xiugai_guowangjingli() {
		// Saves the edited entry, with type 3 marking a modification and the current message text
		// as content.
		String url_xiugai_jingli = Config.webServer_zhaoqun
				+ "Appmerchant/UnderGo/operate";
		AsyncHttpClient client_xiugaiguowangjingli = new AsyncHttpClient();
		RequestParams params_xiugai = new RequestParams();
		// apptype:安卓0、IOS1 home_member_id 用户id key 验证信息
		// home_shop_id 商家id id 过往经历id type 1添加，2删除，3修改
		// start_time开始时间
		// content过往经历内容
		String aa = bianji_kaishi_tv.getText().toString();// 获取新设置的时间
		String bb = bianji_jieshu_tv.getText().toString();// 获取新设置的时间
		params_xiugai.put("apptype", Config.apptype);
		params_xiugai.put("home_member_id", Config.getUid(getApplicationContext()));// 用户id
		params_xiugai.put("key", Config.getTOKEY(getApplicationContext()));
		params_xiugai.put("type", "3");// 修改是3
		params_xiugai.put("home_shop_id", Config.getHOME_SHOP_ID(getApplicationContext()));// 商家id
		params_xiugai.put("shop_status", Config.getShop_STATUS(getApplicationContext()));// 商家状态
		params_xiugai.put("id", jguowang_jignli_id);// id
		params_xiugai.put("content", bianji_jingli_msg_tv.getText().toString());// 过往经历内容
		// If neither date view was tapped, the original extras are sent; otherwise both views'
		// texts are sent, one of them possibly unchanged.
		if (type1.equals("0") && type2.equals("0")) {
			// 没有修改时间时
			params_xiugai.put("start_time_year", jguowang_jignli_st);// 开始时间
			params_xiugai.put("end_time_year", jguowang_jignli_et);// 结束时间
			Log.i("Tag", "eeeee");
		} else {
			// 改时间时
			params_xiugai.put("start_time_year", aa);// 开始时间
			params_xiugai.put("end_time_year", bb);// 结束时间
		}
		Log.i("Tag", url_xiugai_jingli + "```");
		client_xiugaiguowangjingli.post(url_xiugai_jingli, params_xiugai,
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						Log.i("Tag", response + "");
						int status = response.optInt("status");
						String info = response.optString("info");
						Toast.makeText(getApplicationContext(), info + "", 300)
								.show();
						if (status == 1) {
							finish();
						}
						super.onSuccess(statusCode, headers, response);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
					}

					@Override
					public void onFinish() {
						MyDialog.dgn();
						super.onFinish();
						// Re-enabling here, after success or failure, pairs with the disabling in
						// onStart, so a second save cannot be submitted while one is in flight.
						xiugai_baocun_btn.setEnabled(true);
						xiugai_baocun_btn.setText("保存");
					}

					@Override
					public void onStart() {
						MyDialog.dg(BianJi_GuoWang_JingLiActivity.this, "等待中");
						super.onStart();
						xiugai_baocun_btn.setEnabled(false);
						xiugai_baocun_btn.setText("提交中");
					}
				});
	}

	// 友盟统计
	@Override
	protected void onResume() {
		super.onResume();
		// Page start and end calls are paired in onResume and onPause so the analytics page time
		// covers the visible period.
		MobclickAgent.onPageStart("BianJi_GuoWang_JingLiActivity");// 第一个参数为统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("BianJi_GuoWang_JingLiActivity");// 第一个参数为统计页面
		MobclickAgent.onPause(this);
	}
}
