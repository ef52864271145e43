/*
 * Plain holder for one account-opening request. state and isRemind are strings with no codes
 * defined here, so callers compare them as text.
 */
package com.pelrevia.yeniu.bean;

/**
 * 一条开户申请
 */
public class OpenAcountBean {

	private String vUserId;// 投顾id
	private String name;// 姓名
	private String date;// 时间
	private String state;// 状态
	private String isRemind;// 是否已提醒

	public String getvUserId() {
		return vUserId;
	}

	public void setvUserId(String vUserId) {
		this.vUserId = vUserId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getIsRemind() {
		return isRemind;
	}

	public void setIsRemind(String isRemind) {
		this.isRemind = isRemind;
	}
}
