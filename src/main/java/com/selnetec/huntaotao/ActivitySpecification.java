/*
 * Shows a product's size and color choices and a quantity picker, then adds the chosen item to the
 * cart, opens order confirmation, or hands the choices back to the caller. onCreate reads the
 * product and any earlier choices from the Intent, builds one radio button per space-separated
 * size or color token, and fills in the price, image and selection summary. The fields guige and
 * color are shared by the radio listener, setData and the click handlers, so whatever was last
 * checked is what gets submitted or returned. Cancel, a successful cart add and any key press
 * return result code 9 with color, guige and num extras.
 */
package com.selnetec.huntaotao;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selnetec.huntaotao.bean.BaceActivity;
import com.selnetec.huntaotao.entity.CShopCar;
import com.selnetec.huntaotao.entity.MerchantsInShopCar;
import com.selnetec.huntaotao.entity.Product;
import com.selnetec.huntaotao.entity.User;
import com.selnetec.huntaotao.utils.ReceivingManagerUtils;
import com.selnetec.huntaotao.view.AddAndSubView;
import com.selnetec.huntaotao.view.FlowRadioGroup;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ActivitySpecification extends BaceActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	private ImageButton cancel;
	private ImageView img;
	private TextView price;
	private TextView tv_selete;
	private LinearLayout ll_selete_one, ll_selete_two, addandsubview;
	private TextView addcart, buy_now;
	private FlowRadioGroup rg_selete_one, rg_selete_two;
	private AddAndSubView addAndSubView;
	private Product product;
	private String ProductSize, ProductColor;
	/**
	 * Chosen size and color; they start from the Intent, onCheckedChanged overwrites them, and
	 * null or empty means nothing is chosen yet.
	 */
	private String guige = null, color = null;
	/**
	 * Quantity; it starts from the Intent's num (default 1) and is read again from addAndSubView
	 * before every use.
	 */
	private int buy_num = 1;
	/**
	 * Merchant id, 0 when the Intent has none; passed to AddShopCar and used as the merchant id in
	 * to_buy.
	 */
	private int MID = 0;
	private String merchant_name;
	private String KeepPhone;
	/**
	 * 是否得到结果，1为得到结果，0为失败
	 */
	private int result_num = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_specification);
		Intent intent = getIntent();
		product = intent.getParcelableExtra("Product");
		color = intent.getStringExtra("color");
		guige = intent.getStringExtra("guige");
		buy_num = intent.getIntExtra("num", 1);
		MID = intent.getIntExtra("MID", 0);
		merchant_name = intent.getStringExtra("merchant_name");
		KeepPhone = intent.getStringExtra("KeepPhone");

		// Built with the incoming quantity so the picker starts where the caller left off; setView
		// attaches it to the layout later.
		addAndSubView = new AddAndSubView(this,buy_num);
		cancel = (ImageButton) findViewById(R.id.cancel);
		img = (ImageView) findViewById(R.id.img);
		price = (TextView) findViewById(R.id.price);
		tv_selete = (TextView) findViewById(R.id.tv_selete);
		ll_selete_one = (LinearLayout) findViewById(R.id.ll_selete_one);
		rg_selete_one = (FlowRadioGroup) findViewById(R.id.rg_selete_one);
		ll_selete_two = (LinearLayout) findViewById(R.id.ll_selete_two);
		rg_selete_two = (FlowRadioGroup) findViewById(R.id.rg_selete_two);
		addandsubview = (LinearLayout) findViewById(R.id.addandsubview);
		addcart = (TextView) findViewById(R.id.addcart);
		buy_now = (TextView) findViewById(R.id.buy_now);
		cancel.setOnClickListener(this);
		addcart.setOnClickListener(this);
		buy_now.setOnClickListener(this);
		/* 图片显示预处理 */
		ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(this);
		// The global ImageLoader must be initialised before loaddata calls displayImage.
		ImageLoader.getInstance().init(configuration);

		// 得到尺寸属性
		ProductSize = product.getProductSize();
		// A null attribute string hides the whole row; otherwise each token becomes a radio
		// button, and any that match the incoming choice start out checked.
		if (ProductSize != null) {
			List<Button> sizeList = ToSplit(ProductSize,1);
			for (int i = 0; i < sizeList.size(); i++) {
				rg_selete_one.addView(sizeList.get(i));
			}
		} else {
			ll_selete_one.setVisibility(View.GONE);
		}
		// 得到颜色属性
		ProductColor = product.getProductColor();
		if (ProductColor != null) {
			List<Button> colorList = ToSplit(ProductColor,2);
			for (int i = 0; i < colorList.size(); i++) {
				rg_selete_two.addView(colorList.get(i));
			}
		} else {
			ll_selete_two.setVisibility(View.GONE);
		}

		//监听事件
		rg_selete_one.setOnCheckedChangeListener(this);
		rg_selete_two.setOnCheckedChangeListener(this);

		setView();
		loaddata();
		setData();
	}
	/**
	 * The cheap price is shown unless it is empty or exactly "￥0.00", in which case the regular
	 * price is shown; e.g. cheap "￥0.00" with price "￥99.00" displays "￥99.00".
	 */
	private void loaddata() {
		String Price = "";
		if(!product.getCleapPrice().equals("")&&!product.getCleapPrice().equals("￥0.00")){
			Price= product.getCleapPrice();
		}else{
			Price= product.getProductPrice();
		}
		price.setText(Price);
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_img) // 设置图片下载期间显示的图片
				.showImageOnFail(R.drawable.default_img) // 设置图片Uri为空或是错误的时候显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		// default_img is shown while the image loads and when it fails, and the downloaded image
		// is cached in memory and on disk.
		ImageLoader.getInstance().displayImage(product.getProductIco(), img, options);

	}

	/**
	 * Builds the summary from guige and color, size first and joined by "、" when both are set,
	 * e.g. guige "M" and color "红" give "已选择： M、红"; with neither chosen it asks for a choice, or
	 * stays blank if the product has no size or color at all.
	 */
	private void setData() {
		if(this.color!=null&&!this.color.equals("")){
			if(this.guige!=null&&!this.guige.equals("")){
				tv_selete.setText("已选择： "+this.guige+"、"+this.color);
			}else{
				tv_selete.setText("已选择： "+this.color);
			}

		}else if(this.guige!=null&&!this.guige.equals("")){
			if(this.color!=null&&!this.color.equals("")){
				tv_selete.setText("已选择： "+this.guige+"、"+this.color);
			}else{
				tv_selete.setText("已选择： "+this.guige);
			}
		}else{
			if(ProductColor==null&&ProductSize==null){
				tv_selete.setText("");
			}else{
				tv_selete.setText("请选择商品规格");
			}
		}
	}

	private void setView() {
		addandsubview.addView(addAndSubView);
	}

	/**
	 * Splits on single spaces and drops the empty pieces left by repeated spaces, so "S  M L"
	 * gives buttons S, M and L. Each button's id is its index, which onCheckedChanged uses with
	 * getChildAt; num 1 pre-checks against guige, num 2 against color.
	 */
	private List<Button> ToSplit(String string,int num) {
		String[] strings = string.split(" ");// 将字符串按空格拆分成数组
		strings = delete(strings,"");
		List<Button> stringList = new ArrayList<Button>();
		for (int i = 0; i < strings.length; i++) {
			RadioButton button = new RadioButton(this);
			button.setId(i);
			button.setText(strings[i]);
			// The tag holds the token text that onCheckedChanged copies into guige or color.
			button.setTag(strings[i]);
			if(num==1){
				if(this.guige!=null&&this.guige.equals(strings[i])){
					button.setChecked(true);
				}
			}
			if(num==2){
				if(this.color!=null&&this.color.equals(strings[i])){
					button.setChecked(true);
				}
			}
			stringList.add(button);
		}
		return stringList;
	}
	/**
	 * Returns a new array holding, in order, the elements not equal to item.
	 */
	public static String[] delete(String[] strings, String item) {
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < strings.length; i++) {
			if (!strings[i].equals(item) && strings[i] != null) {
				list.add(strings[i]);
			}
		}
		String[] newStrings = new String[list.size()];
		return list.toArray(newStrings);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			// Cancel returns the current choices and quantity so the caller can show them again.
			buy_num=addAndSubView.getNum();
			Intent data =new Intent();
			data.putExtra("color", color);
			data.putExtra("guige", guige);
			data.putExtra("num", buy_num);
			setResult(9, data);
			finish();
			break;
		case R.id.addcart:
			buy_num=addAndSubView.getNum();
			// The checks run in order: login first (ID 0 or no UPID), then shop binding (UPID
			// empty or "0"), and only then the attribute selection.
			if(User.getID()==0||User.getUPID()==null){
				toLogin();
			}else{
				if(User.getUPID().equals("")||User.getUPID().equals("0")||User.getUPID()==null){
					toBinding();
				}else{
					// An attribute blocks submission only when the product has it (non-null
					// string) and no value is chosen; a product with neither attribute passes
					// straight through.
					if((ProductColor!=null&&(color==null||color.equals("")))||(ProductSize!=null&&(guige==null||guige.equals("")))){
						AlertDialog.Builder builde=new AlertDialog.Builder(ActivitySpecification.this);
						builde.setTitle("提示");
						builde.setMessage("请先选择规格及颜色");
						builde.setNegativeButton("确定",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();

							}
						});
						builde.create().show();
					}else{
						String fanhui;
						// The add happens in this call, and its boolean result picks the message
						// shown.
						boolean AddShopCar=ReceivingManagerUtils.AddShopCar(product.getID(), buy_num,guige, color,MID);
						if(AddShopCar){
							fanhui="添加到购物车成功";
							// The dialog button below reads this flag to decide whether to close
							// the screen.
							result_num=1;
						}else{
							fanhui="添加到购物车失败";
						}
						AlertDialog.Builder builde=new AlertDialog.Builder(ActivitySpecification.this);
						builde.setTitle("提示");
						builde.setMessage(fanhui);
						builde.setNegativeButton("确定",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								// Only after a successful add does dismissing the notice return
								// the choices and close; after a failure the screen stays open for
								// another try.
								if(result_num==1){
									buy_num=addAndSubView.getNum();
									Intent intent =new Intent();
									intent.putExtra("color", color);
									intent.putExtra("guige", guige);
									intent.putExtra("num", buy_num);
									setResult(9, intent);
									finish();
								}
							}
						});
						builde.create().show();
					}
				}
			}
			break;

		case R.id.buy_now:
			buy_num=addAndSubView.getNum();
			if(User.getID()==0||User.getUPID()==null){
				toLogin();
			}else{//判断微店是否绑定
				if(User.getUPID().equals("")||User.getUPID().equals("0")||User.getUPID()==null){
					toBinding();
				}else{//选择商品规格
					if((ProductColor!=null&&(color==null||color.equals("")))||(ProductSize!=null&&(guige==null||guige.equals("")))){
						AlertDialog.Builder builde=new AlertDialog.Builder(ActivitySpecification.this);
						builde.setTitle("提示");
						builde.setMessage("请先选择规格及颜色");
						builde.setNegativeButton("确定",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();

							}
						});
						builde.create().show();
					}else{
						List<MerchantsInShopCar> cars=to_buy();
						Intent intent = new Intent();
						intent.putExtra("cars",(Serializable) cars);
						intent.setClass(ActivitySpecification.this, ActivityFirmOrder.class);
						startActivity(intent);
						// Buy-now closes without setting a result, unlike the other exits.
						finish();
					}
				}
			}
			break;

		default:
			break;
		}

	}
	/**
	 * Packs the current product and choices into a list with one merchant holding one item, the
	 * shape ActivityFirmOrder receives as "cars"; the item id is 0 and both prices have their "￥"
	 * removed.
	 */
	private List<MerchantsInShopCar> to_buy() {
		List<MerchantsInShopCar> cars = new ArrayList<MerchantsInShopCar>();
		CShopCar shopCar=new CShopCar();
		shopCar.setID(0);
		shopCar.setMerchantsName(merchant_name);
		shopCar.setKeepPhone(KeepPhone);
		shopCar.setProCount(buy_num);
		shopCar.setBTID(product.getBPTID());
		shopCar.setBPID(product.getID());
		shopCar.setSelectSize(guige);
		shopCar.setSelectColor(color);
		shopCar.setProductName(product.getProductName());
		shopCar.setProductCode((product.getProductCode()));
		shopCar.setProductIco(product.getProductIco());
		shopCar.setProductPrice(to_replaceFirst(product.getProductPrice()));
		shopCar.setCleapPrice(to_replaceFirst(product.getCleapPrice()));
		shopCar.setProductTitle(product.getProductTitle());
		shopCar.setDel(product.getDel());
		shopCar.setState(product.getState());
		List<CShopCar> list=new ArrayList<CShopCar>();
		list.add(shopCar);
		MerchantsInShopCar car =new MerchantsInShopCar();
		car.setID(MID);
		car.setName(merchant_name);
		car.setList(list);
		cars.add(car);
		return cars;
	}
	/**
	 * Removes every "￥", e.g. "￥12.50" becomes "12.50"; null is returned unchanged.
	 */
	public static String to_replaceFirst(String string) {
		if(string!=null){
		 string = string.replace("￥", "");
		}
		return string;
	}
	/**
	 * "去登录" opens ActivityLogin without finishing this screen, so it stays on the stack
	 * underneath.
	 */
	private void toLogin() {
		AlertDialog.Builder builde=new AlertDialog.Builder(ActivitySpecification.this);
		builde.setTitle("提示");
		builde.setMessage("您尚未登录，请登录后再试");
		builde.setNegativeButton("去登录",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent login = new Intent();
				login.setClass(ActivitySpecification.this,
						ActivityLogin.class);
				startActivity(login);
				dialog.dismiss();

			}
		});
		builde.setPositiveButton("取消",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		});
		builde.create().show();
	}
	/**
	 * "去绑定" opens ActivityBindingShop without finishing this screen; "取消" only closes the dialog.
	 */
	private void toBinding() {
		AlertDialog.Builder builde=new AlertDialog.Builder(ActivitySpecification.this);
		builde.setTitle("提示");
		builde.setMessage("您尚未绑定婚淘店，请绑定婚淘店后再试");
		builde.setNegativeButton("去绑定",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent binding = new Intent();
				binding.setClass(ActivitySpecification.this,
						ActivityBindingShop.class);
				startActivity(binding);
				dialog.dismiss();
			}
		});
		builde.setPositiveButton("取消",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builde.create().show();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The current choices are stored as the result on every key press, before the default
		// handling, so the caller gets them whenever the screen closes afterwards.
		buy_num=addAndSubView.getNum();
		Intent intent =new Intent();
		intent.putExtra("color", color);
		intent.putExtra("guige", guige);
		intent.putExtra("num", buy_num);
		setResult(9, intent);
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * RadioGroup监听
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// checkedId works as a child index because ToSplit gave each button its position as its
		// id.
		switch (group.getId()) {
		case R.id.rg_selete_one:
			guige=group.getChildAt(checkedId).getTag().toString();
			setData();
			break;
		case R.id.rg_selete_two:
			color=group.getChildAt(checkedId).getTag().toString();
			setData();
			break;

		default:
			break;
		}

	}
}
