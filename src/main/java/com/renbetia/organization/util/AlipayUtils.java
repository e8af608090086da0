/*
 * Starts a payment without blocking the caller: it builds a quoted key=value order string, runs
 * PayTask on a new thread and hands the parsed status to the callback through a main-looper
 * Handler. Each call makes its own thread and Handler, so calls share no state.
 */
package com.renbetia.organization.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

/**
 * 支付宝支付. The pay call blocks, so it runs on its own thread; its resultStatus ("9000" paid,
 * "6001" cancelled, ...) reaches the callback on the UI thread as Message.obj.
 */
public class AlipayUtils {

	private Activity activity;

	public AlipayUtils(Activity activity) {
		this.activity = activity;
	}

	public void requestPay(String subject, String body, String totalFee, String outTradeNo,
			Handler.Callback callback) {
		// Example: outTradeNo 42, subject A, body B and totalFee 0.01 give
		// out_trade_no="42"&subject="A"&body="B"&total_fee="0.01".
		final String orderInfo = "out_trade_no=\"" + outTradeNo + "\"&subject=\"" + subject
				+ "\"&body=\"" + body + "\"&total_fee=\"" + totalFee + "\"";
		// Built on the main looper before the thread starts, so the callback runs on the UI thread
		// even though pay returns on the worker.
		final Handler handler = new Handler(Looper.getMainLooper(), callback);
		new Thread(new Runnable() {
			public void run() {
				String result = new PayTask(activity).pay(orderInfo);
				// what is always 0; the callback must read the status from msg.obj.
				handler.obtainMessage(0, resultStatus(result)).sendToTarget();
			}
		}).start();
	}

	/** The status inside "resultStatus={9000};memo={...};result={...}". */
	private static String resultStatus(String result) {
		// A missing marker gives "" rather than null, so the callback can compare the status
		// without a null check.
		int start = result.indexOf("resultStatus={");
		if (start < 0) {
			return "";
		}
		start += "resultStatus={".length();
		// Example: "resultStatus={6001};memo={}" puts start just past the first brace and returns
		// "6001".
		return result.substring(start, result.indexOf('}', start));
	}
}
