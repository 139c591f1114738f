/*
 * Shows an about screen whose label pairs the app name with the version from GetVersionUtils, and
 * offers a back button and a button that opens the shared popup menu from PopupWindowUtils. The
 * popup returned when it is shown is kept, so onPause can dismiss it before the screen leaves the
 * foreground.
 */
package com.selnetec.huntaotao;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selnetec.huntaotao.bean.BaceActivity;
import com.selnetec.huntaotao.utils.GetVersionUtils;
import com.selnetec.huntaotao.utils.PopupWindowUtils;

/**
 * 关于
 *
 */
public class ActivityAbout extends BaceActivity {
	private ImageButton cancel, to_main;
	/**
	 * Set in onCreate to the newest instance, so the click listener can pass it to
	 * PopupWindowUtils as the popup's owner.
	 */
	public static ActivityAbout activityAbout;
	private TextView version_number;// 版本号
	private PopupWindow popupWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		activityAbout = this;

		cancel = (ImageButton) findViewById(R.id.cancel);
		to_main = (ImageButton) findViewById(R.id.to_main);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		to_main.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow = PopupWindowUtils.showPopupWindow(
						activityAbout, v);
			}
		});
		version_number = (TextView) findViewById(R.id.version_number);
		version_number.setText("手机婚淘\t " + "V"
				+ GetVersionUtils.getVersion(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// popupWindow stays null until the menu button is first tapped, so this call can receive
		// null.
		PopupWindowUtils.dismissPopupWindow(popupWindow);
	}

}
