/*
 * Application subclass that runs at process start, before any activity. It configures the
 * Universal Image Loader singleton with default display options, a 50 MB LRU disk cache in a
 * custom directory and a weak-reference memory cache. It also initialises the Baidu map SDK and
 * prepares internal directories through UtilFiles. Calls to ImageLoader.getInstance() made after
 * startup find the loader already initialised.
 */
package com.jalvotia.mobile.shequhui;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.baidu.mapapi.SDKInitializer;
import com.jalvotia.mobile.shequhui.utils.UtilFiles;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.IOException;

public class UILApplication extends Application{
	
	@Override
	public void onCreate() {
	    super.onCreate();
	    initImageLoader(getApplicationContext());
	}

	private  void initImageLoader(Context context) {
		// StorageUtils resolves this relative path into the cache directory used by
		// createDiskCache below.
		File cacheDir =StorageUtils.getOwnCacheDirectory(this,"communitybenefits/cache/picture"); //自定义SD卡目录下cache目录
		// These become the default options for displayImage calls that pass none of their own.
		// RGB_565 takes 2 bytes per pixel instead of 4, and RoundedBitmapDisplayer(5) rounds
		// corners with a radius of 5.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ico_default_community)
				.showImageForEmptyUri(R.drawable.ico_default_community)
				.showImageOnFail(R.drawable.ic_error).cacheInMemory(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(false)
				.displayer(new RoundedBitmapDisplayer(5))
				.build();
		
		// Three loader threads run just below normal priority; LIFO order loads the newest request
		// first. 50*1024*1024 is 52,428,800 bytes, the same limit createDiskCache uses.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.defaultDisplayImageOptions(options).threadPoolSize(3)  
                .diskCacheSize(50*1024*1024)  
                .memoryCache(new WeakMemoryCache())  
                .threadPriority(Thread.NORM_PRIORITY - 1)  
                .tasksProcessingOrder(QueueProcessingType.LIFO)  
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())  
                .diskCache(createDiskCache(cacheDir)) //自定义缓存路径  
                .memoryCacheExtraOptions(800, 800)//内存缓存的最大长和宽
                .writeDebugLogs()  
                .build();
		// The map SDK is initialised with the application context so it does not hold on to any
		// activity.
		SDKInitializer.initialize(getApplicationContext());
		ImageLoader.getInstance().init(config);
		
		UtilFiles.initInternalDir(context);
	}

	/**
	 * The LruDiscCache constructor throws IOException when it cannot open the directory; in that
	 * case this returns null.
	 */
	private static DiskCache createDiskCache(File cacheDir) {
		try {
			return new LruDiscCache(cacheDir, new Md5FileNameGenerator(), 50*1024*1024);
		} catch (IOException e) {
			return null;
		}
	}
}
