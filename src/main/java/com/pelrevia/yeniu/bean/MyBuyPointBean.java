/*
 * Carries one buy-point entry as String fields plus two int display flags, with plain accessors.
 * getList is the only method that derives a value: it merges the comma-separated conditions and
 * conditionPlus strings into one list for display. The class is Serializable with a fixed version
 * id.
 */
package com.pelrevia.yeniu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 
 * 我购买的买点
 */
public class MyBuyPointBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String conditions;// 用来显示买点用的
	private String ucount;
	private String title;
	private String days;
	private String pcount;
	private String conditionPlus;
	private String id;
	private String scount;
	private String chang;
	private String add;
	private String date;
	private String type;// 区分共享和购买
	/**
	 * Both flags are primitive ints, so they read 0 until set. The existing notes give 1 as the
	 * "on" value.
	 */
	private int viewType;// 是否显示条目的计数器1表示显示 加入一个加号 主要用于共享
	private int viewType2;//是否点亮 1表示点亮指定图书馆 主要用于共享

	public void setConditions(String conditions) {
		this.conditions = conditions;
	}

	public String getConditions() {
		return conditions;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setUcount(String ucount) {
		this.ucount = ucount;
	}

	public String getUcount() {
		return ucount;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setDays(String days) {
		this.days = days;
	}

	public String getDays() {
		return days;
	}

	public void setPcount(String pcount) {
		this.pcount = pcount;
	}

	public String getPcount() {
		return pcount;
	}

	public void setConditionPlus(String conditionPlus) {
		this.conditionPlus = conditionPlus;
	}

	public String getConditionPlus() {
		return conditionPlus;
	}

	public void setScount(String scount) {
		this.scount = scount;
	}

	public String getScount() {
		return scount;
	}

	public void setChang(String chang) {
		this.chang = chang;
	}

	public String getChang() {
		return chang;
	}

	public void setAdd(String add) {
		this.add = add;
	}

	public String getAdd() {
		return add;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDate() {
		return date;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public int getViewType() {
		return viewType;
	}

	public void setViewType(int viewType) {
		this.viewType = viewType;
	}

	public int getViewType2() {
		return viewType2;
	}

	public void setViewType2(int viewType2) {
		this.viewType2 = viewType2;
	}

	/**
	 * Splits conditions first and then conditionPlus on commas, and appends the pieces in that
	 * order; "a,b" and "c" give [a, b, c]. A null or empty field adds nothing, so two empty fields
	 * give an empty list rather than null. Duplicates are kept. String.split drops trailing empty
	 * pieces, so "a,b," gives [a, b], while "a,,b" keeps an empty middle item. A new list is built
	 * on each call, so changing it leaves the bean untouched.
	 */
	public List<String> getList() {
		List<String> list = new ArrayList<String>();
		String[] str;
		// The equals test is null-safe because "".equals(null) is false. The null check that
		// follows keeps split from being called on null.
		if (!"".equals(conditions) && conditions != null) {
			str = conditions.split(",");
			for (String i : str) {
				list.add(i);
			}
		}
		if (!"".equals(conditionPlus) && conditionPlus != null) {
			str = conditionPlus.split(",");
			for (String i : str) {
				list.add(i);
			}
		}

		return list;
	}

}
