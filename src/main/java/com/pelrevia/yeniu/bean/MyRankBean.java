/*
 * Plain holder for one ranking line. The rank and its trend are text, so any ordering, or choice
 * of up or down marker, is worked out by callers.
 */
package com.pelrevia.yeniu.bean;

/**
 * 我在比赛中的一项排名
 */
public class MyRankBean {

	private String title;// 标题
	private String name;// 名称
	private String field;// 项目
	private String rank;// 名次
	private String rankTrend;// 名次升降
	/**
	 * Free text; no codes for it are defined in this class.
	 */
	private String type;// 类型

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getField() {
		return field;
	}

	public void setField(String field) {
		this.field = field;
	}

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getRankTrend() {
		return rankTrend;
	}

	public void setRankTrend(String rankTrend) {
		this.rankTrend = rankTrend;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
