// Stand-in for the WeChat pay SDK: billing is not rebuilt; a pay request answers errCode -2 (cancelled) unless a test set it to paid (0); it keeps the last order for tests.
package com.tencent.mm.sdk.openapi;

import android.os.Handler;
import android.os.Looper;

public class WXPayApi {

	/** Gets WeChat's answer to a pay request: 0 paid, -1 failed, -2 cancelled. */
	public interface OnPayResp {
		void onResp(int errCode);
	}

	private static volatile boolean paid;

	/** The last order sent, for tests. */
	public static volatile String lastOrder;

	/** For tests only: makes the following payments answer paid (true) or cancelled (false). */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	/** Sends the order to WeChat; the answer comes back later on the main thread. */
	public static void sendReq(String order, final OnPayResp resp) {
		lastOrder = order;
		final int errCode = paid ? 0 : -2;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				resp.onResp(errCode);
			}
		});
	}
}
