/*
 * Number helpers for rounding to two decimals and converting pixels to scaled points.
 */
package com.pelrevia.yeniu.utils;

import android.content.Context;

/**
 * 图表绘制用的数值工具
 */
public class CommonUtil {

	/**
	 * 四舍五入保留两位小数
	 */
	public static float fourFiveData(float value) {
		// Multiplies in double, rounds and divides back, so 3.14159 gives 314.159, then 314, then
		// 3.14; halves round toward positive infinity, so -0.125 gives -0.12.
		return (float) (Math.round(value * 100d) / 100d);
	}

	/**
	 * 统一精度:四舍五入保留两位小数
	 */
	public static float formatFloatSame(float value) {
		return fourFiveData(value);
	}

	public static float px2sp(Context context, int pxValue) {
		float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		// 25 px at scaled density 2 gives 12.5 + 0.5 = 13.0, so 13; the result is always a whole
		// number despite the float type.
		return (int) (pxValue / fontScale + 0.5f);
	}
}
