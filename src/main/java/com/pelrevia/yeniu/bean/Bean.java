package com.pelrevia.yeniu.bean;

/**
 * 数据库实体基类(xUtils DbUtils)
 * id 是表的主键, 按 id 更新或删除一行.
 */
public class Bean {

	private int id;// 主键

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
