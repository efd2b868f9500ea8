/*
 * Resolves the app's storage directories under a "communitybenefits" folder on external storage,
 * falling back to the internal files directory when external storage is not mounted writable.
 * initInternalDir must run first, or that fallback is null. getPictureDirOfCache, getUserDir and
 * getApkDirOfCache create their folder if needed and return null when that fails, while
 * getCacheDir and getPictureDir only build the path. The class also formats byte counts and sums
 * folder sizes recursively.
 */
package com.jalvotia.mobile.shequhui.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

public class UtilFiles {
	private static String rootDir = "communitybenefits";
	private static String cacheDir = "cache";
	private static String pictureDir = "picture";
	private static String userDir = "user";
	private static String apkDir = "apk";
	/**
	 * Internal files path returned by every directory getter when external storage is not
	 * writable.
	 */
	private static String internalDir = null;
	public static String apkName = "shequhui.apk";
	
	
	public static boolean isExternalStorageWritable() {
	    String state = Environment.getExternalStorageState();
	    
	    if (Environment.MEDIA_MOUNTED.equals(state))
	        return true;
	    
	    return false;
	}
	
	
	/* Checks if external storage is available to at least read */
	public static boolean isExternalStorageReadable() {
	    String state = Environment.getExternalStorageState();
	    
	    // Read-only mounts also count as readable, unlike in isExternalStorageWritable.
	    if (Environment.MEDIA_MOUNTED.equals(state) ||
	        Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
	        return true;
	    }
	    
	    return false;
	}
	
	
	public static void initInternalDir(Context context) {
		internalDir = context.getFilesDir().getPath();
	}
	
	
	public static String getPictureDirOfCache() {
		if (UtilFiles.isExternalStorageWritable()) {
			StringBuilder fullName = new StringBuilder();
			
			fullName.append(rootDir).append(File.separator).append(cacheDir).append(File.separator).append(pictureDir);
			String fullPath = Environment.getExternalStorageDirectory() + File.separator + fullName.toString(); 
			File temp = new File(fullPath);
			
			// An existing folder is returned as is; the path becomes null only when the folder was
			// missing and mkdirs failed.
			if (!temp.exists())
				if (!temp.mkdirs()) {
					fullPath = null;
				}
			
			return fullPath;
		} else 
			return internalDir;
	}
	
	
	public static String getUserDir() {
		if (UtilFiles.isExternalStorageWritable()) {
			StringBuilder fullName = new StringBuilder();
			
			// Each user gets a subfolder named after UserInfo's current username.
			fullName.append(rootDir).append(File.separator).append(userDir).append(File.separator).append(UserInfo.shareUserInfo().username);
			String fullPath = Environment.getExternalStorageDirectory() + File.separator + fullName.toString(); 
			File temp = new File(fullPath);
			
			if (!temp.exists())
				if (!temp.mkdirs()) {
					fullPath = null;
				}
			
			return fullPath;
		} else 
			return internalDir;
	}
	
	
	public static String getApkDirOfCache() {
		if (UtilFiles.isExternalStorageWritable()) {
			StringBuilder fullName = new StringBuilder();
			
			fullName.append(rootDir).append(File.separator).append(cacheDir).append(File.separator).append(apkDir);
			String fullPath = Environment.getExternalStorageDirectory() + File.separator + fullName.toString(); 
			File temp = new File(fullPath);
			
			if (!temp.exists())
				if (!temp.mkdirs()) {
					fullPath = null;
				}
			
			return fullPath;
		} else 
			return internalDir;
	}
	
	
	public static String getCacheDir() {
		if (UtilFiles.isExternalStorageWritable()) {
			StringBuilder fullName = new StringBuilder();
			
			fullName.append(rootDir).append(File.separator).append(cacheDir);
			
			return Environment.getExternalStorageDirectory() + File.separator + fullName.toString();
		} else 
			return internalDir;
	}
	
	
	public static String getPictureDir() {
		if (UtilFiles.isExternalStorageWritable()) {
			StringBuilder fullName = new StringBuilder();
			
			// Same path as getPictureDirOfCache, but the folder is not created here.
			fullName.append(rootDir).append(File.separator).append(cacheDir).append(File.separator).append(pictureDir);
			
			return Environment.getExternalStorageDirectory() + File.separator + fullName.toString();
		} else 
			return internalDir;
	}
	
	
	public static String humanReadableByteCount(long bytes, boolean si) {
		int unit;
		
	    if (si)
	    	unit = 1000;
	    else
	    	unit = 1024;
	    
	    if (bytes < unit)
	    	return bytes + " B";
	    
	    // exp is the largest power of unit not above bytes. With si true, 1500 gives exp 1, prefix
	    // "K" and "1.5 KB". Anything below unit, including negative values, returns plain bytes,
	    // such as "999 B".
	    int exp = (int) (Math.log(bytes) / Math.log(unit));
	    String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp-1) + (si ? "" : "i");
	    
	    // String.format uses the default locale, so the decimal separator can differ from device
	    // to device.
	    return String.format("%.1f %sB", bytes / Math.pow(unit, exp), pre.toUpperCase(Locale.ENGLISH));
	}
	
	
	/** 
	 * 取得文件夹大小 
	 */  
	public static long folderSize(java.io.File folder){  
	    long size = 0;  
	    
	    // listFiles returns null for a non-directory or on an I/O error, so those cases give 0.
	    java.io.File[] fileList = folder.listFiles();
	    
	    if (fileList == null)
	        return size;
	    
	    for (File file : fileList) {  
	        if (file.isFile()) {
	        	size +=file.length();  
	        } else {
	            // Subfolders are summed recursively, and directory entries themselves add nothing.
	            size += folderSize(file);  
	        }  
	    }  
	    
	    return size;  
	}  
}
