package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Umeng push's PushAgent (com.umeng.message, served by no registry): enable and
 * disable keep the state in SharedPreferences; enabling registers this device and answers the
 * callback on the main thread with the id from UmengRegistrar. No message ever arrives.
 */
public class PushAgent {
	private static final String KEY_ENABLED = "enabled";

	private final Context context;

	private PushAgent(Context context) {
		this.context = context;
	}

	public static PushAgent getInstance(Context context) {
		return new PushAgent(context);
	}

	private SharedPreferences prefs() {
		return context.getSharedPreferences(UmengRegistrar.PREFS, Context.MODE_PRIVATE);
	}

	public boolean isEnabled() {
		return prefs().getBoolean(KEY_ENABLED, false);
	}

	public void enable() {
		enable(null);
	}

	public void enable(final IUmengRegisterCallback callback) {
		prefs().edit().putBoolean(KEY_ENABLED, true).commit();
		if (callback != null) {
			final String registrationId = UmengRegistrar.getRegistrationId(context);
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					callback.onRegistered(registrationId);
				}
			});
		}
	}

	public void disable() {
		prefs().edit().putBoolean(KEY_ENABLED, false).commit();
	}
}
