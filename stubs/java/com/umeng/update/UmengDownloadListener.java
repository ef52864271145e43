package com.umeng.update;

/**
 * Stand-in for Umeng update's download listener (com.umeng.update); the capital "On" is the SDK's.
 */
public interface UmengDownloadListener {
	void OnDownloadStart();

	void OnDownloadUpdate(int progress);

	void OnDownloadEnd(int result, String file);
}
