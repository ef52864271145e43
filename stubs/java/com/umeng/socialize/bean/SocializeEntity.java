package com.umeng.socialize.bean;

/**
 * Stand-in for Umeng social's SocializeEntity (com.umeng.socialize.bean): the shared item of one
 * service, named by the descriptor the service was made with.
 */
public class SocializeEntity {
	private final String descriptor;

	public SocializeEntity(String descriptor) {
		this.descriptor = descriptor;
	}

	public String getDescriptor() {
		return descriptor;
	}
}
