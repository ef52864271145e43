/*
 * Plain holder for one review. Unlike the other fields, the grade is a float, and it is 0 when
 * never set.
 */
package com.pelrevia.yeniu.bean;

/**
 * 一条出售评价
 */
public class SaleBean {

	private String nickName;// 昵称
	private String time;// 时间
	private float grade;// 评分

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public float getGrade() {
		return grade;
	}

	public void setGrade(float grade) {
		this.grade = grade;
	}
}
