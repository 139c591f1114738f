/*
 * Builds a wedding invitation card on screen and lets the user edit, save or share it. onCreate
 * binds the views and makes the photo area a square as wide as the screen. onClick launches the
 * text editor (request 0), the image picker (request 1) or the template chooser (request 2), and
 * onActivityResult applies each returned value to the card. The card is the fl_invitation layout:
 * save and share render it into the bitmap field, while bmp holds the decoded photo, and onDestroy
 * recycles both.
 */
package com.selnetec.huntaotao;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnetec.huntaotao.bean.BaceActivity;
import com.selnetec.huntaotao.utils.BitmapUtils;
import com.selnetec.huntaotao.utils.ShareUtils;
import com.umeng.socialize.media.UMImage;

import java.io.IOException;
import java.io.InputStream;

/**
 * 请帖页面
 */
public class ActivityInvitation extends BaceActivity implements
		View.OnClickListener {
	private ImageButton cancel;// 关闭按钮
	private TextView template;// 模板样式
	private ImageView iv_photo;// 背景图片
	private ImageView iv_template;// 真正的模板图片
	private Button btn_text;// 编辑文字
	private Button btn_photo;// 编辑照片
	private Button btn_save;// 保存
	private ImageButton ib_share;// 分享

	private FrameLayout fl_invitation;// 请帖整个布局
	private TextView tv_groom;// 新郎
	private TextView tv_bride;// 新娘
	private TextView tv_time;// 擺酒时间
	private TextView tv_hotel;// 办酒地点

	/**
	 * Decoded photo from the picker; it is replaced on each pick and recycled both then and in
	 * onDestroy.
	 */
	private Bitmap bmp = null;
	/**
	 * Last snapshot of the card made by save or share; each call overwrites it.
	 */
	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invitation);

		cancel = (ImageButton) findViewById(R.id.cancel);
		template = (TextView) findViewById(R.id.template);
		iv_photo = (ImageView) findViewById(R.id.iv_photo);
		iv_template = (ImageView) findViewById(R.id.iv_template);
		btn_text = (Button) findViewById(R.id.btn_text);
		btn_photo = (Button) findViewById(R.id.btn_photo);
		btn_save = (Button) findViewById(R.id.btn_save);
		ib_share = (ImageButton) findViewById(R.id.ib_share);

		fl_invitation = (FrameLayout) findViewById(R.id.fl_invitation);
		tv_groom = (TextView) findViewById(R.id.tv_groom);
		tv_bride = (TextView) findViewById(R.id.tv_bride);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_hotel = (TextView) findViewById(R.id.tv_hotel);

		// Square sizing: on a screen 1080 pixels wide the photo view becomes 1080 by 1080, so the
		// photo spans the full card width.
		Display display = this.getWindowManager().getDefaultDisplay();
		int width = display.getWidth();// 屏幕的宽度

		ViewGroup.LayoutParams params = iv_photo.getLayoutParams();
		params.height = width;
		params.width = width;
		iv_photo.setLayoutParams(params);

		cancel.setOnClickListener(this);
		template.setOnClickListener(this);
		btn_text.setOnClickListener(this);
		btn_photo.setOnClickListener(this);
		btn_save.setOnClickListener(this);
		ib_share.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The request codes chosen here must match the cases in onActivityResult: 0 for text, 1
		// for photo, 2 for template.
		switch (v.getId()) {
		case R.id.cancel:
			finish();
			break;
		case R.id.template:
			Intent template = new Intent();
			template.setClass(ActivityInvitation.this, ActivityTemplate.class);
			startActivityForResult(template, 2);
			break;
		case R.id.btn_text:
			Intent intent = new Intent();
			intent.setClass(ActivityInvitation.this,
					ActivityWebinarInvitation.class);
			startActivityForResult(intent, 0);
			break;
		case R.id.btn_photo:
			// Asks a gallery app for an image from external media; the chosen item comes back as a
			// content Uri in onActivityResult.
			Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
			pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*");
			startActivityForResult(pickIntent, 1);
			break;
		case R.id.btn_save:
			save();
			break;
		case R.id.ib_share:
			share();
			break;
		}
	}

	private void save() {
		// Captures the whole card layout, so the template, photo and texts all appear in the saved
		// image.
		bitmap = BitmapUtils.getViewBitmap(fl_invitation);
		BitmapUtils.saveFile(ActivityInvitation.this, bitmap, "请柬.jpg");
	}

	private void share() {
		String str = tv_time.getText().toString();
		// Only the first space-separated token of the time text goes into the message, so a time
		// reading "Sat noon" contributes "Sat". An empty time text still splits into one empty
		// token, so index 0 always exists.
		String[] timeArray = str.split(" ");
		bitmap = BitmapUtils.getViewBitmap(fl_invitation);
		// The description and title are built from the current groom and bride texts, and the card
		// snapshot is attached as the share image.
		ShareUtils.toShare(ActivityInvitation.this, "我们结婚啦！" + timeArray[0] + "诚邀您参加"
				+ tv_groom.getText() + "和" + tv_bride.getText() + "的婚宴。", tv_groom.getText()
				+ "和" + tv_bride.getText() + "的婚宴邀请",
				"http://www.wedding-app.example/", new UMImage(
						ActivityInvitation.this, bitmap));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		//释放照片资源
        if (bmp != null) {
            bmp.recycle();
        }
        if(bitmap != null){
        	bitmap.recycle();
        }
	}
	// 被startActivityForResult调用的方法

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:
			// A null intent leaves the card texts as they are. A missing extra yields null, and
			// setting null clears that text view.
			if (data != null) {
				// 获取文字编辑页面的内容
				String groom_name = data.getStringExtra("groom_name");
				String bride_name = data.getStringExtra("bride_name");
				String wedding_time = data.getStringExtra("wedding_time");
				String hotel_name = data.getStringExtra("hotel_name");
				String hotel_address = data.getStringExtra("hotel_address");

				tv_groom.setText(groom_name);
				tv_bride.setText(bride_name);
				tv_time.setText(wedding_time);
				tv_hotel.setText(hotel_name);
			}
			break;
		case 1:
			try {
				// If the picker returns no intent, this call throws and the outer catch prints a
				// message without changing the photo.
				Uri uri = data.getData();
				ContentResolver cr = this.getContentResolver();
				try {
					// The previous photo is recycled before decoding, so only one picked photo is
					// kept in memory at a time.
					if (bmp != null) {
						bmp.recycle();
						bmp = null;
					}
					InputStream is = cr.openInputStream(uri);
					// decodeStream returns null for data it cannot decode, which leaves the photo
					// view empty.
					bmp = BitmapFactory.decodeStream(is);
					is.close();
				} catch (IOException e) {
				}
				iv_photo.setImageBitmap(bmp);
			} catch (Exception e) {
				System.out.println("用户点击取消操作");
			}
			break;
		case 2:
			// The template screen returns its choice under "Indexes". Each value from 1 to 4 sets
			// a background drawable and one shared text colour for all four texts, while a missing
			// or other value matches no case and leaves the card unchanged.
			int Tag = data.getIntExtra("Indexes", 0);
			switch (Tag) {
			case 1:
				iv_template.setImageResource(R.drawable.card01);
				tv_groom.setTextColor(Color.parseColor("#fe3c70"));
				tv_bride.setTextColor(Color.parseColor("#fe3c70"));
				tv_time.setTextColor(Color.parseColor("#fe3c70"));
				tv_hotel.setTextColor(Color.parseColor("#fe3c70"));
				break;
			case 2:
				iv_template.setImageResource(R.drawable.card02);
				tv_groom.setTextColor(Color.parseColor("#949689"));
				tv_bride.setTextColor(Color.parseColor("#949689"));
				tv_time.setTextColor(Color.parseColor("#949689"));
				tv_hotel.setTextColor(Color.parseColor("#949689"));
				break;
			case 3:
				iv_template.setImageResource(R.drawable.card03);
				tv_groom.setTextColor(Color.parseColor("#d22a69"));
				tv_bride.setTextColor(Color.parseColor("#d22a69"));
				tv_time.setTextColor(Color.parseColor("#d22a69"));
				tv_hotel.setTextColor(Color.parseColor("#d22a69"));
				break;
			case 4:
				iv_template.setImageResource(R.drawable.card04);
				tv_groom.setTextColor(Color.parseColor("#f3b7d2"));
				tv_bride.setTextColor(Color.parseColor("#f3b7d2"));
				tv_time.setTextColor(Color.parseColor("#f3b7d2"));
				tv_hotel.setTextColor(Color.parseColor("#f3b7d2"));
				break;
			}
			break;
		}
	}
}
