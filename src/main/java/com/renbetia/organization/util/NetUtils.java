/*
 * Posts requests through one shared asynchronous client; doPost returns at once, and the response
 * arrives in the handler's JSON callbacks.
 */
package com.renbetia.organization.util;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 网络请求
 */
public class NetUtils {
	/**
	 * A single static client, so any setting made on it applies to every later request.
	 */
	private static final AsyncHttpClient client = new AsyncHttpClient();

	public static void doPost(String url, RequestParams params, JsonHttpResponseHandler handler) {
		client.post(url, params, handler);
	}
}
