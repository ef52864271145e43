/*
 * Plain holder for one piece of advice. type is text, so compare it with "1" or "2" as strings.
 */
package com.pelrevia.yeniu.bean;

/**
 * 买卖建议
 */
public class BuySaleAdviceBean {
	/**
	 * 1.卖出
	 * 2.买入
	 */
	private String type;
	/**
	 * 购买或卖出时间
	 */
	private String date;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
