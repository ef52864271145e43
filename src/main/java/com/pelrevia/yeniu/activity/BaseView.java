/*
 * A subclass builds mView in onCreate, which the two context constructors call, and the page puts
 * getView() into its own layout. Clicks on the piece's controls reach onClick(View), which
 * forwards them to whichever listener or callback was supplied.
 */
package com.pelrevia.yeniu.activity;

import android.content.Context;
import android.view.View;

import com.pelrevia.yeniu.utils.log.CommonLog;
import com.pelrevia.yeniu.utils.log.LogFactory;

/**
 * 页面中一块可替换的界面(不是android的View):onCreate中创建mView,页面通过getView()把它放进布局。
 * 控件把点击交给onClickListener或callBack;页面也可以调用onClick(View, Object)把点击转给它。
 */
public abstract class BaseView implements View.OnClickListener {
	protected CommonLog log = LogFactory.createLog("BaseView");
	protected Context mContext;
	/** 根视图 **/
	protected View mView;
	protected View.OnClickListener onClickListener;
	protected BaseViewCallBack callBack;
	/** 所在页面的标记 **/
	protected String flags;

	/**
	 * Leaves mContext null and skips onCreate, so mView stays null unless the subclass builds it.
	 */
	public BaseView() {
	}

	public BaseView(Context mContext, View.OnClickListener onClickListener) {
		this.mContext = mContext;
		this.onClickListener = onClickListener;
		// onCreate runs inside this constructor, before the subclass's own field initializers and
		// constructor body, so it must not rely on them.
		onCreate();
	}

	public BaseView(Context mContext, BaseViewCallBack callBack) {
		this.mContext = mContext;
		this.callBack = callBack;
		onCreate();
	}

	/**
	 * 创建mView,找到控件
	 */
	protected abstract void onCreate();

	/**
	 * 重新显示时刷新
	 */
	protected void onStart() {
	}

	public View getView() {
		return mView;
	}

	@Override
	public void onClick(View v) {
		// Each target is checked for null separately; if both were set, both would receive the
		// click.
		if (onClickListener != null) {
			onClickListener.onClick(v);
		}
		if (callBack != null) {
			callBack.onClick(v);
		}
	}

	/**
	 * 页面把点击转给这块界面处理
	 */
	public void onClick(View v, Object obj) {
	}
}
