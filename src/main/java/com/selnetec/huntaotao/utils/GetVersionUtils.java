/*
 * Reads the versionName of this app's own package from the PackageManager, returning an empty
 * string if the package lookup fails.
 */
package com.selnetec.huntaotao.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 获取当前版本号
 */
public class GetVersionUtils {

	/**
	 * 返回清单里的versionName，取不到时为空串
	 */
	public static String getVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
