/*
 * Holds two text values, obtain and tPercent, with plain accessors. There is no logic and no
 * Serializable support.
 */
package com.pelrevia.yeniu.bean;

/**
 * 分红转赠
 *
 */
public class QuantizeProfitBean {
	
	private String obtain;
	private String tPercent;
	
	
	public String getObtain() {
		return obtain;
	}
	public void setObtain(String obtain) {
		this.obtain = obtain;
	}
	public String gettPercent() {
		return tPercent;
	}
	public void settPercent(String tPercent) {
		this.tPercent = tPercent;
	}
	
	

}
