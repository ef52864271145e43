package com.umeng.socialize.sso;

import android.app.Activity;

/**
 * Stand-in for Umeng social's QZone SSO handler (com.umeng.socialize.sso).
 */
public class QZoneSsoHandler extends UMSsoHandler {

	public QZoneSsoHandler(Activity activity, String appId, String appKey) {
		super(5657);
	}
}
