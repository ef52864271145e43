/*
 * Static helpers for the version name, today's date, parsing dates to epoch milliseconds and
 * formatting numeric strings for display. The formatters parse the text as a double and choose a
 * unit by absolute value: above 1E08 becomes 亿, above 10000 becomes 万, and anything else keeps the
 * input text. The scaled value is rounded by round2 or, for share counts, truncated.
 */
package com.pelrevia.yeniu.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Utils {

	/**
	 * 获取版本信息
	 * 
	 * @param mContext
	 * @return
	 */
	public static String getVersion(Context mContext) {
		// Returns null when the package lookup fails; the exception is only printed.
		String version = null;
		try {
			PackageManager packageManager = mContext.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(
					mContext.getPackageName(), 0);
			version = packageInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return version;
	}
	
	/**
	 * 获取格式的年月日
	 * 
	 * @return
	 */
	public static String getTimeDaily(){
		// Calendar months start at 0, hence the +1. No field is zero-padded, so month 3, day 2
		// gives "<year>-3-2".
		Calendar c = Calendar.getInstance();
		String timeStr = new StringBuilder()
				.append(c.get(Calendar.YEAR))
				.append("-").append((c.get(Calendar.MONTH) + 1)).append("-")
				.append(c.get(Calendar.DAY_OF_MONTH)).toString();
		return timeStr;
	}
	/**
	 * 保留两位小数
	 * @param num
	 * @return
	 */
	public static String round2(String num){
		// Rounds half up to two places, then passes through doubleValue, so trailing zeros drop:
		// "12.50" gives "12.5" and "3" gives "3.0". Non-numeric text throws NumberFormatException.
		BigDecimal bd=new BigDecimal(num);		
		bd=bd.setScale(2,BigDecimal.ROUND_HALF_UP);		
		return bd.doubleValue()+"";		
	}
	
	/**
	 * 价格处理
	 * @param context
	 * @param value
	 * @return
	 */
	public static String gettvPriceStr(Context context, String value){

		// The thresholds are strict, so exactly 10000 stays "10000元". Examples: "123456" becomes
		// 12.3456 and then "12.35万", and "250000000" gives "2.5亿".
		double d = Double.parseDouble(value);
		StringBuffer sb = new StringBuffer();
		//亿>万
		if(Math.abs(d) > 1E08){
			sb.append(round2(d/ 1E08 +""));
			sb.append("亿");
		}else if(Math.abs(d) > 10000.0){
			sb.append(round2(d / 10000.0 +""));
			sb.append("万");
		}else{
			sb.append(value);
			sb.append("元");
		}
		return sb.toString();
		
	}
	
	/**
	 * 股数处理(个)
	 * @param context
	 * @param value
	 * @return
	 */
	public static String gettvPriceStr2(Context context, String value){

		// Truncates with an int cast instead of rounding: "158000" gives 15.8 and then "15万股".
		// Negative values truncate toward zero.
		double d = Double.parseDouble(value);
		StringBuffer sb = new StringBuffer();
		//亿>万
		if(Math.abs(d) > 1E08){
			sb.append((int)(d/ 1E08 ));
			sb.append("亿股");
		}else if(Math.abs(d) > 10000.0){
			sb.append((int)(d / 10000.0 ));
			sb.append("万股");
		}else{
			sb.append(value);
			sb.append("股");
		}
		return sb.toString();
		
	}
	/**
	 * 元
	 * @param context
	 * @param value
	 * @return
	 */
	public static String gettvPriceStr3(Context context, String value){
		// Same thresholds and rounding as gettvPriceStr, with 亿元 and 万元. Small values keep the
		// input text, so "9999.5" gives "9999.5元".
		double d = Double.parseDouble(value);
		StringBuffer sb = new StringBuffer();
		//亿>万
		if(Math.abs(d) > 1E08){
			sb.append(round2(d/ 1E08 +""));
			sb.append("亿元");
		}else if(Math.abs(d) > 10000.0){
			sb.append(round2(d / 10000.0 +""));
			sb.append("万元");
		}else{
			sb.append(value);
			sb.append("元");
		}
		return sb.toString();
	}
	
	/**没有文字
	 * 价格处理
	 * @param context
	 * @param value
	 * @return
	 */
	public static String gettvPrice(Context context, String value){

		// Scales like gettvPriceStr but appends no unit. "123456" gives "12.35" and "1234560000"
		// gives "12.35" too, so callers must add the unit themselves.
		double d = Double.parseDouble(value);
		StringBuffer sb = new StringBuffer();
		//亿>万
		if(Math.abs(d) > 1E08){
			sb.append(round2(d/ 1E08 +""));
		}else if(Math.abs(d) > 10000.0){
			sb.append(round2(d / 10000.0 +""));
		}else{
			sb.append(value);
		}
		
		return sb.toString();
		
	}
	
	/**
	 * 人数处理
	 * @param context
	 * @param value
	 * @return
	 */
	public static String getPersionNum(Context context, String value){

		// There is only the 万 step, so large counts stay in 万: "2000000000" gives "200000.0万人".
		double d = Double.parseDouble(value);
		StringBuffer sb = new StringBuffer();
		if(Math.abs(d) > 10000.0){
			sb.append(round2(d / 10000.0 +""));
			sb.append("万人");
		}else{
			sb.append(value);
			sb.append("人");
		}
		return sb.toString();
		
	}
	
	/**
	 * 成交量处理(手)
	 * @param context
	 * @param value
	 * @return
	 */
	public static String getVolumNum(Context context, String value){

		// Uses the same single 万 step with 手: "56789" gives 5.6789 and then "5.68万手".
		double d = Double.parseDouble(value);
		StringBuffer sb = new StringBuffer();
		if(Math.abs(d) > 10000.0){
			sb.append(round2(d / 10000.0 +""));
			sb.append("万手");
		}else{
			sb.append(value);
			sb.append("手");
		}
		return sb.toString();
		
	}
	/**
	 * 根据时间格式 获取时间long和
	 * 
	 * @param patter
	 * @param date
	 * @return
	 */
	public static long getLongTimeByString(String patter, String date) {
		// Returns 0 when the pattern is invalid or the text does not parse, so a failure looks the
		// same as the epoch. Parsing uses the default locale and time zone.
		long result = 0;
		try {
			DateFormat df = new SimpleDateFormat(patter);
			Date d = df.parse(date);
			result = d.getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
