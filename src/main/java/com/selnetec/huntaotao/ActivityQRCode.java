/*
 * Shows a QR code for the user, made from the user's IDs with the head picture embedded in it. The
 * picture is loaded from the head-pic address. If that load gives null, the file ActivityProfile
 * saved after its last crop is used instead, and with no address at all the bundled icon is used.
 * The QR bitmap is recycled in onDestroy and the menu popup closed in onPause.
 */
package com.selnetec.huntaotao;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.selnetec.huntaotao.bean.BaceActivity;
import com.selnetec.huntaotao.entity.User;
import com.selnetec.huntaotao.utils.BitmapUtils;
import com.selnetec.huntaotao.utils.NetPhotoUtils;
import com.selnetec.huntaotao.utils.PopupWindowUtils;
import com.selnetec.huntaotao.utils.QRCodeUtils;

public class ActivityQRCode extends BaceActivity {
	private ImageButton cancel;// 返回按钮
	public static ActivityQRCode activityQRCode;
	private PopupWindow popupWindow;// 主菜单按钮弹出菜单
	private ImageButton to_main;// 主菜单按钮
	private ImageView qrcode_image;
	private Bitmap bitmap;
	private Bitmap qrCodeBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qrcode);
		activityQRCode = this;
		cancel = (ImageButton) findViewById(R.id.cancel);
		qrcode_image = (ImageView) findViewById(R.id.qrcode_image);
		to_main = (ImageButton) findViewById(R.id.to_main);

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		to_main.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow = PopupWindowUtils.showPopupWindow(activityQRCode,
						v);
			}
		});

		if (User.getHtmlHeadPic() != null
				&& !User.getHtmlHeadPic().equals("")) {
			bitmap = NetPhotoUtils.returnBitMap(User.getHtmlHeadPic());
			if (bitmap == null) {
				// ActivityProfile.urlpath is set when that screen saves a cropped picture.
				bitmap = BitmapUtils.readPicFromSD2Bit(ActivityProfile.urlpath);
			}
		} else {
			bitmap = BitmapFactory.decodeResource(
					activityQRCode.getResources(), R.drawable.icon);
		}
		// getString receives 2, the UPID through Integer.valueOf, and the user ID; the result is
		// drawn with bitmap as its centre picture.
		String contentString = QRCodeUtils.getString(2,Integer.valueOf(User.getUPID()), User.getID());
		qrCodeBitmap = QRCodeUtils.createQRCode(contentString, bitmap);
		qrcode_image.setImageBitmap(qrCodeBitmap);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// qrCodeBitmap is set in onCreate, so it exists by the time it is recycled here.
		qrCodeBitmap.recycle();
	}

	@Override
	protected void onPause() {
		super.onPause();
		PopupWindowUtils.dismissPopupWindow(popupWindow);
	}
}
