/*
 * Holds one candle: a date string plus open, high, low, close and volume. The chart views read it
 * through its getters, and they compare and print only the part of the date before the first
 * space.
 */
package com.pelrevia.yeniu.view;

/**
 * K线图的一根蜡烛
 */
public class LxKlineEntity {

	private String date;// 日期
	private double open;// 开盘价
	private double high;// 最高价
	private double low;// 最低价
	private double close;// 收盘价
	private double volume;// 成交量

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public double getOpen() {
		return open;
	}

	public void setOpen(double open) {
		this.open = open;
	}

	public double getHigh() {
		return high;
	}

	public void setHigh(double high) {
		this.high = high;
	}

	public double getLow() {
		return low;
	}

	public void setLow(double low) {
		this.low = low;
	}

	public double getClose() {
		return close;
	}

	public void setClose(double close) {
		this.close = close;
	}

	public double getVolume() {
		return volume;
	}

	public void setVolume(double volume) {
		this.volume = volume;
	}
}
