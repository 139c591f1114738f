/*
 * Collects every non-null bitmap the image loader reports as loaded to this listener, so one
 * instance passed to a screen's display calls can later recycle them all with cleanBitmapList.
 */
package com.selnetec.huntaotao.utils;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 作为图片加载监听收集加载出的图片，页面离开时统一回收
 */
public class ReleaseBitmap extends SimpleImageLoadingListener {
	private List<Bitmap> bitmapList = new ArrayList<Bitmap>();

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (loadedImage != null) {
			bitmapList.add(loadedImage);
		}
	}

	/**
	 * 回收并清空收集的图片
	 */
	public void cleanBitmapList() {
		for (Bitmap bitmap : bitmapList) {
			// The isRecycled check skips a bitmap that was collected twice or already recycled,
			// instead of recycling it again; the list is then emptied so later loads start fresh.
			if (!bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		bitmapList.clear();
	}
}
