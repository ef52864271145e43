/*
 * Plain holder for one kit entry. The id, name, nickname, date, description and picture path are
 * Strings; price, ucount, overDue, adays, scount, level and zan are ints. It has plain accessors
 * only, no checks or conversions, and it does not implement Serializable.
 */
package com.pelrevia.yeniu.bean;

/**
 * 我购买过的图书馆实体类
 */
public class SelfKit {

	/**
	 * -"kitId":"26192", -"kitName":"为进入证券市场的新股民打造的集灵气，财气、妙气于一体的集合",
	 * -"date":"1440510071550", "price":"0", -"ucount":"0",
	 * -"overDue":"0", -"descrip":"为进入证券市场的新股民打造的集灵气，财气、妙气于一体的集合", -"adays":"3600",
	 * -"scount":"1", -"level":"0", -"zan":"0"
	 */

	private String kitId;
	private String kitName;
	private String nickName;
	/**
	 * Kept as a String. The sample shows a long run of digits, so callers parse it themselves.
	 */
	private String date;
	/**
	 * The int fields read 0 when never set, which looks the same as a real zero. The sample above
	 * carries these values as quoted text, so whatever fills the bean must convert that text to
	 * int. Non-numeric text cannot be stored in these fields.
	 */
	private int price;
	private int ucount;
	/**
	 * Stored as an int rather than a boolean; the sample shows "0".
	 */
	private int overDue;//是否过期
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
