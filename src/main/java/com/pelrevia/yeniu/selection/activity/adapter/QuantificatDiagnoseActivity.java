/*
 * A SwipeBackActivity screen that shows activity_quantificat_diagnose and reads the "stockCode"
 * intent extra into stockCode in initData; initView and setThemeDrawableColor do nothing.
 */
package com.pelrevia.yeniu.selection.activity.adapter;

import android.annotation.SuppressLint;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.activity.SwipeBackActivity;

/**
 * 量化策略--投资评级
 *
 */
@SuppressLint("Registered")
public class QuantificatDiagnoseActivity extends SwipeBackActivity{
	private String stockCode = null;

	@Override
	public void initView() {

	}

	@Override
	public void initData() {
		stockCode = getIntent().getStringExtra("stockCode");
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_quantificat_diagnose;
	}

	@Override
	protected void setThemeDrawableColor() {

	}
	
}
