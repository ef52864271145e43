package com.pelrevia.yeniu.bean;

/**
 * 量化策略收益
 * list 是 QuantizeProfitBean 数组的 JSON 文本.
 */
public class QuantizeProfitBaseBean {

	private String list;// 收益列表
	private String price;// 价格

	public String getList() {
		return list;
	}

	public void setList(String list) {
		this.list = list;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
