/*
 * Date and time helpers built on the device clock and default time zone. They give today's date as
 * unpadded Y-M-D, a market-session label for the current moment, an H:MM clock string, and
 * conversions from the yyyy-MM-dd HH:mm:ss format. The session label compares the current time
 * against boundaries of today's date set to 9:30, 11:30, 13:00 and 15:00 and to the start and end
 * of the day.
 */
package com.pelrevia.yeniu.utils;

import android.content.Context;

import com.pelrevia.yeniu.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class UtilsDate {
	
	/**
	 * 获取格式的年月日
	 * 
	 * @return
	 */
	public static String getTimeDaily() {
		Calendar c = Calendar.getInstance();
		String timeStr = new StringBuilder().append(c.get(Calendar.YEAR))
				.append("-").append((c.get(Calendar.MONTH) + 1)).append("-")
				.append(c.get(Calendar.DAY_OF_MONTH)).toString();
		return timeStr;
	}
	
	/**
	 * 获取当前时间是属于哪个段：休市，未开盘、开盘中、以收盘
	 * 
	 * @param mContext
	 * @return
	 */
	public static String getTimeSection(Context mContext) {
		int flag = 0;
		String value = "";
		Calendar calendar = Calendar.getInstance();
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. After subtracting 1, the values 1
		// to 5 are Monday to Friday.
		int day_of_week = calendar.get(Calendar.DAY_OF_WEEK) - 1;

		// Each boundary is the current moment with only hour and minute replaced; seconds and
		// milliseconds keep their current values.
		Date datetime1 = new Date();
		datetime1.setHours(9);
		datetime1.setMinutes(30);
		Date datetime2 = new Date();
		datetime2.setHours(11);
		datetime2.setMinutes(30);
		Date datetime3 = new Date();
		datetime3.setHours(13);
		datetime3.setMinutes(0);
		Date datetime4 = new Date();
		datetime4.setHours(15);
		datetime4.setMinutes(0);
		Date datetime5 = new Date();
		datetime5.setHours(0);
		datetime5.setMinutes(0);
		Date datetime6=new Date();
		datetime6.setHours(23);
		datetime6.setMinutes(59);

		Date date = new Date();
		// On a weekday inside either session, the label is dealing. Every other case falls to the
		// else branch and is judged by clock time alone. A weekend 12:00 gives the break label,
		// while a weekend 10:00 matches no range and yields "".
		if (day_of_week > 0 && day_of_week < 6
				&& (date.after(datetime1) && date.before(datetime2)
				|| date.after(datetime3) && date.before(datetime4))) {

			if (date.after(datetime1) && date.before(datetime2)
					|| date.after(datetime3) && date.before(datetime4)) {
				flag = R.string.dealing;
			}

		} else {
			if (date.after(datetime2) && date.before(datetime3)) { // 休市
				flag = R.string.rest_business;
			} else if (date.after(datetime5)&&date.before(datetime1)) { // 未开盘
				flag = R.string.not_open_dish;
			} else if (date.after(datetime4)&&date.before(datetime6)) { // 已收盘
				flag = R.string.closing_dish;
			}
		}

		// flag 0 means no range matched, and the method then returns the empty string.
		if (flag != 0) {
			value = mContext.getResources().getString(flag);
		}

		return value;

	}
	
	public static String getMinute(){
		Calendar c = Calendar.getInstance();
		// Only minutes below 10 are padded: 9:05 gives "9:05" and 14:30 gives "14:30".
		return 10>c.get(Calendar.MINUTE)?c.get(Calendar.HOUR_OF_DAY)+":0"+c.get(Calendar.MINUTE):
				c.get(Calendar.HOUR_OF_DAY)+":"+c.get(Calendar.MINUTE);
	}
	
	/**
     * 格式化日期
     * 2014-01-23 00:00:00 ---> 1月23日 00:00
     */
    public static String formatCH(String date) {
        // Input must match yyyy-MM-dd HH:mm:ss. A parse failure is logged and gives "".
        SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date parse = null;
		try {
			parse = formatDate.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}
        
        // Month and day are unpadded, while hours and minutes are padded: month 1, day 23 at 08:05
        // gives 1月23日 08:05.
        SimpleDateFormat f = new SimpleDateFormat("M月d日 HH:mm");
        return f.format(parse);
    }
    
    /**
     * Unlike formatCH, which prints the failure and returns "", this leaves handling to the
     * caller.
     */
    public static Date parseDate(String date) throws ParseException {
      SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      // Throws ParseException when the text does not start with the yyyy-MM-dd HH:mm:ss pattern.
      return formatDate.parse(date);
    }
}
