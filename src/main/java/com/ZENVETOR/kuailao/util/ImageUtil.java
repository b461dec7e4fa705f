/*
 * Applies one Universal Image Loader configuration to the library's singleton. The disk cache is
 * unlimited in the directory StorageUtils picks for dirName, and worker threads run two steps
 * below normal priority. The newest request is served first (LIFO), and only one decoded size of
 * each image is kept in memory.
 */
package com.ZENVETOR.kuailao.util;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

/**
 * 图片加载器初始化
 */
public class ImageUtil {

	/**
	 * 配置并初始化 ImageLoader，磁盘缓存放在 SD 卡根目录下的 dirName 目录
	 * （SD 卡不可写时放在应用自己的缓存目录），返回初始化后的 ImageLoader。
	 */
	public static ImageLoader initImageLoader(Context context, ImageLoader imageLoader, String dirName) {
		File cacheDir = StorageUtils.getOwnCacheDirectory(context, dirName);
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCache(new UnlimitedDiskCache(cacheDir))
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
		return imageLoader;
	}
}
