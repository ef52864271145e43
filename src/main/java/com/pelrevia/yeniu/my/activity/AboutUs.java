/*
 * Shows a title bar over a WebView. Only initView does any work: it sets the title, installs a
 * WebViewClient that keeps navigation inside this WebView, and then loads the page built from
 * HOST_PORT plus the ABOUTME method path.
 */
package com.pelrevia.yeniu.my.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.activity.SwipeBackActivity;
import com.pelrevia.yeniu.constant.Constants;
import com.pelrevia.yeniu.view.TopBarView;

/**
 * 关于我们：标题栏下显示服务器上的aboutme.html，页内链接在本页打开。
 */
public class AboutUs extends SwipeBackActivity {
	private TopBarView top_bar;
	private WebView webview;

	@Override
	protected int getContentViewId() {
		return R.layout.activity_about_us;
	}

	@Override
	public void initData() {
	}

	@Override
	public void initView() {
		top_bar = (TopBarView) findViewById(R.id.top_bar);
		top_bar.setTitle(getString(R.string.about_we));
		webview = (WebView) findViewById(R.id.webview);
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				// Returning true tells the WebView the app has handled the URL, so no external
				// browser is opened.
				return true;
			}
		});
		webview.loadUrl(Constants.HOST_PORT + Constants.InterfaceName.ABOUTME.getMethod());
	}

	@Override
	protected void setThemeDrawableColor() {
	}
}
