/*
 * Shows the user's orders in five swipeable pages, one per order state, with a strip of tab labels
 * above the pager. Every resume rebuilds the tab strip first and then the pager, because the
 * highlighting code indexes the text views the strip creates. The "tab" extra holds an order state
 * code, not a page index, and it is mapped to the page shown first. Tapping a tab moves the pager,
 * and a page change recolors the tabs, using currentItem to skip redundant updates. A static field
 * exposes the instance so setTab and getTab can be called from outside.
 */
package com.selnetec.huntaotao;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnetec.huntaotao.adapter.MyFragmentPagerAdapter;

import java.util.ArrayList;

public class ActivityMyorder extends FragmentActivity implements View.OnClickListener {
	/**
	 * Parallel to orderStates: index i pairs a label with a state code, for example "已完成" at index
	 * 4 with code 0, and "全部" at index 0 with 100.
	 */
	private String[] toolsList = { "全部", "待付款", "待发货", "待收货", "已完成" };
	private int[] orderStates = { 100, 1, 2, 3, 0 };
	private TextView[] toolsTextViews;
	private View[] views;
	private ViewPager mPager; // 页卡内容
	private ArrayList<Fragment> fragmentList; // 页面列表
	private LayoutInflater inflater; // 加载容器
	private ImageButton cancel; // 返回按钮

	/**
	 * Holds the order state code from the intent, not a page index.
	 */
	private int PID;

	public static ActivityMyorder activityMyorder;

	/**
	 * Page index of the last highlighted tab; onPageSelected compares against it to avoid
	 * recoloring.
	 */
	private int currentItem = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_myorder);
		activityMyorder = this;
		// When the extra is missing, the default 100 selects the "all" page.
		PID = getIntent().getIntExtra("tab", 100);
		inflater = LayoutInflater.from(this);
		cancel = (ImageButton) findViewById(R.id.cancel);
		cancel.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		init();
	}

	/**
	 * 方法初始化
	 */
	public void init() {
		showToolsView();
		InitViewPager();
	}

	/**
	 * 初始化ViewPager
	 */
	private void InitViewPager() {
		mPager = (ViewPager) findViewById(R.id.order_viewpager);
		fragmentList = new ArrayList<Fragment>();
		Fragment orderFragment;
		for (int i = 0; i < toolsList.length; i++) {
			// Each page receives the state code at the same index as its label.
			orderFragment = new FragmentOrder(orderStates[i]);
			fragmentList.add(orderFragment);
		}

		// 绑定Adapter
		mPager.setAdapter(new MyFragmentPagerAdapter(
				getSupportFragmentManager(), fragmentList));
		// 选项卡选择
		switch (PID) {
		// Maps a state code to a page index; for example, code 0 (completed) selects page 4. Any
		// other code changes neither the page nor the colors here.
		case 100:
			mPager.setCurrentItem(0);
			changeTextColor(0);
			break;
		case 1:
			mPager.setCurrentItem(1);
			changeTextColor(1);
			break;
		case 2:
			mPager.setCurrentItem(2);
			changeTextColor(2);
			break;
		case 3:
			mPager.setCurrentItem(3);
			changeTextColor(3);
			break;
		case 0:
			mPager.setCurrentItem(4);
			changeTextColor(4);
			break;
		}
		// Recorded before the listener is registered, so the first page change is compared against
		// the page actually shown.
		currentItem = mPager.getCurrentItem();

		// 注册Listener
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * Takes a page index from 0 to 4. When the page changes, the listener recolors the tabs.
	 */
	public void setTab(int num) {
		mPager.setCurrentItem(num);
	}

	/**
	 * Returns the page index, not the order state code.
	 */
	public int getTab() {
		return mPager.getCurrentItem();
	}

	/**
	 * 初始化选项卡
	 */
	private void showToolsView() {
		LinearLayout toolsLayout = (LinearLayout) findViewById(R.id.order_tools);
		// Cleared first because this runs on every resume; without this, each resume would append
		// another five tabs.
		toolsLayout.removeAllViews();
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		// 创建记录view
		toolsTextViews = new TextView[toolsList.length];
		views = new View[toolsList.length];

		for (int i = 0; i < toolsList.length; i++) {

			View view = inflater.inflate(R.layout.item_b_top_nav_layout, null); // 得到View
			view.setId(i);
			view.setOnClickListener(new txListener(i));

			final TextView textView = (TextView) view.findViewById(R.id.text); // 初始化TextView
			LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) textView
					.getLayoutParams(); // 取控件textView当前的布局参数
			// Splits the screen width evenly; for example, 1080 px / 5 gives 216 px per tab.
			// Integer division drops any remainder.
			linearParams.width = screenWidth / toolsList.length; // 控件的强制宽度
			textView.setText(toolsList[i]); // 数据赋值
			textView.setLayoutParams(linearParams); // 使设置好的布局参数应用到控件textView
			toolsLayout.addView(view); // 将view添加到LinearLayout父布局
			// 记录控件
			toolsTextViews[i] = textView;
			views[i] = view;
		}
		// Highlights the first tab by default; InitViewPager then highlights the tab matching the
		// requested state.
		changeTextColor(0);
	}

	// 改变TAB颜色
	private void changeTextColor(int id) {
		for (int i = 0; i < toolsTextViews.length; i++) {
			if (i != id) {
				toolsTextViews[i].setBackgroundResource(R.drawable.list_box3);
				toolsTextViews[i].setTextColor(Color.BLACK);
			}
		}
		Drawable draw = getResources().getDrawable(R.drawable.list_box4);
		toolsTextViews[id].setBackground(draw);
		toolsTextViews[id].setTextColor(0xFFFF5D5E);
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * 页面切换时同步选项卡状态
		 */
		@Override
		public void onPageSelected(int position) {
			// Moves the pager only when it is not already on this page.
			if (mPager.getCurrentItem() != position) {
				mPager.setCurrentItem(position);
			}
			if (currentItem != position) {
				changeTextColor(position);
			}
			currentItem = position;
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	}

	/**
	 * Each tab gets its own listener that holds that tab's page index.
	 */
	public class txListener implements View.OnClickListener {
		private int index = 0;

		public txListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			mPager.setCurrentItem(index);
		}

	}

	/**
	 * Registered only on the back button, so any click here closes the screen.
	 */
	@Override
	public void onClick(View v) {
		finish();
	}
}
