/*
 * Shows one shopping-cart item passed in through the Intent and offers three actions on it: close,
 * buy it alone, or delete it from the cart. onCreate reads the merchant id and the CShopCar extra,
 * fills the title, spec, price and count views, and loads the product image through the shared
 * ImageLoader. Buying wraps the item into a one-merchant order list for ActivityFirmOrder.
 * Deleting asks for confirmation, calls the DeleteShopCarByID web service, and closes the screen
 * only when the service answers true.
 */
package com.selnetec.huntaotao;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selnetec.huntaotao.bean.BaceActivity;
import com.selnetec.huntaotao.entity.CShopCar;
import com.selnetec.huntaotao.entity.MerchantsInShopCar;
import com.selnetec.huntaotao.utils.WebServiceUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class ActivityShopCarCommunity extends BaceActivity {

	private TextView buy_now, deleteforshopcar, tv_shop_title, tv_shop_guige,
			tv_productprice, tv_procount, tv_cheapprice;
 
	private ImageView img;
	private ImageButton cancel;
	private CShopCar shopCar;
	/**
	 * Merchant id taken from the "MUID" extra; it is 0 when the extra is missing, and it is later
	 * sent as the ID of the order's merchant group.
	 */
	private int MUID;// 商铺id
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopcarcommunity);
		Intent intent = getIntent();
		MUID = intent.getIntExtra("MUID", 0);
		// onCreate and both button handlers use this item directly, so callers must always supply
		// the "CShopCar" extra.
		shopCar = (CShopCar) intent.getSerializableExtra("CShopCar");
		cancel = (ImageButton) findViewById(R.id.cancel);
		img = (ImageView) findViewById(R.id.img);
		tv_shop_title = (TextView) findViewById(R.id.tv_shop_title);
		tv_shop_guige = (TextView) findViewById(R.id.tv_shop_guige);
		tv_cheapprice = (TextView) findViewById(R.id.tv_cheapprice);
		tv_productprice = (TextView) findViewById(R.id.tv_productprice);
		tv_procount = (TextView) findViewById(R.id.tv_procount);
		buy_now = (TextView) findViewById(R.id.buy_now);
		deleteforshopcar = (TextView) findViewById(R.id.deleteforshopcar);
		// The screen width caps the memory-cache decode size at width × width pixels; for example,
		// a width of 1080 gives a 1080×1080 limit.
		int width =getWindowManager().getDefaultDisplay().getWidth();
		 ImageLoaderConfiguration config =    
	                new ImageLoaderConfiguration.Builder(this)   
	                    .memoryCacheExtraOptions(width, width)   
	                    .build();  
		 // Universal Image Loader keeps its first configuration for the process, so a later init
		 // call from another screen does not replace this one.
		 ImageLoader.getInstance().init(config);
		 DisplayImageOptions options;   
         // The placeholder shows while loading and on failure, and the old image is cleared before
         // reuse. The image is cached in memory and on disk, scaled exactly to the view, decoded
         // as RGB_565 to halve per-pixel memory, and faded in over 300 ms.
         options = new DisplayImageOptions.Builder() 
             .showImageOnLoading(R.drawable.default_img)          
             .showImageOnFail(R.drawable.default_img)        
             .resetViewBeforeLoading(true)  
             .cacheInMemory(true)   
             .cacheOnDisk(true) 
             .imageScaleType(ImageScaleType.EXACTLY)  
             .bitmapConfig(Bitmap.Config.RGB_565)   
             .displayer(new FadeInBitmapDisplayer(300))     
             .build();  
         
		tv_shop_title.setText(shopCar.getProductTitle());
		// 规格：黑色；原色；颜色分类:黑色原色
		tv_shop_guige.setText("规格：" + shopCar.getSelectSize() + ";颜色分类:"
				+ shopCar.getSelectColor());
		tv_productprice.setText("￥" + shopCar.getProductPrice());
		tv_cheapprice.setText("￥" + shopCar.getCleapPrice());
		tv_procount.setText("x" + shopCar.getProCount());
		// With no discount price, the discount slot shows the regular price and the original-price
		// view is hidden. For example, a price of "99" with a null cheap price shows "￥99" once.
		if (shopCar.getCleapPrice() == null) {
		
			tv_cheapprice.setText("￥" + shopCar.getProductPrice());
			tv_productprice.setVisibility(View.GONE);
		
		}
		// Matching prices, such as "80" and "80", also hide the original; only differing prices
		// show the original struck through beside the discounted one.
		if (shopCar.getProductPrice().equals(shopCar.getCleapPrice())) {
			tv_productprice.setVisibility(View.GONE);
		}
		tv_productprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); 
		ImageLoader.getInstance().displayImage(shopCar.getProductIco(), img, options);
		/**
		 * 取消
		 */
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		/**
		 * 立即购买
		 */
		buy_now.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Builds the nested shape that the order screen reads: a list of merchants, each
				// holding its own item list. Here that is one merchant with one item.
				List<MerchantsInShopCar> cars = new ArrayList<MerchantsInShopCar>(); 
				List<CShopCar> list = new ArrayList<CShopCar>();
				list.add(shopCar);
				MerchantsInShopCar car = new MerchantsInShopCar();
				car.setID(MUID);
				car.setName(shopCar.getMerchantsName());
				car.setList(list);
				cars.add(car);
				
				Intent intent = new Intent();
				// ArrayList is Serializable, so the whole list travels as one extra; its CShopCar
				// and MerchantsInShopCar elements must also be serializable for this to work.
				intent.putExtra("cars", (Serializable)cars);
				intent.setClass(ActivityShopCarCommunity.this, ActivityFirmOrder.class);
				startActivity(intent);
			}
		});
		deleteforshopcar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(ActivityShopCarCommunity.this);
				builder.setTitle("提示");
				builder.setMessage("是否确认将此商品从购物车中删除？");
				// 确定的点击事件
				builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// On success the screen closes; on failure it stays open, so the user can
						// try again or cancel.
						boolean result = DeleteShopCarByID(shopCar.getID());
						if (result) {
							Toast.makeText(ActivityShopCarCommunity.this, "删除成功", Toast.LENGTH_SHORT).show();
							finish();
						}else {
							Toast.makeText(ActivityShopCarCommunity.this, "删除失败", Toast.LENGTH_SHORT).show();
						}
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
		});

	}

	/**
	 * 删除商品
	 */
	private boolean DeleteShopCarByID(int ID) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("ID", ID);
		// Sends the cart row's ID as the single "ID" parameter of the DeleteShopCarByID operation.
		SoapObject result = (SoapObject) WebServiceUtils.callWebService("DeleteShopCarByID", map); 
		// Returns true only when the service answered and its first property reads exactly "true".
		// A null response, or any other text such as "false", counts as failure.
		return result != null && result.getProperty(0).toString().equals("true");
	}
}
