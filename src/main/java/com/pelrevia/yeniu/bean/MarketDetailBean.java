/*
 * Holds one market snapshot as eleven String fields. Each field has a plain getter and setter,
 * with no parsing, checks or defaults, so callers must convert and null-check any value they read.
 * The class is Serializable with a fixed version id.
 */
package com.pelrevia.yeniu.bean;

import java.io.Serializable;

/**
 * 
 * 大盘信息
 */
public class MarketDetailBean implements Serializable{

	/**
	 * The version id is set by hand so that edits to methods do not change it. Without it, Java
	 * would derive an id from the class shape, and such edits would stop older serialized copies
	 * from being read back.
	 */
	private static final long serialVersionUID = 1L;
	private String tLow;
	private String tChange;
	private String status;
	private String tNow;
	private String now;
	private String tHigh;
	private String tvPrice;
	private String tOpen;
	private String lClose;
	private String tVolume;
	private String tPrice;
	public String getNow() {
		return now;
	}
	public void setNow(String now) {
		this.now = now;
	}
	/**
	 * The accessor names keep the field's lowercase prefix, as in gettHigh and settHigh. Any
	 * lookup by property name must therefore use tHigh.
	 */
	public String gettHigh() {
		return tHigh;
	}
	public void settHigh(String tHigh) {
		this.tHigh = tHigh;
	}
	public String getTvPrice() {
		return tvPrice;
	}
	public void setTvPrice(String tvPrice) {
		this.tvPrice = tvPrice;
	}
	public String gettOpen() {
		return tOpen;
	}
	public void settOpen(String tOpen) {
		this.tOpen = tOpen;
	}
	public String getlClose() {
		return lClose;
	}
	public void setlClose(String lClose) {
		this.lClose = lClose;
	}
	public String gettLow() {
		return tLow;
	}
	public void settLow(String tLow) {
		this.tLow = tLow;
	}
	public String gettChange() {
		return tChange;
	}
	public void settChange(String tChange) {
		this.tChange = tChange;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String gettNow() {
		return tNow;
	}
	public void settNow(String tNow) {
		this.tNow = tNow;
	}
	public String gettVolume() {
		return tVolume;
	}
	public void settVolume(String tVolume) {
		this.tVolume = tVolume;
	}
	public String gettPrice() {
		return tPrice;
	}
	public void settPrice(String tPrice) {
		this.tPrice = tPrice;
	}
	
}
