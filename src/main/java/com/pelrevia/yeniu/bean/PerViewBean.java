/*
 * Plain holder for one set of statistics, whose field names pair up and down counts with
 * percentages, dates, a label and chart data. All nineteen values are Strings with get/set pairs
 * and no logic, conversion or checks. Nothing in the class relates one field to another; for
 * example, upNum plus downNum is not required to equal allNum.
 */
package com.pelrevia.yeniu.bean;

/**
 * Unlike most of its neighbours, this class does not implement Serializable. It cannot be written
 * with Java serialization, including when it is held as a field of a serialized object.
 */
public class PerViewBean {
	/**
	 * Every field is null until set, so getters return null rather than an empty string when no
	 * value was assigned.
	 */
	private String up;
	private String label;
	private String down;
	private String date;
	/**
	 * date and date2 are independent strings; nothing here orders them or checks their format.
	 */
	private String date2;
	private String datas;
	private String tradeDay;
	private String photoData;
	private String stkupPer;
	private String stkdownPer;
	private String upPer;
	private String zeroNum;
	private String listNum;
	
	private String upNum;
	private String downNum;
	private String stkNum;
	private String downPer;
	private String allNum;
	/**
	 * The underscore is kept in the accessor names (getTchange_Avg), so mapping by property name
	 * must use the exact spelling tchange_Avg.
	 */
	private String tchange_Avg;
	public String getUpNum() {
		return upNum;
	}
	public void setUpNum(String upNum) {
		this.upNum = upNum;
	}
	public String getStkNum() {
		return stkNum;
	}
	public void setStkNum(String stkNum) {
		this.stkNum = stkNum;
	}
	
	public String getListNum() {
		return listNum;
	}
	public void setListNum(String listNum) {
		this.listNum = listNum;
	}
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	
	public String getStkdownPer() {
		return stkdownPer;
	}
	public void setStkdownPer(String stkdownPer) {
		this.stkdownPer = stkdownPer;
	}
	
	public String getAllNum() {
		return allNum;
	}
	public void setAllNum(String allNum) {
		this.allNum = allNum;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getUp() {
		return up;
	}
	public void setUp(String up) {
		this.up = up;
	}
	public String getDatas() {
		return datas;
	}
	public void setDatas(String datas) {
		this.datas = datas;
	}
	public String getDownNum() {
		return downNum;
	}
	public void setDownNum(String downNum) {
		this.downNum = downNum;
	}
	
	public String getTradeDay() {
		return tradeDay;
	}
	public void setTradeDay(String tradeDay) {
		this.tradeDay = tradeDay;
	}
	
	public String getStkupPer() {
		return stkupPer;
	}
	public void setStkupPer(String stkupPer) {
		this.stkupPer = stkupPer;
	}
	public String getPhotoData() {
		return photoData;
	}
	public void setPhotoData(String photoData) {
		this.photoData = photoData;
	}
	public String getDownPer() {
		return downPer;
	}
	public void setDownPer(String downPer) {
		this.downPer = downPer;
	}
	public String getZeroNum() {
		return zeroNum;
	}
	public void setZeroNum(String zeroNum) {
		this.zeroNum = zeroNum;
	}
	public String getDate2() {
		return date2;
	}
	public void setDate2(String date2) {
		this.date2 = date2;
	}
	public String getUpPer() {
		return upPer;
	}
	public void setUpPer(String upPer) {
		this.upPer = upPer;
	}
	public String getDown() {
		return down;
	}
	public void setDown(String down) {
		this.down = down;
	}
	public String getTchange_Avg() {
		return tchange_Avg;
	}
	public void setTchange_Avg(String tchange_Avg) {
		this.tchange_Avg = tchange_Avg;
	}
	
	
}
