package com.umeng.update;

/**
 * Stand-in for Umeng update's listener (com.umeng.update): hears the answer of an update check.
 * Status 0 has update, 1 no update, 2 only on Wi-Fi, 3 timeout.
 */
public interface UmengUpdateListener {
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
