/*
 * Tracks every Activity between its create and destroy callbacks in one shared list, and can
 * finish them all at once. The single instance has to be registered as lifecycle callbacks before
 * activities start, or the list stays empty and exit finishes nothing.
 */
package com.pelrevia.yeniu.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 打开着的Activity的登记表,退出程序时全部关闭。
 * MyApplication把它注册为ActivityLifecycleCallbacks,Activity创建时加入,销毁时移除。
 */
public class UtilsExitApplication implements Application.ActivityLifecycleCallbacks {
	private static UtilsExitApplication instance;
	private List<Activity> activityList = new LinkedList<Activity>();

	private UtilsExitApplication() {
	}

	public static synchronized UtilsExitApplication getInstance() {
		if (instance == null) {
			instance = new UtilsExitApplication();
		}
		return instance;
	}

	/**
	 * 关闭所有登记的Activity,退出程序
	 */
	public void exit(Context context) {
		// Looping over a copy keeps the loop apart from removals that onActivityDestroyed makes on
		// the live list.
		for (Activity activity : new ArrayList<Activity>(activityList)) {
			activity.finish();
		}
		// Clearing right away means a second exit call finishes nothing, even before the destroy
		// callbacks arrive.
		activityList.clear();
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		activityList.add(activity);
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		activityList.remove(activity);
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}
}
