package com.lidroid.xutils.exception;

/**
 * Stand-in for xUtils 2.x DbException (com.lidroid.xutils.exception, served by no registry): the
 * checked error of every DbUtils call.
 */
public class DbException extends Exception {
	private static final long serialVersionUID = 1L;

	public DbException(String msg) {
		super(msg);
	}

	public DbException(Throwable cause) {
		super(cause);
	}
}
