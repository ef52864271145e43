package com.pelrevia.yeniu.bean;

/**
 * 个股价格预测
 * price 是 Price 对象的 JSON 文本, line 是历史预测对比数组 [{nDate, aValue, pValue}] 的 JSON 文本.
 */
public class StockForecastBean {

	private String price;// 预测价格
	private String line;// 历史预测对比

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getLine() {
		return line;
	}

	public void setLine(String line) {
		this.line = line;
	}

	/**
	 * 预测的价格, date 形如 yyyy-MM-dd
	 */
	public static class Price {

		private String date;// 预测日期
		private String preClose;// 预测收盘价
		private String high;// 参考压力位
		private String low;// 参考支撑位
		private String lClose;// 昨日收盘价

		public String getDate() {
			return date;
		}

		public void setDate(String date) {
			this.date = date;
		}

		public String getPreClose() {
			return preClose;
		}

		public void setPreClose(String preClose) {
			this.preClose = preClose;
		}

		public String getHigh() {
			return high;
		}

		public void setHigh(String high) {
			this.high = high;
		}

		public String getLow() {
			return low;
		}

		public void setLow(String low) {
			this.low = low;
		}

		public String getlClose() {
			return lClose;
		}

		public void setlClose(String lClose) {
			this.lClose = lClose;
		}
	}
}
