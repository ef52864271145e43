/*
 * Message row stored through Bean's id. The checked flag keeps the list-selection state together
 * with the row.
 */
package com.pelrevia.yeniu.bean;

/**
 * 消息中心的一条消息, 缓存在本地数据库
 */
public class MessageCenterBean extends Bean {

	private String content;// 内容
	private String date;// 时间
	/**
	 * A boolean that defaults to false, so a newly built message starts unselected.
	 */
	private boolean checked;// 是否被选中删除

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
