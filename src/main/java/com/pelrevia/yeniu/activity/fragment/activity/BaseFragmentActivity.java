/*
 * Base screen whose onCreate hides the title bar, applies the theme stored in shared preferences
 * and sets the service host. It then inflates the subclass's layout id and calls initData before
 * initView. Subclasses supply that id and setThemeDrawableColor, which runs on every onResume so
 * colours follow a theme change.
 */
package com.pelrevia.yeniu.activity.fragment.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.common.IToast;
import com.pelrevia.yeniu.common.Initable;
import com.pelrevia.yeniu.utils.UtilsSharedPreferences;
import com.pelrevia.yeniu.utils.log.CommonLog;
import com.pelrevia.yeniu.utils.log.LogFactory;
import com.pelrevia.yeniu.utils.umeng.base.BaseUmengFragmentActivity;
import com.loopj.android.http.RequestParams;
import com.pelrevia.yeniu.http.Path;

import java.util.Map;

public abstract class BaseFragmentActivity extends BaseUmengFragmentActivity implements Initable,IToast{
	protected CommonLog log = LogFactory.createLog("BaseFragmentActivity");
	/**
	 * 网络请求需要的url地址
	 */
	public String url;
	public String host;
	/**
	 * 网络请求需要传递的参数保存在paramMap中
	 */
	public Map<String, Object> paramMap;
	/**
	 * 网络请求需要传递的参数保存在params中
	 */
	public RequestParams params;
	public String token;
	/**
	 * context上下文
	 */
	protected Context mContext;
	/**
	 * 根布局视图
	 */
	public View rootView;
	public FrameLayout frameLayout;
	
	/**
	 * 当前的主题模式
	 */
	public int theme;
	
	public int count = 10;
	public int start;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setTheme(R.style.AppTheme1);
		// Must be set before setTheme(), which reads the stored theme through mContext.
		mContext = this;
		host = Path.url("http://app.example/service/");
		setTheme();
		// If a subclass returns 0, no content view is set and initData and initView never run.
		if (getContentViewId() != 0) {
			setContentView(getContentViewId());
			// Read again because setContentView has now put the inflated layout into the content
			// frame as child 0.
			rootView = frameLayout.getChildAt(0);
			mContext = this;
			initData();
			initView();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		setThemeDrawableColor();
	}
	
	@Override
	public void toast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void toast(String string) {
		Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 设置当前的主题
	 */
	public void setTheme(){
		frameLayout = (FrameLayout)getWindow().getDecorView().findViewById(android.R.id.content);
		rootView = frameLayout.getChildAt(0);
		theme = UtilsSharedPreferences.getIntValue("theme", mContext, "type");
		// A stored value of 0 selects AppTheme1, and any other value selects AppTheme2.
		if(theme == 0){
			setTheme(R.style.AppTheme1);
		}else{
			setTheme(R.style.AppTheme2);
		}		
	}
	
	/**
	 * @return 返回子类布局Id
	 */
	protected abstract int getContentViewId();
	
	protected abstract void setThemeDrawableColor();
}
