package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for Umeng social's UMSocialService (com.umeng.socialize.controller, served by no
 * registry): stands for the share and sign-in services. A share goes to the panel's first
 * platform and completes with 200; a sign-in answers with this device's user of the chosen
 * platform (a uid made once and kept in SharedPreferences) and that user's profile. Listeners
 * are answered on the main thread.
 */
public class UMSocialService {
	private static final int OK = 200;
	private static final String PREFS = "umeng_social";

	private final SocializeEntity entity;
	private final Handler handler = new Handler(Looper.getMainLooper());

	UMSocialService() {
		entity = new SocializeEntity();
	}

	public SocializeConfig getConfig() {
		return SocializeConfig.getSocializeConfig();
	}

	public void setShareMedia(BaseShareContent content) {
	}

	public void openShare(Activity activity, boolean forceLogin) {
		openShare(activity, null);
	}

	public void openShare(Activity activity, final SocializeListeners.SnsPostListener listener) {
		final SHARE_MEDIA platform = getConfig().getFirstPlatform();
		if (listener == null) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onStart();
				listener.onComplete(platform, OK, entity);
			}
		});
	}

	public void doOauthVerify(Context context, final SHARE_MEDIA platform,
			final SocializeListeners.UMAuthListener listener) {
		final Bundle value = new Bundle();
		value.putString("uid", uid(context, platform));
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onStart(platform);
				listener.onComplete(value, platform);
			}
		});
	}

	public void getPlatformInfo(Context context, SHARE_MEDIA platform,
			final SocializeListeners.UMDataListener listener) {
		String uid = uid(context, platform);
		String nickName = platform.name().toLowerCase() + "_" + uid.substring(0, 6);
		final Map<String, Object> info = new HashMap<String, Object>();
		if (platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
			info.put("unionid", uid);
			info.put("nickname", nickName);
		} else {
			info.put("uid", uid);
			info.put("screen_name", nickName);
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onStart();
				listener.onComplete(OK, info);
			}
		});
	}

	// This device's user on the platform: made at the first sign-in, the same one after.
	private static synchronized String uid(Context context, SHARE_MEDIA platform) {
		SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String key = "uid_" + platform.name();
		String uid = sp.getString(key, "");
		if (uid.length() == 0) {
			uid = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString(key, uid).commit();
		}
		return uid;
	}
}
