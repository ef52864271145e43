/*
 * Reports each fragment to MobclickAgent as a page named by its simple class name. The page starts
 * on resume and ends on pause.
 */
package com.pelrevia.yeniu.utils.umeng.base;

import android.support.v4.app.Fragment;

import com.umeng.analytics.MobclickAgent;

/**
 * 友盟统计的Fragment基类:以类名作为页面名称统计页面的显示
 */
public class BaseUmengFragment extends Fragment {

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}
}
