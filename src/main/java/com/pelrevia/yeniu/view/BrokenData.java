/*
 * Holds one point of a two-series line chart: a date label, two float values and a long time key.
 * Instances sort by that time key through compareTo.
 */
package com.pelrevia.yeniu.view;

/**
 * 用于动态折线的数据
 */
public class BrokenData implements Comparable<BrokenData> {
	private String dates;
	
	private float avalues;

	private float pvalues;
	
	/**
	 * The only field compareTo reads; the other fields play no part in ordering.
	 */
	private long dateTime;

	public String getDates() {
		return dates;
	}

	public void setDates(String dates) {
		this.dates = dates;
	}

	public float getAvalues() {
		return avalues;
	}

	public void setAvalues(float avalues) {
		this.avalues = avalues;
	}

	public float getPvalues() {
		return pvalues;
	}

	public void setPvalues(float pvalues) {
		this.pvalues = pvalues;
	}

	public long getDateTime() {
		return dateTime;
	}

	public void setDateTime(long dateTime) {
		this.dateTime = dateTime;
	}

	@Override
	public String toString() {
		return "BrokenData [dates=" + dates + ", avalues=" + avalues
				+ ", pvalues=" + pvalues + ", dateTime=" + dateTime + "]";
	}

	@Override
	public int compareTo(BrokenData another) {
		// Orders ascending by dateTime; equal times give 0.
		return this.getDateTime() > another.getDateTime() ? 1
				: (this.getDateTime() < another.getDateTime() ? -1 : 0);
	}
	
}
