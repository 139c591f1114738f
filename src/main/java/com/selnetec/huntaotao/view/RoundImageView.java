/*
 * Draws the view's drawable clipped to a circle or a rounded rectangle instead of letting
 * ImageView draw it. The drawable is turned into a bitmap, scaled to cover the whole view and
 * centred, then painted through a BitmapShader set on a shared paint. The shape and corner radius
 * come from XML attributes read once in the constructor, and the paint and matrix are reused on
 * every draw.
 */
package com.selnetec.huntaotao.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.selnetec.huntaotao.R;

/**
 * 圆形或圆角图片：type为circle(0)画圆，round(1)画半径为borderRadius的圆角矩形
 */
public class RoundImageView extends ImageView {
	private static final int TYPE_CIRCLE = 0;
	private int type;
	private int borderRadius;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Matrix matrix = new Matrix();

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
		// borderRadius defaults to 10 dp in pixels when unset; type defaults to the circle, and
		// any other value draws a rounded rectangle.
		borderRadius = a.getDimensionPixelSize(R.styleable.RoundImageView_borderRadius, (int) TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));
		type = a.getInt(R.styleable.RoundImageView_type, TYPE_CIRCLE);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		int w = getWidth();
		int h = getHeight();
		// With no drawable or a zero-sized view nothing is drawn at all, not even the plain image.
		if (drawable == null || w == 0 || h == 0) {
			return;
		}
		Bitmap bitmap = toBitmap(drawable, w, h);
		// 按比例放大到铺满控件并居中，再用着色器画出形状
		float scale = Math.max(w * 1f / bitmap.getWidth(), h * 1f / bitmap.getHeight());
		matrix.setScale(scale, scale);
		matrix.postTranslate((w - bitmap.getWidth() * scale) / 2, (h - bitmap.getHeight() * scale) / 2);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(matrix);
		paint.setShader(shader);
		if (type == TYPE_CIRCLE) {
			// The circle's diameter is the shorter side, centred in the view; anything outside it
			// is left undrawn.
			canvas.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, paint);
		} else {
			canvas.drawRoundRect(new RectF(0, 0, w, h), borderRadius, borderRadius, paint);
		}
	}

	private Bitmap toBitmap(Drawable drawable, int w, int h) {
		// A BitmapDrawable's own bitmap is used directly. Any other drawable is rendered into a
		// new ARGB_8888 bitmap at its intrinsic size, or at the view's size when it reports none,
		// and that bitmap is created anew on every draw.
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		int bw = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : w;
		int bh = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : h;
		Bitmap bitmap = Bitmap.createBitmap(bw, bh, Bitmap.Config.ARGB_8888);
		drawable.setBounds(0, 0, bw, bh);
		drawable.draw(new Canvas(bitmap));
		return bitmap;
	}
}
