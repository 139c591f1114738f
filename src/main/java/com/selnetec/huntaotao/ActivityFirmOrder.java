/*
 * Shows the order-confirmation screen for cart items grouped by merchant, which arrive in the
 * "cars" extra, and submits them as orders. onCreate picks a receiving address into model.
 * onResume recomputes total and rebuilds a nested list in which each storeAdapter row holds its
 * own shopAdapter. After the user confirms, init() runs on a worker thread: AddOrder is called
 * once per merchant and AddOrderList once per item, and accepted items are deleted from the cart.
 * Back on the UI thread, a zero total finishes the screen; otherwise the order codes and total go
 * to AliPayUtils. onActivityResult swaps the address and re-runs onResume.
 */
package com.selnetec.huntaotao;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnetec.huntaotao.bean.BaceActivity;
import com.selnetec.huntaotao.entity.CShopCar;
import com.selnetec.huntaotao.entity.MerchantsInShopCar;
import com.selnetec.huntaotao.entity.Model;
import com.selnetec.huntaotao.entity.User;
import com.selnetec.huntaotao.utils.AliPayUtils;
import com.selnetec.huntaotao.utils.OrderUtils;
import com.selnetec.huntaotao.utils.ReceivingManagerUtils;
import com.selnetec.huntaotao.utils.WebServiceUtils;
import com.selnetec.huntaotao.view.MyListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * 确认订单
 */
public class ActivityFirmOrder extends BaceActivity {
	private ImageButton cancel;
	private RelativeLayout rl_receipt_address;
	private TextView firm_name, firm_phone, firm_address, no_address,
			tv_total, tv_settlement;
	private MyListView lv_shoporder;
	private Model model;
	private storeAdapter storeAdapter;
	private shopAdapter shopAdapter;
	private List<MerchantsInShopCar> cars;
	private ProgressBar loadingbar;
	/**
	 * One order code per merchant, index-aligned with cars; filled by the worker thread in init
	 * and handed to AliPayUtils.
	 */
	private int[] OrderCode;
	/**
	 * Sum of count × effective price over all items; reset to zero in every onResume, and read by
	 * init to choose between payment and direct completion.
	 */
	private double total = 0;
	/**
	 * Two-decimal format used both for display and for the "0.00" zero-total check.
	 */
	private DecimalFormat df = new DecimalFormat("0.00");
	/**
	 * Static reference set in onCreate and used as the dialog context; onDestroy clears it only if
	 * it still points at this instance.
	 */
	public static ActivityFirmOrder activityFirmOrder;
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_firmorder);
		activityFirmOrder = this;
		// The extra must hold a list of MerchantsInShopCar; onResume and both adapters dereference
		// cars without a null check.
		cars = (List<MerchantsInShopCar>) getIntent().getSerializableExtra(
				"cars");

		// 初始化控件
		cancel = (ImageButton) findViewById(R.id.cancel);
		rl_receipt_address = (RelativeLayout) findViewById(R.id.rl_receipt_address);
		firm_name = (TextView) findViewById(R.id.firm_name);
		firm_phone = (TextView) findViewById(R.id.firm_phone);
		firm_address = (TextView) findViewById(R.id.firm_address);
		no_address = (TextView) findViewById(R.id.no_address);
		lv_shoporder = (MyListView) findViewById(R.id.lv_shoporder);
		tv_total = (TextView) findViewById(R.id.tv_total);
		tv_settlement = (TextView) findViewById(R.id.tv_settlement);
		loadingbar = (ProgressBar) findViewById(R.id.loadingbar);
		loadingbar.setVisibility(View.GONE);
		// 初始化图片加载类
		ImageLoaderConfiguration configuration = ImageLoaderConfiguration
				.createDefault(this);
		// The loader must be initialised before shopAdapter calls displayImage.
		ImageLoader.getInstance().init(configuration);
		// 判断是否有选中收货地址
		model = getReceiving();
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		rl_receipt_address.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Id 0 is sent when no address is selected yet; request code 0 is answered in
				// onActivityResult.
				if (model == null) {
					intent.putExtra("id", 0);
				} else {
					intent.putExtra("id", model.getID());
				}
				intent.setClass(ActivityFirmOrder.this,
						ActivitySelectReceiving.class);
				startActivityForResult(intent, 0);
			}
		});
		tv_settlement.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 确定是否要提交

				AlertDialog.Builder builder = new AlertDialog.Builder(
						activityFirmOrder);
				builder.setTitle("提交订单");
				builder.setMessage("确定要提交订单么？");
				// "确定" is registered in the negative slot and "取消" in the positive slot, so button
				// placement follows those slots rather than the labels.
				builder.setNegativeButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// 验证是否填写收货地址
								dialog.dismiss();
								init();
							}
						});
				builder.setPositiveButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();

			}
		});
	}

	/**
	 * Requires model to be non-null before anything is sent; settlement stays disabled until the
	 * UI-thread callback re-enables it.
	 */
	private void init() {
		if (model != null) {
			loadingbar.setVisibility(View.VISIBLE);
			// 提交订单的网络请求在子线程中执行，结果回到主线程处理；提交期间不能再次提交
			tv_settlement.setEnabled(false);
			new Thread() {
				@Override
				public void run() {
					// Sized to the merchant count before the loop, so every slot starts at 0.
					OrderCode = new int[cars.size()];
					String pro_title = "";
					String shop_name = "";
					for (int i = 0; i < cars.size(); i++) {
						// AddOrder yields 0 when the service returns nothing.
						OrderCode[i] = AddOrder(cars.get(i).getID());
						// Names are joined with ";"; merchants A and B give "A;B", and item titles
						// are built the same way into shop_name.
						if (pro_title != "") {
							pro_title += ";";
						}
						pro_title += cars.get(i).getName();
						for (int j = 0; j < cars.get(i).getList().size(); j++) {
							int result = AddOrderList(OrderCode[i], cars.get(i)
									.getList().get(j));
							if (shop_name != "") {
								shop_name += ";";
							}
							shop_name += cars.get(i).getList().get(j).getProductTitle();
							// Only items the service accepted (result > 0) are removed from the
							// cart; the rest stay in it.
							if (result > 0) {
								FragmentShopcart.DeleteShopCarByID(cars.get(i)
										.getList().get(j).getID());
							}
						}
					}
					// A total that formats as "0.00" (e.g. 0.004) needs no payment, so each order
					// is set to state 2 here.
					if (df.format(total).equals("0.00")) {
						for (int i = 0; i < OrderCode.length; i++) {
							boolean result=false;
							if (!result) {
								OrderUtils.UpdateOrderState(OrderCode[i], 2);
							}
						}
					}
					// Final copies are needed for the Runnable below.
					final String title = pro_title;
					final String name = shop_name;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							loadingbar.setVisibility(View.GONE);
							tv_settlement.setEnabled(true);
							// Same check as on the worker thread; a free order finishes without
							// opening payment.
							if (df.format(total).equals("0.00")) {
								finish();
								return;
							}
							AliPayUtils alipay = new AliPayUtils(ActivityFirmOrder.this, OrderCode, 0);
							// Item titles go first and merchant names second, followed by the
							// formatted total.
							String orderInfo = alipay.getOrderInfo(name, title,
									df.format(total));
							alipay.toPay(orderInfo);
						}
					});
				}
			}.start();
		} else {
			// No address: only a prompt is shown and nothing is sent.
			AlertDialog.Builder builder = new AlertDialog.Builder(
					activityFirmOrder);
			builder.setTitle("提示");
			builder.setMessage("请选择收货地址");
			builder.setNegativeButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
		}
	}

	/**
	 * Sends UID from User.getUPID, CID from User.getID, the merchant id and the selected address
	 * id (so model must be non-null). Returns the first response property parsed as an int, or 0
	 * when there is no response; a non-numeric value throws NumberFormatException.
	 */
	private int AddOrder(int MID) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("UID", User.getUPID());
		map.put("MID", MID);
		map.put("CID", User.getID());
		map.put("RAID", model.getID());
		map.put("Demo", null);
		SoapObject soapObject = null;
		soapObject = (SoapObject) WebServiceUtils.callWebService("AddOrder", map);
		if (soapObject == null) {// 没有返回时没有订单号
			return 0;
		}
		int OrderCode = Integer.valueOf(soapObject.getProperty(0).toString());
		return OrderCode;

	}

	/**
	 * Adds one item to order COID and returns the service's first property as an int, or 0 when
	 * there is no response. The cheap price is sent unless it is empty, "￥0.00" or "0.00"; e.g.
	 * cheap "59.00" with product "79.00" sends 59.00.
	 */
	private int AddOrderList(int COID, CShopCar car) {
		SoapObject soap = null;
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("COID", COID);
		map.put("CPID", car.getBPID());
		map.put("ProductName", car.getProductName());
		if (!TextUtils.isEmpty(car.getCleapPrice())
				&& !car.getCleapPrice().equals("￥0.00")
				&& !car.getCleapPrice().equals("0.00")) {
			map.put("ProductPrice", car.getCleapPrice());
		} else {
			map.put("ProductPrice", car.getProductPrice());
		}
		map.put("ProPath", WebServiceUtils.to_replaceFirst(car.getProductIco()));
		map.put("ProCount", car.getProCount());
		map.put("SelectSize", car.getSelectSize());
		map.put("SelectColor", car.getSelectColor());
		soap = (SoapObject) WebServiceUtils.callWebService("AddOrderList", map);
		if (soap == null) {// 没有返回时不算添加成功，购物车里的这一项保留
			return 0;
		}
		return Integer.valueOf(soap.getProperty(0).toString());
	}

	/**
	 * Restarting from zero keeps repeated calls, including the explicit one from onActivityResult,
	 * from accumulating. Effective price is the product price when the cheap price equals it, is
	 * empty, or is "0.00"; otherwise it is the cheap price. Example: 2 × 59.00 + 1 × 10.00 shows
	 * "￥128.00". Double.valueOf throws on non-numeric price strings.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		total = 0.00;
		if (model != null) {
			no_address.setVisibility(View.GONE);
			firm_name.setText("收货人：" + model.getReceiver());
			firm_phone.setText(model.getPhone());
			firm_address.setText("收货地址：" + model.getProvince() + model.getCity()
					+ model.getAddress());
		}
		for (int i = 0; i < cars.size(); i++) {
			for (int j = 0; j < cars.get(i).getList().size(); j++) {
				double price = 0;
				if (cars.get(i).getList().get(j).getProductPrice()
						.equals(cars.get(i).getList().get(j).getCleapPrice())
						|| TextUtils.isEmpty(cars.get(i).getList().get(j).getCleapPrice())
						|| cars.get(i).getList().get(j).getCleapPrice()
								.equals("0.00")) {
					price = Double.valueOf(cars.get(i).getList().get(j)
							.getProductPrice());
				} else {
					price = Double.valueOf(cars.get(i).getList().get(j)
							.getCleapPrice());
				}
				total += cars.get(i).getList().get(j).getProCount() * price;
			}
		}
		tv_total.setText("￥" + df.format(total));
		// A fresh adapter each time, so rows reflect the newly computed values.
		storeAdapter = new storeAdapter();
		lv_shoporder.setAdapter(storeAdapter);
		storeAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returning without data leaves the current address unchanged.
		if (data != null) {
			model = data.getParcelableExtra("model");
			onResume();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The guard prevents a newer instance's reference from being cleared.
		if (activityFirmOrder == this) {
			activityFirmOrder = null;
		}
	}

	/**
	 * Returns the address flagged default if any, else the first one, else null for an empty list;
	 * the utility's result is assumed non-null.
	 */
	private Model getReceiving() {
		List<Model> list = new ArrayList<Model>();
		list = ReceivingManagerUtils.zwt_GetModelByUIDandType(User.getID());
		if (list.size() != 0) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).isDefault()) {
					return list.get(i);
				}
			}
			return list.get(0);
		} else {
			return null;
		}

	}

	/**
	 * One row per merchant, holding the merchant name, item count, subtotal and a nested item
	 * list.
	 */
	class storeAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return cars.size();
		}

		@Override
		public Object getItem(int position) {
			return cars.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;

			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.list_firm_order, null);
				holder = new ViewHolder();
				holder.tv_shopname = (TextView) convertView
						.findViewById(R.id.tv_shopname);
				holder.lv_firm_order = (MyListView) convertView
						.findViewById(R.id.lv_firm_order);
				holder.et_othercondition = (EditText) convertView
						.findViewById(R.id.et_othercondition);
				holder.shop_amount = (TextView) convertView
						.findViewById(R.id.shop_amount);
				holder.shop_price = (TextView) convertView
						.findViewById(R.id.shop_price);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			MerchantsInShopCar car = cars.get(position);
			// Same effective-price rule as onResume, so the merchant subtotals add up to the
			// displayed total.
			double amount = 0;
			for (int i = 0; i < car.getList().size(); i++) {
				double price = 0;
				if (car.getList().get(i).getProductPrice()
						.equals(car.getList().get(i).getCleapPrice())
						|| TextUtils.isEmpty(car.getList().get(i).getCleapPrice())
						|| car.getList().get(i).getCleapPrice().equals("0.00")) {
					price = Double.valueOf(car.getList().get(i)
							.getProductPrice());
				} else {
					price = Double.valueOf(car.getList().get(i).getCleapPrice());
				}
				amount += car.getList().get(i).getProCount() * price;
			}
			holder.tv_shopname.setText(car.getName());
			// Counts line items, not quantities: two items with counts 3 and 1 show "共2件商品".
			holder.shop_amount.setText("共" + car.getList().size() + "件商品");
			holder.shop_price.setText("￥" + df.format(amount));
			// A new item adapter is made on every bind; the field keeps only the most recent one.
			shopAdapter = new shopAdapter(car.getList());
			holder.lv_firm_order.setAdapter(shopAdapter);
			shopAdapter.notifyDataSetChanged();
			return convertView;
		}

		class ViewHolder {

			TextView tv_shopname, shop_amount, shop_price;
			MyListView lv_firm_order;
			EditText et_othercondition;
		}
	}

	/**
	 * Renders the item rows of one merchant from the list it is constructed with.
	 */
	class shopAdapter extends BaseAdapter {

		List<CShopCar> list;

		public shopAdapter(List<CShopCar> list) {
			this.list = list;
		}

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
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.list_firm_shop, null);
				holder = new ViewHolder();
				holder.iv_firm_img = (ImageView) convertView
						.findViewById(R.id.iv_firm_img);
				holder.tv_firm_title = (TextView) convertView
						.findViewById(R.id.tv_firm_title);
				holder.tv_firm_guige = (TextView) convertView
						.findViewById(R.id.tv_firm_guige);
				holder.tv_cheapprice = (TextView) convertView
						.findViewById(R.id.tv_cheapprice);
				holder.tv_productprice = (TextView) convertView
						.findViewById(R.id.tv_productprice);
				holder.tv_procount = (TextView) convertView
						.findViewById(R.id.tv_procount);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			CShopCar shopCar = list.get(position);
			holder.tv_firm_title.setText(shopCar.getProductName());
			holder.tv_firm_guige.setText("规格：" + shopCar.getSelectSize()
					+ ";颜色分类:" + shopCar.getSelectColor());
			holder.tv_productprice.setText("￥" + shopCar.getProductPrice());
			holder.tv_cheapprice.setText("￥" + shopCar.getCleapPrice());
			holder.tv_procount.setText("x" + shopCar.getProCount());
			// Visibility is reset because a recycled row may have hidden this view.
			holder.tv_productprice.setVisibility(View.VISIBLE);
			// A valid cheap price is shown with the original struck through, unless both are equal
			// (e.g. "59.00" and "59.00" shows only one). Otherwise the cheap slot shows the
			// product price and the original is hidden.
			if (shopCar.getCleapPrice() != null
					&& !shopCar.getCleapPrice().equals("")
					&& !shopCar.getCleapPrice().equals("0.00")) {
				if (shopCar.getProductPrice().equals(shopCar.getCleapPrice())) {
					holder.tv_productprice.setVisibility(View.GONE);
				}
			} else {
				holder.tv_cheapprice.setText("￥" + shopCar.getProductPrice());
				holder.tv_productprice.setVisibility(View.GONE);
			}
			holder.tv_productprice.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG);
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.default_img) // 设置图片在下载期间显示的图片
					.showImageOnFail(R.drawable.default_img) // 设置图片加载/解码过程中错误时候显示的图片
					.resetViewBeforeLoading(true) // 设置图片在加载前是否重置、复位
					.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
					.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
					.imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.displayer(new FadeInBitmapDisplayer(300)) // 是否图片加载好后渐入的动画时间
					.build();
			// resetViewBeforeLoading clears an image left over from a recycled row before the icon
			// loads.
			ImageLoader.getInstance().displayImage(shopCar.getProductIco(),
					holder.iv_firm_img, options);
			return convertView;

		}

		class ViewHolder {
			ImageView iv_firm_img;
			TextView tv_firm_title, tv_firm_guige, tv_cheapprice,
					tv_productprice, tv_procount;
		}
	}

}
