/*
 * Writes info and debug messages to the Android log, using "yeniu" as the tag when none is given.
 */
package com.pelrevia.yeniu.utils;

import android.util.Log;

/**
 * 静态日志工具
 */
public class UtilsLog {
	private static final String TAG = "yeniu";

	public static void i(String msg) {
		i(TAG, msg);
	}

	public static void i(String tag, String msg) {
		// String.valueOf turns a null message into "null", because Log rejects null text.
		Log.i(tag, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}
}
