package com.pelrevia.yeniu.utils.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * <p>
 * 功能描述: 图片压缩工具
 */
public class ImageCompressUtils {
	/**
	 * 根据宽高压缩图片的宽度 
	 */
	public static int compressWidth = 400;// 压缩后宽度
	/**
	 * 根据宽高压缩图片的高度  
	 */
	public static int compressHeight = 400;// 压缩后高度
	/**
	 * 图片质量压缩后图片的大小
	 */
	public static int compressSize = 100 * 1024;// 压缩后图片的大小


	/**
	 * 根据地址获得图片，并按照宽高压缩
	 * 
	 * @param photoAddress 图片的地址
	 * @param width        压缩后图片的宽度
	 * @param height       压缩后图片的高度
	 * @return 压缩后的图片
	 */
	public static Bitmap compress(String photoAddress, int width, int height) {
		// First pass only reads outWidth and outHeight; its null result is replaced by the second
		// decode.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;// 解析那部分内容，其中就包括图片的宽高
		Bitmap bitmap = BitmapFactory.decodeFile(photoAddress, options);// 只读取图片宽高
		// A width or height of 0 would divide by zero in the ratio below.
		if (width <= 0 || height <= 0) {
			throw new IllegalArgumentException("压缩后的图片高度宽度必须大于0");
		}

		// 计算压缩比例，大于1时，进行压缩；
		int compressWn = 1;
		int wm = options.outWidth;
		int hm = options.outHeight;
		// Only the longer side is checked against its own limit, and a square image takes the
		// height branch. Example: 1200x800 with width 400 gives 3, which
		// the decoder rounds down to 2, giving 600x400.
		if (wm > hm) {
			if (wm > width) {
				compressWn = wm / width;
			}
		} else {
			if (hm > height) {
				compressWn = hm / height;
			}
		}
		// Reset here, or the second decode again returns bounds only.
		options.inJustDecodeBounds = false;// 取出数据
		options.inSampleSize = compressWn;// 保存缩放质量
		bitmap = BitmapFactory.decodeFile(photoAddress, options);
		return bitmap;
	}

	/**
	 * 根据地址获得图片，并按照默认宽高压缩
	 * 
	 * @param photoAddress  图片的地址
	 * @return 压缩后的图片
	 */
	public static Bitmap compress(String photoAddress) {
		return compress(photoAddress, compressWidth, compressHeight);
	}


	/**
	 * 根据宽高压缩图片
	 */
	public static Bitmap Compress(Bitmap bp, int wd, int hi) {
		Bitmap ret = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
		bp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		if (baos.toByteArray().length > 1024 * 1024) {
			baos.reset();
			bp.compress(Bitmap.CompressFormat.JPEG, 50, baos);
		}
		ByteArrayInputStream stream = new ByteArrayInputStream(
				baos.toByteArray());
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(stream, null, opt);
		int wn = 1;
		int w = opt.outWidth;
		int h = opt.outHeight;

		// wd and hi are not checked and must be positive. Unlike the file variant, a square image
		// takes the width branch here.
		if (w >= h) {
			if (w > wd) {
				wn = w / wd;
			}
		} else {
			if (h > hi) {
				wn = h / hi;
			}
		}
		opt.inJustDecodeBounds = false;
		opt.inSampleSize = wn;
		stream = new ByteArrayInputStream(baos.toByteArray());
		ret = BitmapFactory.decodeStream(stream, null, opt);
		return ret;
	}

	/**
	 * 根据默认宽高压缩图片
	 */
	public static Bitmap compress(Bitmap bp) {
		return Compress(bp, compressWidth, compressHeight);
	}


	/**
	 * 根据图片大小进行质量压缩
	 * 
	 * @param bp
	 * @param size
	 *            压缩后图片大小
	 * @return 压缩后的图片
	 */
	public static Bitmap qualityCompress(Bitmap bp, int size) {
		int quality = 100;
		ByteArrayOutputStream stream = new ByteArrayOutputStream(1024);
		int size1 = 0;
		bp.compress(Bitmap.CompressFormat.JPEG, quality, stream);
		size1 = stream.toByteArray().length;
		// 质量最低为0，不能继续降低
		while (size1 > size && quality > 0) {
			quality -= 10;
			stream.reset();
			bp.compress(Bitmap.CompressFormat.JPEG, quality, stream);
			size1 = stream.toByteArray().length;
		}
		ByteArrayInputStream inputstream = new ByteArrayInputStream(
				stream.toByteArray());
		BitmapFactory.Options opt = new BitmapFactory.Options();
		bp = BitmapFactory.decodeStream(inputstream, null, opt);
		return bp;
	}

	/**
	 * 根据默认图片大小进行质量压缩
	 */
	public static Bitmap qualityCompress(Bitmap bp) {
		return qualityCompress(bp, compressSize);
	}
}
