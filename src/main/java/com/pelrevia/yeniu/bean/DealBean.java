/*
 * Plain holder for one advice record. The coding differs from BuySaleAdviceBean: here "0" means
 * sell and any other value means buy.
 */
package com.pelrevia.yeniu.bean;

/**
 * 个股的一条买卖建议记录
 */
public class DealBean {

	private String advice;// 0 卖出 其他 买入
	private String date;// 时间
	private String price;// 价格

	public String getAdvice() {
		return advice;
	}

	public void setAdvice(String advice) {
		this.advice = advice;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
