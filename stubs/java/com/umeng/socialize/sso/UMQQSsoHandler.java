package com.umeng.socialize.sso;

import android.app.Activity;

/**
 * Stand-in for Umeng social's QQ SSO handler (com.umeng.socialize.sso).
 */
public class UMQQSsoHandler extends UMSsoHandler {

	public UMQQSsoHandler(Activity activity, String appId, String appKey) {
		super(5658);
	}
}
