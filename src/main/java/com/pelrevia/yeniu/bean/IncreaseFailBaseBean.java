package com.pelrevia.yeniu.bean;

/**
 * 涨幅榜/跌幅榜
 * up、down 都是 IncreaseFailBean 数组的 JSON 文本.
 */
public class IncreaseFailBaseBean {

	private String up;// 涨幅榜
	private String down;// 跌幅榜

	public String getUp() {
		return up;
	}

	public void setUp(String up) {
		this.up = up;
	}

	public String getDown() {
		return down;
	}

	public void setDown(String down) {
		this.down = down;
	}
}
