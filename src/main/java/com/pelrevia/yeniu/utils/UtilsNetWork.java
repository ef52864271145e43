/*
 * Reports connectivity from ConnectivityManager: whether any active network is connected, or
 * whether a WiFi network is connected.
 */
package com.pelrevia.yeniu.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class UtilsNetWork {

	/** 是否有可用的网络连接 **/
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// A null active network means there is no default connection, which counts as offline.
		return info != null && info.isConnected();
	}

	/** 是否连着WiFi **/
	public static boolean isWifiConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// True only when a WiFi network exists and is connected, whatever network is the default.
		return info != null && info.isConnected();
	}
}
