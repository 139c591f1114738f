/*
 * Reads, captures and saves bitmaps. getViewBitmap renders a view into a new bitmap that saveFile
 * can then write to the app's pictures folder. saveFile reports the outcome with a Toast, so it
 * must be called on a thread that can show toasts.
 */
package com.selnetec.huntaotao.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片读取、截取与保存
 */
public class BitmapUtils {

	/**
	 * 从存储读取图片，文件不存在时返回null
	 */
	public static Bitmap readPicFromSD2Bit(String path) {
		// A null path or missing file returns null without calling the decoder;
		// BitmapFactory.decodeFile also returns null when the file is not an image.
		if (path == null || !new File(path).exists()) {
			return null;
		}
		return BitmapFactory.decodeFile(path);
	}

	/**
	 * 把控件当前的样子画成一张新图片（调用者负责回收）
	 */
	public static Bitmap getViewBitmap(View view) {
		// Sizes are clamped to at least 1 because createBitmap rejects zero; a view not yet laid
		// out (0 x 0) yields a blank 1 x 1 bitmap.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/**
	 * 保存到应用的图片目录，并提示保存结果
	 */
	public static void saveFile(Context context, Bitmap bitmap, String fileName) {
		File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (dir == null) {
			// Falls back to internal storage when getExternalFilesDir returns null because
			// external storage is unavailable.
			dir = context.getFilesDir();
		}
		File file = new File(dir, fileName);
		try {
			FileOutputStream out = new FileOutputStream(file);
			// The format follows the file name, ignoring case: "a.PNG" is saved as PNG, while
			// "a.jpg" or any other name is saved as JPEG at quality 100.
			Bitmap.CompressFormat format = fileName.toLowerCase().endsWith(".png")
					? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
			bitmap.compress(format, 100, out);
			out.close();
			Toast.makeText(context, "已保存到" + file.getAbsolutePath(), Toast.LENGTH_SHORT).show();
		} catch (IOException e) {
			Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
		}
	}
}
