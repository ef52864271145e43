/*
 * Holds one stock row (code, name, change, stop flag, plate, type and current value) as Strings,
 * plus a boolean selection flag. It has plain accessors and no validation.
 */
package com.pelrevia.yeniu.bean;

/**
 * 
 * 查看自选股的实体类
 */
public class SelectStockBean {
	private String stockCode;
	private String stocksName;
	private String tChange;
	private String isStop;
	private String plate;
	private String type;
	private String tNow;
	/**
	 * Starts false. The getter is isSelect() and the setter is setSelect, so name-based property
	 * mapping sees this as a property called select, not isSelect.
	 */
	private boolean isSelect;

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getStockCode() {
		return stockCode;
	}

	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}

	public String getStocksName() {
		return stocksName;
	}

	public void setStocksName(String stocksName) {
		this.stocksName = stocksName;
	}

	public String gettChange() {
		return tChange;
	}

	public void settChange(String tChange) {
		this.tChange = tChange;
	}

	public String getIsStop() {
		return isStop;
	}

	public void setIsStop(String isStop) {
		this.isStop = isStop;
	}

	public String getPlate() {
		return plate;
	}

	public void setPlate(String plate) {
		this.plate = plate;
	}

	public String gettNow() {
		return tNow;
	}

	public void settNow(String tNow) {
		this.tNow = tNow;
	}
}
