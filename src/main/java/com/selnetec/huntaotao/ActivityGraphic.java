/*
 * Shows a product's detail page, loaded from Product.getPcInfoUrl, in a WebView. The incoming
 * selection (color, guige, num, MID, merchant_name, KeepPhone) is held as received, and both the
 * add-to-cart and buy-now buttons forward it unchanged to ActivitySpecification through toBuy.
 * to_main opens a popup menu that onPause dismisses.
 */
package com.selnetec.huntaotao;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selnetec.huntaotao.bean.BaceActivity;
import com.selnetec.huntaotao.entity.Product;
import com.selnetec.huntaotao.utils.PopupWindowUtils;

/**
 * 图文详情
 *
 */
public class ActivityGraphic extends BaceActivity {

	private ImageButton cancel;
	private TextView addcart, buy_now;
	private WebView webView;
	private String URL;
	private Product product;
	public static ActivityGraphic activityGraphic;
	private ImageButton to_main;
	private PopupWindow popupWindow;
	/**
	 * Null unless the starting intent supplies the corresponding extras.
	 */
	private String guige = null, color = null;
	/**
	 * Defaults of 1 and 0 apply when the intent lacks "num" or "MID".
	 */
	private int buy_num = 1, MID = 0;
	private String merchant_name, KeepPhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_graphic);
		activityGraphic = this;
		Intent intent = getIntent();
		// The Product extra is required; onCreate dereferences it to get the URL.
		product = intent.getParcelableExtra("Product");
		color = intent.getStringExtra("color");
		guige = intent.getStringExtra("guige");
		buy_num = intent.getIntExtra("num", 1);
		MID = intent.getIntExtra("MID", 0);
		merchant_name = intent.getStringExtra("merchant_name");
		KeepPhone = intent.getStringExtra("KeepPhone");

		cancel = (ImageButton) findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		addcart = (TextView) findViewById(R.id.addcart);
		buy_now = (TextView) findViewById(R.id.buy_now);
		addcart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both buttons run the same toBuy path with the same data.
				toBuy();
			}
		});
		buy_now.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toBuy();
			}
		});
		to_main = (ImageButton) findViewById(R.id.to_main);
		to_main.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The returned window is kept so onPause can dismiss it; it stays null until this
				// is tapped.
				popupWindow = PopupWindowUtils.showPopupWindow(
						activityGraphic, v);
			}
		});

		URL = product.getPcInfoUrl();
		init();
	}

	/**
	 * Passes every extra received in onCreate on to ActivitySpecification, using request code 0.
	 */
	void toBuy() {
		Intent intent = new Intent();
		intent.putExtra("Product", product);
		intent.putExtra("color", color);
		intent.putExtra("guige", guige);
		intent.putExtra("num", buy_num);
		intent.putExtra("MID", MID);
		intent.putExtra("merchant_name", merchant_name);
		intent.putExtra("KeepPhone", KeepPhone);
		intent.setClass(ActivityGraphic.this, ActivitySpecification.class);
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Dismissal when the screen pauses keeps the popup from outliving the visible screen.
		PopupWindowUtils.dismissPopupWindow(popupWindow);
	}

	private void init() {
		webView = (WebView) findViewById(R.id.web_view);
		webView.loadUrl(URL);
		webView.setWebViewClient(new WebViewClient() {
			// 防止加载网页时调起系统浏览器
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link in this view and returning true keeps navigation inside the
				// WebView.
				view.loadUrl(url);
				return true;
			}
		});
		// 让网页自适应屏幕
		WebSettings settings = webView.getSettings();
		// JavaScript is enabled so scripted detail pages can run.
		settings.setJavaScriptEnabled(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// Overview mode together with the wide viewport at the end makes the page fit the screen
		// width.
		settings.setLoadWithOverviewMode(true);
		settings.setDisplayZoomControls(true);
		settings.setBuiltInZoomControls(true);
		settings.setSupportZoom(true); // 是否可以缩放，默认true
		settings.setUseWideViewPort(true);	
	}
	
}
