/*
 * Holds one stock's code, name and chineseSpel text plus an int isAdd that is 0 until set, on top
 * of Bean; there is no logic beyond plain getters and setters.
 */
package com.pelrevia.yeniu.bean;

public class StockCodeBean extends Bean
{
	private String stockCode;
	private String stocksName;
	private String chineseSpel;
	private int isAdd;

	public int getIsAdd() {
		return isAdd;
	}

	public void setIsAdd(int isAdd) {
		this.isAdd = isAdd;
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

	public String getChineseSpel() {
		return chineseSpel;
	}

	public void setChineseSpel(String chineseSpel) {
		this.chineseSpel = chineseSpel;
	}

}
