/*
 * Holds four string values of a company analysis, each read and written through a plain getter and
 * setter pair that does no conversion or checking.
 */
package com.pelrevia.yeniu.bean;

/**
 * 公司分析
 */
public class CompanyAnalyzeBean {
	private String cznl;
	private String chezhnl;
	private String jbm;
	private String ylnl;

	public String getCznl() {
		return cznl;
	}

	public void setCznl(String cznl) {
		this.cznl = cznl;
	}

	public String getChezhnl() {
		return chezhnl;
	}

	public void setChezhnl(String chezhnl) {
		this.chezhnl = chezhnl;
	}

	public String getJbm() {
		return jbm;
	}

	public void setJbm(String jbm) {
		this.jbm = jbm;
	}

	public String getYlnl() {
		return ylnl;
	}

	public void setYlnl(String ylnl) {
		this.ylnl = ylnl;
	}

}
