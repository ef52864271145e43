/*
 * Writes info lines and exceptions to the Android log under a tag that can be changed later.
 */
package com.pelrevia.yeniu.utils.log;

import android.util.Log;

/**
 * 日志输出类,由LogFactory创建,tag可以随时通过setTag修改
 */
public class CommonLog {
	private String tag;

	public CommonLog(String tag) {
		this.tag = tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void i(String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public void e(Exception e) {
		// The exception's string becomes the message, and passing the exception itself adds the
		// stack trace.
		Log.e(tag, String.valueOf(e), e);
	}
}
