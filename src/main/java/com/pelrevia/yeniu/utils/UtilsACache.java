/*
 * Keeps one instance per cache directory in a static map, and get builds the one for the context's
 * cache directory. put writes a header line of save time and lifetime, followed by the value.
 * getAsString reads the file back and checks expiry. Both methods find the file through getFile,
 * which names it after the key's MD5.
 */
package com.pelrevia.yeniu.utils;

import android.content.Context;

import com.pelrevia.yeniu.utils.log.CommonLog;
import com.pelrevia.yeniu.utils.log.LogFactory;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.FileUtils;

/**
 * 接口数据的磁盘缓存,每个key一个文件(放在应用的cache目录下)。
 * 文件第一行是保存时刻与有效时长(毫秒),其后是缓存的字符串;过期的缓存读取时删除并返回null。
 */
public class UtilsACache {
	private static CommonLog log = LogFactory.createLog("UtilsACache");
	private static final String DIR_NAME = "UtilsACache";
	private static Map<String, UtilsACache> instances = new HashMap<String, UtilsACache>();
	private File cacheDir;

	private UtilsACache(File cacheDir) {
		this.cacheDir = cacheDir;
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
	}

	public static synchronized UtilsACache get(Context context) {
		// Contexts that resolve to the same cache directory share one instance.
		File dir = new File(context.getCacheDir(), DIR_NAME);
		UtilsACache aCache = instances.get(dir.getAbsolutePath());
		if (aCache == null) {
			aCache = new UtilsACache(dir);
			instances.put(dir.getAbsolutePath(), aCache);
		}
		return aCache;
	}

	/**
	 * @param saveTime 有效时长,单位毫秒
	 */
	public void put(String key, String value, int saveTime) {
		try {
			// Example: a value saved at 1000 with saveTime 60000 gets a file that starts with
			// "1000-60000" and a newline, followed by the value unchanged, newlines included.
			FileUtils.writeStringToFile(getFile(key), System.currentTimeMillis() + "-" + saveTime + "\n" + value, "UTF-8");
		} catch (IOException e) {
			log.e(e);
		}
	}

	/**
	 * @return 缓存的字符串,没有或已过期时返回null
	 */
	public String getAsString(String key) {
		File file = getFile(key);
		if (!file.exists()) {
			return null;
		}
		try {
			String content = FileUtils.readFileToString(file, "UTF-8");
			// Only the first newline ends the header; if the file has none, substring throws, and
			// that is logged and treated as a miss.
			int lineEnd = content.indexOf('\n');
			String[] head = content.substring(0, lineEnd).split("-");
			long savedAt = Long.parseLong(head[0]);
			long saveTime = Long.parseLong(head[1]);
			// With the example header, the value is returned until 61000 ms; after that the file
			// is deleted and null is returned.
			if (System.currentTimeMillis() > savedAt + saveTime) {
				file.delete();
				return null;
			}
			return content.substring(lineEnd + 1);
		} catch (Exception e) {
			log.e(e);
			return null;
		}
	}

	/**
	 * 清除所有缓存
	 */
	public void clear() {
		File[] files = cacheDir.listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}

	private File getFile(String key) {
		// Hashing the key gives a 32-character file name, so any key text can be used.
		return new File(cacheDir, MD5.getinstance().getMD5ofStr(key));
	}
}
