/*
 * Plain holder for one selectable manager. All five fields are text, including the star level,
 * which callers parse before using it as a number.
 */
package com.pelrevia.yeniu.bean;

/**
 * 可选择的投资经理
 */
public class SelectManagersBean {

	/**
	 * The only field here that identifies the person; the others are display text.
	 */
	private String userId;// 用户id
	private String name;// 姓名
	private String level;// 星级
	private String picPath;// 头像地址
	private String companyName;// 所在公司

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getPicPath() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
}
