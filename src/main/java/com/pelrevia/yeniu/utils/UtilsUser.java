/*
 * Reads and writes the signed-in account's fields in the "user" SharedPreferences file through
 * UtilsSharedPreferences. It uses the User enum keys plus a plain "userId" key. getAccount gathers
 * the stored fields, with fixed app and platform values, into a map of request parameters.
 * setDataNull blanks the id, token and password.
 */
package com.pelrevia.yeniu.utils;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录账户相关数据操作-----是否退出------等其它数据读取
 */
public class UtilsUser {
	/**
	 * Created on the first getUser call; the class has no instance fields, so every instance
	 * behaves the same.
	 */
	public static UtilsUser user;

	/** 单例
	 * @return
	 */
	public static UtilsUser getUser() {
		if (user == null)
			user = new UtilsUser();
		return user;
	}

	/** 获取应用id
	 * @return
	 */
	public String getAppId() {
		return "pub001";
	}
	
	/** 获取是否为第一次启动软件
	 * @param context
	 * @return
	 */
	public String getIsFirst(Context context){
		// Returns "" before setIsFirst has run and "1" after it, since setIsFirst always stores
		// "1".
		return UtilsSharedPreferences.getStringValue(UtilsSharedPreferences.user, context, UtilsSharedPreferences.User.isFirst.getAttribute());
	}
	public void setIsFirst(Context context){
		UtilsSharedPreferences.putStringValue(UtilsSharedPreferences.user, context, UtilsSharedPreferences.User.isFirst.getAttribute(), "1");
	}

	/**获取设备token
	 * @param context
	 * @return
	 */
	public String getDeviceToken(Context context) {
		return UtilsSharedPreferences.getStringValue(UtilsSharedPreferences.user, context, UtilsSharedPreferences.User.deviceToken.getAttribute());
	}
	public void setUserId(String userId,Context context) {
		// userId has no User enum constant, so this literal key must match the one in getUserId.
		UtilsSharedPreferences.putStringValue(UtilsSharedPreferences.user, context, "userId", userId);
	}
	/**获取用户userId
	 * @param context
	 * @return
	 */
	public String getUserId(Context context) {
		return UtilsSharedPreferences.getStringValue(UtilsSharedPreferences.user, context, "userId");
	}
	/**静态含义-获取用户登陆方式
	 * @param context
	 * @return
	 */
	public String getMethod(Context context) {
		// getStringValue returns "" for a missing key, so an unset method falls back to "phone".
		String result = UtilsSharedPreferences.getStringValue(UtilsSharedPreferences.user, context, UtilsSharedPreferences.User.method.getAttribute());
		if ("".equals(result) || result == null) {
			result = "phone";
		}
		return result;
	}
	/**
	 * 设置用户登陆方式,phone:手机
	 * @param method
	 * @param context
	 */
	public void setMethod(String method,Context context) {
		UtilsSharedPreferences.putStringValue(UtilsSharedPreferences.user, context, UtilsSharedPreferences.User.method.getAttribute(), method);
	}
	
	/**
	 * 返回平台标志:android
	 * @return
	 */
	public String getPhoneType() {
		return "android";
	}
	
	/**
	 * 读取用户名
	 * @param context
	 * @return
	 */
	public String getUserName(Context context) {
		return UtilsSharedPreferences.getStringValue(UtilsSharedPreferences.user, context, UtilsSharedPreferences.User.userName.getAttribute());
	}
	public void setUserName(String userName,Context context) {
		UtilsSharedPreferences.putStringValue(UtilsSharedPreferences.user, context, UtilsSharedPreferences.User.userName.getAttribute(),userName);
	}

	/** 获取登陆token
	 * @param context
	 * @return
	 */
	public String getToken(Context context) {
		return UtilsSharedPreferences.getStringValue(UtilsSharedPreferences.user, context, UtilsSharedPreferences.User.token.getAttribute());
	}

	public void setToken(String token,Context context) {
		UtilsSharedPreferences.putStringValue(UtilsSharedPreferences.user, context, UtilsSharedPreferences.User.token.getAttribute(),token);
	}
	public void setPassword(String password,Context context) {
		UtilsSharedPreferences.putStringValue(UtilsSharedPreferences.user, context, UtilsSharedPreferences.User.password.getAttribute(), password);
	}
	public String getPassword(Context context) {
		return UtilsSharedPreferences.getStringValue(UtilsSharedPreferences.user, context, UtilsSharedPreferences.User.password.getAttribute());
	}
	/**
	 * Stores "" for id, token and password, while user name, method and device token stay.
	 */
	public void setDataNull(Context context) {
		setUserId("",context);
		setToken("",context);
		setPassword("",context);
	}

	/** 获取请求验证参数
	 * @param context
	 * @return
	 */
	public Map<String, String> getAccount(Context context) {
		String token = getToken(context);
		Map<String, String> map = new HashMap<String, String>();
		// An empty token yields an empty map, so an empty result means no token is stored; the
		// token itself is never put in the map.
		if (!"".equals(token)) {
			map.put("userName",
					UtilsSharedPreferences.getStringValue(UtilsSharedPreferences.user, context, UtilsSharedPreferences.User.userName.getAttribute()));
			map.put("method", getMethod(context));
			map.put("phoneType", getPhoneType());
			map.put("appId", getAppId());
			map.put("deviceToken", getDeviceToken(context));
		}
		return map;
	}
}
