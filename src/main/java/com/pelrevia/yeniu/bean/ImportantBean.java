/*
 * Holds one announcement reminder: a unique id, summary, author name and unit, declare date, title
 * and full content, all as strings. It implements Serializable with a fixed version id, so it can
 * be passed in serialized form.
 */
package com.pelrevia.yeniu.bean;

import java.io.Serializable;

/**
 * 公告提醒bean
 */
public class ImportantBean implements Serializable {

	private static final long serialVersionUID = 1L;
	// 公告提醒生成唯一标识
	private String guid;
	// 公告摘要
	private String summary;
	// 发布人姓名
	private String autor;
	// 发布时间
	private String declareDate;
	// 发布人单位
	private String autorUnit;
	// 公告标题
	private String titleMain;
	// 公告内容
	private String txtContent;
	
	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}
	public String getAutor() {
		return autor;
	}

	public void setAutor(String autor) {
		this.autor = autor;
	}

	public String getDeclareDate() {
		return declareDate;
	}

	public void setDeclareDate(String declareDate) {
		this.declareDate = declareDate;
	}

	public String getAutorUnit() {
		return autorUnit;
	}

	public void setAutorUnit(String autorUnit) {
		this.autorUnit = autorUnit;
	}

	public String getTitleMain() {
		return titleMain;
	}

	public void setTitleMain(String titleMain) {
		this.titleMain = titleMain;
	}

	public String getTxtContent() {
		return txtContent;
	}

	public void setTxtContent(String txtContent) {
		this.txtContent = txtContent;
	}


	/**
	 * Joins all seven fields in declaration order. A null field prints as "null", and the whole
	 * txtContent is included, so the result grows with the content's length.
	 */
	@Override
	public String toString() {
		return "ImportantBean [guid=" + guid + ", summary=" + summary
				+ ", autor=" + autor + ", declareDate=" + declareDate
				+ ", autorUnit=" + autorUnit + ", titleMain=" + titleMain
				+ ", txtContent=" + txtContent + "]";
	}

}
