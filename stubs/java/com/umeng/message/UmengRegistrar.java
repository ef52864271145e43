package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for Umeng push's registrar (com.umeng.message, served by no registry): the device's
 * registration id is a token made once on this device and kept in SharedPreferences.
 */
public class UmengRegistrar {
	static final String PREFS = "umeng_push";
	private static final String KEY_REGISTRATION_ID = "registration_id";

	public static synchronized String getRegistrationId(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String id = sp.getString(KEY_REGISTRATION_ID, "");
		if (id.length() == 0) {
			id = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString(KEY_REGISTRATION_ID, id).commit();
		}
		return id;
	}
}
