/*
 * Holds process-wide state. onCreate publishes the instance, registers the exit helper for
 * activity lifecycle callbacks, and seeds the network flags from the network that is active at
 * startup. After that, only the static setters change the flags. The watchlist flag starts as
 * false.
 */
package com.pelrevia.yeniu;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import com.pelrevia.yeniu.utils.UtilsExitApplication;

/**
 * 应用全局状态:网络是否连接、网络类型、自选股是否需要刷新
 */
public class MyApplication extends Application {
	/**
	 * Assigned in onCreate, so it is null until the Application object has been created.
	 */
	public static MyApplication instance;
	/** K线选中的蜡烛数据发往这个Handler,没有页面接收时为null **/
	public Handler klineHandler;

	/** 网络是否连接,由ConnectionChangeReceiver更新 **/
	private static boolean connect;
	/** 网络类型:-1未知,0手机网络,1 WiFi **/
	private static int isNetType = -1;
	/** 自选股是否有变动,需要重新获取 **/
	private static boolean stockstatus;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		registerActivityLifecycleCallbacks(UtilsExitApplication.getInstance());
		// 第一次网络广播到达之前,按当前网络给出初始值
		NetworkInfo info = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		connect = info != null && info.isConnected();
		// Reset before classifying, so no active network, or one that is neither mobile nor WiFi,
		// leaves the value at -1.
		isNetType = -1;
		if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE) {
			isNetType = 0;
		} else if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
			isNetType = 1;
		}
	}

	public static boolean isConnect() {
		return connect;
	}

	public static void setConnect(boolean connect) {
		MyApplication.connect = connect;
	}

	public static int getIsNetType() {
		return isNetType;
	}

	public static void setIsNetType(int isNetType) {
		MyApplication.isNetType = isNetType;
	}

	public static boolean isStockstatus() {
		return stockstatus;
	}

	public static void setStockstatus(boolean stockstatus) {
		MyApplication.stockstatus = stockstatus;
	}
}
