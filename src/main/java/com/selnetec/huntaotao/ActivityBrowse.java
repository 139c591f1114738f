/*
 * Shows the user's browsing history as a product list. onCreate passes the stored product IDs
 * through initHistory to HistoryPresenterUtils. The showAllHistory callback then fetches each
 * product by ID from the web service into proList and wraps it in a PaginationAdapter. onCreate
 * attaches that adapter to the ListView, and a delayed task refreshes it after two seconds.
 * Tapping a row opens ActivityCommodity with that product's fields, and the delete icon asks for
 * confirmation, clears the stored history and swaps in an empty adapter.
 */
package com.selnetec.huntaotao;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selnetec.huntaotao.bean.BaceActivity;
import com.selnetec.huntaotao.bean.UI;
import com.selnetec.huntaotao.entity.History;
import com.selnetec.huntaotao.entity.Product;
import com.selnetec.huntaotao.utils.HistoryPresenterUtils;
import com.selnetec.huntaotao.utils.HistoryUtils;
import com.selnetec.huntaotao.utils.WebServiceUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class ActivityBrowse extends BaceActivity implements UI{
	private ImageButton cancel;	//取消
	private TextView main_title;	//标题
	private ListView lv;
	private ImageView delete_history;
	private TextView loading;
	private PaginationAdapter adapter;
	
	private HistoryUtils history = new HistoryUtils();	//保存历史记录工具类
	private HistoryPresenterUtils historyPresenter = new HistoryPresenterUtils(this);	//获取历史记录
	/**
	 * Only getBProductByID adds to this list and nothing here clears it, so every pass through
	 * showAllHistory appends to what is already there.
	 */
	private List<Product> proList = new ArrayList<Product>();	//存储商品
	private Handler handler = new Handler();
	/**
	 * Holds the most recently created instance; it is overwritten on each onCreate and never
	 * cleared in this class.
	 */
	public static ActivityBrowse activityBrowse;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		activityBrowse = this;
		main_title = (TextView) findViewById(R.id.main_title);
		main_title.setText(R.string.browse_history);
		cancel = (ImageButton) findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		//图片默认配置
		ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(this);
		//初始化
		ImageLoader.getInstance().init(configuration);

		lv = (ListView) findViewById(R.id.serch);
		
		loading = (TextView) findViewById(R.id.loding);
		loading.setVisibility(View.GONE);
		
		// Reads the adapter field when it fires 2000 ms later, so it relies on onCreate having
		// assigned an adapter by then.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				adapter.notifyDataSetChanged();
				lv.setVisibility(View.VISIBLE);
			}
		},2000);
		
		delete_history = (ImageView) findViewById(R.id.delete_history);
		delete_history.setImageResource(R.drawable.delete);
		delete_history.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(ActivityBrowse.this);
				builder.setTitle("提示");
				builder.setMessage("是否清空浏览历史");
				
				builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The stored IDs are deleted before initHistory runs again, and then an
						// empty adapter replaces the visible rows.
						history.DestoryHistory(ActivityBrowse.this);
						initHistory();
						List<Product> pro = new ArrayList<Product>();
						adapter = new PaginationAdapter(pro);
						lv.setAdapter(adapter);
						lv.invalidate();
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
	
		
		initHistory();
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(adapter);
		
	}
	
	void initHistory(){
		List<String> his = history.readHistory(this);
		for(int i=0;i<his.size();i++){
			// Integer.valueOf throws NumberFormatException for any stored entry that is not a
			// decimal integer, such as "a1".
			int ID = Integer.valueOf(his.get(i));
			historyPresenter.AddHistory(new History(ID));
		}
		
		// onCreate attaches the adapter field right after this returns, so that field must already
		// have been set by showAllHistory.
		historyPresenter.showHistorys();
	}

	@Override
	public void showAllHistory(List<History> historys) {
		for(int i=0;i<historys.size();i++){
			// Makes one blocking web-service call per entry, in list order, so proList follows the
			// order of the histories.
			getBProductByID(historys.get(i).getID());
		}
	    // Wraps proList itself, so products appended later appear after notifyDataSetChanged.
	    adapter = new PaginationAdapter(proList);
	}
	
	private List<Map<String, Object>> getData(List<Product> pro){
		
		List<Map<String, Object>> list = new ArrayList<Map<String,Object>>();
		
		for(int i=0;i<pro.size();i++){
			
			Map<String, Object> map = new HashMap<String,Object>();
			
			map.put("img", pro.get(i).getProductIco());
			map.put("title", pro.get(i).getProductName());
			// Shows the cheap price unless it is empty or exactly "￥0.00"; for example, a cheap
			// price of "￥0.00" with a regular price of "￥99.00" shows "￥99.00".
			if(pro.get(i).getCleapPrice().equals("")||pro.get(i).getCleapPrice().equals("￥0.00")){
				map.put("price", pro.get(i).getProductPrice());
			}else{
				map.put("price", pro.get(i).getCleapPrice());
			}
			map.put("province", pro.get(i).getProvince());
			list.add(map);
		}
		return list;
	}
	
	//根据ID查询商品信息
		private void getBProductByID(int ID){
			
			HashMap<String,Object> map = new HashMap<String,Object>();
			map.put("ID", ID);
			// Takes the first property of the GetBProductByID reply as the product detail; the
			// casts throw ClassCastException if the reply has another shape.
			SoapObject soapDetail = (SoapObject) ((SoapObject) WebServiceUtils.callWebService("GetBProductByID", map)).getProperty(0);
			
			Product pro = new Product();
			proList.add(pro.SetCommodity(soapDetail)); 
		}
	
	/**
	 * Serves as both the list's data source and its item-click listener, so rows and taps index
	 * the same product list.
	 */
	class PaginationAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{
		List<Product> ProductItems;
		
		public PaginationAdapter(List<Product> productitems){
			this.ProductItems = productitems;
		}

		@Override
		public int getCount() {
			return ProductItems.size();
		}

		@Override
		public Object getItem(int position) {
			return ProductItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row view and inflates list_item only when none is offered.
			if(convertView==null){
				convertView = getLayoutInflater().inflate(R.layout.list_item, null);
			}
			
			// Maps every product on each call and then reads only the entry at position.
			List<Map<String,Object>> data = getData(ProductItems);
			
			//下载中与下载异常时都显示默认图片
			DisplayImageOptions options = new DisplayImageOptions.Builder().
				showImageOnLoading(R.drawable.default_img).
				showImageOnFail(R.drawable.default_img).
				cacheInMemory(true).
				cacheOnDisk(true).
				bitmapConfig(Bitmap.Config.RGB_565).
				build();
			
			ImageView img = (ImageView) convertView.findViewById(R.id.img); 
			TextView title = (TextView) convertView.findViewById(R.id.title);
			TextView price = (TextView) convertView.findViewById(R.id.price);
			TextView province = (TextView) convertView.findViewById(R.id.province);
			
			title.setText((String) data.get(position).get("title"));
			price.setText((String) data.get(position).get("price"));
			province.setText((String) data.get(position).get("province"));
			
			// Shows default_img while loading or on failure, with memory and disk caching and
			// RGB_565 decoding.
			ImageLoader.getInstance().displayImage((String) data.get(position).get("img"), img, options);
			
			return convertView;
		}

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {
			Intent intent = new Intent();
			intent.putExtra("Product", ProductItems.get(position));
			intent.putExtra("ID", ProductItems.get(position).getID());
			intent.putExtra("ProductIco", ProductItems.get(position).getProductIco());
			intent.putExtra("ProductName", ProductItems.get(position).getProductName());
			// Unlike the list row, only an empty cheap price falls back to the regular price here,
			// so a cheap price of "￥0.00" is passed on as the price.
			if(ProductItems.get(position).getCleapPrice().equals("")){
				intent.putExtra("Price", ProductItems.get(position).getProductPrice());
			}else{
				intent.putExtra("Price", ProductItems.get(position).getCleapPrice());
			}
			intent.putExtra("Province", ProductItems.get(position).getProvince());
			intent.setClass(ActivityBrowse.this, ActivityCommodity.class);
			startActivity(intent);
		}
		
	}
	
	
}
