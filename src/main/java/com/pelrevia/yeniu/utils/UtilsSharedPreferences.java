/*
 * Static helpers read and write single values in a named, private SharedPreferences file, and the
 * class also holds the key and file names used with them. Each put opens an editor, sets one key
 * and calls commit, which writes synchronously before returning. Reads fall back to 0, "" or a
 * given default when a key is absent. The User enum supplies the key strings that UtilsUser stores
 * under the "user" file.
 */
package com.pelrevia.yeniu.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class UtilsSharedPreferences {
	public static final String nick_name = "nick_name"; // 昵称
	public static final String phone_refresh = "phone_refresh"; // 手机刷新频率
	public static final String wifi_refresh = "wifi_refresh"; // wifi刷新频率
	public static final String select_stock_code = "select_stock_code";// 显示的股票代码
	public static final String messagePush="message_push";//能否消息推送
	public static final String strategy="strategy";
	/**
	 * Used as a file name, not a key: UtilsUser passes it as sared_prefs for all account data.
	 */
	public static final String user="user";
	public static final String DATE="date";
	public static final String theme="theme";
	public static final String stockCode="stock_code";// 股票代码
	
	public static void putLongValue(String sared_prefs, Context context, String key, long values) {
		SharedPreferences.Editor sp = context.getSharedPreferences(sared_prefs, Context.MODE_PRIVATE).edit();
		// commit writes synchronously, so the value is stored when this returns; its boolean
		// result is not checked.
		sp.putLong(key, values).commit();
	}

	public static void putIntValue(String sared_prefs, Context context, String key, int values) {
		SharedPreferences.Editor sp = context.getSharedPreferences(sared_prefs, Context.MODE_PRIVATE).edit();
		sp.putInt(key, values).commit();
	}
	public static void putStringValue(String sared_prefs, Context context, String key, String values) { 
		 SharedPreferences.Editor sp =context.getSharedPreferences(sared_prefs,
		 Context.MODE_PRIVATE).edit(); 
		 sp.putString(key,values).commit();
	}
	
	public static void putBooleanValue(String sared_prefs, Context context, String key, boolean values) { //将Boolean类型数据保存到SharedPreferences文件
		 SharedPreferences.Editor sp =context.getSharedPreferences(sared_prefs,
		 Context.MODE_PRIVATE).edit(); 
		 sp.putBoolean(key,values).commit();
	}
	public static long getLongValue(String sared_prefs, Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(sared_prefs, Context.MODE_PRIVATE);
		// An absent key reads as 0, so a stored 0 and a missing key look the same; getIntValue
		// behaves the same way.
		return sp.getLong(key, 0);
	}
	
	public static int getIntValue(String sared_prefs, Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(sared_prefs, Context.MODE_PRIVATE);
		return sp.getInt(key,0);
	}
	
	// 读取boolean类型，有默认值
		public static boolean getBooleanValue(String PREFS_NAME, Context context, String key,boolean defValue) {
			SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			return preferences.getBoolean(key, defValue);
		}
		
	// 读取String类型，没有默认值
	public static String getStringValue(String sared_prefs, Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(sared_prefs, Context.MODE_PRIVATE);
		// A missing key returns "", so callers compare against "" rather than null.
		return sp.getString(key, "");
	}
	// 读取String类型，有默认值
	public static String getStringValue(String sared_prefs, Context context, String key,String defult) {
		SharedPreferences sp = context.getSharedPreferences(sared_prefs, Context.MODE_PRIVATE);
		return sp.getString(key, defult);
	}

	/** 清空指定SharedPreferences
	 * @param sared_prefs
	 * @param context
	 */
	public static void clear(String sared_prefs, Context context) {
		SharedPreferences sp = context.getSharedPreferences(sared_prefs, Context.MODE_PRIVATE);
		// Removes every key in that file, not just one group of keys.
		sp.edit().clear().commit();
	}

	public static void remove(String sared_prefs, Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(sared_prefs, Context.MODE_PRIVATE);
		sp.edit().remove(key).commit();
	}

	/**
	 * Each constant carries the exact key string, here equal to its own name. Callers pass
	 * getAttribute as the key, so renaming a constant leaves stored data readable as long as its
	 * string stays the same.
	 */
	public enum User {
		userName("userName"), 
		token("token"), 
		method("method"), 
		phoneType("phoneType"), 
		appId("appId"), 
		deviceToken("deviceToken"),
		password("password"),
		isSmallTextFont("isSmallTextFont"), 
		isFirst("isFirst");

		private String attribute;

		private User(String att) {
			this.attribute = att;
		}

		public String getAttribute() {
			return attribute;
		}
	}
}
