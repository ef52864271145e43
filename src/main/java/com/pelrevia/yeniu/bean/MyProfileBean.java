/*
 * Plain holder for eight profile text fields with no validation. An unset field stays null, so
 * display code has to cope with null in any of them.
 */
package com.pelrevia.yeniu.bean;

/**
 * 我的资料
 */
public class MyProfileBean {

	private String address;// 地址
	private String descrip;// 个人简介
	/**
	 * Stored exactly as typed; no email format check is made here.
	 */
	private String email;// 邮箱
	private String weixin;// 微信
	private String qq;// QQ
	/**
	 * Held as text, not a number, so callers parse it if they need arithmetic.
	 */
	private String stockAge;// 股龄
	private String traderStyle;// 操作风格
	private String companyDescrip;// 公司简介

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDescrip() {
		return descrip;
	}

	public void setDescrip(String descrip) {
		this.descrip = descrip;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getWeixin() {
		return weixin;
	}

	public void setWeixin(String weixin) {
		this.weixin = weixin;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getStockAge() {
		return stockAge;
	}

	public void setStockAge(String stockAge) {
		this.stockAge = stockAge;
	}

	public String getTraderStyle() {
		return traderStyle;
	}

	public void setTraderStyle(String traderStyle) {
		this.traderStyle = traderStyle;
	}

	public String getCompanyDescrip() {
		return companyDescrip;
	}

	public void setCompanyDescrip(String companyDescrip) {
		this.companyDescrip = companyDescrip;
	}
}
