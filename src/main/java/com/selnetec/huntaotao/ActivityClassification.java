/*
 * Shows a store's product categories as a row of tabs above a ViewPager, with one FragmentButton
 * page per category. onCreate reads the store id from the "MID" extra, which is 0 when the extra
 * is absent, and starts a worker thread. That thread fills typeList from the GetBProductTypeByMID
 * service and then posts an empty message to handler. Because handler runs init on the main thread
 * only after the list is complete, the tabs and pages are built from a finished list. Tab clicks
 * move the pager, and page changes recolor the tabs through changeTextColor, so both stay in step.
 */
package com.selnetec.huntaotao;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnetec.huntaotao.adapter.MyFragmentPagerAdapter;
import com.selnetec.huntaotao.entity.ProductType;
import com.selnetec.huntaotao.utils.WebServiceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * 店铺商品分类：顶部为店铺的商品分类，下方为所选分类的商品（FragmentButton）
 */
public class ActivityClassification extends FragmentActivity {
	private ImageButton cancel;// 返回按钮
	private LinearLayout tools;// 分类选项卡
	private ViewPager viewpager;// 分类商品
	private TextView[] toolsTextViews;
	private List<ProductType> typeList = new ArrayList<ProductType>();// 店铺的商品分类
	/**
	 * Set to the newest instance in onCreate, so it refers to whichever page was created last.
	 */
	public static ActivityClassification activityClassification;

	// 分类加载完成后初始化页面
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			init();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_classification);
		activityClassification = this;
		final int MID = getIntent().getIntExtra("MID", 0);
		cancel = (ImageButton) findViewById(R.id.cancel);
		tools = (LinearLayout) findViewById(R.id.tools);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 开线程获取店铺的商品分类
		new Thread() {
			public void run() {
				GetBProductTypeByMID(MID);
				// Sent only after the service call returns, so init never sees a half-filled list;
				// when the service gives no result, typeList stays empty and init builds no tabs.
				handler.sendEmptyMessage(0);
			}
		}.start();
	}

	/**
	 * 从服务获得店铺的商品分类，无返回时分类为空
	 */
	private void GetBProductTypeByMID(int MID) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("MID", MID);
		SoapObject result = (SoapObject) WebServiceUtils.callWebService("GetBProductTypeByMID", map);
		if (result != null) {
			// The first property holds one child per category, and each child becomes a
			// ProductType in the order the service returns them.
			SoapObject soa = (SoapObject) result.getProperty(0);
			for (int i = 0; i < soa.getPropertyCount(); i++) {
				typeList.add(new ProductType().setData((SoapObject) soa.getProperty(i)));
			}
		}
	}

	/**
	 * 每个分类一个选项卡和一页FragmentButton
	 */
	private void init() {
		ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
		toolsTextViews = new TextView[typeList.size()];
		for (int i = 0; i < typeList.size(); i++) {
			View view = getLayoutInflater().inflate(R.layout.item_b_top_nav_layout, null);
			// Copied into a final local so each click listener keeps its own page index; for
			// example, the third tab always opens page 2.
			final int index = i;
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					viewpager.setCurrentItem(index);
				}
			});
			toolsTextViews[i] = (TextView) view.findViewById(R.id.text);
			toolsTextViews[i].setText(typeList.get(i).getTypeName());
			// Padding is in pixels and gives every tab the same horizontal space around its name.
			toolsTextViews[i].setPadding(30, 0, 30, 0);
			tools.addView(view);
			// Pages are added in the same order as the tabs, so tab i and page i always refer to
			// the same category ID.
			fragmentList.add(new FragmentButton(typeList.get(i).getID()));
		}
		viewpager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
		viewpager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				changeTextColor(position);
			}
		});
		// Highlights the first tab because the pager starts on page 0; with no categories, the
		// loop in changeTextColor does nothing.
		changeTextColor(0);
	}

	// 改变选项卡颜色
	private void changeTextColor(int id) {
		// Only the tab whose index equals id gets list_box4 and the highlight text color; every
		// other tab is reset to list_box3 and black, so exactly one tab is marked.
		for (int i = 0; i < toolsTextViews.length; i++) {
			toolsTextViews[i].setBackgroundResource(i == id ? R.drawable.list_box4 : R.drawable.list_box3);
			toolsTextViews[i].setTextColor(i == id ? 0xFFFF5D5E : Color.BLACK);
		}
	}
}
