/*
 * Opens a web page given by the intent extra url, titled by the extra titleStr, with JavaScript
 * on. Links load inside the same WebView. When the title matches one fixed string, MobclickAgent
 * page start and end events are sent in onResume and onPause.
 */
package com.pelrevia.yeniu.my.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.activity.ParentActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * webView详情
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebActivity extends ParentActivity {
	String titleStr;
	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Layout is set here through setContentViewHead, not through getContentViewId.
		setContentViewHead(R.layout.activity_web);
		titleStr = getIntent().getStringExtra("titleStr");
		title.setText(titleStr);
		settingImgHide("");
		settingViewGONE();
		webView = (WebView) this.findViewById(R.id.wb_web);
		webView.loadUrl(getIntent().getStringExtra("url"));
		// 启用支持javascript
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		// 站内打开
		webView.setWebViewClient(new SampleWebViewClient());
	}

	@Override
	protected int getContentViewId() {
		return 0;
	}

	public class SampleWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true tells the WebView the link is handled, so navigation stays in this
			// view rather than going to another app.
			view.loadUrl(url);// 如果不需要其他对点击链接事件的处理返回true，否则返回false
			return true;
		}
	}

	@Override
	public void initView() {

	}

	@Override
	public void initData() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Calling equals on the literal means a null titleStr gives false instead of throwing.
		if ("每日视点".equals(titleStr)) {
			MobclickAgent.onPageStart("EveryDayViewPointDtail");
		}
	}

	@Override
	protected void onClickBack(int id) {
		finish();
	}

	@Override
	protected void setThemeDrawableColor() {
	}

	@Override
	protected void onPause() {
		super.onPause();
		if ("每日视点".equals(titleStr)) {
			MobclickAgent.onPageEnd("EveryDayViewPointDtail");
		}
	}

}
