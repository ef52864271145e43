/*
 * Groups an int id, four text ratings and a list of StockSelf entries, with get/set pairs and a
 * toString. The class is Serializable with an explicit version id.
 */
package com.pelrevia.yeniu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 量化行为学
 *
 */
public class Quantization implements Serializable{

	private static final long serialVersionUID = -5493418335638347575L;

	private int id;

	private String trend;// 大盘趋势
	private String quality;// 个股质量
	private String pressure;// 筹码压力

	private String sustain;// 题材持续

	/**
	 * Serializing this bean also writes the list and each StockSelf in it. If either is not
	 * serializable, writing throws NotSerializableException.
	 */
	private List<StockSelf> listStockSelf;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTrend() {
		return trend;
	}

	public void setTrend(String trend) {
		this.trend = trend;
	}

	public String getQuality() {
		return quality;
	}

	public void setQuality(String quality) {
		this.quality = quality;
	}

	public String getPressure() {
		return pressure;
	}

	public void setPressure(String pressure) {
		this.pressure = pressure;
	}

	public String getSustain() {
		return sustain;
	}

	public void setSustain(String sustain) {
		this.sustain = sustain;
	}

	public List<StockSelf> getListStockSelf() {
		return listStockSelf;
	}

	/**
	 * The setter keeps the caller's list object itself, so later changes to that list show through
	 * this bean.
	 */
	public void setListStockSelf(List<StockSelf> listStockSelf) {
		this.listStockSelf = listStockSelf;
	}

	/**
	 * The list is printed through its own toString, so each StockSelf appears however that class
	 * formats itself. A null list prints as null.
	 */
	@Override
	public String toString() {
		return "Quantization [id=" + id + ", trend=" + trend + ", quality="
				+ quality + ", pressure=" + pressure + ", sustain=" + sustain
				+ ", listStockSelf=" + listStockSelf + "]";
	}

}
