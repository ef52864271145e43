/*
 * Hands each activity's session timing to MobclickAgent by forwarding onResume and onPause, each
 * after the framework's own call.
 */
package com.pelrevia.yeniu.utils.umeng.base;

import android.support.v4.app.FragmentActivity;

import com.umeng.analytics.MobclickAgent;

/**
 * 友盟统计的Activity基类:每个页面的使用时长(会话)交给MobclickAgent统计
 */
public class BaseUmengFragmentActivity extends FragmentActivity {

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
