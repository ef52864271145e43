/*
 * Single-field holder; the name is stored and returned unchanged.
 */
package com.pelrevia.yeniu.bean;

/**
 * 认证时可选的公司
 */
public class CompanyBean {

	private String companyName;// 公司名称

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
}
