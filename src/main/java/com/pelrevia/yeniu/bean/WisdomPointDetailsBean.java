/*
 * Holds one wisdom-point ledger entry, with the point amount kept as text, plus a selection flag
 * used when deleting entries.
 */
package com.pelrevia.yeniu.bean;

/**
 * 一条智慧点明细
 */
public class WisdomPointDetailsBean {

	private String id;// id
	/**
	 * Credit is text as received, so adding entries up requires parsing.
	 */
	private String credit;// 智慧点数
	private String date;// 时间
	private String description;// 说明
	/**
	 * Local UI state, false until setSelect marks the entry.
	 */
	private boolean select;// 是否被选中删除

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCredit() {
		return credit;
	}

	public void setCredit(String credit) {
		this.credit = credit;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
