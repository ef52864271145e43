/*
 * Carries the details of one kit as plain properties: string ids, names, a date, a description and
 * a picture path, plus integer fields such as price and counts. Every accessor reads or writes its
 * field directly with no checks, so callers must validate values themselves.
 */
package com.pelrevia.yeniu.bean;

public class YetBuyPackageBean {
	private String kitId;
	private String kitName;
	private String nickName;
	/**
	 * The date is held as text, so its format and ordering depend on whoever sets it.
	 */
	private String date;
	
	/**
	 * Integer fields are primitives, so an unset value reads as 0, while the string fields above
	 * read as null until set.
	 */
	private int price;
	
	private int ucount;
	private int overDue;
	private String descrip;
	private int adays;
	private int scount;
	private int level;
	private int zan;
	private String picPath;
	
	
	public String getKitId() {
		return kitId;
	}
	public void setKitId(String kitId) {
		this.kitId = kitId;
	}
	public String getKitName() {
		return kitName;
	}
	public void setKitName(String kitName) {
		this.kitName = kitName;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	
	public int getPrice() {
		return price;
	}
	public void setPrice(int price) {
		this.price = price;
	}
	public int getUcount() {
		return ucount;
	}
	public void setUcount(int ucount) {
		this.ucount = ucount;
	}
	public int getOverDue() {
		return overDue;
	}
	public void setOverDue(int overDue) {
		this.overDue = overDue;
	}
	public String getDescrip() {
		return descrip;
	}
	public void setDescrip(String descrip) {
		this.descrip = descrip;
	}
	public int getAdays() {
		return adays;
	}
	public void setAdays(int adays) {
		this.adays = adays;
	}
	public int getScount() {
		return scount;
	}
	public void setScount(int scount) {
		this.scount = scount;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public int getZan() {
		return zan;
	}
	public void setZan(int zan) {
		this.zan = zan;
	}
	public String getPicPath() {
		return picPath;
	}
	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}
	
}
