// Stand-in for the Alipay SDK's PayTask: billing is not rebuilt; pay answers cancelled ("6001") unless a test set it to paid ("9000").
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private static volatile boolean paid;

	/** For tests only: makes the following payments answer paid (true) or cancelled (false). */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	/**
	 * Activity ignored; the SDK's PayTask shows its payment screen over it.
	 */
	public PayTask(Activity activity) {
	}

	/** Blocks like the SDK's, so it must run off the main thread; answers "resultStatus={..};memo={..};result={..}". */
	public String pay(String orderInfo) {
		if (paid) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "}";
		}
		return "resultStatus={6001};memo={用户取消};result={}";
	}
}
