package com.umeng.socialize.sso;

/**
 * Stand-in for Umeng social's Sina Weibo SSO handler (com.umeng.socialize.sso).
 */
public class SinaSsoHandler extends UMSsoHandler {

	public SinaSsoHandler() {
		super(5650);
	}
}
