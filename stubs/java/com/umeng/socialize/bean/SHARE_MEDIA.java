package com.umeng.socialize.bean;

/**
 * Stand-in for Umeng social's platform enum (com.umeng.socialize.bean): the platforms the app
 * shares to and signs in with.
 */
public enum SHARE_MEDIA {
	SINA, WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, TENCENT
}
