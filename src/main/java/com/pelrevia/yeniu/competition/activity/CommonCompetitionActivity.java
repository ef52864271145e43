/*
 * Shows a competition web page, passed in the "uri" extra, inside a WebView and lets that page
 * call back into the app. onCreate loads the URL, enables JavaScript and registers JsObj under the
 * name "JsObj". JsObj's methods close the screen, return the user id, or open the login or main
 * screens. SampleWebViewClient keeps links to the start URL's host inside the WebView and hands
 * any other link to an ACTION_VIEW intent.
 */
package com.pelrevia.yeniu.competition.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.activity.ParentActivity;
import com.pelrevia.yeniu.activity.fragment.activity.MainActivity;
import com.pelrevia.yeniu.my.activity.LoginActivity;
import com.pelrevia.yeniu.utils.UtilsUser;

/**
 * Silences lint for the addJavascriptInterface and setJavaScriptEnabled calls made in onCreate.
 */
@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
public class CommonCompetitionActivity extends ParentActivity implements View.OnClickListener {

	private WebView web;
	// Start URL from the "uri" extra; its host also decides which links stay inside the WebView.
	private String mUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commoncompetition);
		
	
		log.setTag("CommonCompetitionActivity");
		Intent intent = getIntent();
		mUrl = intent.getStringExtra("uri");
		log.i("mUrl="+mUrl);
		web = (WebView) findViewById(R.id.web);
		web.loadUrl(mUrl);
		
		web.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		final WebSettings settings = web.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8"); 
        // Each @JavascriptInterface method of JsObj becomes callable from page script as
        // JsObj.methodName().
        web.addJavascriptInterface(new JsObj(), "JsObj");
        web.setWebViewClient(new SampleWebViewClient());

	}

	/**
	 * Bridge exposed to the page's JavaScript as "JsObj".
	 */
	 public class JsObj{
		 
		@JavascriptInterface
		public void onBack(){
			finish();
		}
		
		@JavascriptInterface
		public String getUserId(){
			// Handed back to the calling script as a string.
			return UtilsUser.getUser().getUserId(mContext);
		}
		
		@JavascriptInterface
		public void toLogin(){
			startActivity(new Intent(mContext,LoginActivity.class));
		}
		
		@JavascriptInterface
		public void toIndexPage(){
			// Opens MainActivity with a "current" extra of 2 plus a second string extra.
			Intent intent = new Intent(mContext,MainActivity.class);
			intent.putExtra("current", 2);
			intent.putExtra("aaa", "nima");
			startActivity(intent);
		}
		
	}
	public class SampleWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only the campaign's own site stays here beside the bridge; other links open in the browser.
            String host = Uri.parse(url).getHost();
            // A URL with no host, such as a javascript: or mailto: link, gives null here and takes
            // the external-intent branch.
            if (host != null && host.equals(Uri.parse(mUrl).getHost())) {
                view.loadUrl(url);
            } else {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
            // Returning true means the WebView never loads the URL on its own; both cases are
            // handled explicitly above.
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
	protected int getContentViewId() {
		// The layout comes from the setContentView call in onCreate instead.
		return 0;
	}

	@Override
	protected void setThemeDrawableColor() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_left_back:
				onBackPressed();
				break;
	
			default:
				break;
		}
	}
}
