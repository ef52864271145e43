package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

/**
 * Stand-in for Umeng's update SDK (com.umeng.update, served by no registry): it stands for the
 * update server, which has no newer version, so every check answers the listener "no update" on
 * the main thread. Download and dialog members are never reached by that answer.
 */
public class UmengUpdateAgent {
	/** The SDK's UpdateStatus.No: the installed version is the newest. */
	private static final int NO_UPDATE = 1;

	private static UmengUpdateListener updateListener;

	public static void setDefault() {
		updateListener = null;
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void setRichNotification(boolean rich) {
	}

	public static void setUpdateAutoPopup(boolean autoPopup) {
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		updateListener = listener;
	}

	public static void silentUpdate(Context context) {
		check();
	}

	public static void forceUpdate(Context context) {
		check();
	}

	// The answer arrives later, as the server's would, to the listener set by then.
	private static void check() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (updateListener != null) {
					updateListener.onUpdateReturned(NO_UPDATE, null);
				}
			}
		});
	}

	public static boolean isIgnore(Context context, UpdateResponse response) {
		return false;
	}

	public static File downloadedFile(Context context, UpdateResponse response) {
		return null;
	}

	public static void startDownload(Context context, UpdateResponse response) {
	}

	public static void setDownloadListener(UmengDownloadListener listener) {
	}

	public static void showUpdateDialog(Context context, UpdateResponse response) {
	}

	public static void setDialogListener(UmengDialogButtonListener listener) {
	}

	public static void ignoreUpdate(Context context, UpdateResponse response) {
	}
}
