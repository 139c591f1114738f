/*
 * Stand-in for the umeng share SDK's com.umeng.socialize.media.WBShareCallBackActivity (the Sina
 * Weibo share callback screen): with no Weibo client here it just closes.
 */
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Ignores any Weibo reply, which umeng's activity passes on to the SDK.
		finish();
	}
}
