package com.pelrevia.yeniu.utils;

/**
 * 错误代码封装类
 */
public class Errorcode {
	
	/** 执行成功 **/
	public static String SUCCESS = "0";
	
	/** 执行时发生异常 **/
	public static String EXCEPTION = "1";
	
	/** 未登录或登录失败 **/
	public static String NOTLOGIN = "2";
	
	/** 用户名不存在 **/
	public static String NOTLOGIN_USERNAMEERROR = "201";
	
	/** 密码错误 **/
	public static String NOTLOGIN_PWDEERROR = "202";
	
	/** 用户账号已经停用 **/
	public static String NOTLOGIN_ACCOUNTERROR = "203";
	
	/** 已经注销 **/
	public static String NOTLOGIN_LOGOUTERROR = "204";
}
