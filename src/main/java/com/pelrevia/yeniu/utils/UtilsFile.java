/*
 * Reads and writes UTF-8 text files through commons-io IOUtils, in two places: under the external
 * storage root and under a fixed app files directory. The caller's relative path is appended
 * directly to one of those base strings, so it must not start with a separator. getFile separately
 * maps a file name to a hashed subdirectory and creates the directory and an empty file there.
 */
package com.pelrevia.yeniu.utils;

import android.annotation.SuppressLint;
import android.os.Environment;

import com.pelrevia.yeniu.utils.log.CommonLog;
import com.pelrevia.yeniu.utils.log.LogFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.commons.io.IOUtils;

@SuppressLint("SdCardPath")
public class UtilsFile {

	private static CommonLog log = LogFactory.createLog("UtilsFile");
	//sdcard路径
	public static String pathSdcard = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
	//应用文件夹的路径
	public static String pathData = "/data/data/com.pelrevia.yeniu/files/";

	/**
	 * 根据文件名获取文件 设置文件路径
	 * @param path 根路径
	 * @param name 文件名
	 * @return
	 */
	public static File getFile(String path,String name) {
		// The name must contain a dot, because otherwise indexOf returns -1 and substring throws.
		// The extension starts at the first dot, so "a.b.png" yields ".b.png".
		String postfix = name.substring(name.indexOf("."));
		int hashcode = name.hashCode();
		// The mask keeps the low four bits, which gives 0 to 15 and a hex directory "0" to "f".
		// For example, a hash ending in 0x2B gives path/b/b/<hash>.png, and a negative hash puts a
		// minus sign in the file name.
		int firstDirectory = hashcode&0x0F;
		int secondDirctory = hashcode&0x0F;

		String absolute_path = path+File.separator+
				Integer.toHexString(firstDirectory)+File.separator+
				Integer.toHexString(secondDirctory);

		File file = new File(absolute_path);
		if (!file.exists()) {
			file.mkdirs();
		}

		String file_path = absolute_path+File.separator+
				hashcode+postfix;

		File file1 = new File(file_path);
		if (!file1.exists()) {

			try {

				// Creating an empty file means the returned File always refers to an existing path
				// unless creation fails, and a failure is only printed.
				file1.createNewFile();

			} catch (IOException e) {
				e.printStackTrace();
			}


		}


		return file1;
	}
	/**
	 * 客户端使用sd卡 储存 文件  字符串
	 * path 传入路径要正确 
	 */
	public static void writeStringSdcard(String path, String data) {
		//IOUtils 保存文件
		try {
			if ("".equals(path) || path==null) {
				log.i("写入 文件路径不正确 path="+path);
			}

			log.i("储存路径="+pathSdcard+path);
			FileOutputStream out = new FileOutputStream(pathSdcard+path);
			try {
				IOUtils.write(data,  out, "utf-8");
			} finally {
				out.close();
			}
			log.i("缓存成功="+pathSdcard+path);  
		} catch (IOException e) {
			e.printStackTrace();
		}
	}


	/**
	 * 客户端使用data/data 储存 文件  字符串
	 * path 传入路径要正确 
	 */
	public static void writeStringCache(String path, String data) {
		//IOUtils 保存文件
		try {
			if ("".equals(path) || path==null) {
				log.i("写入 文件路径不正确 path="+path);
			}else{
				System.gc();
				FileOutputStream out = new FileOutputStream(pathData+path);
				try {
					IOUtils.write(data,  out, "utf-8");
				} finally {
					out.close();
				}
				// Reads the file back only to log what was stored.
				log.i("缓存成功="+readStringCache(path)); 
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null for an empty path, a missing file, or a read error, and otherwise returns the
	 * whole file decoded as UTF-8.
	 */
	public static String readStringCache(String path ) {
		String date = null;
		try {
			if ("".equals(path) || path==null) {
				log.i("读取 文件路径不正确 path="+path);
			}else{
				File file = new File(pathData+path);
				if (file.exists()) {
					//没有这个文件时返回null
					FileInputStream in = new FileInputStream(file);
					try {
						date = IOUtils.toString(in, "utf-8");
					} finally {
						in.close();
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} 
		return date;
	}


	public static void deleteFileCache(String url) {
		try {
			String path = url;
			File file = new File(pathData+path);         
			// File.delete simply returns false for a missing file, so deleting an absent entry has
			// no effect.
			file.delete(); 
		} catch (Exception e) {
			e.printStackTrace();
		}
	} 


}
