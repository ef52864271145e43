/*
 * Plain holder for one contestant. It is also the parent of CompetitionFinalistsBean, so any field
 * added here appears on finalists too.
 */
package com.pelrevia.yeniu.bean;

/**
 * 比赛详情里的一名参赛者
 */
public class CopetitionDetailsBean {

	private String userId;// 用户id
	private String nickName;// 昵称
	private String picPath;// 头像地址
	private String companyName;// 所在公司
	/**
	 * Star level and score are both text; callers parse them before comparing or ranking.
	 */
	private String level;// 星级
	private String value;// 成绩

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getPicPath() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
