/*
 * Lets the user add one experience entry and post it to the server. The "params" intent extra
 * picks the kind (training, study or work), and the user gives a start date, end date, title and
 * body text. The two date buttons record which field they fill in the shared type field, then open
 * a date dialog whose confirm button writes the chosen date into kaishishijian or jieshushijian.
 * The submit button checks all four inputs in order and only then sends the request; a server
 * status of 1 closes the screen.
 */
package com.renbetia.organization.activity;

import android.app.AlertDialog;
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

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.renbetia.organization.R;
import com.renbetia.organization.been.Config;
import com.renbetia.organization.dialog.MyDialog;
import com.renbetia.organization.fragmentdemo.BaseActivity;
import com.renbetia.organization.util.ShowDialog;
import com.renbetia.organization.util.ToolUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

import org.apache.http.Header;
import org.json.JSONObject;

public class TianJia_GuoWang_JingLiActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.btn_quit)
	Button btn_quit;
	@ViewInject(R.id.guowang_kaishishijian)
	Button guowang_kaishishijian;
	@ViewInject(R.id.guowang_jieshushijian)
	TextView guowang_jieshushijian;
	@ViewInject(R.id.tianjia_jingli_msg_tv)
	EditText tianjia_jingli_msg_tv;
	@ViewInject(R.id.tianjia_jingli_btn)
	Button tianjia_jingli_btn;
	@ViewInject(R.id.text_title)
	EditText text_title;
	@ViewInject(R.id.text_title_num)
	TextView text_title_num;
	@ViewInject(R.id.shengyu_zi_num_tv)
	TextView shengyu_zi_num_tv;
	DatePicker datePicker1;
	Calendar ca = null;
	/**
	 * Set to "1" for the start date or "2" for the end date before the date dialog opens;
	 * OnClicLisers reads it to decide which field to fill.
	 */
	String type = "1";
	int y;
	int m;
	int d;
	AlertDialog dlg;
	/**
	 * Both dates stay null until picked in the dialog, so the submit checks in onClick reject the
	 * form until each one has been set.
	 */
	String kaishishijian;
	String jieshushijian;
	/**
	 * Sent as "utype"; onCreate maps the extra 0 to 3, 1 to 2 and 2 to 1, and any other extra
	 * leaves it at 0 with the title unchanged.
	 */
	private int add_params;
	Button time_queding_tv;
	final int MAX_LENGTH = 200; // 经历内容最大长度
	/**
	 * Remaining characters shown under the content box, derived from MAX_LENGTH minus the current
	 * text length.
	 */
	int Rest_Length = MAX_LENGTH;

	protected void onCreate(Bundle savedInstanceState) {
		isTemplate = true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tianjia_guowang_jingli_layout);
		instance = this;
		ViewUtils.inject(instance);
		int params = getIntent().getIntExtra("params", 0);
		Log.e("tianjia_guowangjingli", "params" + params);
		if (params == 0) {
			tex_con.setText("添加培训经历");
			add_params = 3;

		} else if (params == 1) {
			tex_con.setText("添加学习经历");
			add_params = 2;

		} else if (params == 2) {
			tex_con.setText("添加工作经历");
			add_params = 1;

		}
		tianjia_jingli_btn.setOnClickListener(this);
		guowang_kaishishijian.setOnClickListener(this);
		guowang_jieshushijian.setOnClickListener(this);

		tianjia_jingli_msg_tv.addTextChangedListener(new TextWatcher() {// 监听输入的个数

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {

						// Recomputed only while the value is non-negative; with 150 characters
						// typed it becomes 200 - 150 = 50.
						if (Rest_Length >= 0) {
							Rest_Length = MAX_LENGTH
									- tianjia_jingli_msg_tv.getText().length();
						}
					}

					// TextWatcher calls this before onTextChanged, so it shows the count from
					// before the edit; afterTextChanged then shows the new count.
					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {

						shengyu_zi_num_tv.setText("还可以输入" + Rest_Length + "个字");

					}

					@Override
					public void afterTextChanged(Editable s) {

						shengyu_zi_num_tv.setText("还可以输入" + Rest_Length + "个字");

					}

				});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.back_title_edit:
			finish();
			break;
		case R.id.guowang_kaishishijian:
			type = "1";
			showTimeDialog();

			break;
		case R.id.guowang_jieshushijian:
			type = "2";
			showTimeDialog();
			break;
		case R.id.tianjia_jingli_btn:
			// Checks run in order start date, end date, title, content, and only the first missing
			// one is reported before returning without a request.
			if (ToolUtils.isEmpty(kaishishijian)) {
				Toast.makeText(instance, "请填写开始时间", Toast.LENGTH_SHORT).show();
			} else if (ToolUtils.isEmpty(jieshushijian)) {
				Toast.makeText(instance, "请填写结束时间", Toast.LENGTH_SHORT).show();
			} else if (ToolUtils.isEmpty(text_title.getText().toString())) {
				Toast.makeText(instance, "请填经历标题", Toast.LENGTH_SHORT).show();
			} else if (ToolUtils.isEmpty(tianjia_jingli_msg_tv.getText()
					.toString())) {
				Toast.makeText(instance, "请填经历内容", Toast.LENGTH_SHORT).show();
			} else {
				tianjia_guowangjingli();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Builds a fresh dialog on every call and keeps it in dlg, so OnClicLisers dismisses the most
	 * recent one.
	 */
	public void showTimeDialog() {

		dlg = new AlertDialog.Builder(this).create();
		Window window = dlg.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// A dim amount of 0 leaves the screen behind the dialog undimmed.
		lp.dimAmount = 0;
		window.setGravity(Gravity.CENTER);
		window.setAttributes(lp);

		// The dialog is shown before its window content is set, because an AlertDialog installs
		// its own content when shown and would replace a layout set earlier.
		dlg.show();
		dlg.setCanceledOnTouchOutside(true);
		window.setContentView(R.layout.time_dialog);
		// Clearing these flags lets the dialog window take focus and bring up the soft keyboard,
		// which SOFT_INPUT_STATE_VISIBLE then requests.
		dlg.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dlg.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		datePicker1 = (DatePicker) window.findViewById(R.id.datePicker1);

		time_queding_tv = (Button) window.findViewById(R.id.time_queding_tv);
		OnClicLisers cl = new OnClicLisers();
		time_queding_tv.setOnClickListener(cl);

	}

	/**
	 * Confirm handler for the date dialog; it uses datePicker1 and dlg from the latest
	 * showTimeDialog call.
	 */
	class OnClicLisers implements View.OnClickListener {

		public void onClick(View view) {

			// Clearing focus commits any value still being typed into the picker before it is
			// read.
			datePicker1.clearFocus();
			y = datePicker1.getYear();
			// DatePicker months start at 0, so 1 is added; the string is built without zero
			// padding, so month index 2 and day 7 give "y-3-7".
			m = datePicker1.getMonth() + 1;
			d = datePicker1.getDayOfMonth();
			if (type.equals("1")) {
				guowang_kaishishijian.setText(y + "-" + m + "-" + d);
				kaishishijian = y + "-" + m + "-" + d;
			} else if (type.equals("2")) {
				guowang_jieshushijian.setText(y + "-" + m + "-" + d);
				jieshushijian = y + "-" + m + "-" + d;
			}
			dlg.dismiss();
		}

	}

	/**
	 * Sends the user id, token, shop id and shop status from Config together with both dates, the
	 * content, the kind and the title as a POST.
	 */
	private void tianjia_guowangjingli() {

		String url = Config.webServer_zhaoqun
				+ "Appmerchant/UnderGo/index";

		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("apptype", Config.apptype);
		params.put("home_member_id", Config.getUid(getApplicationContext()));
		params.put("key", Config.getTOKEY(getApplicationContext()));
		params.put("home_shop_id", Config.getHOME_SHOP_ID(getApplicationContext()));
		params.put("shop_status", Config.getShop_STATUS(getApplicationContext()));
		params.put("start_time_year", kaishishijian);
		params.put("end_time_year", jieshushijian);
		params.put("content", tianjia_jingli_msg_tv.getText().toString());
		params.put("utype", add_params);
		params.put("title", text_title.getText().toString());
		AsyncHttpClient.getUrlWithQueryString(true, url, params);
		client.post(url, params, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				Log.e("tianjia_guowangjingli", "tianjia_guowangjingli"
						+ response.toString());
				String status = response.optString("status");
				String info = response.optString("info");

				Toast.makeText(getApplicationContext(),
						"" + info, 300).show();
				// On status 1 the screen closes; on -1 ShowDialog.showExitDialog is shown. The
				// info toast appears in every case.
				if (status.equals("1")) {
					finish();

				}else if (status.equals("-1")) {
					ShowDialog.showExitDialog(TianJia_GuoWang_JingLiActivity.this);
				}
				super.onSuccess(statusCode, headers, response);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				Log.e("tianjia_guowangjingli", "tianjia_guowangjingli" + responseString);
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			// Runs after success or failure, so the waiting dialog is always closed and the button
			// re-enabled.
			@Override
			public void onFinish() {

				MyDialog.dgn();
				super.onFinish();
				tianjia_jingli_btn.setEnabled(true);
				tianjia_jingli_btn.setText("添加");
			}

			// Disables the submit button while the request runs, so repeated taps cannot send the
			// same entry twice.
			@Override
			public void onStart() {
				MyDialog.dg(TianJia_GuoWang_JingLiActivity.this, "等待中");
			
				super.onStart();
				tianjia_jingli_btn.setEnabled(false);
				tianjia_jingli_btn.setText("提交中");
			}

		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The same page name is passed to onPageStart here and to onPageEnd in onPause, so the two
		// calls pair up.
		MobclickAgent.onPageStart("SplashScreen"); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}

}
