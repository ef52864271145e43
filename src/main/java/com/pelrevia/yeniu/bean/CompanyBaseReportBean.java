/*
 * Carries one stock's base report entirely as strings: name, code, a day count, several ratio
 * values, three price values and a net buy-sell total. No setter checks or converts its input, so
 * callers must parse any numbers themselves, and every field stays null until it is set.
 */
package com.pelrevia.yeniu.bean;

public class CompanyBaseReportBean {
	private String buyc;
	private String centerc;
	private String days;
	private String increasec;
	// 股票名称
	private String stocksName;
	// 减持比例
	private String reducec;
	/**
	 * Three separate price strings; nothing here relates them to each other or checks their order.
	 */
	private String priceh;
	private String pricea;
	private String pricel;
	// 出货占比
	private String salec;
	// 净买卖
	private String total;
	// 股票代码
	private String stockCode;
	/**
	 * Returns the net buy-sell value exactly as it was stored, as text; it is null until setTotal
	 * is called.
	 */
	public String getTotal() {
		return total;
	}
	public void setTotal(String total) {
		this.total = total;
	}
	
	public String getPricel() {
		return pricel;
	}

	public void setPricel(String pricel) {
		this.pricel = pricel;
	}

	public String getStockCode() {
		return stockCode;
	}

	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}

	public String getDays() {
		return days;
	}

	public void setDays(String days) {
		this.days = days;
	}

	public String getStocksName() {
		return stocksName;
	}

	public void setStocksName(String stocksName) {
		this.stocksName = stocksName;
	}

	public String getReducec() {
		return reducec;
	}

	public void setReducec(String reducec) {
		this.reducec = reducec;
	}

	public String getIncreasec() {
		return increasec;
	}

	public void setIncreasec(String increasec) {
		this.increasec = increasec;
	}

	public String getCenterc() {
		return centerc;
	}

	public void setCenterc(String centerc) {
		this.centerc = centerc;
	}

	public String getSalec() {
		return salec;
	}

	public void setSalec(String salec) {
		this.salec = salec;
	}

	public String getPriceh() {
		return priceh;
	}

	public void setPriceh(String priceh) {
		this.priceh = priceh;
	}

	public String getPricea() {
		return pricea;
	}

	public void setPricea(String pricea) {
		this.pricea = pricea;
	}

	public String getBuyc() {
		return buyc;
	}

	public void setBuyc(String buyc) {
		this.buyc = buyc;
	}

	
}
