/*
 * Hosts the four main fragments in a FragmentTabHost, with one icon tab for each. It registers the
 * shared connectivity receiver once and adds BaceActivity.ba to NetReceiver.ehList until
 * onDestroy. The back key first returns to tab 0, and on tab 0 a second press within two seconds
 * exits. Other classes reach this screen through the static mTabHost, am and screenWidth.
 */
package com.selnetec.huntaotao;

import android.annotation.SuppressLint;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.Toast;

import com.selnetec.huntaotao.bean.BaceActivity;
import com.selnetec.huntaotao.receiver.NetReceiver;

@SuppressLint("NewApi")
public class ActivityMain extends FragmentActivity {
	private LayoutInflater mLayoutInflater;
	public static FragmentTabHost mTabHost;
	private long exitTime;
	public static int screenWidth;
	/**
	 * Static, so the shared receiver is registered at most once across instances until an
	 * onDestroy clears it.
	 */
	private static boolean receiver = false;
	public static NetReceiver netReceiver = new NetReceiver();
	public static ActivityMain am;
	/** The handle this instance added to NetReceiver.ehList, removed again in onDestroy. */
	private NetReceiver.NetEventHandle netHandle;

	/**
	 * Parallel arrays indexed by tab position. count comes from this one, so the other two need at
	 * least as many entries.
	 */
	private Class<?>[] mFragmentArray = new Class<?>[] { FragmentHome.class,
		FragmentPerson.class, FragmentShopcart.class,
		FragmentPersonal.class };

	private int[] mImageArray = new int[] { R.drawable.image_btn_home,
		R.drawable.image_btn_community, R.drawable.image_btn_shopcart,
		R.drawable.image_btn_personal};

	private String[] mTextArray = new String[] { "首页", "我", "购物车", "个人信息"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 这句很重要，必须写在setContentView前面，否则程序会报错。
		setContentView(R.layout.activity_main);
		// Static fields exposing this instance and the screen width to other classes.
		am = this;
		screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		if (!receiver) {
			registerReceiver(netReceiver, intentFilter);
			receiver = true;
		}
		// The same reference is kept so that onDestroy removes exactly the handle added here.
		netHandle = BaceActivity.ba;
		NetReceiver.ehList.add(netHandle);

		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (receiver) {
			unregisterReceiver(netReceiver);
			receiver = false;
		}
		NetReceiver.ehList.remove(netHandle);
	}

	void initView() {
		mLayoutInflater = LayoutInflater.from(this);

		mTabHost = (FragmentTabHost) findViewById(R.id.tabhost);
		FragmentManager mFragmentManager = this.getSupportFragmentManager();
		mTabHost.setup(this, mFragmentManager, R.id.realtabcontent);

		int count = mFragmentArray.length;

		for (int i = 0; i < count; i++) {
			TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mTextArray[i]).setIndicator(
				getTabItemView(i));
			mTabHost.addTab(tabSpec, mFragmentArray[i], null);
			// Clears the default indicator background so that only the icon from getTabItemView
			// shows.
			mTabHost.getTabWidget().getChildAt(i)
			.setBackground(null);
		}
	}

	/**
	 * Only valid after initView has set mTabHost.
	 */
	public static void setTab(int position) {
		mTabHost.setCurrentTab(position);
	}

	private View getTabItemView(int index) {
		View view = mLayoutInflater.inflate(R.layout.tab_item_view, null);

		ImageView imageView = (ImageView) view.findViewById(R.id.tiv_iv);
		imageView.setImageResource(mImageArray[index]);
		return view;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean deal = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {

			// Back on any other tab only switches to tab 0 and never exits.
			if (mTabHost.getCurrentTab() != 0) {
				mTabHost.setCurrentTab(0);
			} else {
				// exitTime starts at 0, so the first press always toasts. If a second press comes
				// 1500 ms later, 1500 is not over 2000, so the app finishes and the process exits.
				if ((System.currentTimeMillis() - exitTime) > 2000) {
					Toast.makeText(getApplicationContext(), "再按一次退出婚淘淘",
						Toast.LENGTH_SHORT).show();
					exitTime = System.currentTimeMillis();
				} else {
					finish();
					System.exit(0);
				}
			}
			deal = true;
		}
		if (!deal) {
			deal = super.onKeyDown(keyCode, event);
		}
		return deal;
	}

}
