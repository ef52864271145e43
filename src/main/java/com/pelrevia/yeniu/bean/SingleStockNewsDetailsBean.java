/*
 * Carries one news item's guid and txtContent as plain Strings, each behind a getter and setter,
 * with no checks.
 */
package com.pelrevia.yeniu.bean;

//个股新闻详细信息
public class SingleStockNewsDetailsBean
{
	private String  guid;//新闻ID
	private String  txtContent;//新闻内容
	
	public String getGuid() {
		return guid;
	}
	public void setGuid(String guid) {
		this.guid = guid;
	}
	public String getTxtContent() {
		return txtContent;
	}
	public void setTxtContent(String txtContent) {
		this.txtContent = txtContent;
	}
	
	
	

}
