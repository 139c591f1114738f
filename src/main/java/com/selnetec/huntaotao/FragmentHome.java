/*
 * Builds the shop home screen: a banner carousel, eight category grids each with a header image, a
 * search box, a QR scanner entry, and an enterprise logo that replaces the shop view when the user
 * has a UPID. onCreateView starts a worker thread that fetches the banner photos (also cached in
 * the database) and the section photos, then signals the handle Handler on the main thread. That
 * handler adds the page dots, restarts the auto-scroll timer and calls loading(), which fetches
 * six products per category. Worker threads make the SOAP calls and pass results back through
 * view.post or a Handler, so views are changed on the main thread.
 */
package com.selnetec.huntaotao;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnetec.huntaotao.adapter.PaginationAdapter;
import com.selnetec.huntaotao.entity.Enterprise;
import com.selnetec.huntaotao.entity.IntegralDetail;
import com.selnetec.huntaotao.entity.Merchants;
import com.selnetec.huntaotao.entity.Photo;
import com.selnetec.huntaotao.entity.Product;
import com.selnetec.huntaotao.entity.User;
import com.selnetec.huntaotao.receiver.NetReceiver;
import com.selnetec.huntaotao.utils.DBManager;
import com.selnetec.huntaotao.utils.IntegralUtils;
import com.selnetec.huntaotao.utils.MarryStoreUtils;
import com.selnetec.huntaotao.utils.QRCodeUtils;
import com.selnetec.huntaotao.utils.ReleaseBitmap;
import com.selnetec.huntaotao.utils.WebServiceUtils;
import com.selnetec.huntaotao.view.MyGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zxing.activity.CaptureActivity;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.ksoap2.serialization.SoapObject;

/**
 * Serves as the single click listener for the search button, QR button, enterprise image and the
 * eight category labels; onClick dispatches on the view id.
 */
public class FragmentHome extends Fragment implements View.OnClickListener {

	private ImageButton qrcode;
	private ImageButton search;
	private EditText sear;
	private ImageView enterprise;
	private ImageView iv_loading;
	private FrameLayout fl_home;
	/**
	 * Raw string returned by the scanner in onActivityResult, before QRCodeUtils splits it.
	 */
	private String scanResult;
	private LinearLayout dotcontaint;
	private TextView ib_one;
	private TextView ib_two;
	private TextView ib_three;
	private TextView ib_four;
	private TextView ib_five;
	private TextView ib_six;
	private TextView ib_seven;
	private TextView ib_eight;

	/**
	 * Copied from User's static state in onResume; the string "0" means there is no enterprise to
	 * show.
	 */
	public String UPID;
	/**
	 * Login id copied in onResume; 0 means not logged in, which is also the test onClick uses to
	 * send the user to the login screen.
	 */
	public int user;
	private LayoutInflater inflater;
	/**
	 * Banner photos appended by getNetPhoto on the worker thread; ScrollTask wraps its page index
	 * by this list's size.
	 */
	private ArrayList<Photo> list = new ArrayList<Photo>();
	/**
	 * One dot view per banner photo, in pager order, so a pager position indexes its dot directly.
	 */
	private ArrayList<View> dots = new ArrayList<View>();
	private ViewPager viewPager;
	/**
	 * Kept across onCreateView calls so the layout is inflated once and then reused.
	 */
	private View view;
	private int screenWidth;
	private int screenHeight;
	private ImageView gridView_one;
	private ImageView gridView_two;
	private ImageView gridView_three;
	private ImageView gridView_four;
	private ImageView gridView_five;
	private ImageView gridView_six;
	private ImageView gridView_seven;
	private ImageView gridView_eight;

	private DisplayImageOptions options;
	private MyAdapter myAdapter;

	// 当前轮播页
	private int currentItem = 0;
	// 轮播图定时器
	private ScheduledExecutorService scheduledExecutorService;

	/**
	 * Holds the last product reply from initializeAdapter.
	 */
	private SoapObject result;
	/**
	 * Written by initializeAdapter and read right after it by loading's worker thread; it is null
	 * after a failed request.
	 */
	private PaginationAdapter adapter;

	// 定时器传回的切换轮播页的消息处理
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		// Runs on the main thread for each ScrollTask tick and shows the page that ScrollTask has
		// already stored in currentItem; any exception is dropped.
		@Override
		public void handleMessage(Message msg) {
			try {
				viewPager.setCurrentItem(currentItem);
			} catch (Exception e) {
			}
		}
	};

	private MyGridView gv_one;
	private MyGridView gv_two;
	private MyGridView gv_three;
	private MyGridView gv_four;
	private MyGridView gv_five;
	private MyGridView gv_six;
	private MyGridView gv_seven;
	private MyGridView gv_eight;
	/**
	 * Section header photos (type 7), replaced on the worker thread before handle is signalled, so
	 * loading() sees the fetched list.
	 */
	private List<Photo> photo = new ArrayList<Photo>();
	private ReleaseBitmap bitmap = new ReleaseBitmap();
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Logo path written by init's worker thread and read in the runnable it posts to the view.
	 */
	private String URL;
	private DBManager db;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_home, container, false);
		}
		// A view can have only one parent, so a reused layout still attached to an earlier
		// container is detached before it is returned.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}

		// A new DBManager is created on each view creation; getNetPhoto and initializeAdapter
		// write through it.
		db = new DBManager(getActivity());
		// 得到LayoutInflater
		this.inflater = inflater;

		// 获得屏幕的宽度和高度
		screenWidth = getActivity().getWindowManager().getDefaultDisplay()
				.getWidth();
		screenHeight = getActivity().getWindowManager().getDefaultDisplay()
				.getHeight();

		// 图片加载器初始化
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				inflater.getContext())
				.memoryCacheExtraOptions(screenWidth, screenHeight).build();
		// Global image loader setup with its memory cache sized to the screen dimensions.
		ImageLoader.getInstance().init(config);

		// 控件初始化
		search = (ImageButton) view.findViewById(R.id.search);
		qrcode = (ImageButton) view.findViewById(R.id.qrcode);
		sear = (EditText) view.findViewById(R.id.sear);
		iv_loading = (ImageView) view.findViewById(R.id.iv_loading);
		enterprise = (ImageView) view.findViewById(R.id.enterprise);
		fl_home = (FrameLayout) view.findViewById(R.id.fl_home);
		dotcontaint = (LinearLayout) view.findViewById(R.id.dotcontaint);
		ib_one = (TextView) view.findViewById(R.id.ib_one);
		ib_two = (TextView) view.findViewById(R.id.ib_two);
		ib_three = (TextView) view.findViewById(R.id.ib_three);
		ib_four = (TextView) view.findViewById(R.id.ib_four);
		ib_five = (TextView) view.findViewById(R.id.ib_five);
		ib_six = (TextView) view.findViewById(R.id.ib_six);
		ib_seven = (TextView) view.findViewById(R.id.ib_seven);
		ib_eight = (TextView) view.findViewById(R.id.ib_eight);
		// 点击事件初始化
		search.setOnClickListener(this);
		qrcode.setOnClickListener(this);
		ib_one.setOnClickListener(this);
		ib_two.setOnClickListener(this);
		ib_three.setOnClickListener(this);
		ib_four.setOnClickListener(this);
		ib_five.setOnClickListener(this);
		ib_six.setOnClickListener(this);
		ib_seven.setOnClickListener(this);
		ib_eight.setOnClickListener(this);
		enterprise.setOnClickListener(this);
		// 图片显示选项初始化
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_img) // 在加载时显示图片
				.showImageOnFail(R.drawable.default_img) // 图片加载失败或者null
				.resetViewBeforeLoading(true) // 设置图片在调入前是否复位、重置
				.cacheInMemory(false) // 不加入内存缓存
				.cacheOnDisk(true) // 设置图片加入到SD卡缓存
				.imageScaleType(ImageScaleType.NONE) // 图片不缩放
				.bitmapConfig(Bitmap.Config.ARGB_8888) // 设置位图配置
				.displayer(new FadeInBitmapDisplayer(300)) // 加载时的淡入效果
				.build();
		// The pager is looked up here, but its adapter is only set in loading(), after the banner
		// data has arrived.
		viewPager = (ViewPager) view.findViewById(R.id.vp_home);
		// 子线程开启获取轮播图数据
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs first and fills list, so the dots and the adapter that handle builds have
				// photos to show.
				getNetPhoto();
				// handle is signalled whether or not the requests return data, so the screen is
				// still built with empty lists.
				photo = GetBProductPhoto();
				//未获取数据时和获取数据后传递消息
				handle.sendEmptyMessage(0);
			}
		}).start();
		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
		// 清除bitmap缓存
		bitmap.cleanBitmapList();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		bitmap.cleanBitmapList();
	}

	// 子线程传回的刷新图片的消息处理
	@SuppressLint("HandlerLeak")
	private Handler handle = new Handler() {
		// Builds the dots only while dots is empty, so a later signal does not add a second set.
		@Override
		public void handleMessage(Message msg) {
			// 添加底部点
			if (dots.size() == 0) {
				for (int i = 0; i < list.size(); i++) {
					View layout = LayoutInflater.from(getActivity()).inflate(
							R.layout.dot_layout, null);
					View dotView = layout.findViewById(R.id.dotView);
					// 把dot放到list里面，用于后面遍历
					dots.add(dotView);
					// 把layout(包含一个dot)放到dotContainer中
					dotcontaint.addView(layout);
				}
				if (dots.size() > 0) {
					// The first dot is focused to match the pager's first page.
					dots.get(0).setBackgroundResource(R.drawable.dot_focused);
				}
			}

			// 自动轮播图初始化
			scheduledExecutorService.shutdown();
			scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
			scheduledExecutorService.scheduleAtFixedRate(
					new ScrollTask(), 1, 5, TimeUnit.SECONDS);

			//初始化首页数据并设置到控件上
			loading();
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// 默认商城首页
		enterprise.setVisibility(View.GONE);
		fl_home.setVisibility(View.VISIBLE);
		// 获取登录状态
		user = User.getID();
		UPID = User.getUPID();
		// Calling equals on the literal also treats a null UPID as "not 0" without throwing.
		if (!"0".equals(UPID)) {
			// 获取企业logo地址
			init();

		}

		// 每日签到
		if (user != 0) {
			// Sign-in runs on its own thread and is attempted on every resume while logged in;
			// toSign decides whether a record is added.
			new Thread() {
				public void run() {
					toSign();
				};
			}.start();
		}
	}

	// 从未签到或最后一次签到早于今天时添加签到记录
	private void toSign() {
		// Looks for the first record of type 3 in the order IntegralUtils returns them, and
		// compares its day with today.
		List<IntegralDetail> details = IntegralUtils.GetIntegralDetail();
		Calendar c = Calendar.getInstance();
		int i = 0;
		// i is declared outside the loop so that afterwards i == size means no type-3 record was
		// found, while break leaves i below size.
		for (; i < details.size(); i++) {
			if (details.get(i).getType() == 3) {
				// 获取最后一次签到时间
				String[] time = details.get(i).getAddTime().split(" ");
				Date now;
				Date date;
				try {
					// 格式化当前时间
					now = sdf.parse(sdf.format(c.getTime()));
					// 格式化最后一次签到时间
					date = sdf.parse(time[0]);
					// 获取相差时间
					long day = (date.getTime() - now.getTime())
							/ (24 * 60 * 60 * 1000);
					// The difference is in whole days: a last sign-in one day before today gives
					// -86400000 / 86400000 = -1 and adds a record, while a sign-in today gives 0
					// and adds nothing.
					if (day < 0) {
						IntegralUtils.AddIntegralDetail(3, 0);
					}

				} catch (ParseException e) {
					e.printStackTrace();
				}
				// Only the first type-3 record is checked, whatever its date.
				break;
			}
		}
		// An empty list also comes back with no network, when nothing can be added.
		if (i == details.size()
				&& NetReceiver.isConnected(ActivityMain.am) != NetReceiver.NetState.NET_NO) {
			// Having no type-3 record at all counts as never signed in, but the record is added
			// only when a network is available.
			IntegralUtils.AddIntegralDetail(3, 0);
		}
	}

	/**
	 * The worker thread fetches the logo path and the main thread shows it. On success the shop
	 * view is hidden and the image is loaded into iv_loading first, then cropped into the
	 * enterprise view once loading completes.
	 */
	private void init() {
		// 子线程获取链接，主线程加载
		new Thread() {
			public void run() {
				URL = getEnterpriseByUID();
				view.post(new Runnable() {
					public void run() {
						if (URL != null) {
							enterprise.setVisibility(View.VISIBLE);
							fl_home.setVisibility(View.GONE);
							ImageLoader imageLoader = ImageLoader.getInstance();
							imageLoader.displayImage(URL, iv_loading, options, new ImageLoadingListener() {

								@Override
								public void onLoadingStarted(String imageUri, View view) {
								}

								@Override
								public void onLoadingFailed(String imageUri, View view,
										FailReason failReason) {
								}

								@Override
								public void onLoadingComplete(String imageUri, View view,
										Bitmap loadedImage) {
									// The crop height is the smaller of the image's intrinsic
									// height and the view's height. For example, an 800-pixel-tall
									// image in a 300-pixel view keeps its top 300 rows at full
									// width; if cropping throws, enterprise keeps its previous
									// image.
									WeakReference<BitmapDrawable> bitmapDrawable = new WeakReference<BitmapDrawable>(
											(BitmapDrawable) iv_loading.getDrawable());
									int height;
									// 设置图片高度
									if (bitmapDrawable.get().getIntrinsicHeight() < enterprise
											.getHeight()) {
										height = bitmapDrawable.get().getIntrinsicHeight();
									} else {
										height = enterprise.getHeight();
									}

									try {
										// 图片裁剪到固定大小
										enterprise.setImageBitmap(Bitmap.createBitmap(
												bitmapDrawable.get().getBitmap(), 0, 0, bitmapDrawable
														.get().getIntrinsicWidth(), height));
									} catch (Exception e) {
									}

								}

								@Override
								public void onLoadingCancelled(String imageUri, View view) {
								}
							});
						}
					}
				});
			}
		}.start();
	}

	/**
	 * Returns null with no network or no reply. Otherwise it stores the reply in Enterprise's
	 * static state and returns its logo path.
	 */
	private String getEnterpriseByUID() {
		// 获取网络状态
		NetReceiver.NetState net = NetReceiver.isConnected(getActivity());
		// 没有网络时返回空
		if (net == NetReceiver.NetState.NET_NO) {
			// Returning null keeps the shop view visible, because the posted runnable only
			// switches views for a non-null URL.
			return null;
		}
		SoapObject soap;

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("UPID", UPID);
		SoapObject result = (SoapObject) WebServiceUtils.callWebService(
				"GetEnterpriseByUID", map);
		if (result == null) {
			return null;
		}
		// The first property of the reply holds the enterprise record.
		soap = (SoapObject) result.getProperty(0);
		Enterprise.setEnterprise(soap);
		return Enterprise.getLogoPath();
	}

	// 创建首页数据
	void loading() {
		// The null check makes this one-time setup: the banner adapter, the grids and the eight
		// category requests are created once per fragment instance.
		if (myAdapter == null) {
			// 创建轮播图
			myAdapter = this.new MyAdapter(list);
			viewPager.setAdapter(myAdapter);
			// The same adapter object also listens for page changes, to move the focused dot and
			// keep currentItem in step with swipes.
			viewPager.setOnPageChangeListener(myAdapter);

			// 首页分类商品
			gv_one = (MyGridView) view.findViewById(R.id.gv_one);
			gv_two = (MyGridView) view.findViewById(R.id.gv_two);
			gv_three = (MyGridView) view.findViewById(R.id.gv_three);
			gv_four = (MyGridView) view.findViewById(R.id.gv_four);
			gv_five = (MyGridView) view.findViewById(R.id.gv_five);
			gv_six = (MyGridView) view.findViewById(R.id.gv_six);
			gv_seven = (MyGridView) view.findViewById(R.id.gv_seven);
			gv_eight = (MyGridView) view.findViewById(R.id.gv_eight);

			gridView_one = (ImageView) view.findViewById(R.id.iv_one);
			gridView_two = (ImageView) view.findViewById(R.id.iv_two);
			gridView_three = (ImageView) view.findViewById(R.id.iv_three);
			gridView_four = (ImageView) view.findViewById(R.id.iv_four);
			gridView_five = (ImageView) view.findViewById(R.id.iv_five);
			gridView_six = (ImageView) view.findViewById(R.id.iv_six);
			gridView_seven = (ImageView) view.findViewById(R.id.iv_seven);
			gridView_eight = (ImageView) view.findViewById(R.id.iv_eight);
			// gv, iv and btid are parallel by index: position i pairs grid i and image i with
			// category btid[i]. These are the same category ids that onClick gives the eight
			// labels ib_one to ib_eight.
			List<MyGridView> gv = new ArrayList<MyGridView>();
			gv.add(gv_one);
			gv.add(gv_two);
			gv.add(gv_three);
			gv.add(gv_four);
			gv.add(gv_five);
			gv.add(gv_six);
			gv.add(gv_seven);
			gv.add(gv_eight);
			List<ImageView> iv = new ArrayList<ImageView>();
			iv.add(gridView_one);
			iv.add(gridView_two);
			iv.add(gridView_three);
			iv.add(gridView_four);
			iv.add(gridView_five);
			iv.add(gridView_six);
			iv.add(gridView_seven);
			iv.add(gridView_eight);
			final int[] btid = { 8, 5, 2, 1, 7, 11, 14, 19 };
			// 子线程获取分类商品，主线程设置到控件上
			new Thread() {
				public void run() {
					// The eight category requests run one after another on this thread, and each
					// grid is filled as soon as its reply is parsed.
					for (int i = 0; i < gv.size(); i++) {
						initializeAdapter(btid[i]);
						// The grid gets the adapter initializeAdapter leaves in the field; a failed request
						// leaves none, so the grid stays empty rather than showing the previous section.
						final PaginationAdapter sectionAdapter = adapter;
						// k keeps this pass's index for the posted runnable, since i keeps
						// changing in the loop.
						final int k = i;
						view.post(new Runnable() {
							public void run() {
								gv.get(k).setAdapter(sectionAdapter);
								gv.get(k).setOnItemClickListener(sectionAdapter);
								// The banner is the first photo with a matching BTID, or the last photo when none
								// matches; with no photo at all it stays unset.
								int index = photo.size() - 1;
								// For example, with photo BTIDs [5, 8], category 8 picks index 1
								// and category 2, having no match, also falls back to index 1.
								for (int j = 0; j < photo.size(); j++) {
									if (photo.get(j).getBTID() == btid[k]) {
										index = j;
										break;
									}
								}
								if (index >= 0) {
									ImageLoader.getInstance().displayImage(photo.get(index).getPath(),
											iv.get(k), options);
								}
								// 点击事件
								iv.get(k).setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent = new Intent();
										intent.putExtra("BTID", btid[k]);
										intent.setClass(getActivity(), ActivityCommodityList.class);
										getActivity().startActivity(intent);
									}
								});
							}
						});
					}
				}
			}.start();

		}
	}

	// adapter初始化 获取首页分类商品数据
	private void initializeAdapter(int BTID) {
		// Requests six products for the category. The category's cached rows are deleted before
		// the reply is parsed, then each parsed product is both cached and listed. A missing reply
		// makes result.getProperty throw, which the catch turns into a null adapter.
		List<Product> searchList = new ArrayList<Product>();
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("Count", 6);
		map.put("BTID", BTID);
		result = (SoapObject) WebServiceUtils.callWebService("GetBProductByCount",
				map);
		try {
			db.deleteProduct(BTID);
			SoapObject records = (SoapObject) result.getProperty(0);
			for (int i = 0; i < records.getPropertyCount(); i++) {
				SoapObject record = (SoapObject) records.getProperty(i);
				Product com = new Product();
				com = com.SetCommodity(record);
				db.addProduct(com, BTID);
				searchList.add(com);
			}
			adapter = new PaginationAdapter(getActivity(), inflater, searchList);
		} catch (Exception e) {
			adapter = null;
			return;
		}
	}

	@Override
	public void onStart() {
		// 自动轮播图初始化
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		scheduledExecutorService.scheduleAtFixedRate(new
		ScrollTask(), 1, 5, TimeUnit.SECONDS);
		super.onStart();
	}

	@Override
	public void onStop() {
		// 停止时停止滚动
		scheduledExecutorService.shutdown();
		super.onStop();
	}

	// 轮播图适配器
	private class MyAdapter extends PagerAdapter implements
			ViewPager.OnPageChangeListener {
		/**
		 * The adapter's own copy of the banner photos; indexes here match the dots in the
		 * fragment's dots list.
		 */
		private List<Photo> list;
		/**
		 * Index of the dot that currently has focus, so onPageSelected can reset it.
		 */
		private int oldPosition = 0;
		private LayoutInflater inflater = getActivity().getLayoutInflater();
		private DisplayImageOptions options = FragmentHome.this.options;

		// 重写带参数的构造函数
		MyAdapter(ArrayList<Photo> list) {
			setDeviceList(list);
		}

		/** 添加deviceList集合 */
		public void setDeviceList(ArrayList<Photo> list) {
			if (list != null) {
				// ArrayList.clone copies the list but not the Photo objects, so later changes to
				// the fragment's list do not change the pages.
				this.list = (ArrayList<Photo>) list.clone();
				notifyDataSetChanged();
			}
		}

		/** 清空deviceList集合 */
		public void clearDeviceList() {
			if (list != null)
				list.clear();
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object instantiateItem(ViewGroup view, final int position) {
			// Each page is inflated fresh, and a tap opens whatever the photo's link points to
			// through URLtopage.
			View imageLayout = inflater.inflate(R.layout.item_pager_image, view,
					false);
			ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 根据图片链接进入相应页面
					String link = list.get(position).getLink();
					URLtopage(link);
				}
			});
			ImageLoader.getInstance().displayImage(list.get(position).getPath(),
					imageView, options);

			((ViewPager) view).addView(imageLayout, 0);
			// The page view itself is the key object, which is why isViewFromObject compares by
			// identity and destroyItem removes it directly.
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// Pager state is not saved, so a restore starts again from the first page.
			return null;
		}

		@Override
		public void startUpdate(View view) {
		}

		@Override
		public void destroyItem(ViewGroup view, int position, Object object) {
			((ViewPager) view).removeView((View) object);
		}

		@Override
		public void finishUpdate(View view) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			try {
				// Storing the swiped-to position lets ScrollTask continue from it rather than from
				// its own last page.
				currentItem = position;// 改变当前的页面的选中位置
				// 取消原来的点的焦点
				dots.get(oldPosition).setBackgroundResource(
						R.drawable.dot_normal);
				// 设置新的点的焦点
				dots.get(position).setBackgroundResource(R.drawable.dot_focused);
				oldPosition = position;
			} catch (Exception e) {
				return;
			}
		}
	}

	/**
	 * 跳转图片详情网页
	 * 
	 * @param link
	 */
	private void URLtopage(String link) {
		// 判断返回值分类
		final String[] reslut = link.split("mid=");
		// 返回店铺号时
		if (reslut.length > 1) {
			//子线程通过店铺id获取店铺信息，主线程跳转
			new Thread() {
				public void run() {
					final Merchants merchants = getMerchantsInfo(Integer.valueOf(reslut[1]));
					view.post(new Runnable() {
						public void run() {
							// With no network the store page shows its no-network screen; no reply opens nothing.
							if (merchants != null || NetReceiver.isConnected(getActivity()) == NetReceiver.NetState.NET_NO) {
								Intent intent = new Intent();
								intent.setClass(getActivity(), ActivityStoreInfo.class);
								intent.putExtra("merchants", merchants);
								startActivity(intent);
							}
						}
					});
				}
			}.start();
		} else {
			//获取网页地址
			Intent intent = new Intent();
			intent.setClass(getActivity(), ActivityWebPage.class);
			intent.putExtra("URL", link);
			startActivity(intent);
		}
	}

	/**
	 * 获取店铺信息
	 * @param mid 店铺id
	 * @return 店铺信息，没有网络或没有返回时为空
	 */
	private Merchants getMerchantsInfo(int mid) {
		/**获取网络状态*/
		NetReceiver.NetState net = NetReceiver.isConnected(getActivity());
		/**没有网络则退出*/
		if (net == NetReceiver.NetState.NET_NO) {
			return null;
		}
		SoapObject soap;
		// 获取店铺信息
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("MID", mid);
		SoapObject result = (SoapObject) WebServiceUtils.callWebService(
				"GetMerchantsInfoByMID", map);
		if (result == null) {
			return null;
		}
		// The first property of the reply holds the store record, which Merchants.setMerchant
		// turns into the returned object.
		soap = (SoapObject) result.getProperty(0);
		return Merchants.setMerchant(soap);
	}

	/**
	 * Fetches type 4 photos for the banner. Only when a reply arrives are the cached photos
	 * cleared and replaced, and each photo is also appended to list; with no reply, both the
	 * database and list stay as they were.
	 */
	void getNetPhoto() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("Type", 4);
		SoapObject result = (SoapObject) WebServiceUtils.callWebService(
				"GetBProductPhoto", map);
		if (result != null) {
			SoapObject records = (SoapObject) result.getProperty(0);
			db.deletePhoto();
			for (int i = 0; i < records.getPropertyCount(); i++) {
				SoapObject record = (SoapObject) records.getProperty(i);
				Photo item = new Photo();
				item = item.setPhoto(record);
				db.addPhoto(item);
				list.add(item);
			}
		}
	}

	// 页面轮播线程类
	private class ScrollTask implements Runnable {
		public void run() {
			synchronized (viewPager) {
				// Advances to the next page and wraps to the start: with 3 photos, page 2 goes to
				// 0. The pager change is sent to handler because this runs on the timer thread.
				currentItem = (currentItem + 1) % list.size();
				handler.obtainMessage().sendToTarget();
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// 扫一扫
		case R.id.qrcode:
			intent = new Intent();
			intent.setClass(getActivity(), CaptureActivity.class);
			// The scan result comes back through onActivityResult with request code 0.
			startActivityForResult(intent, 0);
			break;
		// 搜索
		case R.id.search:
			String search = sear.getText().toString();
			// An empty search shows a prompt instead of opening the search screen.
			if (search.length() == 0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						getActivity());
				builder.setTitle("提示");
				builder.setMessage("请输入要查找的商品名称");
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
				break;
			}
			intent = new Intent();
			intent.putExtra("search", search);
			intent.setClass(getActivity(), ActivitySearchMain.class);
			getActivity().startActivity(intent);
			break;
		// 进入工作室
		case R.id.enterprise:
			intent = new Intent();
			// Users who are not logged in go to login with tag 2; users who are logged in go
			// straight to the studio.
			if (User.getID() == 0) {
				intent.setClass(getActivity(), ActivityLogin.class);
				intent.putExtra("tag", 2);
				getActivity().startActivity(intent);
			} else {
				intent.setClass(getActivity(), ActivityStudio.class);
				getActivity().startActivity(intent);
			}
			break;
		// Each category label opens the commodity list with its fixed BTID, the same mapping that
		// btid in loading() uses for the header images.
		case R.id.ib_one:
			intent = new Intent();
			intent.putExtra("BTID", 8);
			intent.setClass(getActivity(), ActivityCommodityList.class);
			getActivity().startActivity(intent);
			break;
		case R.id.ib_two:
			intent = new Intent();
			intent.putExtra("BTID", 5);
			intent.setClass(getActivity(), ActivityCommodityList.class);
			getActivity().startActivity(intent);
			break;
		case R.id.ib_three:
			intent = new Intent();
			intent.putExtra("BTID", 2);
			intent.setClass(getActivity(), ActivityCommodityList.class);
			getActivity().startActivity(intent);
			break;
		case R.id.ib_four:
			intent = new Intent();
			intent.putExtra("BTID", 1);
			intent.setClass(getActivity(), ActivityCommodityList.class);
			getActivity().startActivity(intent);
			break;
		case R.id.ib_five:
			intent = new Intent();
			intent.putExtra("BTID", 7);
			intent.setClass(getActivity(), ActivityCommodityList.class);
			getActivity().startActivity(intent);
			break;
		case R.id.ib_six:
			intent = new Intent();
			intent.putExtra("BTID", 11);
			intent.setClass(getActivity(), ActivityCommodityList.class);
			getActivity().startActivity(intent);
			break;
		case R.id.ib_seven:
			intent = new Intent();
			intent.putExtra("BTID", 14);
			intent.setClass(getActivity(), ActivityCommodityList.class);
			getActivity().startActivity(intent);
			break;
		case R.id.ib_eight:
			intent = new Intent();
			intent.putExtra("BTID", 19);
			intent.setClass(getActivity(), ActivityCommodityList.class);
			getActivity().startActivity(intent);
			break;

		}
	}

	/** 扫描结果 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful scan is handled. QRCodeUtils.analysis is read as a mode in result[0]
		// and an id in result[1].
		if (resultCode == Activity.RESULT_OK) {
			Bundle bundle = data.getExtras();
			scanResult = bundle.getString("result");
			// 将扫描二维码的返回值进行对应页面的转向
			final String[] result = QRCodeUtils.analysis(scanResult);
			// One intent is shared by whichever worker thread the mode starts, and it is filled in
			// on the main thread.
			final Intent intent = new Intent();
			// 0:模式，1：ID；子线程查询，主线程跳转
			switch (result[0]) {
			case "0":
				new Thread() {
					public void run() {
						//获取商品信息
						final Product product = GetBProductByID(Integer.valueOf(result[1]));
						view.post(new Runnable() {
							public void run() {
								if (product != null) {
									intent.setClass(getActivity(), ActivityCommodity.class);
									intent.putExtra("Product", product);
									startActivity(intent);
								}
							}
						});
					}
				}.start();
				break;
			case "1":
				new Thread() {
					public void run() {
						// 根据id调取商家信息再跳转
						final Merchants merchants = getMerchantsInfo(Integer.valueOf(result[1]));
						view.post(new Runnable() {
							public void run() {
								if (merchants != null || NetReceiver.isConnected(getActivity()) == NetReceiver.NetState.NET_NO) {
									//清除其他页面
									if (ActivityStoreInfo.activityStoreInfo != null) {
										ActivityStoreInfo.activityStoreInfo.finish();
									}
									intent.putExtra("merchants", merchants);
									intent.setClass(getActivity(), ActivityStoreInfo.class);
									startActivity(intent);
								}
							}
						});
					}
				}.start();
				break;
			case "2":
				new Thread() {
					public void run() {
						// Mode "2" is a store number; it opens the store profile only if the
						// service confirms it exists, and otherwise shows an error dialog.
						final boolean exist = MarryStoreUtils.ExistUPID(result[1]);
						view.post(new Runnable() {
							public void run() {
								if (exist) {
									// 根据店铺编号加载对应店铺内容
									intent.putExtra("url", result[1]);
									intent.setClass(getActivity(), ActivityStoreProfile.class);
									startActivity(intent);
								} else {
									// 抱歉，该编号的婚淘店不存在
									AlertDialog.Builder builder = new AlertDialog.Builder(
											getActivity());
									builder.setTitle("错误");
									builder.setMessage("婚淘店编号错误");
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
							}
						});
					}
				}.start();
				break;
			}
		}
	}

	//获取商品信息，没有返回时为空
	private Product GetBProductByID(int ID) {
		// Unlike getMerchantsInfo, no network check is made first; a null reply returns null.
		Product com;
		// 获取商品信息
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("ID", ID);
		SoapObject result = (SoapObject) WebServiceUtils.callWebService(
				"GetBProductByID", map);
		if (result == null) {
			return null;
		}
		SoapObject soap = (SoapObject) result.getProperty(0);
		com = new Product();
		return com.SetCommodity(soap);
	}

	/**
	 * Fetches type 7 photos into a new list. These are not cached in the database, and an empty
	 * list is returned when there is no reply.
	 */
	private List<Photo> GetBProductPhoto() {
		List<Photo> list = new ArrayList<Photo>();
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("Type", 7);
		SoapObject result = (SoapObject) WebServiceUtils.callWebService(
				"GetBProductPhoto", map);
		if (result != null) {
			SoapObject records = (SoapObject) result.getProperty(0);
			for (int i = 0; i < records.getPropertyCount(); i++) {
				SoapObject record = (SoapObject) records.getProperty(i);
				Photo item = new Photo();
				item = item.setPhoto(record);
				list.add(item);
			}

		}
		return list;
	}
}
