/*
 * BaseView.onClick(View) calls this after any plain OnClickListener it also holds.
 */
package com.pelrevia.yeniu.activity;

import android.view.View;

/**
 * BaseView把自身控件的点击回调给创建它的页面
 */
public interface BaseViewCallBack {
	void onClick(View v);
}
