/*
 * Base for list entities that are passed in Intents. The three int fields default to 0, so a new
 * object starts in the zero UI state until a page sets them.
 */
package com.pelrevia.yeniu.bean;

import java.io.Serializable;

/**
 * 列表实体的基类, 随 Intent 传递, 所以可序列化.
 * id、type 是服务器字段; dataType、intType、intTag 是界面自己的状态.
 */
public class ParentBean implements Serializable {

	/**
	 * A fixed value, so Java serialisation still treats objects written before and after a
	 * compatible field change as the same class.
	 */
	private static final long serialVersionUID = 1L;

	private String id;// id
	private String type;// 类型
	private int dataType;// 界面状态, 如已点赞、所在的选股步骤
	private int intType;// 界面状态, 如是否已举报
	private int intTag;// 界面状态, 如点赞请求是否已成功

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public int getIntType() {
		return intType;
	}

	public void setIntType(int intType) {
		this.intType = intType;
	}

	public int getIntTag() {
		return intTag;
	}

	public void setIntTag(int intTag) {
		this.intTag = intTag;
	}
}
