/*
 * Keeps decoded bitmaps in memory keyed by URL in a WeakHashMap, so an entry can disappear once
 * its key string is no longer strongly referenced elsewhere; put skips null or empty URLs and null
 * bitmaps.
 */
package com.pelrevia.yeniu.utils.image;

import android.graphics.Bitmap;

import com.pelrevia.yeniu.utils.UtilsLog;

import java.util.WeakHashMap;

/**
 * <p>功能描述: 图片内存缓存
 */
public class UtilsImageCache {
	private static final String TAG = "UtilsImageCache";
	private WeakHashMap<String, Bitmap> cache = new WeakHashMap<String, Bitmap>();

	public UtilsImageCache() {

	}

	public Bitmap get(String url) {
		if (url != null)
			return cache.get(url);
		return null;
	}

	public void put(String url, Bitmap bitmap) {
		if (url != null && !"".equals(url) && bitmap != null) {
			cache.put(url, bitmap);
			UtilsLog.d(TAG, "size of memory cache: " + cache.size());
		}
	}

	/**
	 * Clear the cache, everytime we need release the memory.
	 */
	public void clear() {
		cache.clear();
	}
}
