/*
 * Displays the page whose address arrives in the "URL" extra inside an in-app WebView with
 * JavaScript enabled. A custom WebViewClient keeps every followed link inside the same view. It
 * also shows the loading overlay from onPageStarted until onPageFinished, so the overlay appears
 * again for each new page.
 */
package com.selnetec.huntaotao;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.selnetec.huntaotao.bean.BaceActivity;

/**
 * 网页：显示首页轮播图链接"URL"的网页
 */
public class ActivityWebPage extends BaceActivity {
	private ImageButton cancel;// 返回按钮
	private WebView webView;
	private View progress_bar_parent;// 加载中

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webpage);
		cancel = (ImageButton) findViewById(R.id.cancel);
		progress_bar_parent = findViewById(R.id.progress_bar_parent);
		webView = (WebView) findViewById(R.id.webView);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			// 防止加载网页时调起系统浏览器
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				// Returning true marks the URL as handled after the loadUrl above, and that load
				// fires onPageStarted again for the new page.
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				progress_bar_parent.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				progress_bar_parent.setVisibility(View.GONE);
			}
		});
		webView.loadUrl(getIntent().getStringExtra("URL"));
	}
}
