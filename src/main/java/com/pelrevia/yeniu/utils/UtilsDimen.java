/*
 * Passes the dp-to-px conversion to UtilsDensity, so both give the same value.
 */
package com.pelrevia.yeniu.utils;

import android.content.Context;

/**
 * 尺寸换算
 */
public class UtilsDimen {

	public static int dip2px(Context context, int dpValue) {
		return UtilsDensity.dip2px(context, dpValue);
	}
}
