/*
 * Creates CommonLog objects, using "yeniu" as the tag when none is given.
 */
package com.pelrevia.yeniu.utils.log;

/**
 * 日志工厂,所有CommonLog都从这里创建
 */
public class LogFactory {
	/** 默认的日志tag **/
	private static final String TAG = "yeniu";

	public static CommonLog createLog() {
		// Each call returns a new object, so setTag on one does not affect the others.
		return new CommonLog(TAG);
	}

	public static CommonLog createLog(String tag) {
		return new CommonLog(tag);
	}
}
