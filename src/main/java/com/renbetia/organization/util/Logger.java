/*
 * Sends all app log lines under one tag; D takes any object and prints "null" for null through
 * String.valueOf.
 */
package com.renbetia.organization.util;

import android.util.Log;

/**
 * 日志
 */
public class Logger {
	private static final String TAG = "Logger";

	public static void E(String msg) {
		Log.e(TAG, msg);
	}

	public static void D(Object msg) {
		Log.d(TAG, String.valueOf(msg));
	}
}
