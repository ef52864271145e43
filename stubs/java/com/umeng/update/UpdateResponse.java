package com.umeng.update;

/**
 * Stand-in for Umeng update's UpdateResponse (com.umeng.update): the update server's answer. The
 * stand-in server never has an update, so none is ever made; only the field the app reads.
 */
public class UpdateResponse {
	public String version;
}
