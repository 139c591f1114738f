/*
 * Base activity that keeps screens in portrait without a title bar and reacts to NetReceiver
 * network reports. Each instance joins NetReceiver.ehList while resumed, and netState shows a
 * toast for mobile, missing or unknown networks and stays silent on Wi-Fi.
 */
package com.selnetec.huntaotao.bean;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.selnetec.huntaotao.receiver.NetReceiver;

/**
 * 父类Activity，提示当前的网络状态
 */
public class BaceActivity extends Activity implements NetReceiver.NetEventHandle {
	/**
	 * Last created instance; every onCreate overwrites it and no method here resets it.
	 */
	public static BaceActivity ba;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 将activity强制设置为竖屏
		// Window features must be requested before content is set, so subclasses call
		// super.onCreate before their own setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ba = this;
	}

	// Registered in onResume and removed in onPause, so no network toasts arrive while paused.
	@Override
	protected void onResume() {
		super.onResume();
		NetReceiver.ehList.add(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		NetReceiver.ehList.remove(this);
	}

	@Override
	public void netState(NetReceiver.NetState netCode, Context ctx) {
		switch (netCode) {
		case NET_3G:
		case NET_4G:
		case NET_2G:
			Toast.makeText(ctx, "当前处于移动网络下，请您注意您的网络资费！", Toast.LENGTH_SHORT).show();
			break;
		case NET_WIFI:
			break;
		case NET_NO:
			Toast.makeText(ctx, "当前没有网络连接，请检查您的网络设置！", Toast.LENGTH_SHORT).show();
			break;
		case NET_UNKNOWN:
			Toast.makeText(ctx, "未知网络环境", Toast.LENGTH_SHORT).show();
			break;
		default:
			Toast.makeText(ctx, "不知道什么情况~>_<~", Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
