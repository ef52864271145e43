/*
 * Immutable pair of a title and a float value, set once in the constructor and only read
 * afterwards.
 */
package com.pelrevia.yeniu.view;

/**
 * 蛛网图的一个点: 标题和值
 */
public class TitleValueEntity {

	private String title;// 标题
	private float value;// 值

	public TitleValueEntity(String title, float value) {
		super();
		this.title = title;
		this.value = value;
	}

	public String getTitle() {
		return title;
	}

	public float getValue() {
		return value;
	}
}
