/*
 * Serializable record of one strategy result for a security: scores, prices, advice texts and
 * week, month, quarter and half-period figures. All fields are strings except id, posi and hasBuy.
 * Each field has a plain getter and setter with no validation, and toString prints each instance
 * field.
 */
package com.pelrevia.yeniu.bean;

import java.io.Serializable;

public class StrategyResultVO implements Serializable {

	/**
	 * Fixed serialization identity: adding fields keeps earlier streams readable with new fields
	 * at their defaults, while changing a field's type can make reading fail.
	 */
	private static final long serialVersionUID = 1670264213427754409L;
	
	private int id;
	private String fid;
	private String styName;
	private String score;
	private String date;
	private String seccode;
	//优牛 即 关注者栏目中的 力荐值
	private String YRMonth;
	//市盈 即 关注者栏目中的 建议值
	private String SRMonth;
	/**
	 * The YR, SR and RYR figures for week, month, quarter and half are separate fields; none is
	 * computed from another in this class.
	 */
	private String YRQuarter;
	private String YRWeek;
	private String SRQuarter;
	private String RYRWeek;
	private String RYRQuarter;
	private String YRHalf;
	private String RYRMonth;
	private String RYRHalf;
	private String SRHalf;
	//建议
	private String advice;
	private String SRWeek;
	private String price;
	private String types;
	private String cycle;
	private String pointAdvice;  //智能预警中的建议

	
	
	public String getPointAdvice() {
		return pointAdvice;
	}

	public void setPointAdvice(String pointAdvice) {
		this.pointAdvice = pointAdvice;
	}

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getStyName() {
		return styName;
	}

	public void setStyName(String styName) {
		this.styName = styName;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getSeccode() {
		return seccode;
	}

	public void setSeccode(String seccode) {
		this.seccode = seccode;
	}

	public String getYRMonth() {
		return YRMonth;
	}

	/**
	 * The assignment has no this prefix. It works only because the parameter name yRMonth differs
	 * in case from the field YRMonth. Renaming the parameter to YRMonth would assign the parameter
	 * to itself and leave the field unchanged; the other uppercase setters depend on the same
	 * difference.
	 */
	public void setYRMonth(String yRMonth) {
		YRMonth = yRMonth;
	}

	public String getSRMonth() {
		return SRMonth;
	}

	public void setSRMonth(String sRMonth) {
		SRMonth = sRMonth;
	}

	public String getYRQuarter() {
		return YRQuarter;
	}

	public void setYRQuarter(String yRQuarter) {
		YRQuarter = yRQuarter;
	}

	public String getYRWeek() {
		return YRWeek;
	}

	public void setYRWeek(String yRWeek) {
		YRWeek = yRWeek;
	}

	public String getSRQuarter() {
		return SRQuarter;
	}

	public void setSRQuarter(String sRQuarter) {
		SRQuarter = sRQuarter;
	}

	public String getRYRWeek() {
		return RYRWeek;
	}

	public void setRYRWeek(String rYRWeek) {
		RYRWeek = rYRWeek;
	}

	public String getRYRQuarter() {
		return RYRQuarter;
	}

	public void setRYRQuarter(String rYRQuarter) {
		RYRQuarter = rYRQuarter;
	}

	public String getYRHalf() {
		return YRHalf;
	}

	public void setYRHalf(String yRHalf) {
		YRHalf = yRHalf;
	}

	public String getRYRMonth() {
		return RYRMonth;
	}

	public void setRYRMonth(String rYRMonth) {
		RYRMonth = rYRMonth;
	}

	public String getRYRHalf() {
		return RYRHalf;
	}

	public void setRYRHalf(String rYRHalf) {
		RYRHalf = rYRHalf;
	}

	public String getSRHalf() {
		return SRHalf;
	}

	public void setSRHalf(String sRHalf) {
		SRHalf = sRHalf;
	}

	public String getAdvice() {
		return advice;
	}

	public void setAdvice(String advice) {
		this.advice = advice;
	}

	public String getSRWeek() {
		return SRWeek;
	}

	public void setSRWeek(String sRWeek) {
		SRWeek = sRWeek;
	}

	public String getTypes() {
		return types;
	}

	public void setTypes(String types) {
		this.types = types;
	}

	public String getCycle() {
		return cycle;
	}

	public void setCycle(String cycle) {
		this.cycle = cycle;
	}

	
	/**
	 * posi is declared further down with the other late fields; Java allows a field to be used in
	 * methods written before its declaration.
	 */
	public int getPosi() {
		return posi;
	}

	public void setPosi(int posi) {
		this.posi = posi;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getItem() {
		return item;
	}

	public void setItem(String item) {
		this.item = item;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getBuy() {
		return buy;
	}

	public void setBuy(String buy) {
		this.buy = buy;
	}

	public String getDisPrice() {
		return disPrice;
	}

	public void setDisPrice(String disPrice) {
		this.disPrice = disPrice;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	/**
	 * A new instance reports false until setHasBuy is called.
	 */
	public boolean isHasBuy() {
		return hasBuy;
	}

	public void setHasBuy(boolean hasBuy) {
		this.hasBuy = hasBuy;
	}

	/**
	 * These fields follow their accessors in the source but are ordinary instance fields,
	 * serialized and printed like the ones above.
	 */
	private int posi;
	private String item;
	private String buy;
	private String disPrice;
	private String description;
	private String alias;
	private boolean hasBuy;

	@Override
	public String toString() {
		// Starts with id and pointAdvice, then follows declaration order. String concatenation
		// prints unset strings as null, int fields as 0 and hasBuy as false.
		return "StrategyResultVO [id=" + id + ", pointAdvice=" + pointAdvice
				+ ", fid=" + fid + ", styName=" + styName + ", score=" + score
				+ ", date=" + date + ", seccode=" + seccode + ", YRMonth="
				+ YRMonth + ", SRMonth=" + SRMonth + ", YRQuarter=" + YRQuarter
				+ ", YRWeek=" + YRWeek + ", SRQuarter=" + SRQuarter
				+ ", RYRWeek=" + RYRWeek + ", RYRQuarter=" + RYRQuarter
				+ ", YRHalf=" + YRHalf + ", RYRMonth=" + RYRMonth + ", RYRHalf="
				+ RYRHalf + ", SRHalf=" + SRHalf + ", advice=" + advice
				+ ", SRWeek=" + SRWeek + ", price=" + price + ", types="
				+ types + ", cycle=" + cycle + ", posi=" + posi + ", item="
				+ item + ", buy=" + buy + ", disPrice=" + disPrice
				+ ", description=" + description + ", alias=" + alias
				+ ", hasBuy=" + hasBuy + "]";
	}
	
	
}
