/*
 * Lists the signed-in user's photo albums in a grid and opens ActivityAlbum for the one tapped.
 * onCreate starts a background thread that fills the shared list from the GetUPhotoBookByUCID web
 * service, then posts message 0 to the handler. The handler runs init on the main thread; init
 * hides the loading view, shows either the empty notice or the album scroll view, and attaches the
 * adapter. The adapter reads that same list for counts, cells and clicks, and the
 * thread-then-handler order means it is attached only after the fetch ends.
 */
package com.selnetec.huntaotao;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selnetec.huntaotao.bean.BaceActivity;
import com.selnetec.huntaotao.entity.UPhotoBook;
import com.selnetec.huntaotao.entity.User;
import com.selnetec.huntaotao.utils.WebServiceUtils;
import com.selnetec.huntaotao.view.MyGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class ActivitySmallAlbum extends BaceActivity {
	private ImageButton cancel;
	private TextView page_title, tv_none;
	private LinearLayout ll_loading;
	/**
	 * Written only by the worker thread before it signals the handler, then read on the main
	 * thread by init and the adapter; the message hand-off orders those accesses.
	 */
	private List<UPhotoBook> list = new ArrayList<UPhotoBook>();
	private ScrollView sv_album;
	private MyGridView gv_album;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_small_album);
		cancel = (ImageButton) findViewById(R.id.cancel);
		page_title = (TextView) findViewById(R.id.page_title);
		ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
		tv_none = (TextView) findViewById(R.id.tv_none);
		sv_album = (ScrollView) findViewById(R.id.sv_album);
		gv_album = (MyGridView) findViewById(R.id.gv_album);
		page_title.setText("我的微相册");
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Tapping the empty-state notice closes the screen, just like the back button.
		tv_none.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		}); 
		new Thread(new Runnable() {

			@Override
			public void run() {
				GetUPhotoBookByUCID();
				// The message is sent whether or not the fetch succeeded, so the loading view
				// always goes away. A failed call leaves the list empty, and the empty notice
				// appears.
				handler.sendEmptyMessage(0);
			}
		}).start();
		// The cache decode limit is half the screen width, matching one grid cell; a 720 px screen
		// gives 360×360. This init finishes before any image loads, because the handler's message
		// cannot run until onCreate returns on the main thread.
		int screenWidth = ActivityMain.screenWidth / 2;
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this).memoryCacheExtraOptions(screenWidth, screenWidth).build();
		ImageLoader.getInstance().init(config);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void init() {
		ll_loading.setVisibility(View.GONE);
		System.out.println("list:" + list.toString());
		// Exactly one of the two views is made visible. The adapter is attached in both cases, and
		// with an empty list it shows no cells.
		if (list.size() == 0) {
			tv_none.setVisibility(View.VISIBLE);
		} else {
			sv_album.setVisibility(View.VISIBLE);
		}
		Adapter adapter = new Adapter();
		gv_album.setAdapter(adapter);
		gv_album.setOnItemClickListener(adapter);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 根据UserID获取电子相册实体
	 */
	private void GetUPhotoBookByUCID() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("UCID", User.getID());
		SoapObject result = (SoapObject) WebServiceUtils.callWebService(
				"GetUPhotoBookByUCID", map);
		// A null response adds nothing. Otherwise the first property holds the album collection,
		// and each child is converted by UPhotoBook.setData, whose return value replaces the fresh
		// instance.
		if (result != null) {
			SoapObject books = (SoapObject) result.getProperty(0);
			for (int i = 0; i < books.getPropertyCount(); i++) {
				SoapObject book = (SoapObject) books.getProperty(i);
				UPhotoBook photo = new UPhotoBook();
				photo = photo.setData(book);
				list.add(photo);
			}
		}
	}

	/**
	 * Backs the grid and handles its taps; both use the position as an index into list.
	 */
	class Adapter extends BaseAdapter implements OnItemClickListener {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			// Even positions use the left-cell layout and odd ones the right-cell layout; for
			// example, position 3 gives 3 % 2 = 1 and so the right layout.
			if (position % 2 == 0) {
				view = getLayoutInflater().inflate(
						R.layout.grid_item_album_left, null);
			} else {
				view = getLayoutInflater().inflate(
						R.layout.grid_item_album_right, null);
			}
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.default_img)
					.showImageOnFail(R.drawable.default_img).cacheInMemory(true)
					.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
					.build();
			ImageView img = (ImageView) view
					.findViewById(R.id.iv_small_album);
			TextView title = (TextView) view.findViewById(R.id.tv_small_album);
			title.setText(list.get(position).getBookName());
			// Forces the cover to a square half the screen width on each side, e.g. 360×360 on a
			// 720 px screen; the two assignments below repeat the constructor's values.
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ActivityMain.screenWidth / 2, ActivityMain.screenWidth / 2);
			lp.height = ActivityMain.screenWidth / 2;
			lp.width = ActivityMain.screenWidth / 2;
			img.setLayoutParams(lp);
			ImageLoader.getInstance().displayImage(
					list.get(position).getCoverPath(), img,
					options);
			return view;
		}

		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {
			Intent intent = new Intent();
			intent.putExtra("UPhotoBook", list.get(position));
			intent.setClass(ActivitySmallAlbum.this, ActivityAlbum.class);
			startActivity(intent);
		}

	}

	/**
	 * Created as a field on the main thread, so it binds to the main looper, and handleMessage,
	 * and with it init, runs on the UI thread whichever thread sent the message. Any message
	 * triggers init, since msg.what is not checked.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			init();
		}
	};
}
