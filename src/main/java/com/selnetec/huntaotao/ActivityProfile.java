/*
 * Shows the user's profile screen with head picture, alias name and gender, and rows that open the
 * name, gender, address, receiving and QR-code screens. Changing the head picture chains activity
 * results: a camera shot or gallery pick goes to the system crop screen, and the cropped bitmap is
 * saved to a file. A background thread then posts that file to the server. On a successful upload
 * the head-pic path in User is changed and the profile update is sent, then the handler toasts the
 * outcome. init reloads the shown picture after every activity result, from the address User
 * gives.
 */
package com.selnetec.huntaotao;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnetec.huntaotao.bean.BaceActivity;
import com.selnetec.huntaotao.entity.Gender;
import com.selnetec.huntaotao.entity.ID;
import com.selnetec.huntaotao.entity.User;
import com.selnetec.huntaotao.utils.BitmapUtils;
import com.selnetec.huntaotao.utils.DBManager;
import com.selnetec.huntaotao.utils.FileUtil;
import com.selnetec.huntaotao.utils.PopupWindowUtils;
import com.selnetec.huntaotao.utils.UpdateUserInfoUtils;
import com.selnetec.huntaotao.view.RoundImageView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;

public class ActivityProfile extends BaceActivity implements View.OnClickListener {
	private ImageButton cancel;// 返回按钮
	private RelativeLayout head_portrait;// 头像栏
	private RoundImageView iv_head;// 头像
	private RelativeLayout nick_name;// 昵称栏
	private TextView tv_name;//昵称
	private RelativeLayout rl_gender;//性别
	private TextView tv_gender;//性别
	private RelativeLayout business;//商家
	private RelativeLayout receiving;//收货地址
	private RelativeLayout address;//地址
	private ImageButton to_main;// 主菜单按钮
	private PopupWindow popupWindow;// 主菜单按钮弹出菜单
	public static ActivityProfile activityProfile;
	private Bitmap bitmap;// 头像
	/**
	 * Static, so the upload callbacks and the runnable reach the same dialog that setPicToView
	 * opened.
	 */
	private static ProgressDialog pd;
	/**
	 * Server folder used to build the stored head-pic path "~" + imgUrl + UID + ".png" after an
	 * upload; the upload runnable also requires it to be non-empty.
	 */
	private static String imgUrl = "/Pic/huntao/Customer/";
	/**
	 * Gender code as read from the database in onResume: 1 male, 2 female, 3 undisclosed; 3 holds
	 * until the first read.
	 */
	private int sex=3;
	/**
	 * Built in onCreate and used by init for every head-picture load.
	 */
	private DisplayImageOptions options;
    private DBManager db;
   
	/* 从相机里面获取位图的标志 */
	private static final int CAMERA_REQUEST_CODE = 4;
	/* 用来标识请求相册获取图片的返回 */
	private static final int IMAGE_REQUEST_CODE = 3;
	// 处理修剪好的图片标识请求码
	private static final int RESIZE_REQUEST_CODE = 5;
	/* 裁剪后图片的保存路径 */
	public static String urlpath;
	/* 图片名称 */
	private static final String IMAGE_FILE_NAME = "header.jpg";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile);

		// Each instance stores itself here; the handler toasts and init() resource lookup go
		// through this field.
		activityProfile = this;
		cancel = (ImageButton) findViewById(R.id.cancel);
		head_portrait = (RelativeLayout) findViewById(R.id.head_portrait);
		iv_head = (RoundImageView) findViewById(R.id.iv_head);
		nick_name = (RelativeLayout) findViewById(R.id.nick_name);
		tv_name=(TextView) findViewById(R.id.tv_name);
		rl_gender=(RelativeLayout) findViewById(R.id.gender);
		tv_gender=(TextView) findViewById(R.id.tv_gender);
		business=(RelativeLayout) findViewById(R.id.business);//商家
		receiving=(RelativeLayout) findViewById(R.id.receiving);
		address=(RelativeLayout) findViewById(R.id.address);
		to_main = (ImageButton) findViewById(R.id.to_main);
		
		// 给页面元素添加监听
		cancel.setOnClickListener(this);
		head_portrait.setOnClickListener(this);
		nick_name.setOnClickListener(this);
		rl_gender.setOnClickListener(this);
		business.setOnClickListener(this);
		receiving.setOnClickListener(this);
		address.setOnClickListener(this);
		to_main.setOnClickListener(this);
		
		// The shared ImageLoader gets default settings here, before init() first asks it to
		// display the head picture.
		ImageLoaderConfiguration configuration = ImageLoaderConfiguration
				.createDefault(this);
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(configuration);

		// Pictures are cached on disk but not in memory, shown unscaled in RGB_565, with
		// default_img while loading or on failure, and faded in over 300 ms.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_img)
				.showImageOnFail(R.drawable.default_img)
				.resetViewBeforeLoading(true).cacheInMemory(false)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.NONE)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		// A gender row is added if none exists, so onResume, which runs after onCreate, has a row
		// to read its code from.
		db = new DBManager(this);
		Gender gender = db.getGender();
		if(gender==null){
			db.addGender();
		}
		init();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Gender gender = db.getGender();
		sex =gender.getGender();
		// A code other than 1, 2 or 3 leaves the label as it was.
		switch (sex) {
		case 1:
			tv_gender.setText("男");
			break;
		case 2:
			tv_gender.setText("女");
			break;
		case 3:
			tv_gender.setText("保密");
			break;
		}
		// Read on each resume, so a name changed while another screen was in front is shown on
		// return.
		tv_name.setText(User.getAliasName());
	}
/***
 * 设置头像
 */
	void init() {
		
		// ID keeps the last head-picture address; it is replaced when it is null or differs from
		// User's current one, so both agree before display.
		if (ID.getUrlString()==null || !ID.getUrlString().equals(User.getHtmlHeadPic())){
			ID.setUrlString(User.getHtmlHeadPic());
		}
		if (ID.getUrlString() != null && !ID.getUrlString().equals("")) {
			ImageLoader.getInstance()
					.displayImage(ID.getUrlString(),iv_head, options);
		} else {
			// With no address, the bundled icon is decoded into bitmap instead of loading anything
			// over the network.
			bitmap = BitmapFactory.decodeResource(activityProfile.getResources(),
					R.drawable.icon);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request codes chain: a gallery pick or camera shot goes to startPhotoZoom, whose
		// crop comes back under RESIZE_REQUEST_CODE and is uploaded.
		switch (requestCode) {
		case IMAGE_REQUEST_CODE:
			// A cancelled gallery pick gives null data, so getData() throws and the catch only
			// logs the cancel.
			try {
				startPhotoZoom(data.getData());
			} catch (Exception e) {
				System.out.println("用户点击取消操作");
			}
			break;
		case CAMERA_REQUEST_CODE:
			try {
				// This is the same file the camera intent in onClick was told to write its photo
				// to.
				File temp = new File(Environment.getExternalStorageDirectory()
						+ "/" + IMAGE_FILE_NAME);
				// A cancelled camera leaves no new photo there, so the crop opens only on RESULT_OK.
				if (resultCode == RESULT_OK) {
					startPhotoZoom(Uri.fromFile(temp));
				}
			} catch (Exception e) {
				System.out.println("用户点击取消操作");
			}
			break;
		case RESIZE_REQUEST_CODE:
			// A cancelled crop returns null data, so nothing is saved or uploaded.
			if (data != null) {
				setPicToView(data);
			}
			break;
		}
		// Runs for every result, including cancels and unknown codes, so the shown picture follows
		// User's current address.
		init();
	}

	@Override
	public void onClick(View v) {
		// Made once up front; only the rows that open another screen use it.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.cancel:// 返回按钮
			finish();
			break;
		case R.id.to_main:// 主菜单按钮
			popupWindow = PopupWindowUtils.showPopupWindow(this, v);
			break;
		case R.id.head_portrait:// 修改头像
			// Item 0 starts the camera writing header.jpg to external storage and item 1 opens the
			// gallery limited to images; both answer in onActivityResult.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("修改头像");
			builder.setItems(new String[] { "拍照", "从相册获取" },
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case 0:
								Intent takeIntent = new Intent(
										MediaStore.ACTION_IMAGE_CAPTURE);
								takeIntent
										.putExtra(
												MediaStore.EXTRA_OUTPUT,
												Uri.fromFile(new File(
														Environment
																.getExternalStorageDirectory(),
														IMAGE_FILE_NAME)));
								// If no app takes the capture intent, the exception is caught and
								// toasted, and the dialog is still dismissed below.
								try {
									startActivityForResult(takeIntent,
											CAMERA_REQUEST_CODE);
								} catch (Exception e) {
									e.printStackTrace();
									Toast.makeText(ActivityProfile.this,
											"调用系统相机失败，请重试", Toast.LENGTH_SHORT)
											.show();
								}
								dialog.dismiss();
								break;
							case 1:
								Intent pickIntent = new Intent(
										Intent.ACTION_PICK, null);
								pickIntent.setDataAndType(
										MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
										"image/*");
								startActivityForResult(pickIntent,
										IMAGE_REQUEST_CODE);
								dialog.dismiss();
								break;
							default:
								break;
							}
						}
					});
			builder.setNegativeButton("取消", null);
			builder.show();
			break;
		case R.id.nick_name:// 昵称
			intent.setClass(this, ActivityNick.class);
			startActivity(intent);
			break;
		case R.id.gender://性别
			intent.setClass(this, ActivityGender.class);
			startActivity(intent);
			break;
		case R.id.address://地址
			intent.setClass(this, ActivityAddress.class);
			startActivity(intent);
			break;
		case R.id.business://商家
			intent.setClass(this, ActivityQRCode.class);
			startActivity(intent);
			break;
		case R.id.receiving://收货地址
			intent.setClass(this, ActivityReceiving.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// popupWindow stays null until the menu button is first pressed.
		PopupWindowUtils.dismissPopupWindow(popupWindow);
	}
	// 裁剪图片的方法
		public void startPhotoZoom(Uri uri) {
			// 调用系统提供的剪裁功能
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");// uri是已经选择的图片Uri
			// 截图的宽高比例 有些字段必须加上否则没有截取框
			intent.putExtra("crop", "true");// 才能出来裁剪的小方框，不然只能选取图片
			intent.putExtra("aspectX", 1);// 这两项为裁剪框的比例.
			intent.putExtra("aspectY", 1);// x:y=1:1
			intent.putExtra("outputX", 300);// 输出图片大小
			intent.putExtra("outputY", 300);
			intent.putExtra("return-data", true);// 是否将数据保留在Bitmap中返回
			startActivityForResult(intent, RESIZE_REQUEST_CODE);
		}

		/**
		 * 保存裁剪之后的图片数据
		 * 
		 * @param picdata
		 */
		private void setPicToView(Intent picdata) {
			// Extras are null when the crop returned nothing; then no file is saved and no upload
			// starts.
			Bundle extras = picdata.getExtras();
			if (extras != null) {
				Bitmap photo = extras.getParcelable("data");
				// Named from the UID, so UID 42 gives 42.png; urlpath keeps the path for the
				// upload, the success branch of the handler and ActivityQRCode's fallback.
				urlpath = FileUtil.saveFile(this, ID.getUID() + ".png", photo);
				// pd is static. It is dismissed in the empty-imgUrl branch, in onSuccess and in onFailure.
				pd = ProgressDialog.show(this, null, "正在上传图片，请稍候...");
				// The upload runs off the UI thread; its outcome reaches the screen as handler
				// messages.
				new Thread(uploadImageRunnable).start();
			}
		}

		/**
		 * 用以发送修改后的头像保存到服务器
		 */
		Runnable uploadImageRunnable = new Runnable() {
			@Override
			public void run() {
				if (TextUtils.isEmpty(imgUrl)) {
					pd.dismiss();
				} else {
					// Multipart POST carrying the saved file as "img" and the user's ID as "name".
					RequestParams params = new RequestParams();
					params.addBodyParameter("img", new File(urlpath));
					params.addBodyParameter("name", String.valueOf(User.getID()));
					HttpUtils http = new HttpUtils();
					http.send(HttpRequest.HttpMethod.POST, "http://upload.example/interface/FileUpload.aspx", params,
							new RequestCallBack<String>() {
								@Override
								public void onStart() {
								}

								@Override
								public void onLoading(long total, long current,
										boolean isUploading) {
								}

								@Override
								public void onFailure(HttpException error, String msg) {
									// Message 0 makes the handler toast the failure.
									handler.sendEmptyMessage(0);
									pd.dismiss();
								}

								@Override
								public void onSuccess(ResponseInfo<String> responseInfo) {

									// The head pic is updated in User before the profile update is
									// sent. The message sent depends on that update's result, not
									// on the upload alone; a failed update puts the old head pic back.
									String oldHeadPic = User.getHeadPic();
									// With UID 42 this stores ~/Pic/huntao/Customer/42.png.
									User.setHeadPic("~"+imgUrl + ID.getUID()+".png");
									// The address stays the same, so the loader's copies of the
									// earlier picture are dropped.
									MemoryCacheUtils.removeFromCache(User.getHtmlHeadPic(),
											ImageLoader.getInstance().getMemoryCache());
									DiskCacheUtils.removeFromCache(User.getHtmlHeadPic(),
											ImageLoader.getInstance().getDiskCache());
									boolean result=UpdateUserInfoUtils.UpdateUserInfo();
									if (result) {
										handler.sendEmptyMessage(1);
									}else{
										User.setHeadPic(oldHeadPic);
										handler.sendEmptyMessage(0);
									}
									pd.dismiss();
								}
							});

				}
			}
		};

		@SuppressLint("HandlerLeak")
		private Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// 0 and 1 come from the upload callbacks; 1 also decodes the saved crop from
				// urlpath and shows it, and 2 only shows the current bitmap.
				switch (msg.what) {
				case 0:
					Toast.makeText(activityProfile, "上传失败", Toast.LENGTH_SHORT)
							.show();
					break;
				case 1:
					Toast.makeText(activityProfile, "上传成功", Toast.LENGTH_SHORT)
							.show();
					bitmap = BitmapUtils.readPicFromSD2Bit(urlpath);
					iv_head.setImageBitmap(bitmap);
					break;
				case 2:
					iv_head.setImageBitmap(bitmap);
					break;
				}
			}
		};
}
