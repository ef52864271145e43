/*
 * Holds one row of the customer management list; every field except the selection flag is text as
 * received, with plain getters and setters.
 */
package com.pelrevia.yeniu.bean;

/**
 * 客户管理列表中的一位用户
 */
public class UserManagementBean {

	private String userid;// 用户id
	private String name;// 姓名
	private String identity;// 身份证号
	private String phone_num;// 手机号
	private String pic_path;// 头像地址
	/**
	 * Star level is kept as text, so any numeric use of it needs parsing by the caller.
	 */
	private String level;// 星级
	private String state;// 状态
	private String date;// 时间
	/**
	 * Checked is view state, not server data: it starts false and changes only through setChecked,
	 * so a list can track which rows are chosen.
	 */
	private boolean checked;// 是否被选中

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIdentity() {
		return identity;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}

	public String getPhone_num() {
		return phone_num;
	}

	public void setPhone_num(String phone_num) {
		this.phone_num = phone_num;
	}

	public String getPic_path() {
		return pic_path;
	}

	public void setPic_path(String pic_path) {
		this.pic_path = pic_path;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
