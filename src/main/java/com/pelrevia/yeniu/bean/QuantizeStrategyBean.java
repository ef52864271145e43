/*
 * Holds eighteen string fields with plain getters and setters. Nothing here parses, rounds or
 * validates, so a malformed figure only shows up where a caller parses it. The whole object is
 * passed between pages through Java serialisation.
 */
package com.pelrevia.yeniu.bean;

import java.io.Serializable;

/**
 * 量化策略, 随 Intent 传给策略详情, 所以可序列化
 * 数值都以文本保存, 由界面取两位小数显示.
 */
public class QuantizeStrategyBean implements Serializable {

	/**
	 * All fields are Strings, so default serialisation covers the whole object. The fixed UID
	 * keeps objects readable across compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	private String id;// 策略id
	private String name;// 名称
	/**
	 * Compared as text: only "1" means aggressive, so null or any other value falls into the
	 * steady case.
	 */
	private String type;// 1 激进 其他 稳健
	/**
	 * Four codes held as strings. A value outside them is not rejected here, so readers need a
	 * fallback branch.
	 */
	private String state;// 0 订阅 1 已订阅 2 默认 3 已过期
	/**
	 * Text; callers parse it before any comparison or arithmetic.
	 */
	private String credit;// 所需智慧点
	private String openDate;// 开始日期
	/**
	 * These figures carry no description in this class. Each is kept as set and returned unchanged
	 * by its getter.
	 */
	private String interest;
	private String xpRate;
	private String tradeRate;
	private String stand;
	private String ymyRate;
	private String orderNum;
	private String money;
	private String total;
	private String ymrRate;
	private String goodnessFit;
	private String capitalCapacity;
	private String sortinoRate;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getCredit() {
		return credit;
	}

	public void setCredit(String credit) {
		this.credit = credit;
	}

	public String getOpenDate() {
		return openDate;
	}

	public void setOpenDate(String openDate) {
		this.openDate = openDate;
	}

	public String getInterest() {
		return interest;
	}

	public void setInterest(String interest) {
		this.interest = interest;
	}

	public String getXpRate() {
		return xpRate;
	}

	public void setXpRate(String xpRate) {
		this.xpRate = xpRate;
	}

	public String getTradeRate() {
		return tradeRate;
	}

	public void setTradeRate(String tradeRate) {
		this.tradeRate = tradeRate;
	}

	public String getStand() {
		return stand;
	}

	public void setStand(String stand) {
		this.stand = stand;
	}

	public String getYmyRate() {
		return ymyRate;
	}

	public void setYmyRate(String ymyRate) {
		this.ymyRate = ymyRate;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getYmrRate() {
		return ymrRate;
	}

	public void setYmrRate(String ymrRate) {
		this.ymrRate = ymrRate;
	}

	public String getGoodnessFit() {
		return goodnessFit;
	}

	public void setGoodnessFit(String goodnessFit) {
		this.goodnessFit = goodnessFit;
	}

	public String getCapitalCapacity() {
		return capitalCapacity;
	}

	public void setCapitalCapacity(String capitalCapacity) {
		this.capitalCapacity = capitalCapacity;
	}

	public String getSortinoRate() {
		return sortinoRate;
	}

	public void setSortinoRate(String sortinoRate) {
		this.sortinoRate = sortinoRate;
	}
}
