/*
 * Plain holder for one theme choice. isUsed is a string, so callers compare it with "1" as text,
 * and null counts as not in use.
 */
package com.pelrevia.yeniu.bean;

/**
 * 一套主题皮肤
 */
public class ChangeThemeBean {

	private String id;// 主题id
	private String title;// 名称
	private String picPath;// 预览图地址
	private String isUsed;// 1 正在使用

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPicPath() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public String getIsUsed() {
		return isUsed;
	}

	public void setIsUsed(String isUsed) {
		this.isUsed = isUsed;
	}
}
