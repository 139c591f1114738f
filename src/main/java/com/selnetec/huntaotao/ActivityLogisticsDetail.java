/*
 * Shows the delivery trace for one shipment. The carrier and tracking number come either from the
 * Intent or from a web-service lookup by order ID. A worker thread does any lookup, then posts the
 * carrier code and number through IckdUtils, parses the JSON reply into api with Gson, and sends
 * message 0. The handler then shows either the result panel, built by init, or an error text on
 * the main thread. company, number and api are written on the worker and read by the handler only
 * after that message.
 */
package com.selnetec.huntaotao;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selnetec.huntaotao.adapter.ShopAdapter;
import com.selnetec.huntaotao.bean.BaceActivity;
import com.selnetec.huntaotao.entity.COrder;
import com.selnetec.huntaotao.entity.Company;
import com.selnetec.huntaotao.entity.Data;
import com.selnetec.huntaotao.entity.IckdApi;
import com.selnetec.huntaotao.entity.OddNumbers;
import com.selnetec.huntaotao.utils.IckdUtils;
import com.selnetec.huntaotao.utils.QueryBankAndCityUtils;
import com.selnetec.huntaotao.utils.WebServiceUtils;
import com.selnetec.huntaotao.view.MyListView;
import com.google.gson.Gson;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class ActivityLogisticsDetail extends BaceActivity {
	private ImageButton cancel;
	private ImageView iv_company;
	private LinearLayout ll_information;
	private LinearLayout ll_loading;
	private LinearLayout ll_error;
	private ScrollView sv_status;
	
	/**
	 * company and number start from the Intent extras, but GetOddNumbersByOID may replace both on
	 * the worker before the handler reads them.
	 */
	private Company company;
	private String number;
	private COrder order;
	private IckdApi api;
	
	private TextView tv_status;//状态
	private TextView tv_error;//发生错误
	private TextView tv_sources;//物流来源
	private TextView tv_waybill;//运单编号
	private MyListView lv_shoporder;
	private MyListView lv_logistics;
	
	/**
	 * Shared by every Adapter of this activity and never reset, so only the first row ever bound
	 * gets the title_bg colour.
	 */
	private int num = 0;
	
	/**
	 * Runs on the main thread once the worker posts message 0. The message itself is ignored and
	 * the outcome is read from api. Statuses 1 to 4 show the result panel with a label, 0 shows
	 * text chosen by error code, and any other value or no result shows a generic error.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			ll_loading.setVisibility(View.GONE);
			// A failed or unreadable query leaves api null, which shows the generic error.
			switch (api == null ? -1 : api.getStatus()) {
			case 1:
				init("正常");
				break;
			case 2:
				init("派送中");
				break;
			case 3:
				init("已签收");
				break;
			case 4:
				init("退回");
				break;
			case 0:
				ll_error.setVisibility(View.VISIBLE);
				
				String text = "查询失败";
				String desc = "";
				switch (api.getErrCode()) {
				case 0:desc="";
					break;
				case 1:desc=text+": 单号不存在";
					break;
				case 2:desc=text+": 验证码错误";
					break;
				case 3:desc=text+": 链接查询服务器失败";
					break;
				case 4:desc=text+": 程序内部错误";
					break;
				case 5:desc=text+": 程序执行错误";
					break;
				case 6:desc=text+": 快递单号格式错误";
					break;
				case 7:desc=text+": 快递公司错误";
					break;
				case 8:desc="暂无物流信息";
					break;
				default:desc=text+": 未知错误";
					break;
				}
				tv_error.setText(desc);
				break;
			default:
				ll_error.setVisibility(View.VISIBLE);
				tv_error.setText("未知错误");
				break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_logistics_details);
		Intent it = getIntent();
		// When the screen is opened with an order instead of a number, this may be absent until
		// the order lookup fills it.
		number = it.getStringExtra("number");
		company = (Company) it.getSerializableExtra("company");
		order = (COrder) it.getSerializableExtra("order");
		cancel = (ImageButton) findViewById(R.id.cancel);
		ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
		ll_error = (LinearLayout) findViewById(R.id.ll_error);
		sv_status = (ScrollView) findViewById(R.id.sv_status);
		ll_information = (LinearLayout) findViewById(R.id.ll_information);
		iv_company = (ImageView) findViewById(R.id.iv_company);
		tv_status = (TextView) findViewById(R.id.tv_status);
		tv_error = (TextView) findViewById(R.id.tv_error);
		tv_sources = (TextView) findViewById(R.id.tv_sources);
		tv_waybill = (TextView) findViewById(R.id.tv_waybill);
		lv_shoporder = (MyListView) findViewById(R.id.lv_shoporder);
		lv_logistics = (MyListView) findViewById(R.id.lv_logistics);
		cancel.setOnClickListener(new View.OnClickListener( ) {
			@Override
			public void onClick(View v) {
				ActivityLogisticsDetail.this.finish();
			}
		});
		
		// Network calls run off the main thread. Their result reaches the UI only through the
		// handler message, so views are touched only on the main thread.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// The order lookup runs first so that the number and carrier it finds replace the
				// Intent values before the query below.
				if (order!=null) {
					GetOddNumbersByOID();
				}
				System.out.println("number:"+number);
				if (number!=null&&!number.equals("")) {
					// company.getNumber() is the carrier code sent with the tracking number, so
					// company must be set by this point.
					IckdUtils util = new IckdUtils(company.getNumber(), number);
					//通过post提交方式查询
					try {
						String json = util.doPost();
						System.out.println("json:"+json);
						Gson gson = new Gson();
						// If doPost or parsing throws, the empty catch leaves api as it was,
						// normally null.
						api = gson.fromJson(json, IckdApi.class);
						System.out.println("api:"+api);
					} catch (Exception e) {}
				} else {
					// With no tracking number, this builds a failure result with error 8, so the
					// handler shows "暂无物流信息" rather than calling the service.
					api = new IckdApi();
					api.setStatus(0);
					api.setErrCode(8);
				}
				
				// Sent on every path, including a swallowed exception, so the loading panel is
				// always hidden.
				handler.sendEmptyMessage(0);
			}
		}).start();
	}
	
	/**
	 * Fills the result panel. status is the label shown at the top.
	 */
	private void init(String status) {
		sv_status.setVisibility(View.VISIBLE);
		try {
			// Logo assets are tried in turn: company number, then logo MD5, then the base64 field
			// if non-null; a missing one moves on to the next. An IOException leaves the image
			// unset, but the text fields below are still filled.
			InputStream is = openLogo(company.getNumber());
			Bitmap b = BitmapFactory.decodeStream(is);
			if (b==null) {
				is = openLogo(company.getLogoMd5());
				b = BitmapFactory.decodeStream(is);
				if (b==null&&company.getLogo_base64()!=null) {
					is = openLogo(company.getLogo_base64());
					b = BitmapFactory.decodeStream(is);
				}
			}
			iv_company.setImageBitmap(b);
		} catch (IOException e) {}
		tv_status.setText(status);
		tv_sources.setText(company.getName());
		tv_waybill.setText(number);
		
		// Each entry in api's data list becomes one timeline row.
		Adapter adapter = new Adapter(api.getData());
		lv_logistics.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		// The ordered goods are listed only when the screen was opened for an order.
		if (order!=null) {
			ll_information.setVisibility(View.VISIBLE);
			ShopAdapter shop_adapter = new ShopAdapter(order.getList(), getLayoutInflater());
			lv_shoporder.setAdapter(shop_adapter);
			shop_adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 打开companylogo下的图标，没有该文件时返回null
	 */
	private InputStream openLogo(String name) throws IOException {
		// Only FileNotFoundException becomes null. Other IOExceptions reach the catch in init.
		try {
			return getAssets().open("companylogo/"+name);
		} catch (FileNotFoundException e) {
			return null;
		}
	}
	
	/**
	 * Asks the web service for the shipment of order.getID() and reads the first property of the
	 * reply into OddNumbers. The carrier code is matched against the local company list. A null
	 * reply leaves company and number unchanged.
	 */
	private void GetOddNumbersByOID() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("OID", order.getID());
		
		SoapObject result = (SoapObject) WebServiceUtils.callWebService("GetOddNumbersByOID", map);
		if (result!=null) {
			SoapObject soapObject =  (SoapObject) result.getProperty(0);
			OddNumbers oddNumbers = OddNumbers.setData(soapObject);
			List<Company> list = QueryBankAndCityUtils.queryCompany(this);
			// There is no break, so the last matching entry wins. With no match, the previous
			// company is kept.
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getNumber().equals(oddNumbers.getCompany())) {
					company = list.get(i);
				}
			}
			number = oddNumbers.getNumbers();
		}
	}
	
	/**
	 * Binds api's trace entries to list_logistics rows, with date, time and description.
	 */
	class Adapter extends BaseAdapter {
		List<com.selnetec.huntaotao.entity.Data> list = new ArrayList<com.selnetec.huntaotao.entity.Data>();
		
		public Adapter(List<com.selnetec.huntaotao.entity.Data> list) {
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
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.list_logistics, null);
			}
			TextView tv_data = (TextView) convertView.findViewById(R.id.tv_data);
			TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			TextView tv_logistics_tracking = (TextView) convertView.findViewById(R.id.tv_logistics_tracking);
			
			com.selnetec.huntaotao.entity.Data data = list.get(position);
			// The time must contain a space. For "D T", time[0] is D and time[1] is T. With no
			// space, time[1] is out of range.
			String[] time = data.getTime().split(" ");
			tv_data.setText(time[0]);
			tv_time.setText(time[1]);
			tv_logistics_tracking.setText(data.getContext());
			// Highlights the first row bound and then bumps num, so recycled or later rows keep
			// the default colour.
			if (num==0) {
				int color = getResources().getColor(R.color.title_bg);
				tv_data.setTextColor(color);
				tv_time.setTextColor(color);
				tv_logistics_tracking.setTextColor(color);
				num++;
			}
			return convertView;
		}
	}
}
