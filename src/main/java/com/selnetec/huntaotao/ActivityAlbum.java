/*
 * Shows the photos of one album, passed in as a UPhotoBook extra. onCreate starts a background
 * thread that calls the GetUPhotoByUPBID web service, fills list, and then posts an empty message.
 * The handler runs init on the main thread; init hides the loading view, shows either the
 * empty-state text or the scroll view, and attaches an adapter that also handles taps. Tapping a
 * photo opens ActivityPhoto with the whole list and the tapped index. The ImageLoader singleton is
 * configured in onCreate before the adapter can ask it to display anything.
 */
package com.selnetec.huntaotao;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selnetec.huntaotao.bean.BaceActivity;
import com.selnetec.huntaotao.entity.UPhoto;
import com.selnetec.huntaotao.entity.UPhotoBook;
import com.selnetec.huntaotao.utils.WebServiceUtils;
import com.selnetec.huntaotao.view.MyGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * 查看大图
 * 
 */
public class ActivityAlbum extends BaceActivity {
	private ImageButton cancel;// 返回按钮
	private MyGridView gv_album;// 照片展示控件
	private TextView page_title;// 当前标题
	private ScrollView sv_album;// 显示照片
	private LinearLayout ll_loading;// 加载等待图标
	private TextView tv_none;// 如果没有照片
	/**
	 * Filled only by the worker thread, and read by the adapter only after the handler has fired,
	 * so the adapter never sees it while it is still being filled.
	 */
	private List<UPhoto> list = new ArrayList<UPhoto>();// 存放所有照片
	private UPhotoBook photoBook;

	/**
	 * Created on the main thread during field setup, so handleMessage runs there and may touch
	 * views; any message, whatever its what value, triggers init.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 数据加载完成后初始化页面
			init();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_small_album);
		// 获得传递过来的Intent值
		photoBook = (UPhotoBook) getIntent().getSerializableExtra("UPhotoBook");

		// 获得控件
		cancel = (ImageButton) findViewById(R.id.cancel);
		page_title = (TextView) findViewById(R.id.page_title);
		ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
		tv_none = (TextView) findViewById(R.id.tv_none);
		sv_album = (ScrollView) findViewById(R.id.sv_album);
		gv_album = (MyGridView) findViewById(R.id.gv_album);
		// 显示当前页面标题
		page_title.setText(photoBook.getBookName());

		// 返回按钮点击事件, 返回上一个页面
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 暂无数据的提示，点击可以退出当前页面
		tv_none.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 开线程，异步加载数据
		new Thread(new Runnable() {

			@Override
			public void run() {
				// 从服务器获取当前相册的大图集合
				GetUPhotoByUPBID(photoBook.getID());
				// 通知主线程刷新页面
				handler.sendEmptyMessage(0);
			}
		}).start();
		// 创建 ImageLoaderConfiguration (使用ImageLoader之前必须先创建)

		// 定义图片的高和宽
		int screenWidth = ActivityMain.screenWidth / 2;

		// 定义imageloader的配置信息
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this).memoryCacheExtraOptions(screenWidth, screenWidth).build();
		// The memory cache limits decoded images to half the screen width on each side, matching
		// the tile size set in getView; this must run before displayImage is used.
		ImageLoader.getInstance().init(config);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 初始化页面，数据、适配器等
	 * 
	 */
	private void init() {
		ll_loading.setVisibility(View.GONE);// 消掉等待图标
		// The list is also empty when the service returned null, because GetUPhotoByUPBID then
		// adds nothing.
		if (list.size() == 0) {
			tv_none.setVisibility(View.VISIBLE);// 若没有数据，显示提示文字
		} else {
			sv_album.setVisibility(View.VISIBLE);// 显示图片
		}
		// 创建适配器
		adapter adapter = new adapter();
		gv_album.setAdapter(adapter);
		gv_album.setOnItemClickListener(adapter);
	}

	/**
	 * 从服务获得当前相册的所有照片
	 * 
	 * @param upbid
	 *            当前相册的ID
	 */
	private void GetUPhotoByUPBID(int upbid) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("UPBID", upbid);
		// 从服务获得数据
		SoapObject sObj = (SoapObject) WebServiceUtils.callWebService(
				"GetUPhotoByUPBID", map);
		// A null reply leaves list unchanged, so the page falls back to the empty-state text.
		if (sObj != null) {
			// 从服务器获得当前相册的大图，放入集合
			SoapObject soapObject = (SoapObject) sObj.getProperty(0);
			for (int i = 0; i < soapObject.getPropertyCount(); i++) {
				SoapObject value = (SoapObject) soapObject.getProperty(i);
				UPhoto up = new UPhoto();
				// The value returned by setData is what gets stored, not the freshly built object.
				up = up.setData(value);
				list.add(up);
			}
		}
	}

	/**
	 * 小相册适配器类
	 * 
	 */
	class adapter extends BaseAdapter implements AdapterView.OnItemClickListener {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// 根据位置的奇偶选择左右两种布局
			View view = null;
			// Alternating positions get the left and right tile layouts: 0, 2 and 4 use the left
			// layout, and 1, 3 and 5 use the right. A new view is inflated on every call and
			// convertView is not reused.
			if (position % 2 == 0) {
				view = getLayoutInflater()
						.inflate(R.layout.grid_item_album_left, null);
			} else {
				view = getLayoutInflater().inflate(
						R.layout.grid_item_album_right, null);
			}
			// 创建图片加载器的配置
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					// 设置图片在下载期间显示的图片
					.showImageOnLoading(R.drawable.default_img)
					// 设置图片加载/解码过程中错误时候显示的图片
					.showImageOnFail(R.drawable.default_img)
					.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
					.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
					.bitmapConfig(Bitmap.Config.RGB_565).build();// 设置图片可以解码讯速度

				// 获得图片空间
				ImageView img = (ImageView) view
						.findViewById(R.id.iv_small_album);
				TextView title = (TextView) view
						.findViewById(R.id.tv_small_album);
				title.setText(list.get(position).getPhotoDetail());
				// 创建外觉布局
				FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(
						ActivityMain.screenWidth / 2,
						ActivityMain.screenWidth / 2);
				// Each tile image is square at half the screen width, for example 540 by 540 on a
				// screen 1080 pixels wide.
				linearParams.height = ActivityMain.screenWidth / 2;
				linearParams.width = ActivityMain.screenWidth / 2;
				// 将布局应用到组件
				img.setLayoutParams(linearParams);
				ImageLoader.getInstance().displayImage(
						list.get(position).getPhotoPath(), img, options);
			return view;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The whole list is sent as a Serializable together with the tapped position, so the
			// photo screen receives every photo of the album, not only the tapped one.
			startActivity(new Intent(ActivityAlbum.this, ActivityPhoto.class)
					.putExtra("UPhoto", (Serializable) list).putExtra("position", position));
		}
	}
}
