/*
 * Shows a paged product grid for the BTID passed in the intent, or a no-network screen with only a
 * back button. On the connected path a background thread fetches page 1 through the
 * GetBProductList web service and builds the adapter, then attaches it to the grid on the UI
 * thread, while a two-second timer hides the loading text. Later pages come from loadMoreData,
 * reached either by the load-more button or by the grid coming to rest on its last item; both wait
 * two seconds first. A page shorter than pagesize ends paging by making loadMoreButton
 * unclickable, which also stops loads triggered by scrolling.
 */
package com.selnetec.huntaotao;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selnetec.huntaotao.adapter.PaginationAdapter;
import com.selnetec.huntaotao.bean.BaceActivity;
import com.selnetec.huntaotao.entity.Product;
import com.selnetec.huntaotao.receiver.NetReceiver;
import com.selnetec.huntaotao.utils.ReleaseBitmap;
import com.selnetec.huntaotao.utils.WebServiceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class ActivityCommodityList extends BaceActivity implements OnScrollListener{
	/**
	 * Static handle to the instance, assigned only on the connected path of onCreate.
	 */
	public static ActivityCommodityList activityCommodityList;
	//图片缓存
	ReleaseBitmap bitmap = new ReleaseBitmap();
	private TextView loading;
	//标题
	private TextView main_title;
	//返回按钮
	private ImageButton cancel;
	/**
	 * Sent as the "type" parameter; nothing in this class changes it from 0.
	 */
	private int type = 0;
	private int btid;
	/**
	 * Holds the latest web service response and is overwritten by each page request.
	 */
	private SoapObject result;
	private GridView gv_serch;
	private PaginationAdapter adapter;
	private Button loadMoreButton;
	private View loadMoreView;
	private Handler handler = new Handler();
	/**
	 * Page number sent to the service: 1 for the first request, then recomputed from the adapter's
	 * item count in loadMoreData.
	 */
	private int pageindex  = 1;
	/**
	 * Page size sent to the service, and also the threshold for detecting the last page.
	 */
	private static final int pagesize = 10;
	
	/**
	 * Index of the last visible grid cell, refreshed by onScroll and compared with the adapter's
	 * last index in onScrollStateChanged.
	 */
	private int visibleLastIndex = 0;
	/** 当前可见项数 */
	private int visibleItemCount;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Network state is checked once here, and the layout chosen decides which views exist, so
        // the view fields below are set only on the connected path.
        NetReceiver.NetState netWorkState = NetReceiver.isConnected(this);
        if(netWorkState==NetReceiver.NetState.NET_NO){
        	setContentView(R.layout.activity_net_no);
        	cancel = (ImageButton)findViewById(R.id.cancel);
       	  
       	  cancel.setOnClickListener(new OnClickListener() {
				
				public void onClick(View v) {
					ActivityCommodityList.this.finish();
				}
			});
       	  
        }else{
        	
        	
        	setContentView(R.layout.activity_search);
        	activityCommodityList = this;
        	
        	cancel = (ImageButton)findViewById(R.id.cancel);
        	
        	btid = getIntent().getIntExtra("BTID", 0);
        	
        	cancel.setOnClickListener(new OnClickListener() {
  				
  				public void onClick(View v) {
  					ActivityCommodityList.this.finish();
  				}
  			});
        	
        	//装图片的---------初始化ImageLoader
        	ImageLoaderConfiguration configuration = ImageLoaderConfiguration
        			.createDefault(this);
        	// The image loader singleton is initialised here, before any adapter is built.
        	ImageLoader.getInstance().init(configuration);
        	
        	// 通过inflate方法将刚才的布局文件转化成View对象
            loadMoreView = getLayoutInflater().inflate(R.layout.list_loadmore, null);
            // 获取数据加载按钮
            loadMoreButton = (Button) loadMoreView.findViewById(R.id.loadMoreButton);
            // 设置数据加载按钮点击事件
            loadMoreButton.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    // 设置Button显示内容为“正在加载”
                    loadMoreButton.setText("正在加载");
                    // The button path appends the next page after a two-second delay on the main
                    // handler, then refreshes the grid so the new cells appear.
                    handler.postDelayed(new Runnable() {
                        public void run(){
                            loadMoreData();// 加载更多数据
                            adapter.notifyDataSetChanged();
                           
                        }
                    }, 2000);
                }
            });
            
            main_title = (TextView) findViewById(R.id.main_title);
            main_title.setText("商品列表");
            
        	loading = (TextView)findViewById(R.id.loading);
        	
        	//GridView绑定适配器
        	gv_serch = (GridView)findViewById(R.id.gv_serch);
        	
        	
			// Must run after loadMoreView is inflated, because a short first page changes
			// loadMoreButton. With no readable first response adapter holds an empty list.
			// 子线程获取第一页，主线程装载适配器
			new Thread() {
				public void run() {
					initializeAdapter();
					runOnUiThread(new Runnable() {
						public void run() {
							gv_serch.setAdapter(adapter);
							gv_serch.setOnScrollListener(ActivityCommodityList.this);

							gv_serch.setOnItemClickListener(adapter);
						}
					});
				}
			}.start();
        	
        	// If the first page has not arrived within two seconds, adapter is still null and
        	// notifyDataSetChanged throws; the empty catch lets the loading text be hidden and the
        	// grid shown anyway, and setAdapter fills the grid later.
        	handler.postDelayed(new Runnable() {
	            public void run() {
	            	try {
	            		 adapter.notifyDataSetChanged();
					}catch (Exception e) {
					}
	            	loading.setVisibility(View.GONE);
	            	gv_serch.setVisibility(View.VISIBLE);
	            }
	         }, 2000);         
        
        }
    }
    @Override
	protected void onPause() {
		super.onPause();
		//释放图片缓存
		bitmap.cleanBitmapList();
	}
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	//释放图片缓存
    	bitmap.cleanBitmapList();
    }
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.visibleItemCount = visibleItemCount;
        // Example: with the first visible item at 12 and 8 items visible, the last visible index
        // is 12 + 8 - 1 = 19.
        visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
		
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// A page loads only when scrolling has stopped, the last visible index equals the last
		// data index (with 20 items, index 19) and no short page has ended the list.
		int itemsLastIndex = adapter.getCount() - 1;    //数据集最后一项的索引
		if(scrollState == OnScrollListener.SCROLL_STATE_IDLE
        		&& visibleLastIndex == itemsLastIndex && loadMoreButton.isClickable()){
        	
        	System.out.println("gridview buttom");
        	loadMoreButton.setText("正在加载");
	         handler.postDelayed(new Runnable() {
	             public void run(){
	                 loadMoreData();// 加载更多数据
	                 adapter.notifyDataSetChanged();
	             }
	         }, 2000); 
        }
		
	}
    
	/**
	 * 初始化适配器
	 */
	private void initializeAdapter() {
		
		// Request parameters are BTID from the intent, type, page size 10 and pageindex, which is
		// 1 on this first call.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("BTID",btid);
		params.put("type", type);
		params.put("pageSize", pagesize);
		params.put("pageIndex", pageindex);
		
		List<Product> searchList = new ArrayList<Product>() ;
		
		// The first property of the response is taken as the record list, and each child record
		// becomes one Product through SetCommodity.
		result = (SoapObject) WebServiceUtils.callWebService("GetBProductList", params);
			try {
				SoapObject records = (SoapObject) result.getProperty(0);
				for (int i = 0; i < records.getPropertyCount(); i++) {
					SoapObject record = (SoapObject) records.getProperty(i);
					Product commodity = new Product();
					commodity = commodity.SetCommodity(record);
					searchList.add(commodity);
				}
				adapter = new PaginationAdapter(this, getLayoutInflater(),searchList);
				// 当数据个数不足于分段个数时，按钮不可用
	            if (records.getPropertyCount() < pagesize) {
	            	loadMoreButton.setText("没有更多商品了");
	            	loadMoreButton.setClickable(false);
	            }
								
			 }catch (Exception e) {
				// Any failure reading the response, including a null result, still yields an
				// adapter; it holds whatever records were parsed before the failure, and the
				// button stays clickable.
				adapter = new PaginationAdapter(this, getLayoutInflater(),searchList);
			}
	
	}
	 /**
     * 实现分段加载数据
     */
    private void loadMoreData() {
        int count = adapter.getCount();// 已经显示出来的数据条数
        
        // The next page number comes from the count already shown: with 20 items, 20 / 10 + 1 = 3.
        pageindex = count / pagesize + 1;

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("BTID",btid);
		params.put("type", type);
		params.put("pageSize", pagesize);
		params.put("pageIndex", pageindex);
        
		
		result = (SoapObject) WebServiceUtils.callWebService("GetBProductList", params);
		try{
 		SoapObject records = (SoapObject) result.getProperty(0);
 		for (int i = 0; i < records.getPropertyCount(); i++) {
 			SoapObject record = (SoapObject) records.getProperty(i);
 			Product commodity = new Product();
 			commodity = commodity.SetCommodity(record);
 			// Records are appended to the adapter's own list, and the caller then calls
 			// notifyDataSetChanged.
 			adapter.addSearchsItem(commodity);;
 		}

         // A short page ends paging: the button becomes unclickable, which also stops
         // onScrollStateChanged from loading again, while a full page restores the normal label.
         if (records.getPropertyCount() < pagesize) {
         	loadMoreButton.setText("没有更多商品了");
         	loadMoreButton.setClickable(false);
         } else {
             loadMoreButton.setText("加载更多");
         }
        		}catch (Exception e) {
        			loadMoreButton.setText("加载更多");// 没有读到下一页时按钮恢复，可再次加载
			}
        

    }

}
