/*
 * Holds the same four values as StockCodeBean plus an int stockId, and both ints are 0 until set.
 * It extends Bean, not StockCodeBean, so one type cannot be passed where the other is expected,
 * and converting means copying each field.
 */
package com.pelrevia.yeniu.bean;

public class StockCodeHistoryBean extends Bean
{
	private String stockCode;
	private String stocksName;
	private String chineseSpel;
	private int isAdd;
	private int stockId;
	
	public int getStockId() {
		return stockId;
	}

	public void setStockId(int stockId) {
		this.stockId = stockId;
	}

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
