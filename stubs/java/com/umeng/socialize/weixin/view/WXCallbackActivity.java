/*
 * Stand-in for the umeng share SDK's com.umeng.socialize.weixin.view.WXCallbackActivity (the
 * WeChat share callback screen): with no WeChat client here it just closes.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Ignores any WeChat reply, which umeng's activity passes on to the SDK.
		finish();
	}
}
