/*
 * Plain holder for one strategy row. The flags are strings, so test them with "1".equals(...)
 * rather than as numbers; an unset flag is null.
 */
package com.pelrevia.yeniu.adapter;

/**
 * 说明 ： 横屏K线的量化策略列表bean <br/>
 */
public class QuantizeHorizontalBean {

	private String fid;// 策略id
	private String name;// 策略名称
	private String isUsed;// 1 正在使用
	private String isTimeOut;// 1 已过期

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIsUsed() {
		return isUsed;
	}

	public void setIsUsed(String isUsed) {
		this.isUsed = isUsed;
	}

	public String getIsTimeOut() {
		return isTimeOut;
	}

	public void setIsTimeOut(String isTimeOut) {
		this.isTimeOut = isTimeOut;
	}
}
