/*
 * Holds one moving-average line: its title, day count, colour int and a list of Float values. It
 * does not check the list against the candles.
 */
package com.pelrevia.yeniu.view;

import java.util.List;

/**
 * K线图的一条均线, lineData 与蜡烛一一对应
 */
public class MALineEntity {

	private String title;// 名称, 如 MA5
	private int day;// 天数
	private int lineColor;// 颜色
	private List<Float> lineData;// 均线数据

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public int getLineColor() {
		return lineColor;
	}

	public void setLineColor(int lineColor) {
		this.lineColor = lineColor;
	}

	public List<Float> getLineData() {
		return lineData;
	}

	public void setLineData(List<Float> lineData) {
		this.lineData = lineData;
	}
}
