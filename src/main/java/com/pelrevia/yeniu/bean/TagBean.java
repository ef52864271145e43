/*
 * Holds a stock's three tag groups, concept, bullish and bearish, as plain strings, each a
 * comma-separated list of tags.
 */
package com.pelrevia.yeniu.bean;

/**
 * 个股标签, 每项是逗号分隔的标签
 */
public class TagBean {

	private String label;// 概念标签
	private String up;// 利好标签
	private String down;// 利空标签

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getUp() {
		return up;
	}

	public void setUp(String up) {
		this.up = up;
	}

	public String getDown() {
		return down;
	}

	public void setDown(String down) {
		this.down = down;
	}
}
