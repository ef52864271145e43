/*
 * Carries a stock code with three price-related strings, tPrice, tChange and tNow. Each has a
 * plain getter and setter, and no parsing is done.
 */
package com.pelrevia.yeniu.bean;

/**
 * 获取刷新的数据
 *
 */
public class SelectStockRefreshBean {

	/**
	 * Every field is null until set. The accessor names keep the lowercase t prefix, as in
	 * gettPrice.
	 */
	private String stockCode;
	private String tPrice;
	private String tChange;
	private String tNow;
	
	
	public String getStockCode() {
		return stockCode;
	}
	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}
	public String gettChange() {
		return tChange;
	}
	public void settChange(String tChange) {
		this.tChange = tChange;
	}
	public String gettNow() {
		return tNow;
	}
	public void settNow(String tNow) {
		this.tNow = tNow;
	}
	public String gettPrice() {
		return tPrice;
	}
	public void settPrice(String tPrice) {
		this.tPrice = tPrice;
	}
	
	
}
