/*
 * Pairs each news category with a class code string and a string resource id. getClassCode returns
 * the code, and getType resolves the resource into the display label, which the details screen
 * uses as its back button text.
 */
package com.pelrevia.yeniu.news.activity;

import android.content.Context;

import com.pelrevia.yeniu.R;

public enum NewsPath {
	// 热门资讯
	IMPORTANT("001030", R.string.important),
	// 金融
	FINANCE("002004", R.string.finance),
	// 房地产
	ESTATE("017002", R.string.estate),
	// 互联网
	INTERNET("002004004", R.string.internet),
	// 制造业
	MANUFACTURING_INDUSTRY("027001", R.string.manufacturing_industry),
	// 仓储业
	WAREHOUSING_INDUSTRY("000000", R.string.warehousing_industry),
	// 交通运输业
	TRANSPORTATION("000000", R.string.transportation),
	// 建筑业
	CONSTRUCTION_INDUSTRY("000000",R.string.construction_industry),
	// 采矿业
	EXTRACTIVE_INDUSTRY("000000",R.string.extractive_industry),
	// 农业
	AGRICULTURE("000000",R.string.agriculture),
	// 畜牧业
	ANIMAL_HUSBANDRY("000000",R.string.animal_husbandry),
	// 渔业
	FISHERIES("000000",R.string.fisheries),
	// 综合
	COMPREHENSIVE("000000",R.string.comprehensive);

	private String classCode;
	private int id;

	/**
	 * Several categories share the same class code, so a code alone does not identify one
	 * constant.
	 */
	private NewsPath(String classCode, int id) {
		this.classCode = classCode;
		this.id = id;
	}

	public String getClassCode() {
		return classCode;
	}

	public String getType(Context context) {
		return context.getResources().getString(id);
	}
}
