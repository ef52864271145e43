/*
 * Serializable catalogue node. Its int fields default to 0, so a freshly built entity starts
 * unselected and typed as a single-condition buy point.
 */
package com.pelrevia.yeniu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选股/策略条件目录的一项, 随 Intent 传递, 所以可序列化
 * 目录按 id/pid 平铺 (pid 为 "0" 的是顶层); list 装一组条件, 初始即为空列表, 可直接 add.
 */
public class StrategyEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;// id
	private String pid;// 父级id
	private String name;// 名称
	private String type;// 类型
	private String value;// 条件值
	private String message;// 条件说明
	private int colorType;// 0 未选 1 选中
	private int titileType;// 0 单条件买点 1 多条件买点 2 单条件卖点 3 多条件卖点
	/**
	 * Never null after construction. There is no setter, so the list can only be filled through
	 * getList().
	 */
	private List<StrategyEntity> list = new ArrayList<StrategyEntity>();// 一组条件

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getColorType() {
		return colorType;
	}

	public void setColorType(int colorType) {
		this.colorType = colorType;
	}

	public int getTitileType() {
		return titileType;
	}

	public void setTitileType(int titileType) {
		this.titileType = titileType;
	}

	/**
	 * Returns the live list, not a copy, so adding to it changes this entity for every holder.
	 */
	public List<StrategyEntity> getList() {
		return list;
	}
}
