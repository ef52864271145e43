package com.pelrevia.yeniu.bean;

/**
 * 买卖建议
 */
public class KBuySaleAdviceBean {
	/**
	 * 1.卖出
	 * 2.买入
	 */
	private String type;
	/**
	 * 购买或卖出时间
	 */
	private String date;
}
