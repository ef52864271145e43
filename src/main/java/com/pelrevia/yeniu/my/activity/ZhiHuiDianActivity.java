/*
 * A screen that only inflates activity_my_zhihuidian; its view, data and theme hooks are empty, so
 * the layout is all it shows.
 */
package com.pelrevia.yeniu.my.activity;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.activity.SwipeBackActivity;

public class ZhiHuiDianActivity extends SwipeBackActivity{
	
	@Override
	public void initView() {
	}

	@Override
	public void initData() {
	}
	
	@Override
	protected int getContentViewId() {
		return R.layout.activity_my_zhihuidian;
	}
	
	@Override
	protected void setThemeDrawableColor() {
	}
}
