/*
 * Lets the user top up account funds by picking a payment channel with three checkboxes, typing an
 * amount and confirming. Confirming checks the amount and posts it to Config.RECHARGE. It then
 * parses the returned info into a RechargeInfo and hands the order and amount to AlipayUtils or
 * WXPayUtils, depending on payMethod. The confirm button stays disabled while a payment is
 * pending, until the Alipay callback or payResult re-enables it. The static zhifu field points at
 * the instance from onResume until onDestroy.
 */
package com.renbetia.organization.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.renbetia.organization.R;
import com.renbetia.organization.been.Config;
import com.renbetia.organization.been.RechargeInfo;
import com.renbetia.organization.util.AlipayUtils;
import com.renbetia.organization.util.JsonHandler;
import com.renbetia.organization.util.Logger;
import com.renbetia.organization.util.NetUtils;
import com.renbetia.organization.util.WXPayUtils;
import com.renbetia.organization.util.down.ViewUtil;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class ZiJiChongZhiActivity extends Activity implements View.OnClickListener {
	CheckBox zhifubao_zhifu_cb, weixin_zhifu_cb, zaixian_zhifu_cb;
	TextView back_title_edit;
	Button zjcz_queding_btn;
	EditText jine;
	/**
	 * Selected channel: 0 sends the order to Alipay (both the Alipay and the online checkbox map
	 * here), 1 sends it to WeChat. It stays 0 until a checkbox is touched.
	 */
	int payMethod = 0;
	/**
	 * Order returned by the recharge request; recharge() reads its order number, so this must be
	 * assigned before that call.
	 */
	RechargeInfo recharge;
	Gson jsonUtils = new Gson();
	AlipayUtils alipay;
	View ali, wxMethod;
	/**
	 * Public static handle on the live screen, set in onResume and cleared in onDestroy, so other
	 * classes can reach payResult on it.
	 */
	public static ZiJiChongZhiActivity zhifu;
	WXPayUtils wx;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zijin_chongzhi_layout);
		zhifubao_zhifu_cb = (CheckBox) findViewById(R.id.zhifubao_zhifu_cb);
		weixin_zhifu_cb = (CheckBox) findViewById(R.id.weixin_zhifu_cb);
		zaixian_zhifu_cb = (CheckBox) findViewById(R.id.zaixian_zhifu_cb);
		back_title_edit = (TextView) findViewById(R.id.back_title_edit);
		zjcz_queding_btn = (Button) findViewById(R.id.zjcz_queding_btn);
		ali = findViewById(R.id.ali);
		wxMethod = findViewById(R.id.wx);
		jine = (EditText) findViewById(R.id.jine);

		back_title_edit.setText("资金充值");
		wxMethod.setOnClickListener(this);
		ali.setOnClickListener(this);
		back_title_edit.setOnClickListener(this);
		zjcz_queding_btn.setOnClickListener(this);
		zhifubao_zhifu_cb.setOnClickListener(this);
		weixin_zhifu_cb.setOnClickListener(this);
		zaixian_zhifu_cb.setOnClickListener(this);

		alipay = new AlipayUtils(this);
		wx = new WXPayUtils(this);
		 

	}

	@Override
	protected void onDestroy() {
		zhifu = null;
		super.onDestroy();
	}

	/**
	 * Result entry for the WeChat flow. errCode 0 counts as success, so the screen shows a toast
	 * and closes. Any other code only resets the button, so a cancelled payment leaves the screen
	 * open with "确定" restored for a retry.
	 */
	public void payResult(int errCode) {
		if(errCode==0){
			Logger.E("支付成功");
			ViewUtil.shortM("充值成功!");
			finish();
		}
		
		 
		zjcz_queding_btn.setText("确定");
		zjcz_queding_btn.setEnabled(true);
	}

	/**
	 * Makes the three checkboxes act as one radio group: all are cleared, then v is checked again,
	 * which also undoes the toggle-off that a click on an already checked box causes. v must be a
	 * CheckBox because of the cast.
	 */
	public void checkPayMethod(View v) {
		zhifubao_zhifu_cb.setChecked(false);
		weixin_zhifu_cb.setChecked(false);
		zaixian_zhifu_cb.setChecked(false);
		((CheckBox) v).setChecked(true);
		if (v == zaixian_zhifu_cb || v == zhifubao_zhifu_cb)
			payMethod = 0;
		 
		if (v == weixin_zhifu_cb)
			payMethod = 1;
		 
	}

	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.back_title_edit:
			finish();
			break;
		case R.id.zjcz_queding_btn:
			// Empty text and text that is not a number are rejected here; the raw text goes to the
			// server as recharge_money.
			if (jine.getText().toString().equals("")) {
				ViewUtil.shortM("充值金额不能为空");
				return;
			}
			try {
				Double.parseDouble(jine.getText().toString());
			} catch (NumberFormatException e) {
				ViewUtil.shortM("请输入正确的充值金额");
				return;
			}
			String url = Config.RECHARGE;
			RequestParams params = new RequestParams();
			params.put("apptype", Config.apptype);
			params.put("home_member_id", Config.getUid(getApplicationContext()));
			params.put("key", Config.getTOKEY(getApplicationContext()));
			params.put("recharge_money", jine.getText().toString());
			NetUtils.doPost(url, params, new JsonHandler(this, "获取充值信息") {

				// Payment only starts when the handler reports status 1; on any other status
				// recharge() is not called and the button keeps its text.
				@Override
				public void Success(int statusCode, JSONObject response) {
					if (statusCode == 1) {
						recharge = jsonUtils.fromJson(response
								.optJSONObject("info").toString(),
								RechargeInfo.class);
						recharge();
					}
				}
			});

			break;
		// Tapping the Alipay or WeChat row selects the matching checkbox, the same as tapping the
		// box itself.
		case R.id.ali:
			checkPayMethod(zhifubao_zhifu_cb);
			break;
		case R.id.zhifubao_zhifu_cb:
			checkPayMethod(v);
			break;
		case R.id.wx:
			checkPayMethod(weixin_zhifu_cb);
			break;
		case R.id.weixin_zhifu_cb:
			checkPayMethod(v);
			break;
		case R.id.zaixian_zhifu_cb:
			checkPayMethod(v);
			break;

		default:
			break;
		}
	}

	private void recharge() {
		// The button is locked before dispatch so a second tap cannot start another payment while
		// one is pending.
		zjcz_queding_btn.setText("支付中..");
		zjcz_queding_btn.setEnabled(false);
		if (payMethod == 0) {
			// Alipay gets the amount as text with two decimals, so input 12.5 becomes "12.50"; the
			// serialized RechargeInfo and its order number are passed along with it.
			alipay.requestPay(
					"N邦充值",
					jsonUtils.toJson(recharge),
					String.format("%.2f",
							Float.parseFloat(jine.getText().toString())),
					recharge.getOrder_num(), new Handler.Callback() {

						@Override
						public boolean handleMessage(Message msg) {
							String resultStatus = msg.obj + "";
							// Only "9000" is treated as success. Any other status, such as a
							// cancel, just re-enables the button.
							if (TextUtils.equals(resultStatus, "9000")) {
								Logger.E("支付成功");
								ViewUtil.shortM("充值成功!");
								finish();
							}
				
							zjcz_queding_btn.setText("确定");
							zjcz_queding_btn.setEnabled(true);
							return false;
						}
					});
		} else if (payMethod == 1) {
			// WeChat takes whole cents, for example 12.5 * 100 = 1250, rounded to the nearest
			// cent. No callback is passed, so the button stays disabled until payResult runs.
			wx.createPrepayOrder("N邦充值", jsonUtils.toJson(recharge),
					recharge.getOrder_num(), (int) Math.round(Double.parseDouble(jine
							.getText().toString()) * 100), null);
		}
	}

	protected void onResume() {

		super.onResume();
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onResume(this);
		// The reference is assigned again on every resume, so it points at this screen whenever it
		// returns to the foreground.
		zhifu = this;
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}

}
