/*
 * Shows one product's detail screen. Without a network connection it shows only a placeholder page
 * with a close button. Otherwise it records the product ID in history, then loads the photo paths,
 * merchant record and the user's favorite record on a background thread. A handler message then
 * reveals the content and builds the pager, dots and merchant header on the main thread. The
 * fields color, guige and buy_num carry the chosen options: they go out in every intent to the
 * specification and graphic screens, come back in onActivityResult, and onResume turns them into
 * the selection label.
 */
package com.selnetec.huntaotao;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.EdgeEffectCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.selnetec.huntaotao.bean.BaceActivity;
import com.selnetec.huntaotao.entity.Collect;
import com.selnetec.huntaotao.entity.ID;
import com.selnetec.huntaotao.entity.Merchants;
import com.selnetec.huntaotao.entity.Photo;
import com.selnetec.huntaotao.entity.Product;
import com.selnetec.huntaotao.receiver.NetReceiver;
import com.selnetec.huntaotao.utils.CollectManagerUtils;
import com.selnetec.huntaotao.utils.HistoryUtils;
import com.selnetec.huntaotao.utils.PopupWindowUtils;
import com.selnetec.huntaotao.utils.ShareUtils;
import com.selnetec.huntaotao.utils.WebServiceUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.socialize.media.UMImage;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;

/**
 * 此Activity包含商品详细信息，包括商品的各项属性等
 */
public class ActivityCommodity extends BaceActivity implements View.OnClickListener {
	private Product product;//商品对象
	private Merchants merchants = new Merchants(); //商家对象
	private String guige = "";//商品被选中的规格
	private String color = "";//商品被选中的颜色
	private int buy_num = 1; //购买的数量
	/**
	 * Request code for every startActivityForResult call here; onActivityResult never checks it,
	 * so any returned data overwrites the selection.
	 */
	private static int Specification = 9; //商品规格和颜色的请求码
	/**
	 * Set from the favorite record found at load time, or from the id AddCFavorites returns;
	 * DeleteByID uses it when the box is unchecked, and 0 from adding counts as failure.
	 */
	private int FID; //收藏记录的id
	/**
	 * Set only on the networked path of onCreate; onDestroy clears it only if it still points at
	 * this instance, so a newer screen's reference survives an older one being destroyed.
	 */
	public static ActivityCommodity activityCommodity =null;
	private ImageView merchants_logo;//商家LoGo图片
	/**
	 * Chosen in init as the discount price unless that is empty or "￥0.00"; FavoriteCommodity
	 * parses it after stripping the currency sign.
	 */
	private String Price;//商品的价格
	private PopupWindow popupWindow;//弹出框
	/**
	 * Read by reflection in initView; while it is still animating, the user has dragged past the
	 * last photo.
	 */
	private EdgeEffectCompat rightEdge = null;//发现ViewPager到头的一条边
	private TextView commodity_title;//商品的标题
	private TextView commodity_price;//商品的价格
	private ImageButton commodity_share;//分享商品，点此按钮可以分享商品
	private TextView merchant_name;//店铺名称
	private Button btn_toshop;//进入店铺按钮
	private Button btn_classification;//进入商家分类按钮
	
	private ImageButton to_main;//返回主页面
	private ImageButton cancel;//关闭当前页面，返回上一级页面
	private ImageButton call_phone;//打电话
	private TextView addcart,buy_now;//添加到购物车，立即购买
	private CheckBox cb_collect;//收藏
	private ScrollView sv_commodity;//包含商品详细信息的父容器
	private LinearLayout ll_loading;//加载中...
	private LinearLayout ll_buttom;//界面底部的底部工具栏
	
	private RelativeLayout rl_selete;//选择规格与颜色的父容器
	private TextView tv_selete;//选择的规格与颜色
	/**
	 * Captured once in onCreate; onResume checks it because the no-network layout has none of the
	 * detail views.
	 */
	private NetReceiver.NetState state;//网络状态
	
	private ArrayList<View> dots;//商品图片中间的小圆点
	private LinearLayout dotcontaint;//商品图片中间的小圆点的容器
	/**
	 * 获取所有对商品的图片资源所在的地址
	 */
	private String[] imageIds;
	private ViewPager pager;//商品图片的滚动条
	private DisplayImageOptions options;
	/**
	 * 获取屏幕的宽度
	 */
	private int screenWidth;
	
    protected ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The network check picks the layout; in the no-network branch only cancel is wired and no
		// other field or loading thread is set up.
		state = NetReceiver.isConnected(this);
		if (state == NetReceiver.NetState.NET_NO) {
			setContentView(R.layout.activity_net_no);
			cancel = (ImageButton) findViewById(R.id.cancel);
			cancel.setOnClickListener(this);
		} else {
			setContentView(R.layout.activity_commodity);
			activityCommodity = this;
			product = getIntent().getParcelableExtra("Product");
			
			HistoryUtils history = new HistoryUtils();
			// The product ID is written to history before anything is loaded, so a visit is
			// recorded even if loading fails.
			history.writeHistory(String.valueOf(product.getID()), ActivityCommodity.this);
			// The same width caps the memory cache size and later becomes the pager height, which
			// makes the photo area square.
			screenWidth = getWindowManager().getDefaultDisplay().getWidth();
			
			ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(this)
			.memoryCacheExtraOptions(screenWidth, screenWidth)// max width, max height，即保存的每个缓存文件的最大长宽
			.build();
			// The global ImageLoader is initialised again each time this screen is created, with
			// this screen's width as its cache limit.
			ImageLoader.getInstance().init(configuration);
			//加载界面设置
			cancel = (ImageButton) findViewById(R.id.cancel);
			to_main = (ImageButton) findViewById(R.id.to_main);
			call_phone = (ImageButton) findViewById(R.id.call_phone);
			addcart = (TextView) findViewById(R.id.addcart);
			buy_now = (TextView) findViewById(R.id.buy_now);
			cb_collect = (CheckBox) findViewById(R.id.cb_collect);
			sv_commodity = (ScrollView) findViewById(R.id.sv_commodity);
			ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
			ll_buttom = (LinearLayout) findViewById(R.id.ll_buttom);
			rl_selete = (RelativeLayout) findViewById(R.id.rl_selete);
			tv_selete = (TextView) findViewById(R.id.tv_selete);
			commodity_title = (TextView) findViewById(R.id.commodity_title);
			commodity_price = (TextView) findViewById(R.id.commodity_price);
			commodity_share = (ImageButton) findViewById(R.id.commodity_share);
			btn_toshop = (Button) findViewById(R.id.btn_toshop);
			btn_classification = (Button) findViewById(R.id.btn_classification);
			//控件添加监听器
			btn_toshop.setOnClickListener(this);
			btn_classification.setOnClickListener(this);
			cancel.setOnClickListener(this);
			call_phone.setOnClickListener(this);
			addcart.setOnClickListener(this);
			buy_now.setOnClickListener(this);
			cb_collect.setOnClickListener(this);
			to_main.setOnClickListener(this);
			rl_selete.setOnClickListener(this);
			commodity_share.setOnClickListener(this);

			//加载图片
			options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_img) //设置图片在下载期间显示的图片
			.showImageOnFail(R.drawable.default_img)//设置图片加载/解码过程中错误时候显示的图片
			
			.resetViewBeforeLoading(true)  //强制在解码前重置图像
			.cacheInMemory(true)//是否緩存都內存中
			.cacheOnDisk(true)//是否緩存到sd卡上
			.imageScaleType(ImageScaleType.EXACTLY)//设置图片按目标尺寸缩放
			
			.bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型
			.displayer(new FadeInBitmapDisplayer(300))//是否图片加载好后渐入的动画时间
			.build();
			// Order matters: photos and the merchant record are stored in fields before the
			// handler message is sent, so init on the main thread sees them. A found favorite
			// stores its id in FID and sends 0; none sends 1.
			new Thread(new Runnable() {								
				@Override
				public void run() {
					getNetPhoto();
					getMerchantsInfo();
					Collect collect = CollectManagerUtils.GetCFavoritesByBPID(product.getID(), ID.getUID(), 1);
					if (collect == null) {
						handler.sendEmptyMessage(1);
					}else{
						FID = collect.getID();
						handler.sendEmptyMessage(0);
					}
				}
			}).start();

		}

	}
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			ll_loading.setVisibility(View.GONE);
			ll_buttom.setVisibility(View.VISIBLE);
			sv_commodity.setVisibility(View.VISIBLE);
			init();
			switch (msg.what) {
			case 0:
				cb_collect.setChecked(true);
				cb_collect.setTextColor(Color.parseColor("#FF0000"));
				cb_collect.setText("★\n已收藏");
				break;
			case 1:
				cb_collect.setChecked(false);
				break;
			default:
				break;
			}
		}
		
	};
	
	/**
	 * 显示商品价格与标题，初始化商品图片、小圆点和商家信息
	 */
	private void init() {

		// Example: a discount price of "￥0.00" falls back to the product price, while "￥12.50" is
		// shown as is.
		if (product.getCleapPrice().equals("") || product.getCleapPrice().equals("￥0.00")) {
			Price = product.getProductPrice();//设置商品的原价
		}else {
			Price = product.getCleapPrice();//设置商品的折扣价
		}
		commodity_title.setText(product.getProductName());
		commodity_price.setText(Price);
		pager = (ViewPager) findViewById(R.id.pager);
		dotcontaint = (LinearLayout) findViewById(R.id.dotcontaint);
		
		// The cast requires the pager's parent to be a FrameLayout; the height equals screenWidth.
		FrameLayout.LayoutParams linearParams = (android.widget.FrameLayout.LayoutParams) pager.getLayoutParams();
		linearParams.height = screenWidth;
		pager.setLayoutParams(linearParams);
		// imageIds stays null when the photo call returned nothing, and then no adapter or dots
		// are built. Otherwise one dot is inflated per path, and the first is focused to match
		// page 0 and the initial olddotindex of 0.
		if (imageIds != null) {
			pager.setAdapter(new ImagePagerAdapter(imageIds));
			pager.setCurrentItem(pager.getCurrentItem());
			dots = new ArrayList<View>();
			for (int i = 0; i < imageIds.length; i++) {
				View dotlayout = LayoutInflater.from(this).inflate(R.layout.dot_layout, null);
				View dot = dotlayout.findViewById(R.id.dotView);
				dots.add(dot);
				dotcontaint.addView(dotlayout);
			}
			dots.get(0).setBackgroundResource(R.drawable.dot_focused);
		}
		initView();
		merchants();
	}
	void merchants() {
		merchants_logo = (ImageView) findViewById(R.id.merchants_logo);
		merchant_name = (TextView) findViewById(R.id.merchant_name);
		// Without a logo path a bundled drawable is shown; otherwise the logo loads with the
		// shared options.
		if (merchants.getLogoPath() == null) {
			Bitmap bitmaps = BitmapFactory.decodeResource(this.getResources(), R.drawable.eb0f2b70f17616ceda0b);
			merchants_logo.setImageBitmap(bitmaps);
		}else {
			imageLoader.displayImage(merchants.getLogoPath(), merchants_logo, options);
		}

		merchant_name.setText(merchants.getMerchantsName());
	}
	/**
	 * count holds the settled page and olddotindex the dot highlighted before it; both start at
	 * page 0.
	 */
	int count = 0;
	int olddotindex = 0;
	/**
	 * 通过支持库api与反射机制监听到viewpager到头，然后跳转到图文详情
	 */
	void initView() {
		try {
			// Reads the pager's private mRightEdge field. If lookup or access throws, the trace is
			// printed and rightEdge stays null, which turns off the jump to the graphic screen
			// while dot tracking still works.
			Field rightEdgeField = pager.getClass().getDeclaredField("mRightEdge");
			if (rightEdgeField != null) {
				rightEdgeField.setAccessible(true);//private 设置为true的话可以设置私有字段进入
				rightEdge = (EdgeEffectCompat) rightEdgeField.get(pager);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageSelected(int position) {
			}
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}
			@Override
			public void onPageScrollStateChanged(int state) {
					// Any scroll-state change while the right edge effect is unfinished opens
					// ActivityGraphic with the same extras as the specification screen and the
					// same request code, so its result also updates the selection.
					if (rightEdge!=null&&!rightEdge.isFinished()) {
						Intent intent = new Intent();
						intent.putExtra("Product", product);//商品对象
						intent.putExtra("color", color);//设置已经选择好的颜色
						intent.putExtra("guige", guige);//设置已经选择好的规格
						intent.putExtra("num", buy_num);//设置购买的数量
						intent.putExtra("MID", merchants.getID());//商家的ID
						intent.putExtra("merchant_name", merchants.getMerchantsName());//商家的名称
						intent.putExtra("KeepPhone", merchants.getKeepPhone());//商家的联系电话
						intent.setClass(ActivityCommodity.this, ActivityGraphic.class);
						startActivityForResult(intent, Specification);
					}
					// The dot highlight moves only after scrolling settles. olddotindex
					// remembers the dot to clear.
					switch (state) {
					// Example: settling on page 2 from page 0 resets dot 0, focuses dot 2 and
					// stores 2 as olddotindex.
					case ViewPager.SCROLL_STATE_IDLE: 
						count = pager.getCurrentItem();
						dots.get(olddotindex).setBackgroundResource(R.drawable.dot_normal);
						dots.get(count).setBackgroundResource(R.drawable.dot_focused);
						olddotindex = count;
						
						break;
					default:
						break;
					}
					
				
			}

		});
	}
	/**
	 * 获取商家信息
	 */
	void getMerchantsInfo() {
		
		// 设置WebService调用的参数 
		HashMap<String, Object> parames =  new HashMap<String, Object>();
		parames.put("BPID", product.getID());
		// Runs on the loading thread; the web service is looked up by product ID.
		SoapObject detail = (SoapObject) WebServiceUtils.callWebService("GetMerchantsInfoByBPID", parames);
		if (detail == null) {
			// This runs on the loading thread, so the views are set on the main thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					commodity_title.setText(product.getProductName());
					commodity_price.setText(Price);
				}
			});
		}else{
			// The first property holds the merchant record, which replaces the default Merchants
			// object that init reads afterwards.
			SoapObject merchantObject = (SoapObject)detail.getProperty(0);
			//获取Webservice返回的数据并且封装在商家的数据模型里
			merchants = Merchants.setMerchant(merchantObject);
		}

	}
	/**
	 * 网络连接获取商品九宫格图片
	 */
	void getNetPhoto(){
		HashMap<String, Object> parames =  new HashMap<String, Object>();
		parames.put("BPID", product.getID());
		// Runs on the loading thread before getMerchantsInfo; a null reply leaves imageIds null.
		SoapObject detail = (SoapObject) WebServiceUtils.callWebService("GetProductPhotoByBPID", parames);
		if (detail != null) {
			// The first property is the photo list. An empty list gives a one-entry array holding
			// the product icon, so the pager still shows one page; three photos give three paths
			// in reply order.
			SoapObject soapobject = (SoapObject) detail.getProperty(0);
			if (soapobject.getPropertyCount()==0) {
				imageIds = new String[1];
				imageIds[0] = product.getProductIco();
			}else {
				imageIds = new String[soapobject.getPropertyCount()];
				for (int i = 0; i < soapobject.getPropertyCount(); i++) {
					SoapObject photoObject = (SoapObject)soapobject.getProperty(i);
					Photo photo = new Photo();
					photo = photo.setPhoto(photoObject);
					imageIds[i] = photo.getPath();
				}
				
			}
			
		}
	}
	/**
	 * Builds a type 1 favorite for the current user and product and returns the id AddCFavorites
	 * reports, which the caller stores in FID. Example: Price "￥12.50" is stored as 12.5; any
	 * other non-numeric character left in Price makes Double.valueOf throw.
	 */
	private int FavoriteCommodity() {
		Collect collect = new Collect();
		collect.setProTitle(product.getProductName());
		collect.setProPrice(Double.valueOf(deleteString(Price)));
		collect.setProPath(WebServiceUtils.to_replaceFirst(product.getProductIco()));
		collect.setBPID(product.getID());
		collect.setCID(ID.getUID());
		collect.setType(1);
		return CollectManagerUtils.AddCFavorites(collect);
	}
	/**
	 * 裁剪字符串当中的特殊字符
	 * @param str
	 * @return
	 */
	private String deleteString(String str) {
		// Only the fullwidth yen sign is removed; other characters stay.
		return str.replace("￥", "");
	}
	@Override
	public void onClick(View v) {
		// One intent is filled by whichever case runs.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.cancel:
			finish();
			break;
		case R.id.to_main://popupwindow显示出来
			popupWindow = PopupWindowUtils.showPopupWindow(ActivityCommodity.this,v);//popup实现
			break;
		case R.id.commodity_share://分享商品
			// Shares the product name and title, a product page address built from the product ID,
			// and the icon image.
			ShareUtils.toShare(this, product.getProductName(), product.getProductTitle(), "http://shop.example/app/U_UProductInfo.aspx?BPID="+product.getID(), new UMImage(this, product.getProductIco()));
			break;
		case R.id.rl_selete://商品选购规格与颜色
			// A UID of 0 means no user is logged in, so the login screen opens instead.
			if(com.selnetec.huntaotao.entity.ID.getUID() == 0){
				toLogin();
			}else {
				intent.putExtra("Product", product);//商品对象
				intent.putExtra("color", color);//设置已经选择好的颜色
				intent.putExtra("guige", guige);//设置已经选择好的规格
				intent.putExtra("num", buy_num);//设置购买的数量
				intent.putExtra("MID", merchants.getID());//商家的ID
				intent.putExtra("merchant_name", merchants.getMerchantsName());//商家的名称
				intent.putExtra("KeepPhone", merchants.getKeepPhone());//商家的联系电话
				intent.setClass(ActivityCommodity.this, ActivitySpecification.class);
				startActivityForResult(intent, Specification);
			}
			break;
		case R.id.btn_toshop://进入店铺主页
			// Any open store screen is finished before a new one starts, so only one stays on the
			// stack.
			if (ActivityStoreInfo.activityStoreInfo!=null) {
				ActivityStoreInfo.activityStoreInfo.finish();
			}
			intent.putExtra("merchants",merchants);//传递店铺信息
			intent.setClass(ActivityCommodity.this,ActivityStoreInfo.class);
			startActivity(intent);
			break;
		case R.id.btn_classification:	//进入逛宝贝
			if (ActivityClassification.activityClassification!=null) {
				ActivityClassification.activityClassification.finish();
			}
			intent.putExtra("MID", merchants.getID());
			intent.setClass(ActivityCommodity.this, ActivityClassification.class);
			startActivity(intent);
			break;
		case R.id.call_phone:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提示");
			builder.setMessage("拨打电话："+merchants.getKeepPhone());
			// The negative button, labelled confirm, places the call directly with ACTION_CALL;
			// the positive button, labelled cancel, only dismisses.
			builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int whichButton) {
                    
                    Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + merchants.getKeepPhone()));
                    startActivity(intent);
                }
            });
          builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {

              public void onClick(DialogInterface dialog, int whichButton) {
                  dialog.dismiss();
              }
          });
              builder.create().show();
			break;
		case R.id.cb_collect://收藏商品
			if(com.selnetec.huntaotao.entity.ID.getUID() == 0){
				// The click has already toggled the box, so flipping it back undoes the change for
				// a guest before login opens.
				cb_collect.setChecked(!cb_collect.isChecked());
				toLogin();
			}else {
				// Checked now means the user just ticked it, so a favorite is added and a 0 id
				// reverts the box. Unchecked means removal by FID, and a failed delete re-checks
				// it.
				if (cb_collect.isChecked()) {
					FID = FavoriteCommodity();
					if (FID!=0) {
						cb_collect.setTextColor(Color.parseColor("#FF0000"));
						cb_collect.setText("★\n已收藏");
					}else {
						cb_collect.setChecked(false);
					}
				}else {
					boolean remove = CollectManagerUtils.DeleteByID(FID);
					if (remove) {
						cb_collect.setTextColor(Color.parseColor("#999999"));
						cb_collect.setText("☆\n收藏");
					}else {
						cb_collect.setChecked(true);
					}
				}
			}
			break;
		// Add-to-cart and buy-now send identical extras to the same screen; nothing in the intent
		// tells which button was pressed.
		case R.id.addcart://加入到购物车
			intent.putExtra("Product", product);//商品对象
			intent.putExtra("color", color);//设置已经选择好的颜色
			intent.putExtra("guige", guige);//设置已经选择好的规格
			intent.putExtra("num", buy_num);//设置购买的数量
			intent.putExtra("MID", merchants.getID());//商家的ID
			intent.putExtra("merchant_name", merchants.getMerchantsName());//商家的名称
			intent.putExtra("KeepPhone", merchants.getKeepPhone());//商家的联系电话
			intent.setClass(ActivityCommodity.this, ActivitySpecification.class);
			startActivityForResult(intent, Specification);
			break;
		case R.id.buy_now://立即购买
			intent.putExtra("Product", product);//商品对象
			intent.putExtra("color", color);//设置已经选择好的颜色
			intent.putExtra("guige", guige);//设置已经选择好的规格
			intent.putExtra("num", buy_num);//设置购买的数量
			intent.putExtra("MID", merchants.getID());//商家的ID
			intent.putExtra("merchant_name", merchants.getMerchantsName());//商家的名称
			intent.putExtra("KeepPhone", merchants.getKeepPhone());//商家的联系电话
			intent.setClass(ActivityCommodity.this, ActivitySpecification.class);
			startActivityForResult(intent, Specification);
			break;
		default:
			break;
		}
		
	}
	/**
	 * 跳转到登录界面的方法
	 */
	private void toLogin() {
		Intent intent = new Intent();
		intent.setClass(this, ActivityLogin.class);
		startActivity(intent);
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Any popup opened from the home button is closed when the screen pauses.
		PopupWindowUtils.dismissPopupWindow(popupWindow);  
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (activityCommodity == this) {
			activityCommodity = null;
		}
	}
	/**
	 * Serves one page per image path; each page loads through the shared options and shows a toast
	 * naming the failure type when loading fails.
	 */
	private class ImagePagerAdapter extends PagerAdapter {
		private String[] images;
		private LayoutInflater inflater;

		ImagePagerAdapter(String[] images) {
			this.images = images;
			inflater = getLayoutInflater();
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager)container).removeView((View)object);
		}

		@Override
		public int getCount() {
			return images.length;
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}
		@Override
		public void finishUpdate(View container) {
		}
		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			// The inflated page is added at index 0 of the pager and returned as its own key,
			// which isViewFromObject compares by equals.
			View imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);
			ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
			
			imageLoader.displayImage(images[position], imageView, options, new SimpleImageLoadingListener() {
				
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					// Failure types not listed leave the message null.
					String message = null;
					switch (failReason.getType()) {
					case IO_ERROR:
						message = "文件I/O错误";
						break;
					case DECODING_ERROR:
						message = "解码错误";
						break;
					case NETWORK_DENIED:
						message = "网络延迟";
						break;
					case OUT_OF_MEMORY:
						message = "内存不足";
						break;
					case UNKNOWN:
						message = "原因不明";
						break;
					default:
						break;
					}
					Toast.makeText(ActivityCommodity.this, message, Toast.LENGTH_SHORT).show();
				}
				
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				}
			});

			((ViewPager) view).addView(imageLayout, 0);
			return imageLayout;
		}

		

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}
		@Override
		public Parcelable saveState() {
			// Returning null saves no pager state.
			return null;
		}
		@Override
		public void startUpdate(View container) {
		}
	}
	@Override
	/**
	 * 回调方法，接收选中的规格，颜色与购买的数量
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// With no data, the previous selection stays. Missing extras set color or guige to null,
		// which onResume treats as unchosen; a missing count falls back to 1.
		if(data!=null){
			color = data.getStringExtra("color");
			guige = data.getStringExtra("guige");
			buy_num = data.getIntExtra("num", 1);
		}
	}
	@Override
	/**
	 * 根据已选择的规格与颜色刷新显示
	 */
	protected void onResume() {
		super.onResume();
		
		// Skipped in the no-network layout, where tv_selete was never found.
		if (state != NetReceiver.NetState.NET_NO) {
			// Example: guige "L" with color "red" shows "已选择： L、red"; only one of them shows that
			// one; neither shows the prompt to choose.
			if (color!=null&&!color.equals("")) {
				if (guige!=null&&!guige.equals("")) {
					tv_selete.setText("已选择： "+guige+"、"+color);
				}else {
					tv_selete.setText("已选择： "+color);
				}

			}else if (guige!=null&&!guige.equals("")) {
				if (color!=null&&!color.equals("")) {
					tv_selete.setText("已选择： "+guige+"、"+color);
				}else {
					tv_selete.setText("已选择： "+guige);
				}
			}else {
				tv_selete.setText("请选择商品规格");
			}

		}

	}

}
