/*
 * Carries one market quote as strings: stock code, name, change value, current price, a second
 * price and a type. The accessors store and return each value unchanged and parse nothing, so
 * numeric use is up to the caller.
 */
package com.pelrevia.yeniu.bean;

public class MarketBean {
	// 股票代码
	private String stockCode;
	// 股票名称
	private String stocksName;
	// 升降值
	private String tChange;
	private String tNow;
	private String tPrice;
	/**
	 * Free text; nothing in this class limits which values it may hold.
	 */
	private String type;

	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getStockCode() {
		return stockCode;
	}
	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}
	public String getStocksName() {
		return stocksName;
	}
	public void setStocksName(String stocksName) {
		this.stocksName = stocksName;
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
