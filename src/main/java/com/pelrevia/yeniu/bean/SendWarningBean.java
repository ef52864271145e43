/*
 * Holds one stock warning row: the ten String fields named in the sample, plus an ischecked flag
 * used for selection. The class is Serializable with a fixed version id. toString prints every
 * String field but leaves out ischecked.
 */
package com.pelrevia.yeniu.bean;

import java.io.Serializable;

/**
 * 发送提醒的个股实体类
 */
public class SendWarningBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * buy:"15.3", change:"3.00", dateIn:"20150818", newchange:"6.816",
	 * oldchange:"3.00", sale:"13.62", stockCode:"sh600167",
	 * stocksName:"联美控股", tchange:"-0.61", tnow:"14.49"
	 */
	private String buy;
	/**
	 * In the sample, change and oldchange hold the same text "3.00" while newchange differs.
	 * Nothing here keeps these fields in step or compares them.
	 */
	private String change;
	private String dateIn;
	private String newchange;
	private String oldchange;
	private String sale;
	private String stockCode;
	private String stocksName;
	private String tchange;
	private String tnow;
	/**
	 * The explicit false matches Java's default. The field is not transient, so it is serialized
	 * along with the String fields.
	 */
	private boolean ischecked = false;

	public boolean getIschecked() {
		return ischecked;
	}

	public void setIschecked(boolean ischecked) {
		this.ischecked = ischecked;
	}

	public String getBuy() {
		return buy;
	}

	public void setBuy(String buy) {
		this.buy = buy;
	}

	public String getChange() {
		return change;
	}

	public void setChange(String change) {
		this.change = change;
	}

	public String getDateIn() {
		return dateIn;
	}

	public void setDateIn(String dateIn) {
		this.dateIn = dateIn;
	}

	public String getNewchange() {
		return newchange;
	}

	public void setNewchange(String newchange) {
		this.newchange = newchange;
	}

	public String getOldchange() {
		return oldchange;
	}

	public void setOldchange(String oldchange) {
		this.oldchange = oldchange;
	}

	public String getSale() {
		return sale;
	}

	public void setSale(String sale) {
		this.sale = sale;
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

	public String getTchange() {
		return tchange;
	}

	public void setTchange(String tchange) {
		this.tchange = tchange;
	}

	public String getTnow() {
		return tnow;
	}

	public void setTnow(String tnow) {
		this.tnow = tnow;
	}

	/**
	 * ischecked is left out of this text, so two beans that differ only in that flag print the
	 * same. Unset fields print as null.
	 */
	@Override
	public String toString() {
		return "SendWarningBean [buy=" + buy + ", change=" + change
				+ ", dateIn=" + dateIn + ", newchange=" + newchange
				+ ", oldchange=" + oldchange + ", sale=" + sale
				+ ", stockCode=" + stockCode + ", stocksName=" + stocksName
				+ ", tchange=" + tchange + ", tnow=" + tnow + "]";
	}

}
