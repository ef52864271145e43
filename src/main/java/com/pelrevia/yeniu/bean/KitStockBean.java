/*
 * Describes one stock held in a pocket: kit id, code and name, buy and sell dates, entry, current
 * and sell prices, change, and a visibility flag. All values except the flag are strings that
 * start null. No accessor converts or checks its value, so price and change text must be parsed by
 * callers.
 */
package com.pelrevia.yeniu.bean;

/**
 * 口袋持仓的股票实体类
 */
public class KitStockBean{
	// 买入日期
	private String date;
	private String kitId;
	// 实时行情
	private String stockCode;// 股票代码
	private String tnow;// 现价
	private String stocksName;// 股票名称
	private String saleDate;
	private String sale;// 卖出价格
	private String tchange;// 涨跌幅
	private String tin;// 建仓价
	/**
	 * A plain boolean flag that is false until setVisible(true) is called; here it has no note
	 * saying what it marks.
	 */
	private boolean isVisible;
	
	public boolean isVisible() {
		return isVisible;
	}

	public void setVisible(boolean isVisible) {
		this.isVisible = isVisible;
	}

	public String getKitId() {
		return kitId;
	}

	public void setKitId(String kitId) {
		this.kitId = kitId;
	}

	public String getStockCode() {
		return stockCode;
	}

	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}

	public String getTnow() {
		return tnow;
	}

	public void setTnow(String tnow) {
		this.tnow = tnow;
	}

	public String getStocksName() {
		return stocksName;
	}

	public void setStocksName(String stocksName) {
		this.stocksName = stocksName;
	}

	public String getSaleDate() {
		return saleDate;
	}

	public void setSaleDate(String saleDate) {
		this.saleDate = saleDate;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTin() {
		return tin;
	}

	public void setTin(String tin) {
		this.tin = tin;
	}

	public String getSale() {
		return sale;
	}

	public void setSale(String sale) {
		this.sale = sale;
	}

	public String getTchange() {
		return tchange;
	}

	public void setTchange(String tchange) {
		this.tchange = tchange;
	}

}
