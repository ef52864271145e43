package com.umeng.message;

/**
 * Stand-in for Umeng push's register callback (com.umeng.message): hears the device's
 * registration id once push is enabled.
 */
public interface IUmengRegisterCallback {
	void onRegistered(String registrationId);
}
