package com.umeng.socialize.utils;

/**
 * Stand-in for Umeng social's Log (com.umeng.socialize.utils): writes to android.util.Log.
 */
public class Log {
	private static final String TAG = "umengsocial";

	public static void i(String msg) {
		android.util.Log.i(TAG, msg);
	}
}
