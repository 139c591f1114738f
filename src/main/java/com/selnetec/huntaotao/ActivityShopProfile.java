/*
 * Shows a merchant's profile, taken from a Parcelable Merchants extra, and turns its rows into
 * contact actions. onCreate fills in the logo, name, join date, phone and QQ, and a single onClick
 * switch routes the back button, the phone row, the QQ row and the title row. The phone row goes
 * through a confirmation dialog before placing a call. The QQ row opens a chat link and falls back
 * to a notice when nothing can handle it, and the title row forwards the same merchant to
 * ActivityNameCard.
 */
package com.selnetec.huntaotao;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnetec.huntaotao.bean.BaceActivity;
import com.selnetec.huntaotao.entity.Merchants;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ActivityShopProfile extends BaceActivity implements OnClickListener {

	private ImageButton cancel;
	private ImageView merchant_logo;
	private TextView merchant_name, merchant_time, merchant_phone, merchant_qq;
	/**
	 * Required "merchants" extra; onCreate and every click path read it directly.
	 */
	private Merchants merchantsInfo;
	private RelativeLayout rl_phone, rl_qq, rl_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_profile);
		merchantsInfo = getIntent().getParcelableExtra("merchants");
		cancel = (ImageButton) findViewById(R.id.cancel);
		merchant_logo = (ImageView) findViewById(R.id.merchant_logo);
		merchant_name = (TextView) findViewById(R.id.merchant_name);
		merchant_time = (TextView) findViewById(R.id.merchant_time);
		rl_phone = (RelativeLayout) findViewById(R.id.rl_phone);
		merchant_phone = (TextView) findViewById(R.id.merchant_phone);
		rl_qq = (RelativeLayout) findViewById(R.id.rl_qq);
		merchant_qq = (TextView) findViewById(R.id.merchant_qq);
		rl_title = (RelativeLayout) findViewById(R.id.rl_title);
		cancel.setOnClickListener(this);
		rl_phone.setOnClickListener(this);
		rl_qq.setOnClickListener(this);
		rl_title.setOnClickListener(this);
		// A null logo path shows a bundled drawable, decoded on the spot, and skips the image
		// loader entirely. Otherwise the loader is set up with default settings and fetches the
		// remote logo.
		if (merchantsInfo.getLogoPath() == null) {
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.eb0f2b70f17616ceda0b);
			merchant_logo.setImageBitmap(bitmap);
		} else {
			ImageLoaderConfiguration config = ImageLoaderConfiguration
					.createDefault(this);
			ImageLoader.getInstance().init(config);
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.default_img)
					.showImageOnFail(R.drawable.default_img).cacheInMemory(true)
					.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
					.build();
			ImageLoader.getInstance().displayImage(
					merchantsInfo.getLogoPath(), merchant_logo, options);

		}
		merchant_name.setText(merchantsInfo.getMerchantsName());
		if (merchantsInfo.getAddTime() != null) {
			// Keeps only the text before the first "T", so a date-time joined by T shows just its
			// date part. A value without "T" is shown whole, and a null time leaves the layout's
			// text in place.
			String[] strTime = merchantsInfo.getAddTime().split("T");
			merchant_time.setText(strTime[0]);
		}
		merchant_phone.setText(merchantsInfo.getKeepPhone());
		merchant_qq.setText(merchantsInfo.getQQ());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			finish();
			break;
		case R.id.rl_phone:
			toCall();
			break;
		case R.id.rl_qq:
			try {
				// The QQ number is appended to a mqqwpa chat URI, and ACTION_VIEW on it needs an
				// installed app that claims that scheme.
				String url = "mqqwpa://im/chat?chat_type=wpa&uin="
						+ merchantsInfo.getQQ();
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} catch (Exception e) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("提示");
				builder.setMessage("尚未安装手机QQ，无法联系商家。请安装手机QQ后再试");
				// 确定的点击事件
				builder.setNegativeButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});

				builder.create().show();
			}
			break;
		case R.id.rl_title:
			Intent intent = new Intent();
			intent.setClass(this, ActivityNameCard.class);
			// The name card screen receives the merchant under the same "merchants" key used to
			// read it here.
			intent.putExtra("merchants", merchantsInfo);
			startActivity(intent);
			break;
		}
	}

	/**
	 * Shows the number in a dialog first. ACTION_CALL dials at once without the system dialer's
	 * own confirmation, so this dialog is the only point where the user can back out, and the call
	 * needs the CALL_PHONE permission.
	 */
	private void toCall() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("拨打电话：" + merchantsInfo.getKeepPhone());
		// 确定的点击事件
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
						+ merchantsInfo.getKeepPhone()));
				startActivity(intent);
			}
		});
		// 取消的点击事件
		builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();

	}
}
