package com.renbetia.organization.util;

import android.content.Context;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.renbetia.organization.dialog.MyDialog;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows a loading dialog for the request's lifetime and hands results to Success; subclasses
 * override only the overloads they need.
 */
public abstract class JsonHandler extends JsonHttpResponseHandler {
	Context context;
	String msg = "";

	/**
	 * 
	 * @param context
	 * @param msg
	 */
	public JsonHandler(Context context, String msg) {
		super();
		this.context = context;
		this.msg = msg;
	}

	public JsonHandler(Context context) {
		this(context, "加载中.");
	}

	public void Success(int statusCode, org.json.JSONObject response) {

	}

	public void Faild(int statusCode, org.json.JSONObject response) {

	}

	/**
	 * 数组结果回调, 数组非空时 statusCode 为 1.
	 * 
	 * @param statusCode
	 * @param response
	 */
	public void Success(int statusCode, org.json.JSONArray response) {

	};

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

		if (null != response) {
			// Only a body whose "status" is 1 reaches Success; any other or missing status (read
			// as 0) goes to Faild.
			int status = response.optInt("status", 0);
			if (status == 1) {
				Success(status, response);
			} else {
				Faild(status, response);
			}
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
		// Success is always called here, with 1 for a non-empty array and 0 for null or empty.
		int status = (null != response && 0 != response.length()) ? 1 : 0;
		Success(status, response);
	}

	@Override
	public void onStart() {
		// 开启遮罩层.
		MyDialog.dg(context, msg);
		super.onStart();
	}

	@Override
	public void onFinish() {
		// 隐藏层.
		MyDialog.dgn();
	}

}
