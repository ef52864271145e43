/*
 * Plain holder for one team entry. The participant count is text, so callers parse it before any
 * arithmetic.
 */
package com.pelrevia.yeniu.bean;

/**
 * 比赛的最佳团队(公司)
 */
public class CopetitionBestTeamBean {

	private String companyName;// 公司名称
	private String picPath;// 图片地址
	private String pcount;// 参赛人数

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getPicPath() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public String getPcount() {
		return pcount;
	}

	public void setPcount(String pcount) {
		this.pcount = pcount;
	}
}
