/*
 * Writes a bitmap as PNG into the app's internal files folder and returns its absolute path, or
 * null on an I/O error. An existing file with the same name is replaced, because FileOutputStream
 * truncates it.
 */
package com.selnetec.huntaotao.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件保存
 */
public class FileUtil {

	/**
	 * 把图片以PNG存入应用的文件目录，返回其绝对路径（失败为null）
	 */
	public static String saveFile(Context context, String fileName, Bitmap bitmap) {
		File file = new File(context.getFilesDir(), fileName);
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			return file.getAbsolutePath();
		} catch (IOException e) {
			return null;
		}
	}
}
