/*
 * Holds one stock's market values as Strings: every field, including prices and volumes, is text
 * with a plain getter and setter and no parsing or checks. It implements Serializable, so Java
 * serialization can write an instance whole, and since every field is a String this needs no extra
 * work. Accessors for fields that start with a lowercase letter followed by a capital keep the
 * field spelling, as in gettNow and setlClose.
 */
package com.pelrevia.yeniu.bean;

import java.io.Serializable;

public class StockDataBean implements Serializable
{
	/**
	 * Fixed at 1L so adding a field keeps old serialized data readable, with the new field left
	 * null; changing a field's type still breaks reading old data.
	 */
	private static final long serialVersionUID = 1L;
	// 股票代码 tnow--- 现价 tchange--- 涨幅 swing--- 振幅 tvPrice--总成交额 pe市盈率
	private String status;// 1:up    2: stoped   3:downlimited  0: normal 
	/**
	 * Call gettVolume, not getTVolume: the accessor keeps the lowercase t, and the same holds for
	 * tOpen, lClose, tHigh, tLow, tPrice, tNow and tChange.
	 */
	private String tVolume;//成交量
	private String tOpen;// 今开
	private String lClose;// 昨收
	private String tHigh;// 最高
	private String tLow;// 最低
	/**
	 * b1 to b5, bv1 to bv5, s1 to s5 and sv1 to sv5 each get their own accessor pair, with no
	 * array or loop tying the five of a group together, so code reading all five calls each
	 * getter.
	 */
	private String b1;// b1
	private String b2;// b2
	private String b3;// b3
	private String b4;// b4
	private String b5;// b5
	private String bv1;// bv1
	private String bv2;// bv2
	private String bv3;// bv3
	private String bv4;// bv4
	private String bv5;// bv5
	private String s1;// s1
	private String s2;// s2
	private String s3;// s3
	private String s4;// s4
	private String s5;// s5
	private String sv1;// sv1
	private String sv2;// sv2
	private String sv3;// sv3
	private String sv4;// sv4
	private String sv5;// sv5
	private String tPrice;// tPrice
	/**
	 * tvPrice and tPrice differ by one letter but are separate fields; getTvPrice never returns
	 * tPrice.
	 */
	private String tvPrice;// 总成交额
	private String turnoverRate;// 换手率
	private String pe;// 市盈率
	private String swing;// 振幅
	private String circleValue;
	/**
	 * tNow and now are separate fields; settNow leaves getNow returning whatever was set through
	 * setNow, or null.
	 */
	private String tNow;// 现价
	private String now;
	private String buy;
	private String sell;
	private String stockCode;
	private String stocksName;
	private String tChange;
	private String totalValue;

	/**
	 * status is a String, so compare with "1".equals(status); == on Strings compares references
	 * and can be false for equal text.
	 */
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getNow() {
		return now;
	}

	public void setNow(String now) {
		this.now = now;
	}

	public String getBuy() {
		return buy;
	}

	public void setBuy(String buy) {
		this.buy = buy;
	}

	public String gettLow() {
		return tLow;
	}

	public void settLow(String tLow) {
		this.tLow = tLow;
	}

	public String getB3() {
		return b3;
	}

	public void setB3(String b3) {
		this.b3 = b3;
	}

	public String getB2() {
		return b2;
	}

	public void setB2(String b2) {
		this.b2 = b2;
	}

	public String getB5() {
		return b5;
	}

	public void setB5(String b5) {
		this.b5 = b5;
	}

	public String getB4() {
		return b4;
	}

	public void setB4(String b4) {
		this.b4 = b4;
	}

	public String getTurnoverRate() {
		return turnoverRate;
	}

	public void setTurnoverRate(String turnoverRate) {
		this.turnoverRate = turnoverRate;
	}

	public String gettVolume() {
		return tVolume;
	}

	public void settVolume(String tVolume) {
		this.tVolume = tVolume;
	}

	public String getBv3() {
		return bv3;
	}

	public void setBv3(String bv3) {
		this.bv3 = bv3;
	}

	public String getBv2() {
		return bv2;
	}

	public void setBv2(String bv2) {
		this.bv2 = bv2;
	}

	public String getBv1() {
		return bv1;
	}

	public void setBv1(String bv1) {
		this.bv1 = bv1;
	}

	public String getSell() {
		return sell;
	}

	public void setSell(String sell) {
		this.sell = sell;
	}

	public String getB1() {
		return b1;
	}

	public void setB1(String b1) {
		this.b1 = b1;
	}

	public String getSwing() {
		return swing;
	}

	public void setSwing(String swing) {
		this.swing = swing;
	}

	public String getS5() {
		return s5;
	}

	public void setS5(String s5) {
		this.s5 = s5;
	}

	public String getS3() {
		return s3;
	}

	public void setS3(String s3) {
		this.s3 = s3;
	}

	public String getS4() {
		return s4;
	}

	public void setS4(String s4) {
		this.s4 = s4;
	}

	public String gettOpen() {
		return tOpen;
	}

	public void settOpen(String tOpen) {
		this.tOpen = tOpen;
	}

	public String getS2() {
		return s2;
	}

	public void setS2(String s2) {
		this.s2 = s2;
	}

	/**
	 * stockCode and stocksName share their spelling with StockCodeBean's fields, but nothing
	 * copies values between the two types.
	 */
	public String getStockCode() {
		return stockCode;
	}

	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}

	public String getS1() {
		return s1;
	}

	public void setS1(String s1) {
		this.s1 = s1;
	}

	public String getlClose() {
		return lClose;
	}

	public void setlClose(String lClose) {
		this.lClose = lClose;
	}

	public String gettChange() {
		return tChange;
	}

	public void settChange(String tChange) {
		this.tChange = tChange;
	}

	public String getSv1() {
		return sv1;
	}

	public void setSv1(String sv1) {
		this.sv1 = sv1;
	}

	public String gettNow() {
		return tNow;
	}

	public void settNow(String tNow) {
		this.tNow = tNow;
	}

	public String getSv2() {
		return sv2;
	}

	public void setSv2(String sv2) {
		this.sv2 = sv2;
	}

	public String getCircleValue() {
		return circleValue;
	}

	public void setCircleValue(String circleValue) {
		this.circleValue = circleValue;
	}

	public String getBv4() {
		return bv4;
	}

	public void setBv4(String bv4) {
		this.bv4 = bv4;
	}

	public String getBv5() {
		return bv5;
	}

	public void setBv5(String bv5) {
		this.bv5 = bv5;
	}

	/**
	 * totalValue and circleValue are separate text values with no link to price or volume; nothing
	 * here computes one from the others.
	 */
	public String getTotalValue() {
		return totalValue;
	}

	public void setTotalValue(String totalValue) {
		this.totalValue = totalValue;
	}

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

	public String getPe() {
		return pe;
	}

	public void setPe(String pe) {
		this.pe = pe;
	}

	public String getSv4() {
		return sv4;
	}

	public void setSv4(String sv4) {
		this.sv4 = sv4;
	}

	public String getSv3() {
		return sv3;
	}

	public void setSv3(String sv3) {
		this.sv3 = sv3;
	}

	public String getStocksName() {
		return stocksName;
	}

	public void setStocksName(String stocksName) {
		this.stocksName = stocksName;
	}

	public String getSv5() {
		return sv5;
	}

	public void setSv5(String sv5) {
		this.sv5 = sv5;
	}

	public String gettPrice() {
		return tPrice;
	}

	public void settPrice(String tPrice) {
		this.tPrice = tPrice;
	}

}
