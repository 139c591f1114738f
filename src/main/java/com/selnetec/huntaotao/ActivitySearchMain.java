/*
 * Shows the products matching the keyword in the "search" extra as a paged grid, fetching pages of
 * ten from the GetBProductListByKeyWords web service. With no network it shows only an offline
 * layout with a back button. Otherwise initializeAdapter fetches the first page on a background
 * thread, the adapter is attached on the UI thread, and a task two seconds later hides the loading
 * text and shows the grid. loadMoreData fetches further pages when the load-more button is tapped
 * or when scrolling stops on the last item; both paths first wait two seconds through the handler.
 * The button's clickable flag records whether more pages may exist.
 */
package com.selnetec.huntaotao;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.selnetec.huntaotao.adapter.PaginationAdapter;
import com.selnetec.huntaotao.bean.BaceActivity;
import com.selnetec.huntaotao.entity.Product;
import com.selnetec.huntaotao.receiver.NetReceiver;
import com.selnetec.huntaotao.utils.WebServiceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class ActivitySearchMain extends BaceActivity implements AbsListView.OnScrollListener {

	private ListView lv;
	private PaginationAdapter adapter;//瀑布流适配器
	private TextView main_title, loading;// 标题 加载提示
	private SoapObject result;// 查询结果
	/**
	 * Index of the last visible grid item. onScroll updates it and onScrollStateChanged compares
	 * it with the adapter's last index.
	 */
	private int visibleLastIndex = 0; 
	private int visibleItemCount;
	private String search;// 接收从上个界面传递过来的value值
	private Handler handler = new Handler();
	private Button loadMoreButton;
	private View loadMoreView;
	private ImageButton cancel;// 返回
	/**
	 * Page size sent to the service. A page shorter than this marks the end of the results.
	 */
	private static final int pagesize = 10;// 每一批的数量
	/**
	 * Page numbers start at 1. loadMoreData works the page out from the adapter size instead of
	 * counting up.
	 */
	private int pageindex = 1;// 设置起始页
	public static ActivitySearchMain activitySearchMain;

	private GridView gv_serch;// 瀑布流控件

	@Override
	@TargetApi(9)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The network is checked once, at creation, and the layout chosen here stays for the life
		// of the activity.
		NetReceiver.NetState state = NetReceiver.isConnected(this);
		if (state == NetReceiver.NetState.NET_NO) {
			setContentView(R.layout.activity_net_no);// 断网提示

			cancel = (ImageButton) findViewById(R.id.cancel);// 注册返回键
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 关闭当前界面
					finish();
				}
			});

		} else {
			setContentView(R.layout.activity_search);
			activitySearchMain = this;

			// 实例化界面控件
			cancel = (ImageButton) findViewById(R.id.cancel);
			loading = (TextView) findViewById(R.id.loading);

			Intent intent = getIntent();
			// 获取搜索界面传递来的值
			search = intent.getStringExtra("search");

			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 关闭当前界面
					finish();
				}
			});
			
			
			//Universal-Image-Loader
			ImageLoaderConfiguration configuration = ImageLoaderConfiguration
					.createDefault(this);//获取默认配置
			// ImageLoader is a shared singleton. It is initialised here each time this screen is
			// created with a network connection.
			ImageLoader.getInstance().init(configuration);//初始化ImageLoader
			
			// 加载更多视图
			loadMoreView = getLayoutInflater().inflate(R.layout.list_loadmore,
					null);
			// Only the button from this layout is used here. Its text shows progress and its
			// clickable flag decides whether more loads may start.
			loadMoreButton = (Button) loadMoreView// 加载更多时显示的button
					.findViewById(R.id.loadMoreButton);
			loadMoreButton.setOnClickListener(new View.OnClickListener() {// 当点击button时，增加额外的加载提示
						@Override
						public void onClick(View v) {
							loadMoreButton.setText("正在加载");
							// Waits two seconds before fetching. The handler was created on the
							// main thread, so the runnable runs there.
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									loadMoreData();
									adapter.notifyDataSetChanged();
								}
							}, 2000);
						}
					});
			
			main_title = (TextView) findViewById(R.id.main_title);
			main_title.setText("搜索结果");
			// 瀑布流方法
			gv_serch = (GridView) findViewById(R.id.gv_serch);
			// 子线程获取第一页，主线程装载适配器
			new Thread() {
				public void run() {
					initializeAdapter();
					runOnUiThread(new Runnable() {
						public void run() {
							gv_serch.setAdapter(adapter);// 装载该适配器
							gv_serch.setOnScrollListener(ActivitySearchMain.this);// 绑定滑动事件
							gv_serch.setOnItemClickListener(adapter);// 绑定点击事件
						}
					});
				}
			}.start();
			// Runs two seconds after creation, separately from the fetch thread. If the first page
			// has not arrived, adapter is still null and the exception is caught, but the grid is
			// shown anyway.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					try {// 第一页未到时适配器为空
						adapter.notifyDataSetChanged();
					} catch (Exception e) {
					}
					loading.setVisibility(View.GONE);
					gv_serch.setVisibility(View.VISIBLE);
				}
			}, 2000);

		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.visibleItemCount = visibleItemCount;
		// Example: a first visible item of 4 with 6 items visible gives 9. That equals the last
		// index of a 10-item adapter, so a load can start.
		visibleLastIndex = firstVisibleItem + visibleItemCount - 1;

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The background thread sets adapter before this listener is bound, so it is not null
		// here.
		int itemsLastIndex = adapter.getCount() - 1;// 数据集最后一项的索引
		// Loads only when scrolling has stopped, the last item is in view and the button still
		// shows that more data may exist.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& visibleLastIndex == itemsLastIndex
				&& loadMoreButton.isClickable()) {// 如果滚动到最后一行且还有更多数据
			loadMoreButton.setText("正在加载");
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					loadMoreData();
					adapter.notifyDataSetChanged();
				}
			}, 2000);
		}
	}

	/**
	 * 初始化适配器 里面有一些webservice
	 */
	private void initializeAdapter() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("KeyWords", search);
		map.put("pageSize", pagesize);
		map.put("pageIndex", pageindex);
		List<Product> searchList = new ArrayList<Product>();// 实例化list商品数组
		result = (SoapObject) WebServiceUtils.callWebService(
				"GetBProductListByKeyWords", map);// 调用接口函数
		// A failed call produces an empty adapter, so the grid shows nothing and the scroll check
		// compares against index -1.
		if (result == null) {// 没有返回时为空列表
			adapter = new PaginationAdapter(this, getLayoutInflater(), searchList);
			return;
		}
		// The products are the children of the response's first property, each turned into a
		// Product by SetCommodity.
		SoapObject soapObject = (SoapObject) result.getProperty(0);
		for (int i = 0; i < soapObject.getPropertyCount(); i++) {
			// 遍历soapObject属性,得到每一个soapObject2对象
			SoapObject soap = (SoapObject) soapObject.getProperty(i);
			Product product = new Product();
			searchList.add(product.SetCommodity(soap));// 在商品数组中添加返回的Product对象
		}
		adapter = new PaginationAdapter(this, getLayoutInflater(), searchList);// 实例化瀑布流界面
		
		// 底部响应事件
		if (soapObject.getPropertyCount() < pagesize) {// 小于每页数量
			loadMoreButton.setText("没有更多商品了");
			loadMoreButton.setClickable(false);
		}
	}

	/**
	 * 加载接下来的商品（底部按钮单击事件）
	 */
	private void loadMoreData() {
		int count = adapter.getCount();// 获取已有商品数量,以便定位下一段数据
		// Example: 20 loaded products gives 20/10+1 = 3, the next page. A count such as 15 only
		// happens after a short page, and that page has already disabled loading.
		pageindex = count / pagesize + 1;// 获取第几页
		/**
		 * 查询参数封装
		 */
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("KeyWords", search);
		map.put("pageSize", pagesize);
		map.put("pageIndex", pageindex);

		result = (SoapObject) WebServiceUtils.callWebService(
				"GetBProductListByKeyWords", map);
		// A null result adds nothing and sets the button text back, so the same page can be
		// requested again.
		if (result == null) {// 没有返回时不加载，按钮恢复，可再次加载
			loadMoreButton.setText("加载更多");
			return;
		}
		SoapObject soapObject = (SoapObject) result.getProperty(0);
		for (int i = 0; i < soapObject.getPropertyCount(); i++) {
			// 遍历soapObject属性,得到每一个soapObject2对象
			SoapObject soap = (SoapObject) soapObject.getProperty(i);
			Product product = new Product();
			// Each new product is appended to the existing adapter. The caller calls
			// notifyDataSetChanged once the fetch ends.
			adapter.addSearchsItem(product.SetCommodity(soap));
		}
		// 底部加载提示
		if (soapObject.getPropertyCount() < pagesize) {// 小于每页数量
			loadMoreButton.setText("没有更多商品了");
			loadMoreButton.setClickable(false);
		} else {
			// A full page leaves the button clickable, so another page can be requested.
			loadMoreButton.setText("加载更多");// 还有更多数据时按钮显示的内容
		}
	}
}
