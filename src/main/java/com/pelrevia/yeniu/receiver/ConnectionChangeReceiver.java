/*
 * Handles connectivity broadcasts by recording in MyApplication whether mobile or Wi-Fi is
 * connected and which network type is active. If a network is up and the stored stock table date
 * differs from Utils.getTimeDaily(), it starts StockService.
 */
package com.pelrevia.yeniu.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pelrevia.yeniu.MyApplication;
import com.pelrevia.yeniu.service.StockService;
import com.pelrevia.yeniu.utils.Utils;
import com.pelrevia.yeniu.utils.UtilsLog;
import com.pelrevia.yeniu.utils.UtilsSharedPreferences;

public class ConnectionChangeReceiver extends BroadcastReceiver {
	/**
	 * Holds the intent from the last startService call so stopService can stop that service; it
	 * stays null until a start happens.
	 */
	private Intent service;

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		
		NetworkInfo mNetworkInfo = connectivityManager.getActiveNetworkInfo();

		// The device counts as offline only when neither mobile nor Wi-Fi reports a connection; a
		// null NetworkInfo counts as not connected.
		if ((mobNetInfo == null || !mobNetInfo.isConnected()) && (wifiNetInfo == null || !wifiNetInfo.isConnected())) {
			MyApplication.setConnect(false);
			UtilsLog.i("ConnectionChangeReceiver", "网络不可以用");
		} else {
			MyApplication.setConnect(true);
			// Net type 0 means mobile and 1 means Wi-Fi; any other active type keeps the previous
			// value.
			if (mNetworkInfo != null && mNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				MyApplication.setIsNetType(0);
			} else if (mNetworkInfo != null && mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				MyApplication.setIsNetType(1);
			}
			UtilsLog.i("ConnectionChangeReceiver", "网络可用");
		}
		// 判断今天的股票数据是否需要更新
		if (MyApplication.isConnect()) {
			String stockTableDate = UtilsSharedPreferences.getStringValue("stock_code", context, "date");
			// Reads the "date" value from the "stock_code" preferences and starts the service
			// whenever it differs from today's value.
			if (!stockTableDate.equals(Utils.getTimeDaily())) {
				// 需要更新时开启服务
				startService(context);
			}
		}
	}

	private void startService(Context context) {
		service = new Intent(context, StockService.class);
		context.startService(service);
	}

	private void stopService(Context context) {
		if (service != null) {
			context.stopService(service);
		}
	}

}
