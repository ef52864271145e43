/*
 * Holds the advisor (V) certification form: personal identity, phone, certificate number, chosen
 * company and the companies that can be chosen.
 */
package com.pelrevia.yeniu.bean;

/**
 * 投顾(V)认证资料
 * companys 是可选公司的 JSON 数组文本.
 */
public class VApproveBean {

	private String name;// 姓名
	private String identity;// 身份证号
	private String phoneNum;// 手机号
	private String cerNum;// 证书编号
	private String companyName;// 所在公司
	/**
	 * Kept as the raw JSON array text, so callers must parse it before offering the choices; it is
	 * null until setCompanys is called.
	 */
	private String companys;// 可选公司列表(JSON 文本)

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIdentity() {
		return identity;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getCerNum() {
		return cerNum;
	}

	public void setCerNum(String cerNum) {
		this.cerNum = cerNum;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getCompanys() {
		return companys;
	}

	public void setCompanys(String companys) {
		this.companys = companys;
	}
}
