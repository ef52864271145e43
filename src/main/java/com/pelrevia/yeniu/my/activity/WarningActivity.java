/*
 * Shows a pull-to-refresh list through WarningAdaper, backed by a list created empty in initData.
 * initView attaches that adapter, so initData must run first. Nothing in this class adds items or
 * reacts to refresh.
 */
package com.pelrevia.yeniu.my.activity;

import android.annotation.SuppressLint;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.activity.HttpActivity;
import com.pelrevia.yeniu.adapter.WarningAdaper;
import com.pelrevia.yeniu.bean.WarningBean;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 处罚警告列表
 */
@SuppressLint("Registered")
public class WarningActivity extends HttpActivity {
	private PullToRefreshListView mList;
	private WarningAdaper adapter;
	private List<WarningBean> datas;

	@Override
	public void initData() {
		datas = new ArrayList<WarningBean>();
		adapter = new WarningAdaper(mContext, datas);
	}

	@Override
	public void initView() {
		mList = (PullToRefreshListView) findViewById(R.id.list);
		mList.setAdapter(adapter);
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_warning;
	}

	@Override
	protected void setThemeDrawableColor() {
	}

}
