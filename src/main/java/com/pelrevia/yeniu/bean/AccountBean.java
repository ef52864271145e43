/*
 * Plain holder with five string fields and matching getters and setters. Nothing is checked or
 * defaulted, so any field that is never set stays null.
 */
package com.pelrevia.yeniu.bean;

/**
 * 请求包中的 account 部分, 与 UtilsUser.getAccount 的字段相同
 */
public class AccountBean {

	/**
	 * Each value is stored and returned exactly as given; no trimming or format check happens
	 * here.
	 */
	private String userName;// 账号
	private String method;// 登录方式
	private String phoneType;// 手机类型 android
	private String appId;// 应用id
	private String deviceToken;// 推送设备号

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getPhoneType() {
		return phoneType;
	}

	public void setPhoneType(String phoneType) {
		this.phoneType = phoneType;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getDeviceToken() {
		return deviceToken;
	}

	public void setDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
	}
}
