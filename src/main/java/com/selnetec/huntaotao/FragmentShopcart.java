/*
 * Loads the logged-in user's shopping cart from a SOAP web service, groups its items by merchant,
 * and lets the user select lines and settle them. On each resume a background thread calls
 * GetMerchantsInShopCar, then GetProductByUidAndMid once per merchant, and hands the built list to
 * the handler. The handler installs the list with a new StoreAdapter, recounts the title,
 * recomputes the total and switches between the list and the empty notice. The adapter holds
 * per-merchant and per-item selection flags, which updateAmount, select_all and the settle button
 * read by the same indices as the list, so the two must stay in step. Settling copies only the
 * selected lines, grouped by merchant, into the intent for ActivityFirmOrder.
 */
package com.selnetec.huntaotao;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnetec.huntaotao.adapter.StoreAdapter;
import com.selnetec.huntaotao.entity.CShopCar;
import com.selnetec.huntaotao.entity.MerchantsInShopCar;
import com.selnetec.huntaotao.entity.User;
import com.selnetec.huntaotao.utils.WebServiceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class FragmentShopcart extends Fragment {
	/**
	 * Starts empty so that the settle loop finds zero merchants until the first load arrives.
	 */
	private List<MerchantsInShopCar> list = new ArrayList<MerchantsInShopCar>();

	/**
	 * Rebuilt on every settle tap from the selected lines only, then passed to ActivityFirmOrder.
	 */
	private List<MerchantsInShopCar> cars;

	private ProgressBar loadingbar;
	private RelativeLayout rl_shopcarlist;
	private TextView tv_total;
	private TextView tv_settlement;

	private ListView lv_shop_merchants;
	private TextView shopcart_title;// 标题

	private StoreAdapter adapter;
	private TextView shopcar_defalut;
	/**
	 * Number of item lines across all merchants, recomputed by updatetitle; 0 makes the handler
	 * show the empty-cart notice.
	 */
	private int shopcart_num = 0;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The loaded list and a new adapter for it replace the old pair together, so the
			// settle button never reads a list its adapter was not built from. The adapter must
			// exist before updateAmount, which reads its selection state.
			list = (List<MerchantsInShopCar>) msg.obj;
			adapter = new StoreAdapter(FragmentShopcart.this, list);
			updatetitle();
			updateAmount();
			// shopcart_num counts up from 0, so it is never negative and exactly one branch runs:
			// a filled cart binds the new adapter, and an empty one shows the notice in place of
			// the list.
			if (shopcart_num > 0) {
				shopcar_defalut.setVisibility(View.GONE);
				rl_shopcarlist.setVisibility(View.VISIBLE);
				lv_shop_merchants.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			} else if (shopcart_num == 0) {
				shopcar_defalut.setVisibility(View.VISIBLE);
				rl_shopcarlist.setVisibility(View.GONE);
			}
			// The loading bar is hidden in both cases once a load has been handled.
			loadingbar.setVisibility(View.GONE);
		};
	};

	@Override
	public void onResume() {
		super.onResume();
		// With no login (ID 0) no load starts and no settle listener is set; only the redirect and
		// the tab reset happen.
		if (User.getID() == 0) {
			ActivityMain.setTab(0);
			Intent intent = new Intent();
			intent.setClass(getActivity(), ActivityLogin.class);
			startActivity(intent);

		} else {
			shopcart_title.setText("购物车(" + shopcart_num + ")");
			// Each load fills a fresh list of its own on the background thread and hands it to the
			// handler, so two loads never add into the same list.
			new Thread(new Runnable() {
				@Override
				public void run() {
					initData();
				}
			}).start();

			// The handler runs on this same main thread only after onResume returns, so these zero
			// texts always appear first and are then replaced by updateAmount.
			tv_total.setText("合计：￥0.00");
			tv_settlement.setText("结算(0)");
			tv_settlement.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// For each merchant, the selected lines are picked by index from that
					// merchant's item adapter flags, which need one flag per item, and merchants
					// with no selected line are left out. For example, a merchant with three items
					// where only the second is selected becomes a copy holding only that item.
					cars = new ArrayList<MerchantsInShopCar>();
					for (int i = 0; i < list.size(); i++) {
						int size = 0;
						List<CShopCar> carlist = new ArrayList<CShopCar>();
						for (int j = 0; j < list.get(i).getList().size(); j++) {
							if (adapter.getPAdapter(i).getSelect().get(j)) {
								size++;
								carlist.add(list.get(i).getList().get(j));
							}
						}
						if (size != 0) {
							MerchantsInShopCar car = new MerchantsInShopCar();
							car.setID(list.get(i).getID());
							car.setName(list.get(i).getName());
							car.setList(carlist);
							cars.add(car);
						}
					}
					// Nothing happens when no line is selected.
					if (cars.size() > 0) {
						Intent intent = new Intent();
						// The list goes in as a Serializable extra, so its elements must be
						// serializable for the intent to be delivered.
						intent.putExtra("cars", (Serializable) cars);
						intent.setClass(getActivity(), ActivityFirmOrder.class);
						startActivity(intent);
					}
				}
			});
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_shopcart, container,
				false);
		tv_total = (TextView) view.findViewById(R.id.tv_total);
		tv_settlement = (TextView) view.findViewById(R.id.tv_settlement);
		lv_shop_merchants = (ListView) view
				.findViewById(R.id.lv_shop_merchants);
		shopcart_title = (TextView) view.findViewById(R.id.shopcart_title);
		rl_shopcarlist = (RelativeLayout) view
				.findViewById(R.id.rl_shopcarlist);
		shopcar_defalut = (TextView) view.findViewById(R.id.shopcar_defalut);
		loadingbar = (ProgressBar) view.findViewById(R.id.loadingbar);
		ImageLoaderConfiguration configuration = ImageLoaderConfiguration
				.createDefault(inflater.getContext());
		ImageLoader.getInstance().init(configuration);
		return view;
	}

	private void initData() {
		// Runs on the worker thread. The local list shadows the field, so the list on screen
		// changes only when the handler assigns the new one. A cart with n merchants costs n + 1
		// service calls.
		List<MerchantsInShopCar> list = new ArrayList<MerchantsInShopCar>();
		List<String[]> lists = GetMerchantsInShopCar();
		for (int i = 0; i < lists.size(); i++) {
			MerchantsInShopCar car = new MerchantsInShopCar();
			// The first part from ToSplit becomes the merchant id and the second part its name.
			car.setID(Integer.valueOf(lists.get(i)[0]));
			car.setName(lists.get(i)[1]);
			List<CShopCar> cars = GetProductByUidAndMid(car.getID());
			car.setList(cars);
			list.add(car);
		}
		handler.obtainMessage(0, list).sendToTarget();
	}

	/**
	 * 更新合计
	 * 
	 */
	public void updateAmount() {
		// The cheap price is used unless it equals the product price or is empty or "0.00". For example,
		// price "10.00", cheap "8.00" and count 3 add 24.00. select counts item lines, not
		// quantities.
		double amount = 0;
		int select = 0;
		// Formats to two decimals, so a total of 24 shows as 24.00.
		DecimalFormat df = new DecimalFormat("0.00");
		for (int i = 0; i < list.size(); i++) {
			for (int j = 0; j < list.get(i).getList().size(); j++) {
				if (adapter.getPAdapter(i).getSelect().get(j)) {
					double price;
					if (list.get(i).getList().get(j).getProductPrice()
							.equals(list.get(i).getList().get(j).getCleapPrice())
							|| TextUtils.isEmpty(list.get(i).getList().get(j).getCleapPrice())
							|| list.get(i).getList().get(j).getCleapPrice()
									.equals("0.00")) {
						price = Double.valueOf(list.get(i).getList().get(j)
								.getProductPrice());
					} else {
						price = Double.valueOf(list.get(i).getList().get(j)
								.getCleapPrice());
					}
					amount += list.get(i).getList().get(j).getProCount()
							* price;
					select++;
				}
			}
		}
		tv_total.setText("合计：￥" + df.format(amount));
		tv_settlement.setText("结算(" + select + ")");
	}

	private void updatetitle() {
		// Reset first, or the count would keep growing across loads; it counts item lines, not
		// quantities.
		shopcart_num = 0;
		for (int i = 0; i < list.size(); i++) {
			for (int j = 0; j < list.get(i).getList().size(); j++) {
				shopcart_num++;
			}
		}
		shopcart_title.setText("购物车(" + shopcart_num + ")");
	}

	public void select_all(CheckBox cb) {
		// Every merchant flag and every item flag takes the checkbox's state, then the total is
		// recomputed and the list redrawn so the checkboxes match.
		boolean flag = cb.isChecked();
		for (int i = 0; i < adapter.getSelect().size(); i++) {
			adapter.getSelect().set(i, flag);
			for (int j = 0; j < adapter.getPAdapter(i).getSelect().size(); j++) {
				adapter.getPAdapter(i).getSelect().set(j, flag);
			}
		}
		updateAmount();
		adapter.notifyDataSetChanged();
	}

	private List<String[]> GetMerchantsInShopCar() {
		// Sends the user ID as CID. A null reply gives an empty list, which the handler shows as
		// an empty cart; otherwise each child of the first property is one merchant string, split
		// by ToSplit.
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("CID", User.getID());
		SoapObject result = (SoapObject) WebServiceUtils.callWebService(
				"GetMerchantsInShopCar", map);
		List<String[]> list = new ArrayList<String[]>();
		if (result != null) {
			SoapObject soapObject = (SoapObject) result.getProperty(0);
			for (int i = 0; i < soapObject.getPropertyCount(); i++) {
				list.add(ToSplit(soapObject.getProperty(i).toString()));
			}
		}
		return list;
	}

	/** 将商家ID和商家名单独分离 */
	private String[] ToSplit(String text) {
		// Keeps the text before the first "[" as the id and the text after the first "]" as the
		// name, dropping whatever lies between. For example, "12[x]Shop" gives {"12", "Shop"}. A
		// text with no "[" makes substring(0, -1) throw StringIndexOutOfBoundsException.
		int left = text.indexOf("[");
		int right = text.indexOf("]");
		String head = text;
		String tail = text;
		head = head.substring(0, left);
		tail = tail.substring(right + 1, tail.length());
		return new String[] { head, tail };
	}

	private List<CShopCar> GetProductByUidAndMid(int MID) {
		// Fetches one merchant's items by user CID and merchant MID. Each child SoapObject becomes
		// a CShopCar through setData, whose return value replaces the fresh instance, and a null
		// reply gives an empty list.
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("CID", User.getID());
		map.put("MID", MID);
		SoapObject result = (SoapObject) WebServiceUtils.callWebService(
				"GetProductByUidAndMid", map);
		List<CShopCar> list = new ArrayList<CShopCar>();
		if (result != null) {
			SoapObject soapObject = (SoapObject) result.getProperty(0);
			for (int i = 0; i < soapObject.getPropertyCount(); i++) {
				SoapObject soap = (SoapObject) soapObject.getProperty(i);
				CShopCar shopCar = new CShopCar();
				shopCar = shopCar.setData(soap);
				list.add(shopCar);
			}
		}
		return list;
	}

	public static boolean DeleteShopCarByID(int ID) {
		// Static, so it can be called without a fragment instance; the service call runs on the
		// calling thread.
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("ID", ID);
		SoapObject result = (SoapObject) WebServiceUtils.callWebService(
				"DeleteShopCarByID", map);
		// True only when the first property reads exactly "true"; a null reply counts as failure.
		return result != null && result.getProperty(0).toString().equals("true");
	}

}
