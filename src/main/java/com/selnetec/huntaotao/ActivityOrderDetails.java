/*
 * Shows one order's details (receiver, order code, time, state and the merchant's product lines)
 * and offers the actions that the order's state allows. onCreate reads the serialized order from
 * the intent, looks up its receiving address once and wires the button handlers. onResume renders
 * all text and picks the visible buttons from the order state. Confirm-receipt and cancel update
 * the state through OrderUtils, change the local order to match and call onResume again to
 * re-render. Pay sums line prices into an amount for AliPayUtils, and buy-again rebuilds the lines
 * as a cart list for ActivityFirmOrder.
 */
package com.selnetec.huntaotao;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selnetec.huntaotao.adapter.ShopAdapter;
import com.selnetec.huntaotao.bean.BaceActivity;
import com.selnetec.huntaotao.entity.COrder;
import com.selnetec.huntaotao.entity.COrderList;
import com.selnetec.huntaotao.entity.CShopCar;
import com.selnetec.huntaotao.entity.MerchantsInShopCar;
import com.selnetec.huntaotao.entity.Model;
import com.selnetec.huntaotao.entity.User;
import com.selnetec.huntaotao.utils.AliPayUtils;
import com.selnetec.huntaotao.utils.OrderUtils;
import com.selnetec.huntaotao.utils.ReceivingManagerUtils;
import com.selnetec.huntaotao.view.MyListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ActivityOrderDetails extends BaceActivity {
	private ImageButton cancel;
	private TextView firm_name, firm_phone, firm_address, tv_ordernumber,tv_ordertime,tv_state;
	private MyListView lv_shoporder;
	/**
	 * Order passed in under the "order" extra; every handler and onResume read and mutate this
	 * single instance.
	 */
	private COrder order;
	private ShopAdapter shopAdapter;
	private storeAdapter storeAdapter;
	private ImageView iv_state;
	private Button cancel_order, payment, confirm_receipt,delete_order,view_logistics,buy_again;
	/**
	 * Money is shown with two decimals, e.g. 12.5 becomes "12.50".
	 */
	private DecimalFormat df = new DecimalFormat("0.00");
	private ProgressBar loadingbar;
	/**
	 * Receiving address of this order, fetched once in onCreate and read without a null check in
	 * onResume.
	 */
	private Model model;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_details);
		
		// The "order" extra must be present, since the lines below call its methods unchecked.
		order = (COrder) getIntent().getSerializableExtra("order");
		
		cancel = (ImageButton) findViewById(R.id.cancel);
		firm_name = (TextView) findViewById(R.id.firm_name);
		firm_phone = (TextView) findViewById(R.id.firm_phone);
		firm_address = (TextView) findViewById(R.id.firm_address);
		lv_shoporder = (MyListView) findViewById(R.id.lv_shoporder);
		
		tv_ordernumber = (TextView) findViewById(R.id.tv_ordernumber);
		tv_ordertime = (TextView) findViewById(R.id.tv_ordertime);
		tv_state = (TextView) findViewById(R.id.tv_state);
		iv_state = (ImageView) findViewById(R.id.iv_state);
		delete_order = (Button) findViewById(R.id.delete_order);
		view_logistics = (Button) findViewById(R.id.view_logistics);
		buy_again = (Button) findViewById(R.id.buy_again);
		
		cancel_order = (Button) findViewById(R.id.cancel_order);
		payment = (Button) findViewById(R.id.payment);
		confirm_receipt = (Button) findViewById(R.id.confirm_receipt);
		
		loadingbar=(ProgressBar) findViewById(R.id.loadingbar);
		loadingbar.setVisibility(View.GONE);
		
		//universalimageloader
		ImageLoaderConfiguration configuration=ImageLoaderConfiguration.createDefault(this);
		// Initializes the shared ImageLoader singleton with its default configuration each time
		// this activity is created.
		ImageLoader.getInstance().init(configuration);
		
		//获取此订单的收货地址
		model = ReceivingManagerUtils.GetReceiveAddressByRAID(order.getRAID());
				
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		payment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//商品ID和名称
				int[] CID=new int[1];
				CID[0]=order.getID();
				double amount = 0;
				String body = "";
				// Builds amount as the sum of price times count, and body as product names joined
				// by ";". Example: lines "10.00" x2 and "3.50" x1 give amount 23.5 and body "A;B".
				// Each price must parse as a double, so text such as a currency sign makes
				// Double.valueOf throw NumberFormatException.
				for(int i = 0;i < order.getList().size(); i++){
				double price = Double.valueOf(order.getList().get(i).getProductPrice());
					amount += price * order.getList().get(i).getProCount();
					
					// Reference comparison: body is still the original empty literal only before
					// the first name is appended, so ";" lands between names and never before the
					// first.
					if(body != ""){
						body += ";";
					}
					body += order.getList().get(i).getProductName();
				}
				// Relies on ActivityMyorder.activityMyorder being set, since its current tab is
				// passed to AliPayUtils.
				AliPayUtils alipay=new AliPayUtils(ActivityOrderDetails.this, CID, ActivityMyorder.activityMyorder.getTab());
				
				//订单信息   商品名            商家名                     金额
				String orderInfo = alipay.getOrderInfo(body,order.getMerchantsName(), df.format(amount));
				alipay.toPay(orderInfo);
			}
		});
		
		confirm_receipt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(ActivityOrderDetails.this);
				builder.setTitle("提示");
				builder.setMessage("要确认收货吗？");
				// The confirm label is registered as the negative button and the cancel label as
				// the positive one, so button placement follows that mapping.
				builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// State 0 renders as completed in onResume. Only on success is the local
						// order changed and the view re-rendered by calling onResume directly; on
						// failure the dialog just closes.
						boolean result = OrderUtils.UpdateOrderState(order.getID(),0);
						if(result){
							order.setOrderState(0);
							onResume();
						}
						dialog.dismiss();
					}
				});
				builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
				
			}
		});
		cancel_order.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(ActivityOrderDetails.this);
				builder.setTitle("提示");
				builder.setMessage("要取消此订单吗？");
				builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// State -1 renders as closed in onResume, where only delete and buy-again
						// stay visible.
						boolean result = OrderUtils.UpdateOrderState(order.getID(),-1);
						if(result){
							order.setOrderState(-1);
							onResume();
						}
						dialog.dismiss();
					}
				});
				builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
				
			}
		});
		buy_again.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(ActivityOrderDetails.this);
				builder.setTitle("提示");
				builder.setMessage("要再次购买此商品吗？");
				builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						//商品跳转的购物车订单页面，use to_buy_again()方法返回购物车数组
						List<MerchantsInShopCar> cars = to_buy_again(order);
						Intent intent = new Intent();
						intent.putExtra("cars", (Serializable)cars);
						intent.setClass(ActivityOrderDetails.this, ActivityFirmOrder.class);
						startActivity(intent);
					}
				});
				builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
		});
		
		delete_order.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(ActivityOrderDetails.this);
				builder.setTitle("提示");
				builder.setMessage("要删除此订单吗？");
				builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only a successful delete closes the screen; on failure the dialog closes
						// and the details stay shown.
						boolean result = OrderUtils.DeleteOrderByOID(order.getID());
						dialog.dismiss();
						if(result){
							finish();
						}
					}
				});
				builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
		});
		
		view_logistics.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ActivityOrderDetails.this, ActivityLogisticsDetail.class);
				// Passes the same order on as a Serializable extra.
				intent.putExtra("order", order);
				startActivity(intent);
				
			}
		});
		
	}
	/**
	 * Turns the order into a one-merchant cart list: one MerchantsInShopCar whose ID is the
	 * order's MUID, holding a CShopCar per order line. Each line keeps count, size, color, name,
	 * image path and del flag, and uses CPID as BPID. It also gets ID 0, a null phone and a "0.00"
	 * cleap price, and its price has "￥" stripped. An order with no lines still yields one
	 * merchant entry with an empty list.
	 */
	private List<MerchantsInShopCar> to_buy_again(COrder o) {
		List<MerchantsInShopCar> cars = new ArrayList<MerchantsInShopCar>();
		MerchantsInShopCar car=null;
		CShopCar shopCar;
		List<CShopCar> list=new ArrayList<CShopCar>();
		for(COrderList co : o.getList()){
			shopCar =new CShopCar();
			shopCar.setID(0);
			shopCar.setMerchantsName(o.getMerchantsName());
			shopCar.setKeepPhone(null);
			shopCar.setProCount(co.getProCount());
			shopCar.setBPID(co.getCPID());
			shopCar.setSelectSize(co.getSelectSize());
			shopCar.setSelectColor(co.getSelectColor());
			shopCar.setProductName(co.getProductName());
			shopCar.setProductIco(co.getProPath());
			shopCar.setProductPrice(to_replaceFirst(co.getProductPrice()));
			shopCar.setCleapPrice("0.00");
			shopCar.setDel(co.getDel());
			list.add(shopCar);	
		}
		car=new MerchantsInShopCar();
		car.setID(o.getMUID());
		car.setName(o.getMerchantsName());
		car.setList(list);
		cars.add(car);
		return cars;
	}
	/**
	 * Removes every "￥", not just the first, e.g. "￥12.00" becomes "12.00"; null is returned as
	 * null.
	 */
	public static String to_replaceFirst(String des){
		String str;
		if(des!=null){
			str = des.replace("￥", "");
		}else{
			str = des;
		}
		return str;
	}
	@Override
	protected void onResume() {
		super.onResume();
		firm_name.setText("收货人：" + model.getReceiver());
		firm_phone.setText(model.getPhone());
		firm_address.setText("收货地址：" + model.getAddress());
		tv_ordernumber.setText("订单编号：" + order.getOrderCode());
		tv_ordertime.setText("下单时间：" + order.getAddTime());
		
		// Hides every action button first so that only those chosen for the current state stay
		// visible, including when onResume runs again after a state change.
		delete_order.setVisibility(View.GONE);
		view_logistics.setVisibility(View.GONE);
		buy_again.setVisibility(View.GONE);
		cancel_order.setVisibility(View.GONE);
		payment.setVisibility(View.GONE);
		confirm_receipt.setVisibility(View.GONE);
		String state = null;
		// -2 and -1 (closed): delete and buy again; 0 (complete): delete, buy again, logistics; 1
		// (awaiting payment): pay, cancel, buy again; 2 (paid): buy again; 3 (shipped): confirm
		// receipt, buy again, logistics. Any other value leaves all buttons hidden, the state text
		// null and the state image unchanged.
		switch (order.getOrderState()) {
		case -2:
			state = "交易关闭";
			delete_order.setVisibility(View.VISIBLE);
			buy_again.setVisibility(View.VISIBLE);
			iv_state.setImageResource(R.drawable.iconfont_yiquxiao);
			break;
		case -1:
			state = "交易关闭";
			delete_order.setVisibility(View.VISIBLE);
			buy_again.setVisibility(View.VISIBLE);
			iv_state.setImageResource(R.drawable.iconfont_yiquxiao);
			break;
		case 0:
			state = "交易完成";
			delete_order.setVisibility(View.VISIBLE);
			buy_again.setVisibility(View.VISIBLE);
			view_logistics.setVisibility(View.VISIBLE);
			iv_state.setImageResource(R.drawable.iconfont_wancheng);
			break;
		case 1:
			state = "等待买家付款";
			payment.setVisibility(View.VISIBLE);
			cancel_order.setVisibility(View.VISIBLE);
			buy_again.setVisibility(View.VISIBLE);
			iv_state.setImageResource(R.drawable.iconfont_dengdai);
			break;
		case 2:
			state = "买家已付款";
			buy_again.setVisibility(View.VISIBLE);
			iv_state.setImageResource(R.drawable.iconfont_fukuan);
			break;
		case 3:
			state = "卖家已发货";
			confirm_receipt.setVisibility(View.VISIBLE);
			buy_again.setVisibility(View.VISIBLE);
			view_logistics.setVisibility(View.VISIBLE);
			iv_state.setImageResource(R.drawable.iconfont_yifahuo);
			break;
		}
		tv_state.setText(state);
		
		// A fresh adapter is set on every resume so the list reflects the current order.
		storeAdapter = new storeAdapter();
		lv_shoporder.setAdapter(storeAdapter);
		storeAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Single-row adapter: the whole order is one store block holding merchant name, buyer note,
	 * total and a nested list of product lines.
	 */
	class storeAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return 1;
		}

		@Override
		public Object getItem(int position) {
			return 1;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.list_order_details,null);
				holder = new ViewHolder();
				holder.tv_shopname = (TextView) convertView.findViewById(R.id.tv_shopname);
				holder.lv_firm_order = (MyListView) convertView.findViewById(R.id.lv_firm_order);
				holder.othercondition = (TextView) convertView.findViewById(R.id.othercondition);//买家备注
				holder.shop_price = (TextView) convertView.findViewById(R.id.shop_price);//商品总价格
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Recomputes the same total as the payment handler and shows it with a "￥" prefix,
			// e.g. 23.5 shows "￥23.50".
			double price, amount = 0;
			for(int i = 0;i < order.getList().size(); i++){
				price = Double.valueOf(order.getList().get(i).getProductPrice());
				amount += price * order.getList().get(i).getProCount();
			}
			holder.tv_shopname.setText(order.getMerchantsName());
			holder.othercondition.setText(order.getDemo());
			holder.shop_price.setText("￥" + df.format(amount));
			// A new ShopAdapter over the order's lines is built each time the row is bound.
			shopAdapter = new ShopAdapter(order.getList(), getLayoutInflater());
			holder.lv_firm_order.setAdapter(shopAdapter);
			shopAdapter.notifyDataSetChanged();
			return convertView;
		}

		class ViewHolder {
			TextView tv_shopname, shop_price,othercondition;
			MyListView lv_firm_order;
		}
	}
	
	/**
	 * Returns the user's address whose ID equals the order's RAID, else the first one; list.get(0)
	 * throws IndexOutOfBoundsException when the user has no addresses.
	 */
	private Model getReceiving(){
		List<Model> list = new ArrayList<Model>();
		Model model = null;
		list = ReceivingManagerUtils.zwt_GetModelByUIDandType(User.getID());
		for(int i = 0; i< list.size(); i++){
			if(list.get(i).getID() == order.getRAID()){
				model = list.get(i);
				return model;
			}
		}
		model = list.get(0);
		return model;
	}
}
