/*
 * Builds, parses and draws the app's QR codes. getString produces the text that createQRCode
 * encodes into a 500 x 500 black-and-white bitmap, optionally with a centred logo. analysis reads
 * scanned text back into its type and id. All three must therefore agree with the format that FORM
 * checks.
 */
package com.selnetec.huntaotao.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 二维码的内容、解析与生成。
 * 内容格式：WeddingPhoto?type=类型&id=编号&uid=生成者ID
 * 类型：0 商品（id为商品ID），1 商家（id为商家ID），2 婚淘店（id为店铺编号）
 */
public class QRCodeUtils {
	private static final String HEAD = "WeddingPhoto?";
	private static final Pattern FORM = Pattern.compile("^WeddingPhoto\\?type=(\\d+)&id=(\\d+)&uid=(-?\\d+)$");
	private static final int SIZE = 500;

	/**
	 * 生成二维码的内容
	 */
	public static String getString(int type, int id, int uid) {
		// For type 0, id 15 and uid 8, the result is "WeddingPhoto?type=0&id=15&uid=8", which FORM
		// accepts.
		return HEAD + "type=" + type + "&id=" + id + "&uid=" + uid;
	}

	/**
	 * 解析二维码内容，返回{类型, 编号}；不是本应用的二维码时类型为"-1"
	 */
	public static String[] analysis(String result) {
		// Input is trimmed, and null becomes empty; type and id must be unsigned digits, uid may
		// be negative, and the whole text must match. "WeddingPhoto?type=2&id=15&uid=-1" gives
		// {"2", "15"}, any other text gives {"-1", ""}, and uid is never returned.
		Matcher m = FORM.matcher(result == null ? "" : result.trim());
		if (m.matches()) {
			return new String[] { m.group(1), m.group(2) };
		}
		return new String[] { "-1", "" };
	}

	/**
	 * 生成二维码图片，logo不为空时缩放后画在中间
	 */
	public static Bitmap createQRCode(String content, Bitmap logo) {
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
		// 高容错，中间盖上logo仍可识别
		hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
		hints.put(EncodeHintType.MARGIN, 1);
		BitMatrix matrix;
		try {
			// If the content cannot be encoded at level H, the method returns null, so callers
			// must check the result.
			matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, SIZE, SIZE, hints);
		} catch (WriterException e) {
			return null;
		}
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Uses row-major indexing: module (x, y) lands at y * width + x and is black when
				// set, white otherwise.
				pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		if (logo != null) {
			// logo占二维码宽高的五分之一
			int w = width / 5;
			int h = height / 5;
			// With a 500 x 500 matrix, w = h = 100 and dst is (200, 200, 300, 300), covering 1/25
			// of the area, which level H error correction can absorb.
			Rect dst = new Rect((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2);
			// A null source rectangle draws the whole logo scaled into dst, whatever the logo's
			// own size.
			new Canvas(bitmap).drawBitmap(logo, null, dst, null);
		}
		return bitmap;
	}
}
