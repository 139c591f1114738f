/*
 * Shows the signed-in user's orders for one order state, passed in as PID, as a list of order
 * cards, and lets the user pay, confirm receipt, cancel, delete, re-buy or track each order.
 * onResume starts a worker thread that calls initializeAdapter, which makes one web-service call
 * for the orders and then one call per order for its product lines. When that returns, the worker
 * fills the shared field list and signals handler, which builds storeAdapter on the handler's
 * thread. storeAdapter renders each order and nests a shopAdapter for its products. Its dialogs
 * change list in place and refresh the adapter instead of reloading from the server.
 */
package com.selnetec.huntaotao;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selnetec.huntaotao.entity.COrder;
import com.selnetec.huntaotao.entity.COrderList;
import com.selnetec.huntaotao.entity.CShopCar;
import com.selnetec.huntaotao.entity.MerchantsInShopCar;
import com.selnetec.huntaotao.entity.User;
import com.selnetec.huntaotao.utils.AliPayUtils;
import com.selnetec.huntaotao.utils.OrderUtils;
import com.selnetec.huntaotao.utils.WebServiceUtils;
import com.selnetec.huntaotao.view.MyListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

@SuppressLint("ValidFragment")
public class FragmentOrder extends Fragment {

	/**
	 * Filled in onCreateView; handler touches it later, so the view must exist before the first
	 * fetch finishes.
	 */
	private ListView order_list;
	private LinearLayout ll_loadingbar;
	/**
	 * Two fixed decimals for every money string, e.g. 28.5 becomes "28.50".
	 */
	private DecimalFormat df = new DecimalFormat("0.00");
	/**
	 * Overwritten for every order row that storeAdapter renders, so it only ever refers to the
	 * most recent row's product adapter.
	 */
	private shopAdapter shopAdapter;
	/**
	 * Assigned by the worker thread in onResume and then read by storeAdapter, by the dialog
	 * callbacks and by onItemClick; the dialog callbacks also change it in place.
	 */
	private List<COrder> list; 
	/**
	 * Holds the latest raw order-list reply; initializeAdapter reads it only right after the call
	 * that sets it.
	 */
	private SoapObject result;
	/**
	 * Order-state filter sent to the server as "OrderState"; it is the only thing that sets one
	 * instance's list apart from another's.
	 */
	private int PID;
	private storeAdapter storeAdapter;
	
	/**
	 * Takes the state filter as a constructor argument instead of a Bundle, which is why the class
	 * suppresses the ValidFragment lint check.
	 */
	public FragmentOrder(int PID) {
		super();
		this.PID = PID;
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			storeAdapter = new storeAdapter();
			order_list.setAdapter(storeAdapter);
			order_list.setOnItemClickListener(storeAdapter);
			storeAdapter.notifyDataSetChanged();
			ll_loadingbar.setVisibility(View.GONE);
		};
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.fragment_order, container, false);
		
		// Sets up the shared ImageLoader with defaults; shopAdapter's displayImage calls depend on
		// it being initialised first.
		ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(rootView.getContext());
        ImageLoader.getInstance().init(config);
        
	    order_list = (ListView) rootView.findViewById(R.id.order_list);
	    ll_loadingbar = (LinearLayout) rootView.findViewById(R.id.ll_loadingbar);
	    
		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Web-service calls are blocking network I/O, which Android forbids on the main thread. So
		// the fetch runs here and only the handler message returns to the UI. A new fetch starts
		// on every resume, so returning to the fragment reloads the orders.
		new Thread(){
			@Override
			public void run() {
				super.run();
				
				list = initializeAdapter();
				handler.sendEmptyMessage(0);
			}
		}.start();
		
		
	}
	
	/**
	 * Makes one "GetOrderListByCID" call with the user ID and the PID state. Then it makes one
	 * "GetOrderListByOID" call per order to attach its product lines. Ten orders therefore cost
	 * eleven blocking calls, all on the caller's thread.
	 */
	private List<COrder> initializeAdapter() {
		List<COrder> list = new ArrayList<COrder>();
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("CID", User.getID());
		map.put("OrderState", this.PID);
		result = (SoapObject) WebServiceUtils.callWebService("GetOrderListByCID", map);
		
		// A null reply gives an empty list.
		if (result != null) {
			// The reply wraps the order array in its first property; each child of that array is
			// one order record parsed by COrder.setData.
			SoapObject soapObject = (SoapObject) result.getProperty(0);
			for (int i = 0; i < soapObject.getPropertyCount(); ++i) {
				SoapObject soap = (SoapObject) soapObject.getProperty(i);
				COrder order = new COrder();
				// setData's return value replaces the new instance, so whatever object it returns
				// is what goes into the list.
				order = order.setData(soap);
				
				List<COrderList> lists = GetOrderListByOID(order.getID());
				order.setList(lists);
				list.add(order);
			}
			
		}

		return list;
	}

	/**
	 * Same reply shape as the order list: the first property holds the array, and each child
	 * becomes one COrderList product line.
	 */
	private List<COrderList> GetOrderListByOID(int OID) {
		List<COrderList> list = new ArrayList<COrderList>();
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("OID", OID);
		SoapObject result = (SoapObject) WebServiceUtils.callWebService("GetOrderListByOID", map);
		
		// A null reply gives an empty list.
		if (result != null) {
			SoapObject soapObject = (SoapObject) result.getProperty(0);
			for (int i = 0; i < soapObject.getPropertyCount(); ++i) {
				SoapObject soap = (SoapObject) soapObject.getProperty(i);
				COrderList orderList = new COrderList();
				orderList = orderList.setData(soap);

				list.add(orderList);
			}
			
		}

		return list;
	}

	class storeAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{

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

		/**
		 * Recycled rows keep the previous order's button visibility and listeners. So every state
		 * case sets each button explicitly, and every listener is attached again to capture this
		 * row's order and position.
		 */
		@Override
		public View getView(final int position, View convertView, 
				ViewGroup parent) {
			ViewHolder myViewHolder; 
			if(convertView==null){
				convertView = getActivity().getLayoutInflater().inflate(R.layout.list_order_store, null);
				myViewHolder = new ViewHolder();
				
				myViewHolder.tv_shopname = (TextView) convertView.findViewById(R.id.tv_shopname);
				myViewHolder.tv_order_status = (TextView) convertView.findViewById(R.id.tv_order_status);
				myViewHolder.lv_order_store = (MyListView)convertView.findViewById(R.id.lv_order_store);
				myViewHolder.shop_amount = (TextView)convertView.findViewById(R.id.shop_amount);
				myViewHolder.shop_price = (TextView)convertView.findViewById(R.id.shop_price);
				myViewHolder.buy_again = (Button)convertView.findViewById(R.id.buy_again);
				myViewHolder.cancel_order = (Button)convertView.findViewById(R.id.cancel_order);
				myViewHolder.payment = (Button)convertView.findViewById(R.id.payment);
				myViewHolder.view_logistics = (Button) convertView.findViewById(R.id.view_logistics);
				myViewHolder.delete_order = (Button) convertView.findViewById(R.id.delete_order);
				
				convertView.setTag(myViewHolder);
			}else{
				myViewHolder = (ViewHolder) convertView.getTag();
			}
			
			final COrder order = list.get(position);			
			double price =0.0;
			int count =0;
			String body = "";
		    // Sums price × count and the item count, and joins product names with ";" for the
		    // payment description. Example: "12.50"×2 and "3.00"×1 give price 28.0, count 3 and
		    // body "A;B". The first pass leaves body empty before adding the name, so no separator
		    // leads.
		    for (int i = 0; i < order.getList().size(); i++) 
		    {
				// The price string is parsed directly, so it must hold a plain number;
				// to_buy_again strips the currency character for the same reason.
				price += Double.valueOf(order.getList().get(i).getProductPrice())*order.getList().get(i).getProCount();
				count += order.getList().get(i).getProCount();
				body = (body!="")?(body+";"):("");    
				body +=  order.getList().get(i).getProductName();
			}
		                    
			final double price2 = price;
			final String body2 = body;

			myViewHolder.tv_shopname.setText(order.getMerchantsName());
			
			String msg = null;
			// Maps the order state to a status label and the allowed actions. -2 and -1 are
			// closed, with delete only. 0 is complete, with delete and logistics. 1 awaits
			// payment, with pay and cancel. 2 is paid, with no actions. 3 is shipped, with confirm
			// receipt and logistics. Any other state leaves msg null and changes no button
			// visibility. buy_again is never touched here.
			switch(order.getOrderState())
			{
			case -2:
				msg = "交易关闭";
				myViewHolder.payment.setVisibility(View.GONE);
				myViewHolder.cancel_order.setVisibility(View.GONE);
				myViewHolder.delete_order.setVisibility(View.VISIBLE);
				myViewHolder.view_logistics.setVisibility(View.GONE);
				break;
			case -1: 
				msg = "交易关闭";
				myViewHolder.payment.setVisibility(View.GONE);
				myViewHolder.cancel_order.setVisibility(View.GONE);
				myViewHolder.delete_order.setVisibility(View.VISIBLE);
				myViewHolder.view_logistics.setVisibility(View.GONE);
				break;
			case 0: 
				msg = "交易完成";
				myViewHolder.payment.setVisibility(View.GONE);
				myViewHolder.cancel_order.setVisibility(View.GONE);
				myViewHolder.delete_order.setVisibility(View.VISIBLE);
				myViewHolder.view_logistics.setVisibility(View.VISIBLE);
				break;
			case 1: 
				msg = "等待买家付款";
				// The payment button serves both state 1 and state 3. Its tag is set to the same
				// label as its text so the click handler below can tell which action to run.
				myViewHolder.payment.setText("付款");
				myViewHolder.payment.setTag("付款");
				myViewHolder.payment.setVisibility(View.VISIBLE);
				myViewHolder.cancel_order.setVisibility(View.VISIBLE);
				myViewHolder.delete_order.setVisibility(View.GONE);
				myViewHolder.view_logistics.setVisibility(View.GONE);
				break;
			case 2: 
				msg = "买家已付款";
				myViewHolder.cancel_order.setVisibility(View.GONE);
				myViewHolder.payment.setVisibility(View.GONE);
				myViewHolder.delete_order.setVisibility(View.GONE);
				myViewHolder.view_logistics.setVisibility(View.GONE);
				break;
			case 3: 
				msg = "卖家已发货";
				myViewHolder.payment.setText("确认收货");
				myViewHolder.payment.setTag("确认收货");
				myViewHolder.payment.setVisibility(View.VISIBLE);
				myViewHolder.cancel_order.setVisibility(View.GONE);
				myViewHolder.delete_order.setVisibility(View.GONE);
				myViewHolder.view_logistics.setVisibility(View.VISIBLE);
				break;
			}
			
			//付款 确认收货
			myViewHolder.payment.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
                    switch(v.getTag().toString())
                    {
                        case "付款":
                                        // AliPayUtils takes an array of order IDs, so the single
                                        // order is wrapped in a one-element array. The current tab
                                        // of ActivityMyorder is passed along with it.
                                        int[] CID = new int[1];
                                        CID[0] = order.getID();

                                        AliPayUtils pay = new AliPayUtils(getActivity(), CID, ActivityMyorder.activityMyorder.getTab());
                                        // Uses the totals captured from this render: the joined
                                        // product names, the merchant name and the price in
                                        // two-decimal form, e.g. "28.00".
                                        String orderInfo = pay.getOrderInfo(body2, order.getMerchantsName(), df.format(price2));
                                        pay.toPay(orderInfo);
                                    break;
                        case "确认收货":
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                            builder.setTitle("提示");
                                            builder.setMessage("要确认收货吗？");
                                            builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Moves the order to state 0 (complete) on the
                                                    // server. Only on success is the local copy updated
                                                    // and the list redrawn, so this row re-renders with
                                                    // the completed layout without a refetch.
                                                    boolean result = OrderUtils.UpdateOrderState(order.getID(), 0);
                                                    if (result) {
                                                        list.get(position).setOrderState(0);
                                                        storeAdapter.notifyDataSetChanged();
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

                                        AlertDialog ad = builder.create();
                                        ad.show();
                                    break;
                    }

				}
			});
			
			//取消订单
			myViewHolder.cancel_order.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("提示");
                        builder.setMessage("要取消此订单吗？");
                        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancelling sets the server state to -1. On success the local row
                                // switches to the closed layout with only delete visible.
                                boolean result = OrderUtils.UpdateOrderState(order.getID(), -1);
                                if (result) {
                                    list.get(position).setOrderState(-1);
                                    storeAdapter.notifyDataSetChanged();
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

                    AlertDialog ad = builder.create();
                    ad.show();
				}
			});
			//再次购买
			myViewHolder.buy_again.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("提示");
                        builder.setMessage("要再次购买此商品吗？");
                        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                                // Rebuilds the order as a cart grouping and hands it to
                                // ActivityFirmOrder as the "cars" extra.
                                List<MerchantsInShopCar> cars = to_buy_again(order);

                                Intent intent = new Intent();
                                intent.putExtra("cars", (Serializable) cars);
                                intent.setClass(getActivity(),
                                        ActivityFirmOrder.class);
                                startActivity(intent);
                            }
                        });
                        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                    AlertDialog ad = builder.create();
                    ad.show();
				}
			});
			
			// Opens the logistics screen with the whole order as the "order" extra; the switch
			// above shows this button only for states 0 and 3.
			myViewHolder.view_logistics.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("order", order);
					intent.setClass(getActivity(), ActivityLogisticsDetail.class);
					startActivity(intent);
				}
			});
			//删除订单
			myViewHolder.delete_order.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("提示");
                        builder.setMessage("要删除此订单吗？");
                        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                boolean result = OrderUtils
                                        .DeleteOrderByOID(order.getID());
                                if (result) {
                                    // Removes by the position captured when this row was last
                                    // rendered, then refreshes so the remaining rows shift up.
                                    list.remove(position);
                                    storeAdapter.notifyDataSetChanged();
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

                    AlertDialog ad = builder.create();
                    ad.show();
				}
			});
			
			myViewHolder.tv_order_status.setText(msg);
			myViewHolder.shop_amount.setText("共" + count + "件商品");
			myViewHolder.shop_price.setText("￥"+df.format(price));
			// Each order row gets its own product adapter over that order's product lines;
			// MyListView shows them inside the outer list row.
			shopAdapter = new shopAdapter(order.getList());
			myViewHolder.lv_order_store.setAdapter(shopAdapter);
			shopAdapter.notifyDataSetChanged();
			
			return convertView;
		}
		
		class ViewHolder{
			TextView tv_shopname;
			TextView tv_order_status;
			MyListView lv_order_store;
			TextView shop_amount;
			TextView shop_price;
			Button buy_again;
			Button cancel_order;
			Button payment;
			Button view_logistics;
			Button delete_order;
		}


		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position,
				long id) {
			// Tapping anywhere on a card outside its buttons opens the order-details screen with
			// that COrder as the "order" extra.
			COrder order = list.get(position);
			Intent intent = new Intent();
			intent.setClass(getActivity(), ActivityOrderDetails.class);
			intent.putExtra("order", order);
			startActivity(intent);
		}

	}

	/**
	 * Renders one order's product lines. It holds its own list, which shadows the fragment's order
	 * list inside this class.
	 */
	class shopAdapter extends BaseAdapter {
		List<COrderList> list;

		public shopAdapter(List<COrderList> list) {
			super();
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
			ViewHolder myViewHolder;
			if(convertView==null){
				convertView = getActivity().getLayoutInflater().inflate(R.layout.list_firm_shop, null);
				myViewHolder = new ViewHolder();
				myViewHolder.iv_firm_img = (ImageView)convertView.findViewById(R.id.iv_firm_img);
				myViewHolder.tv_firm_title = (TextView)convertView.findViewById(R.id.tv_firm_title);
				myViewHolder.tv_firm_guige = (TextView)convertView.findViewById(R.id.tv_firm_guige);
				myViewHolder.tv_cheapprice = (TextView)convertView.findViewById(R.id.tv_cheapprice);
				myViewHolder.tv_productprice = (TextView)convertView.findViewById(R.id.tv_productprice);
				myViewHolder.tv_procount = (TextView)convertView.findViewById(R.id.tv_procount);
				
				convertView.setTag(myViewHolder);
			}else{
				myViewHolder = (ViewHolder) convertView.getTag();
			}
			
			COrderList orderList = list.get(position);
			myViewHolder.tv_firm_title.setText(orderList.getProductName());
			// Shows the chosen size and colour in one line, separated by ";".
			myViewHolder.tv_firm_guige.setText("规格："+ orderList.getSelectSize()+";"+"颜色分类:"+orderList.getSelectColor());
			myViewHolder.tv_cheapprice.setText("￥"+orderList.getProductPrice());
			myViewHolder.tv_procount.setText("x"+orderList.getProCount());
			//中划线
			myViewHolder.tv_productprice.setVisibility(View.GONE);
			myViewHolder.tv_productprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			
			// Shows default_img while loading and on failure. resetViewBeforeLoading clears a
			// recycled ImageView so it never briefly shows the previous product's picture. Images
			// are cached in memory and on disk, decoded as RGB_565 (two bytes per pixel instead of
			// four) and faded in over 300 ms.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_img)
			.showImageOnFail(R.drawable.default_img)
			.resetViewBeforeLoading(true)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.displayer(new FadeInBitmapDisplayer(300))
			.build();
			ImageLoader.getInstance().displayImage(orderList.getProPath(),myViewHolder.iv_firm_img, options);
			return convertView;
		}
	
		class ViewHolder{
			ImageView iv_firm_img;
			TextView tv_firm_title;
			TextView tv_firm_guige;
			TextView tv_cheapprice;
			TextView tv_productprice;
			TextView tv_procount;
		}
	}
	
	/**
	 * Turns a past order into one MerchantsInShopCar holding a CShopCar per product line, keyed by
	 * the order's MUID and merchant name. The result is always a single-element list because an
	 * order belongs to one merchant.
	 */
	private List<MerchantsInShopCar> to_buy_again(COrder order) {
		List<MerchantsInShopCar> cars = new ArrayList<MerchantsInShopCar>();

		List<CShopCar> list = new ArrayList<CShopCar>();
		for (COrderList orderList : order.getList()) {
			CShopCar car = new CShopCar();
			// Each entry gets ID 0, a null keep-phone and a cheap price of "0.00". Count, product
			// ID (from CPID), size, colour, name, icon, price and Del are copied from the order
			// line.
			car.setID(0);
			car.setMerchantsName(order.getMerchantsName());
			car.setKeepPhone(null);
			car.setProCount(orderList.getProCount());
			car.setBPID(orderList.getCPID());
			car.setSelectSize(orderList.getSelectSize());
			car.setSelectColor(orderList.getSelectColor());
			car.setProductName(orderList.getProductName());
			car.setProductIco( orderList.getProPath());

			// The stored price goes through to_replaceFirst, which strips the currency character
			// so the cart receives a bare number string.
			car.setProductPrice(to_replaceFirst(orderList.getProductPrice()));
			car.setCleapPrice("0.00");
			car.setDel(orderList.getDel());

			list.add(car);
		}

		MerchantsInShopCar car = new MerchantsInShopCar();
		car.setID(order.getMUID());
		car.setName(order.getMerchantsName());
		car.setList(list);

		cars.add(car);

		return cars;
	}
	
	/**
	 * Uses replace, which removes every occurrence of the character, not only the first. A null
	 * input is returned unchanged as null.
	 */
	public static String to_replaceFirst(String string) {
		if (string != null) {
			return string.replace("\uffe5", "");
		}
		return string;
	}
}
