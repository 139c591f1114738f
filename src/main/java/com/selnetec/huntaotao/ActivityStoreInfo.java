/*
 * Shows one merchant's storefront from the "merchants" extra: its logo, opening date, a product
 * grid with its count, and a favorite toggle. With no network it shows only an offline layout with
 * a back button. Three background threads do the network work: the logo download, the product list
 * and the favorite lookup. Each hands its result to the main thread through one Handler, either as
 * a posted Runnable or as message 0 or 1 for the toggle. The favorite record id FID, found at
 * startup or returned when adding, is what a later uncheck deletes.
 */
package com.selnetec.huntaotao;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnetec.huntaotao.adapter.PaginationAdapter;
import com.selnetec.huntaotao.bean.BaceActivity;
import com.selnetec.huntaotao.entity.Collect;
import com.selnetec.huntaotao.entity.ID;
import com.selnetec.huntaotao.entity.Merchants;
import com.selnetec.huntaotao.entity.Product;
import com.selnetec.huntaotao.receiver.NetReceiver;
import com.selnetec.huntaotao.utils.CollectManagerUtils;
import com.selnetec.huntaotao.utils.NetPhotoUtils;
import com.selnetec.huntaotao.utils.WebServiceUtils;
import com.selnetec.huntaotao.view.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class ActivityStoreInfo extends BaceActivity implements View.OnClickListener {
	private ImageButton cancel,classification;
	private TextView all_good,merchants_name,merchants_time,loading;
	private Merchants merchantsInfo;
	private Handler  handler;
	private GridView gv_store;
	private RoundImageView shop_avatar;

	private List<Product> productList = new ArrayList<Product>();
	private PaginationAdapter adapter;
	private SoapObject result;
	private LinearLayout all_goods,ll_merchant;
	/**
	 * Static reference to the current instance, assigned only in the online branch of onCreate;
	 * the offline branch leaves any earlier value in place.
	 */
	public static ActivityStoreInfo activityStoreInfo;
	private CheckBox collect_store;
	/**
	 * Id of this user's favorite record for the merchant; written by the startup lookup thread or
	 * by FavoriteStore, and passed to DeleteByID when the toggle is unchecked.
	 */
	private int FID;
	@SuppressLint("HandlerLeak") @Override
     protected void onCreate(Bundle savedInstanceState) {
		// Built before anything else because every background thread started below reports back
		// through it; message 0 shows the store as collected, message 1 only unchecks the box and
		// leaves its text as it is.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					collect_store.setChecked(true);
					collect_store.setTextColor(Color.parseColor("#FF0000"));
					collect_store.setText(	"★  "+"已收藏");
					break;
				case 1:
					collect_store.setChecked(false);
					break;
				}
			}
		};
		super.onCreate(savedInstanceState);
		NetReceiver.NetState state = NetReceiver.isConnected(this);
		if (state == NetReceiver.NetState.NET_NO) {
			setContentView(R.layout.activity_net_no);
			cancel = (ImageButton) findViewById(R.id.cancel);
			cancel.setOnClickListener(this);
		}else{
			setContentView(R.layout.activity_store_info);
			activityStoreInfo=this;
			// The "merchants" extra must be present, because merchantsInfo is read at once for the
			// logo, name and time.
			merchantsInfo=getIntent().getParcelableExtra("merchants");//activity传值
			cancel = (ImageButton) findViewById(R.id.cancel);
			classification = (ImageButton) findViewById(R.id.classification);
			all_good = (TextView) findViewById(R.id.all_good);
			all_goods=(LinearLayout) findViewById(R.id.all_goods);
			collect_store=(CheckBox) findViewById(R.id.collect_store);
			ll_merchant=(LinearLayout) findViewById(R.id.ll_merchant);
			cancel.setOnClickListener(this);
			classification.setOnClickListener(this);	
			all_goods.setOnClickListener(this);
			collect_store.setOnClickListener(this);
			ll_merchant.setOnClickListener(this);
			shop_avatar =(RoundImageView) findViewById(R.id.shop_avatar);
			if(merchantsInfo.getLogoPath()==null){
				Bitmap bit=BitmapFactory.decodeResource(getResources(),R.drawable.eb0f2b70f17616ceda0b);
				shop_avatar.setImageBitmap(bit);
			}else{
				// The logo is downloaded on a background thread and set on the main thread.
				new Thread(){
					public void run(){
						final Bitmap bit=NetPhotoUtils.returnBitMap(merchantsInfo.getLogoPath());
						handler.post(new Runnable() {
							@Override
							public void run() {
								shop_avatar.setImageBitmap(bit);
							}
						});
					}
				}.start();
			}
			merchants_name = (TextView) findViewById(R.id.merchants_name);
			merchants_name.setText(merchantsInfo.getMerchantsName());
			merchants_time=(TextView) findViewById(R.id. merchants_time);
			//将接收的时间改变格式去掉T
			if(merchantsInfo.getAddTime()!=null){
			// Keeps only the part before the first "T": an input like "YYYY-MM-DDThh:mm:ss" shows
			// as "YYYY-MM-DD", and one without a "T" is shown whole.
			String[] strTime = merchantsInfo.getAddTime().split("T");
			merchants_time.setText("开店时间："+strTime[0]);
			}
			
			
			//初始化图片加载器
			ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(this);  
	        ImageLoader.getInstance().init(configuration); 
			
			gv_store = (GridView) findViewById(R.id.gv_store);
			loading = (TextView) findViewById(R.id.loding);
			// Runs the web service call on a background thread; productList and the count are
			// filled on the main thread once it returns.
			initializeAdapter();
			// The adapter was created synchronously inside initializeAdapter and wraps productList
			// itself, so the later addAll and notifyDataSetChanged refresh this grid.
			gv_store.setAdapter(adapter);
			gv_store.setOnItemClickListener(adapter);
			// The grid stays hidden behind the loading text for a fixed 2000 ms.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					adapter.notifyDataSetChanged();
					loading.setVisibility(View.GONE);
					gv_store.setVisibility(View.VISIBLE);
				}
			}, 2000);
			// productList is filled only by a Runnable posted to the main thread, which cannot run
			// before onCreate returns, so this always shows 0 and the posted update replaces it.
			all_good.setText(String.valueOf(productList.size()));
			new Thread(){
				public void run(){
					//这里是每次它点击到这个页面时要判断两个状态：‘是否登录’‘是否收藏’
					if(ID.getUID()==0){
						handler.sendEmptyMessage(1);
					}else{
						// Looks up an existing type 0 favorite for this merchant and user; a match
						// stores its id in FID before message 0 marks the toggle as collected.
						Collect collect=CollectManagerUtils.GetCFavoritesByBPID(merchantsInfo.getID(), ID.getUID(), 0);
						if (collect==null) {
							handler.sendEmptyMessage(1);
						}else {
							FID=collect.getID();
							handler.sendEmptyMessage(0);
						}
					}
				}
			}.start();
		}
	}

	/**
	 * Asks for the merchant's products with Type 0, off the main thread. The first response
	 * property holds one child per product. No children gives an empty grid and a count of 0.
	 */
	private void initializeAdapter() { 
		final HashMap<String, Object> propertyMap = new HashMap<String, Object>();
		propertyMap.put("MID", merchantsInfo.getID());
		propertyMap.put("Type", 0);
		new Thread(){
			public void run(){
				result = (SoapObject) WebServiceUtils.callWebService(
						"GetBProductByMID", propertyMap);
				if (result == null) {// 没有返回时网格为空，数量仍为0
					return;
				}
				// Results go into a local list off the main thread, so productList, which the
				// adapter reads, is changed only on the main thread.
				final List<Product> list = new ArrayList<Product>();
				SoapObject soa = (SoapObject) result.getProperty(0);
				for (int i = 0; i < soa.getPropertyCount(); i++) {
					SoapObject soapObject = (SoapObject) soa.getProperty(i);
					Product product = new Product();
					list.add(product.SetCommodity(soapObject));
				}
				// This Runnable uses adapter, which is assigned below after the thread starts; it
				// is already set when this runs, since the Runnable runs on the main thread only
				// after onCreate has returned.
				handler.post(new Runnable() {
					@Override
					public void run() {
						productList.addAll(list);
						adapter.notifyDataSetChanged();
						all_good.setText(String.valueOf(productList.size()));
					}
				});
			}
		}.start();
		adapter = new PaginationAdapter(this,
				getLayoutInflater(), productList);
	}
	@SuppressLint("ResourceAsColor") @Override
	public void onClick(View v) {
		Intent intent=new Intent();
		switch (v.getId()) {
		case R.id.cancel:
			finish();
			break;
		case R.id.classification:
			// Finishes any open category screen first, so the new one starts with this merchant's
			// MID.
			if (ActivityClassification.activityClassification!=null) {
				ActivityClassification.activityClassification.finish();
			}
			intent.putExtra("MID", merchantsInfo.getID());
			intent.setClass(this, ActivityClassification.class);
			startActivity(intent);
			break;
		case R.id.ll_merchant:
			intent.putExtra("merchants", merchantsInfo);
			intent.setClass(this, ActivityShopProfile.class);
			startActivity(intent);
			break;
		case R.id.collect_store:
			//点击收藏后要判断当前的有没有登录，如果没有登录就跳转到登陆界面
			if(ID.getUID()==0){
				collect_store.setChecked(!collect_store.isChecked());
				toLogin();
			}else{
				// Checked means add: a returned FID of 0 counts as failure and the box is
				// unchecked again. Unchecked means delete the record FID points to; if the delete
				// fails the box is checked again.
				if (collect_store.isChecked()) {
					FID= FavoriteStore();
					if (FID != 0) {
						collect_store.setTextColor(Color.parseColor("#FF0000"));
						collect_store.setText(	"★  "+"已收藏");
					}else {
						collect_store.setChecked(false);
					}
				}else{
					boolean delete=CollectManagerUtils.DeleteByID(FID);
					System.out.println("delete:"+delete);
					if(delete){
						collect_store.setTextColor(Color.parseColor("#DDDDDD"));
						collect_store.setText(	"☆  "+"收藏店铺");
					}else{
						collect_store.setChecked(true);
					}
				}
			}	
			break;
		}
	}
	
	private void toLogin() {
		Intent intent=new Intent();
		intent.setClass(this,ActivityLogin.class );
		startActivity(intent);
	}

	/**
	 * Builds a type 0 favorite, the same type the startup lookup asks for, from the merchant's
	 * name, logo path and ID and the current UID. Returns the id the service gives back; onClick
	 * reads 0 as failure.
	 */
	private int FavoriteStore(){
		Collect collect=new Collect();
		collect.setProTitle(merchantsInfo.getMerchantsName());
		collect.setProPath(merchantsInfo.getLogoPath());
		collect.setBPID(merchantsInfo.getID());
		collect.setCID(ID.getUID());
		collect.setType(0);
		int FID=CollectManagerUtils.AddCFavorites(collect);
		System.out.println("FID:"+FID);
		return FID;
	}
}
