/*
 * Holds one stock's profile values as Strings, each behind a plain getter and setter with no
 * parsing or validation, so unset fields read as null. It has no superclass and is not
 * Serializable.
 */
package com.pelrevia.yeniu.bean;

//个股概况
public class SingleStockProfileBean
{
	private String shareHolder;
	private String sec_code;
	private String sec_name;
	/**
	 * Numeric-looking values such as fl_ashr and total are text too; arithmetic needs
	 * Double.parseDouble with handling for null or malformed input, as nothing here guarantees a
	 * number.
	 */
	private String tot_shr_pct;
	private String tot_hold_num;
	private String ttl_shr;
	private String csrc_indu_1;
	/**
	 * list_date is text with no enforced format, so ordering two dates as Strings only works if
	 * both use one fixed-width format.
	 */
	private String list_date;
	private String iss_prc;
	private String city;
	private String pri_biz;
	private String fl_ashr;//A股流通率
	private String total;//市值
	
	
	

	/**
	 * Accessors are not in declaration order, so locate them by name when adding a field.
	 */
	public String getTotal() {
		return total;
	}
	public void setTotal(String total) {
		this.total = total;
	}
	public String getSec_code() {
		return sec_code;
	}
	public void setSec_code(String sec_code) {
		this.sec_code = sec_code;
	}
	public String getPri_biz() {
		return pri_biz;
	}
	public void setPri_biz(String pri_biz) {
		this.pri_biz = pri_biz;
	}
	public String getFl_ashr() {
		return fl_ashr;
	}
	public void setFl_ashr(String fl_ashr) {
		this.fl_ashr = fl_ashr;
	}
	public String getTtl_shr() {
		return ttl_shr;
	}
	public void setTtl_shr(String ttl_shr) {
		this.ttl_shr = ttl_shr;
	}
	public String getTot_hold_num() {
		return tot_hold_num;
	}
	public void setTot_hold_num(String tot_hold_num) {
		this.tot_hold_num = tot_hold_num;
	}
	public String getIss_prc() {
		return iss_prc;
	}
	public void setIss_prc(String iss_prc) {
		this.iss_prc = iss_prc;
	}
	public String getCsrc_indu_1() {
		return csrc_indu_1;
	}
	public void setCsrc_indu_1(String csrc_indu_1) {
		this.csrc_indu_1 = csrc_indu_1;
	}
	public String getList_date() {
		return list_date;
	}
	public void setList_date(String list_date) {
		this.list_date = list_date;
	}
	public String getTot_shr_pct() {
		return tot_shr_pct;
	}
	public void setTot_shr_pct(String tot_shr_pct) {
		this.tot_shr_pct = tot_shr_pct;
	}
	public String getShareHolder() {
		return shareHolder;
	}
	public void setShareHolder(String shareHolder) {
		this.shareHolder = shareHolder;
	}
	public String getSec_name() {
		return sec_name;
	}
	public void setSec_name(String sec_name) {
		this.sec_name = sec_name;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	
	

}
