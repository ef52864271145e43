/*
 * Sets up the shared ImageLoader once and builds display options: plain caching, caching with one
 * fallback picture, or a rounded default-avatar style.
 */
package com.pelrevia.yeniu.utils;

import android.content.Context;

import com.pelrevia.yeniu.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 网络图片加载(universal-image-loader)
 */
public class UtilsImageLoader {

	/**
	 * @return 已初始化的ImageLoader,第一次调用时按应用的配置初始化
	 */
	public static ImageLoader getImageLoader(Context context) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		// Setup runs only on the first call; later calls return the already configured singleton,
		// whatever context they pass.
		if (!imageLoader.isInited()) {
			// Using the application context keeps any Activity from being held by the singleton;
			// three threads load images, and the memory cache keeps one decoded size per image.
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
					.threadPoolSize(3)
					.denyCacheImageMultipleSizesInMemory()
					.defaultDisplayImageOptions(getOptions())
					.build();
			imageLoader.init(config);
		}
		return imageLoader;
	}

	/**
	 * 加载中、地址为空、加载失败时都显示默认图片
	 * @param defaultImg 默认图片
	 */
	public static DisplayImageOptions getOptions(int defaultImg) {
		return new DisplayImageOptions.Builder()
				.showStubImage(defaultImg)
				.showImageForEmptyUri(defaultImg)
				.showImageOnFail(defaultImg)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.build();
	}

	/**
	 * 没有默认图片
	 */
	public static DisplayImageOptions getOptions() {
		return new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.build();
	}

	/**
	 * 圆形头像
	 */
	public static DisplayImageOptions getOptionsCircle() {
		// A 360 px corner radius draws square images up to 720 px wide as circles; the default
		// avatar covers loading, empty and failed cases.
		return new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.common_usericondeaf)
				.showImageForEmptyUri(R.drawable.common_usericondeaf)
				.showImageOnFail(R.drawable.common_usericondeaf)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.displayer(new RoundedBitmapDisplayer(360))
				.build();
	}
}
