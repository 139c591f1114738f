/*
 * Shows the name, picture and introduction of the store bound to the signed-in user. onCreate sets
 * up the image loader, then a worker thread calls MarryStoreUtils.getEnterpriseByUID with
 * User.getUPID() and posts to handler once that call returns. handler then copies the static
 * Enterprise values into the views on the main thread. As a result, those values are read only
 * after the lookup has finished.
 */
package com.selnetec.huntaotao;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnetec.huntaotao.bean.BaceActivity;
import com.selnetec.huntaotao.entity.Enterprise;
import com.selnetec.huntaotao.entity.User;
import com.selnetec.huntaotao.utils.MarryStoreUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 工作室：登录用户所绑定门店的名称、图片和介绍
 */
public class ActivityStudio extends BaceActivity {
	private ImageButton cancel;// 返回按钮
	private TextView studio_title, tv_introduction;// 门店名称，门店介绍
	private ImageView iv_graphic;// 门店图片

	// 门店数据加载完成后显示
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			studio_title.setText(Enterprise.getBuilderName());
			tv_introduction.setText(Enterprise.getIntroduction());
			// Loads the logo asynchronously through the shared ImageLoader instance, which must
			// already be initialised at this point.
			ImageLoader.getInstance().displayImage(Enterprise.getLogoPath(), iv_graphic);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_studio);
		cancel = (ImageButton) findViewById(R.id.cancel);
		studio_title = (TextView) findViewById(R.id.studio_title);
		iv_graphic = (ImageView) findViewById(R.id.iv_graphic);
		tv_introduction = (TextView) findViewById(R.id.tv_introduction);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Initialisation happens before the worker thread starts, so it is complete before the
		// handler can call displayImage.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		// 开线程获取绑定门店的数据
		new Thread() {
			public void run() {
				MarryStoreUtils.getEnterpriseByUID(User.getUPID());
				handler.sendEmptyMessage(0);
			}
		}.start();
	}
}
