/*
 * Plain data holder for one entry in the quantize usage list, with five string fields: id, current
 * state message, name, buy state and buy date. Each field has a matching getter and setter and no
 * validation.
 */
package com.pelrevia.yeniu.adapter;

/**
 * 说明 ： 量化使用列表bean <br/>
 *
 */
public class QuantizeUsingBean {
	/**指数Id*/
	private String fid;
	/**指数当前的状态*/
	private String  currentMsg;
	/**指数的名称*/
	private String styName;
	/**买入状态*/
	private String buyMsg;
	/**购买日期*/
	private String buyDate;

	public String getFid() {
		return fid;
	}
	public void setFid(String fid) {
		this.fid = fid;
	}
	public String getCurrentMsg() {
		return currentMsg;
	}
	public void setCurrentMsg(String currentMsg) {
		this.currentMsg = currentMsg;
	}
	public String getStyName() {
		return styName;
	}
	public void setStyName(String styName) {
		this.styName = styName;
	}
	public String getBuyMsg() {
		return buyMsg;
	}
	public void setBuyMsg(String buyMsg) {
		this.buyMsg = buyMsg;
	}
	public String getBuyDate() {
		return buyDate;
	}
	public void setBuyDate(String buyDate) {
		this.buyDate = buyDate;
	}
}
