package com.pelrevia.yeniu.bean;

/**
 * 走势分析的两条趋势线, 画在日K线上
 * 每条线从起点 (date, price) 出发, 每个交易日变化 slope; old 是实际走势, pre 是预测走势.
 * 与 TrendBaseBean 一样, 数值都以文本保存, 由画图时解析.
 */
public class TrendSlopBean {

	private String oldDate;// 实际走势起点日期
	private String oldPrice;// 实际走势起点价格
	private String oldSlope;// 实际走势每个交易日的价格变化
	private String preDate;// 预测走势起点日期
	private String prePrice;// 预测走势起点价格
	private String preSlope;// 预测走势每个交易日的价格变化

	public String getOldDate() {
		return oldDate;
	}

	public void setOldDate(String oldDate) {
		this.oldDate = oldDate;
	}

	public String getOldPrice() {
		return oldPrice;
	}

	public void setOldPrice(String oldPrice) {
		this.oldPrice = oldPrice;
	}

	public String getOldSlope() {
		return oldSlope;
	}

	public void setOldSlope(String oldSlope) {
		this.oldSlope = oldSlope;
	}

	public String getPreDate() {
		return preDate;
	}

	public void setPreDate(String preDate) {
		this.preDate = preDate;
	}

	public String getPrePrice() {
		return prePrice;
	}

	public void setPrePrice(String prePrice) {
		this.prePrice = prePrice;
	}

	public String getPreSlope() {
		return preSlope;
	}

	public void setPreSlope(String preSlope) {
		this.preSlope = preSlope;
	}
}
