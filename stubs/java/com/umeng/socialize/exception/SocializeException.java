package com.umeng.socialize.exception;

/**
 * Stand-in for Umeng social's SocializeException (com.umeng.socialize.exception): the error an
 * auth listener hears; the stand-in services never fail.
 */
public class SocializeException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public SocializeException(String msg) {
		super(msg);
	}
}
