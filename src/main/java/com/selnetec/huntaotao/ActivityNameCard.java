/*
 * Shows a merchant's card: its logo, its name, and a QR code built from a fixed type 1, the
 * merchant's ID, and the current user's ID. The merchant comes from the "merchants" parcelable
 * extra. With no logo path, a bundled image is used both as the displayed logo and as the logo
 * inside the QR code. Otherwise Universal Image Loader fetches the logo and the QR code is drawn
 * later in its callbacks.
 */
package com.selnetec.huntaotao;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnetec.huntaotao.bean.BaceActivity;
import com.selnetec.huntaotao.entity.Merchants;
import com.selnetec.huntaotao.entity.User;
import com.selnetec.huntaotao.utils.QRCodeUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ActivityNameCard extends BaceActivity {
	private ImageButton cancel; // 返回
	private ImageView merchants_logo, name_card; // 商家logo,名片图片
	private TextView merchants_title; // 商家名称

	private Merchants merchantsInfo;
	private String qrString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_name_card);

		merchantsInfo = getIntent().getParcelableExtra("merchants");

		cancel = (ImageButton) findViewById(R.id.cancel);
		merchants_logo = (ImageView) findViewById(R.id.merchants_logo);
		merchants_title = (TextView) findViewById(R.id.merchants_title);
		name_card = (ImageView) findViewById(R.id.name_card);

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Built before branching because the bundled-logo branch and all three loader callbacks
		// use it.
		qrString = QRCodeUtils.getString(1, merchantsInfo.getID(), User.getID());
		// 生成二维码
		if (merchantsInfo.getLogoPath() == null) {
			// The same bitmap is shown as the logo and passed to createQRCode as the image to
			// place in the code.
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.eb0f2b70f17616ceda0b);
			merchants_logo.setImageBitmap(bitmap);
			Bitmap bit = QRCodeUtils.createQRCode(qrString, bitmap);
			name_card.setImageBitmap(bit);
		} else {

			// With a remote logo, the QR code is drawn with it in onLoadingComplete; on failure or
			// cancel it is drawn without a logo.
			ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(ActivityNameCard.this);
			ImageLoader.getInstance().init(configuration);
			// While the logo loads, or if it fails, default_img is shown. Loaded images are cached
			// in memory and on disk. RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888 and
			// keeps no alpha channel.
			DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_img)
					.showImageOnFail(R.drawable.default_img).cacheInMemory(true).cacheOnDisk(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
			ImageLoader.getInstance().displayImage(merchantsInfo.getLogoPath(), merchants_logo, options,
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {

						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							// On failure, null is passed so the code is drawn without a logo.
							name_card.setImageBitmap(QRCodeUtils.createQRCode(qrString, null));
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							// The downloaded logo becomes the image placed in the QR code.
							Bitmap bit = QRCodeUtils.createQRCode(qrString, loadedImage);
							name_card.setImageBitmap(bit);
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
							name_card.setImageBitmap(QRCodeUtils.createQRCode(qrString, null));
						}
					});
		}
		// Runs right away in both branches; it does not wait for the asynchronous logo load.
		merchants_title.setText(merchantsInfo.getMerchantsName());
	}
}
