/*
 * Base for fragments that inflate their own layout, giving empty defaults for initView, initData
 * and onClick so subclasses override only what they use.
 */
package com.pelrevia.yeniu.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;

import com.pelrevia.yeniu.utils.log.CommonLog;
import com.pelrevia.yeniu.utils.log.LogFactory;

/**
 * 自己在onCreateView中创建布局的Fragment的基类:
 * getContentView返回0,BaseFragment不再创建布局,子类调用super.onCreateView后自己inflate mView。
 */
@SuppressLint("ValidFragment")
public abstract class ParentFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Every subclass logs under the tag ParentFragment unless it sets its own.
	 */
	protected CommonLog log = LogFactory.createLog("ParentFragment");

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// 子类在onCreateView中用mContext inflate布局
		mContext = activity;
	}

	@Override
	protected int getContentView() {
		return 0;
	}

	@Override
	public void initView() {
	}

	@Override
	public void initData() {
	}

	/**
	 * Empty default, so a subclass that registers itself as a click listener handles only the ids
	 * it cares about.
	 */
	@Override
	public void onClick(View v) {
	}
}
