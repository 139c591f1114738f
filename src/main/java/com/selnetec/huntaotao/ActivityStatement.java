/*
 * Shows a bundled HTML statement in a WebView, with a back button and a menu button. onCreate
 * publishes the instance in a static field that the menu button passes to PopupWindowUtils, loads
 * the asset page, and keeps followed links inside the same view. onPause dismisses any popup that
 * was opened.
 */
package com.selnetec.huntaotao;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.selnetec.huntaotao.bean.BaceActivity;
import com.selnetec.huntaotao.utils.PopupWindowUtils;

/**
 * 显示声明页面
 */
public class ActivityStatement extends BaceActivity {
	private ImageButton cancel;
	private ImageButton to_main;
	private WebView web_view;
	private PopupWindow popupWindow;
	/**
	 * Holds the most recently created instance; it is set in onCreate and passed to the popup.
	 */
	public static ActivityStatement activityStatement;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_statement);
		activityStatement=this;
		cancel = (ImageButton) findViewById(R.id.cancel);
		to_main = (ImageButton) findViewById(R.id.to_main);
		web_view= (WebView) findViewById(R.id.web_view);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		to_main.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow=PopupWindowUtils.showPopupWindow(activityStatement, v);
			}
		});
		/**
		 * 加载网页
		 */
		web_view.loadUrl("file:///android_asset/statement.html");
		/**
		 * 点击网页内的其它链接，要继续在这里展示，别让它跳系统浏览器
		 */
		web_view.setWebViewClient(new WebViewClient() {
		        @Override
		        public boolean shouldOverrideUrlLoading(WebView view, String url) {
		                view.loadUrl(url);
		                return true;
		        }
		    });
		/**
		 * WEBSETTING类中置入偏好设置、
		 */
		WebSettings web_set = web_view.getSettings();
		web_set.setJavaScriptEnabled(true);
		web_set.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// Pinch zoom stays enabled while the on-screen zoom buttons are hidden.
		web_set.setDisplayZoomControls(false);
		web_set.setBuiltInZoomControls(true);//多点触控（缩放）
		web_set.setSupportZoom(true);
	}
	@Override
	protected void onPause() {
		super.onPause();
		/**
		 * 消除PopupWindow
		 */
		PopupWindowUtils.dismissPopupWindow(popupWindow);
	}

}
