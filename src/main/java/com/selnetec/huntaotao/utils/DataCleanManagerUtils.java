/*
 * Measures and empties the internal and external cache folders. getTotalCacheSize adds the two
 * recursive sizes and formats the total with two decimals. clearAllCache deletes the contents of
 * both folders. A null external folder counts as 0 bytes and is skipped.
 */
package com.selnetec.huntaotao.utils;

import android.content.Context;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 缓存大小统计与清理（内部缓存目录和外部缓存目录）
 */
public class DataCleanManagerUtils {

	/**
	 * 缓存总大小，如"1.25MB"
	 */
	public static String getTotalCacheSize(Context context) {
		long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
		DecimalFormat df = new DecimalFormat("0.00");
		// Units step at powers of 1024: 512 gives "512B", 1536 gives "1.50KB", and 1310720 gives
		// "1.25MB".
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return df.format(size / 1024.0) + "KB";
		} else if (size < 1024 * 1024 * 1024) {
			return df.format(size / 1024.0 / 1024) + "MB";
		}
		return df.format(size / 1024.0 / 1024 / 1024) + "GB";
	}

	public static void clearAllCache(Context context) {
		deleteDir(context.getCacheDir());
		deleteDir(context.getExternalCacheDir());
	}

	private static long getFolderSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				size += getFolderSize(f);
			}
		}
		return size;
	}

	/**
	 * 删除目录里的内容，目录本身保留
	 */
	private static void deleteDir(File dir) {
		if (dir == null || !dir.isDirectory()) {
			return;
		}
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				// Empties a subfolder before deleting it, since File.delete fails on a non-empty
				// folder; for plain files, deleteDir returns at once.
				deleteDir(f);
				f.delete();
			}
		}
	}
}
