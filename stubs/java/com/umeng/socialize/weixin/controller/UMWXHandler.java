package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

/**
 * Stand-in for Umeng social's WeChat handler (com.umeng.socialize.weixin.controller): WeChat, or
 * with setToCircle(true) WeChat Moments.
 */
public class UMWXHandler extends UMSsoHandler {
	private boolean toCircle;

	public UMWXHandler(Context context, String appId, String appSecret) {
		super(10086);
	}

	public void setToCircle(boolean toCircle) {
		this.toCircle = toCircle;
	}

	@Override
	public int getRequstCode() {
		return toCircle ? super.getRequstCode() + 1 : super.getRequstCode();
	}
}
