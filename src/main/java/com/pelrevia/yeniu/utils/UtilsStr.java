/*
 * String helpers for null checks, number parsing and formatting, and regex checks of ID, email and
 * mobile numbers. Other helpers split a date-time string into display forms. Several methods treat
 * the literal text "null" the same as a missing value. The parsing helpers throw on text they
 * cannot parse instead of returning a default.
 */
package com.pelrevia.yeniu.utils;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UtilsStr {

	/**
	 * 去空格
	 * @param str
	 * @return
	 */
	public static String trim(String str) {
		// Splits on single spaces and joins the pieces, so "a b  c" becomes "abc"; tabs and other
		// whitespace stay, and null input throws.
		String[] str1 = str.split("[ ]");
		String str2 = "";
		for (int i = 0; i < str1.length; i++) {// 去空格
			str2 += str1[i];
		}
		return str2;
	}
	/**
	 * 判断时候为空
	 * @param result
	 * @return
	 */
	public static Double isNullDouble(String result){
		// Null, "" and "null" give 0.0; any other text is parsed and throws NumberFormatException
		// if it is not numeric. isNullInteger follows the same rule.
		Double ret=0.0;
		if(!"null".equals(result)&&result!=null&&!"".equals(result))
			ret=Double.parseDouble(""+result);
		return ret;
	}
	/**
	 * 判断时候为空
	 * @param result
	 * @return
	 */
	public static Integer isNullInteger(String result){
		Integer ret=0;
		if(!"null".equals(result)&&result!=null&&!"".equals(result))
			ret=Integer.parseInt(""+result);
		return ret;
	}
	/**
	 * 为空或为"null"时返回空串,否则原样返回
	 * @param result
	 * @return
	 */
	public static String nullToEmpty(String result){
		String ret=result;
		// The "null" test trims, so " null " also becomes "", while other text keeps its spaces.
		if(result==null||"null".equals(result.trim())){
			ret="";
		}
		return ret;
	}
	/**
	 * 判断是否不为空,且不为"null"
	 * @param result
	 * @return
	 */
	public static boolean isNotNull(String result){
		boolean ret=true;
		// The "null" test runs on the untrimmed string, so " null " counts as not null while a
		// blank string counts as null; isStringNull trims first.
		if("null".equals(result))return false;
		if(result==null)return false;
		if("".equals(result.trim()))return false;
		return ret;
	}
	/**
	 * 乘法
	 * @param foo
	 * @param foo2
	 * @return
	 */
	public static float mul(String foo,String foo2){
		// Each factor is scaled by 100 before multiplying and the product is divided by 10000, so
		// "1.5" and "2" give 150*200/10000 = 3.0, computed in float.
		return (Float.parseFloat(""+foo)*100)*
				(Float.parseFloat(""+foo2)*100)/10000;
	}
	/**
	 * 校验身份证是否符合法律
	 * 
	 * @param id
	 * @return
	 */
	public static boolean matcherIdentity(String id) {
	    // Accepts 18-character forms and 15-character forms. In the 18-character form, the first
	    // digit is 1-9, the two digits after the area part match [1-9]9 or 20, the day is 00-31,
	    // and the last character is a digit or uppercase X. The 15-character form uses the same
	    // day rule, and a lowercase x fails.
	    String regex = 
	            "^[1-9]\\d{5}([1-9]9|20)\\d{4}3[0-1]\\d{4}$|" +
	            "^[1-9]\\d{5}([1-9]9|20)\\d{4}[0-2][0-9]\\d{4}$|" +
	            "^[1-9]\\d{5}([1-9]9|20)\\d{4}3[0-1]\\d{3}X$|" +
	            "^[1-9]\\d{5}([1-9]9|20)\\d{4}[0-2][0-9]\\d{3}X$|" +
	            "^[1-9]\\d{5}\\d{4}3[0-1]\\d{3}$|" +
	            "^[1-9]\\d{5}\\d{4}[0-2][0-9]\\d{3}$|" +
	            "^[1-9]\\d{5}\\d{4}3[0-1]\\d{3}X$|" +
	            "^[1-9]\\d{5}\\d{4}[0-2][0-9]\\d{3}X$";

	    Pattern pattern = Pattern.compile(regex);
	    Matcher matcher = pattern.matcher(id);
	    if (matcher.matches()) // 返回ture |false
	        return true;
	    else
	        return false;
	}

	/**
	 * 校验邮箱是否符合法律
	 * 
	 * @param email
	 * @return
	 */
	public static boolean matcherEmail(String email) {
	    // The local part allows letters, digits, _, - and a dot. The domain is either dotted
	    // labels ending in a 2-4 letter or 1-3 digit part, or a bracketed dotted numeric form.
	    String regex = 
	            "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)" +
	            "|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";

	    Pattern pattern = Pattern.compile(regex);
	    Matcher matcher = pattern.matcher(email);
	    if (matcher.matches()) // 返回ture |false
	        return true;
	    else
	        return false;
	}

	/**
	 * 校验手机是否符合法律
	 * 
	 * @param mobiles
	 * @return
	 */
	public static boolean matcherMobile(String mobiles) {
	    // Requires 11 digits, starting with 1 and a second digit from 3 to 9; after 15 the third
	    // digit may be anything but 4.
	    Pattern p = Pattern
	            .compile("^((13[0-9])|(15[^4,\\D])|(16[0-9])|(18[0-9])|(17[0-9])|(19[0-9])|(14[0-9]))\\d{8}$");

	    Matcher m = p.matcher(mobiles);
	    if (m.matches()) // 返回ture |false
	        return true;
	    else
	        return false;
	}

	public static String format2Float(String foo){
		// BigDecimal rounds the text half up exactly, so "2.345" gives 2.35, but floatValue then
		// prints through Float and drops trailing zeros: "2.1" gives "2.1", not "2.10".
		BigDecimal data=new BigDecimal(foo);
		return (""+data.setScale(2,BigDecimal.ROUND_HALF_UP).floatValue());
	}
	/**
	 * 格式化时间字符串
	 * @param strDate 时间字符串
	 * @return Map<String , String>{"year1"->"yyyy-MM-dd","year2"->"yyyy年MM月dd日","month1"->"MM-dd","month2"->"MM月dd日","minute1"->"HH:mm","minute2"->"HH时mm分"}
	 */
	public static Map<String , String>formatDateJson(String strDate){
		Map<String, String> data=new HashMap<String, String>();
		String date="";//年月日
		String time="";//月日 时分
		// Expects "yyyy-MM-dd HH:mm:ss"; input without a space leaves date empty and the year2
		// split below throws.
		date=strDate.substring(0,strDate.indexOf(" ")+1).trim();//获取日期
		data.put("year1", date);
		String strdate[]=(date+"-").split("[-]");
		data.put("year2", strdate[0]+"年"+strdate[1]+"月"+strdate[2]+"日");
		// The cut at length-2 removes the seconds digits and the later length-1 cut removes the
		// colon before them. That turns "MM-dd HH:mm:" into "MM月dd日HH:mm:" and finally minute1
		// "HH:mm".
		time=strDate.substring(strDate.indexOf("-")+1,strDate.length()-2).replace("-", "月").replace(" ", "日");//获取日期--文字样的月日
		date=time.substring(0,time.indexOf("日")+1);
		data.put("month2", date);
		data.put("month1", date.replace("月","-").replace("日",""));//月日--‘MM-dd’类型数据
		time=time.substring(time.indexOf("日")+1,time.length()-1);
		data.put("minute1", time);
		data.put("minute2", (time.replace(":", "时")+"分"));//01时20分
		return data;
	}
	/**
	 * 签名验证一般操作-客户端向服务器发送数据验证----转换为json数据
	 * @param obj
	 * @return
	 */
	public static Object formatJson(Object obj) {
		return JSONObject.toJSON(obj);
	}
	
	/**
	 * 字符串截取,将字符串前面的两个字去掉
	 * @param s
	 * @return
	 */
	public static String code(String s){
		// Throws if s has fewer than two characters.
		return s.substring(2, s.length());
	}
	/**
	 * 获取软件当前时间,时间格式-yyyy-MM-dd HH:mm:ss
	 */
	public static String getDateTheCurrent(){
		Calendar c = Calendar.getInstance();
		// A new formatter is made on each call and uses the device's default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(c.getTime());
	}
	/**
	 * 排除字符串是否为空
	 * @param result
	 * @return
	 */
	public static String isStringNull(String result) {
		// Unlike isNotNull, trims before comparing to "null", and returns null for missing values
		// so callers test with == null.
		if (result == null || "".equals(result.trim())
				|| "null".equals(result.trim()))
			result = null;
		return result;
	}
	/**
	 * 将字符转换成百分比数值
	 * @param result
	 * @return
	 */
	public static String str2Per(String result) {
		// Missing values count as "0"; the float times 100 is rounded half up to two places, so
		// "0.1234" gives 12.34, and non-numeric text throws.
		result = (isStringNull(result) == null) ? "0" : result;
		float ret = 0.0f;
		ret = Float.parseFloat(result.trim()) * 100;
		BigDecimal data = new BigDecimal(ret);
		data = data.setScale(2, BigDecimal.ROUND_HALF_UP);
		return "" + data.floatValue();
	}
}
