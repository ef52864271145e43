/*
 * Saves bitmaps as PNG files in a fixed folder on external storage and reports failures only to
 * the log.
 */
package com.pelrevia.yeniu.utils.image;

import android.graphics.Bitmap;
import android.os.Environment;

import com.pelrevia.yeniu.utils.log.CommonLog;
import com.pelrevia.yeniu.utils.log.LogFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片保存到sd卡
 */
public class UtilsImage {
	private static CommonLog log = LogFactory.createLog("UtilsImage");

	/**
	 * @return 应用在sd卡上的图片目录,以"/"结尾
	 */
	public static String getSdkPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/yeniu/";
	}

	/**
	 * 把图片以png格式保存到sd卡目录下
	 * @param fileName 文件名
	 */
	public static void sdkSetBitmap(Bitmap bitmap, String fileName) {
		// The folder is created on demand, and a file with the same name is overwritten.
		File dir = new File(getSdkPath());
		if (!dir.exists()) {
			dir.mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(new File(dir, fileName));
			// PNG is lossless, so the quality value 100 does not change the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
		} catch (IOException e) {
			log.e(e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					log.e(e);
				}
			}
		}
	}
}
