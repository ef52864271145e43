/*
 * Both signal lists are kept as raw text; splitting them into names is left to callers.
 */
package com.pelrevia.yeniu.bean;

/**
 * 个股的买卖信号, 每项是逗号分隔的信号名
 */
public class BuySellSignalBean {

	private String buy;// 买入信号
	private String sale;// 卖出信号

	public String getBuy() {
		return buy;
	}

	public void setBuy(String buy) {
		this.buy = buy;
	}

	public String getSale() {
		return sale;
	}

	public void setSale(String sale) {
		this.sale = sale;
	}
}
