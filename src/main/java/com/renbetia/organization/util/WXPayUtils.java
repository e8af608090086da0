/*
 * Sends an order to the WeChat pay SDK and forwards its result code to the static
 * ZiJiChongZhiActivity.zhifu. Because the result goes through that static field, it is dropped
 * whenever the field is null. The constructor keeps nothing.
 */
package com.renbetia.organization.util;

import android.app.Activity;
import android.os.Handler;

import com.renbetia.organization.activity.ZiJiChongZhiActivity;
import com.tencent.mm.sdk.openapi.WXPayApi;

/**
 * 微信支付. The order goes to WeChat pay with the amount in fen; WeChat's answer (0 paid, -1
 * failed, -2 cancelled) goes to the recharge screen's payResult while that screen is open.
 */
public class WXPayUtils {

	public WXPayUtils(Activity activity) {
	}

	/** callback is not used: the answer always goes to ZiJiChongZhiActivity.zhifu. */
	public void createPrepayOrder(String body, String detail, String outTradeNo, int totalFee,
			Handler.Callback callback) {
		// Plain unquoted key=value pairs; totalFee 100 gives total_fee=100.
		String order = "body=" + body + "&detail=" + detail + "&out_trade_no=" + outTradeNo
				+ "&total_fee=" + totalFee;
		WXPayApi.sendReq(order, new WXPayApi.OnPayResp() {
			public void onResp(int errCode) {
				// The recharge screen may be closed by the time the answer arrives.
				if (ZiJiChongZhiActivity.zhifu != null) {
					ZiJiChongZhiActivity.zhifu.payResult(errCode);
				}
			}
		});
	}
}
