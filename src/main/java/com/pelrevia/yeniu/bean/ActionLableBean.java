/*
 * Plain holder for one activity entry. Every field is text, including both dates, so any date
 * parsing or comparison happens in the caller.
 */
package com.pelrevia.yeniu.bean;

/**
 * 活动栏目的一条活动
 */
public class ActionLableBean {

	private String title;// 标题
	private String picPath;// 图片地址
	private String url;// 活动页面地址
	/**
	 * An uninterpreted string; how it is applied is decided by whoever reads it.
	 */
	private String target;// 打开方式
	private String beginDate;// 开始时间
	private String endDate;// 结束时间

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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public String getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
}
