/*
 * Holds one point of the time chart: a time label, traded money, volume, current and average
 * price, previous close, a code and a change value. It only stores and returns values.
 * LxTimesView_v reads the prices, volume, previous close and code when drawing.
 */
package com.pelrevia.yeniu.view.stock;

public class LxTimesEntity {
	private String time;
	private String date1;
	private float bargin_money;
	private float volume;
	private float current_price;
	private float avg_price;
	private float yesClose;
	/**
	 * In LxTimesView_v, a code shorter than two characters turns the average line off, and any
	 * other code except three fixed ones turns it on.
	 */
	private String comcode;
	private float tChange;
	public LxTimesEntity() {
		super();
	}

	/**
	 * The time label is passed as day. date1, comcode and tChange keep their defaults, null or 0,
	 * until they are set.
	 */
	public LxTimesEntity(String day, float bargin_money, float volume, float current_price, float avg_price, float yesClose) {
		super();
		this.time = day;
		this.bargin_money = bargin_money;
		this.volume = volume;
		this.current_price = current_price;
		this.avg_price = avg_price;
		this.yesClose = yesClose;
	}
	
	public float gettChange() {
		return tChange;
	}
	
	public void settChange(float tChange) {
		this.tChange = tChange;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getDate1() {
		return date1;
	}

	public void setDate1(String date1) {
		this.date1 = date1;
	}

	public float getBargin_money() {
		return bargin_money;
	}

	public void setBargin_money(float bargin_money) {
		this.bargin_money = bargin_money;
	}

	public float getVolume() {
		return volume;
	}

	public void setVolume(float volume) {
		this.volume = volume;
	}

	public float getCurrent_price() {
		return current_price;
	}

	public void setCurrent_price(float current_price) {
		this.current_price = current_price;
	}

	public float getAvg_price() {
		return avg_price;
	}

	public void setAvg_price(float avg_price) {
		this.avg_price = avg_price;
	}

	public float getYesClose() {
		return yesClose;
	}

	public void setYesClose(float yesClose) {
		this.yesClose = yesClose;
	}
	
	

	public String getComcode() {
		return comcode;
	}

	public void setComcode(String comcode) {
		this.comcode = comcode;
	}

	@Override
	public String toString() {
		return "LxTimesEntity [time=" + time + ", date1=" + date1 + ", bargin_money=" + bargin_money + ", volume=" + volume + ", current_price=" + current_price + ", avg_price=" + avg_price + ", yesClose=" + yesClose + ", comcode=" + comcode + "]";
	}

	
}
