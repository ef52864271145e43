/*
 * Carries one stock entry as strings: code, name, change value, current price and a plate code.
 * The accessors store and return their values unchanged and parse nothing; the tChange and tNow
 * accessors keep the field's lower-case t, as in gettChange.
 */
package com.pelrevia.yeniu.bean;

/**
 * 增高失败bean
 */
public class IncreaseFailBean {
	// 股票代码
	private String stockCode;
	// 股票名称
	private String stocksName;
	// 升降值
	private String tChange;
	private String tNow;
	
	// 板块 1 Sh 2 Sz 3 Gem
	private String plate;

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

	public String getPlate() {
		return plate;
	}

	public void setPlate(String plate) {
		this.plate = plate;
	}
	public String gettNow() {
		return tNow;
	}

	public void settNow(String tNow) {
		this.tNow = tNow;
	}

}
