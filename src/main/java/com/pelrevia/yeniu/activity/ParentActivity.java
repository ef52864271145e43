/*
 * onCreate applies the saved theme before any layout is set. It then either inflates
 * getContentViewId() and runs initData and then initView, or leaves the layout to the subclass.
 * The title-bar helpers route back and setting clicks to this activity's onClick, which calls
 * onClickBack and onClickSetting. The title-bar fields stay null until one of those helpers has
 * run. onResume reapplies the theme colours every time the page returns to the front.
 */
package com.pelrevia.yeniu.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.common.IToast;
import com.pelrevia.yeniu.common.Initable;
import com.pelrevia.yeniu.utils.UtilsSharedPreferences;
import com.pelrevia.yeniu.utils.UtilsStr;
import com.pelrevia.yeniu.utils.UtilsView;
import com.pelrevia.yeniu.utils.log.CommonLog;
import com.pelrevia.yeniu.utils.log.LogFactory;
import com.pelrevia.yeniu.utils.umeng.base.BaseUmengFragmentActivity;
import com.loopj.android.http.RequestParams;

import java.util.Map;

/**
 * 带标题栏的Activity基类。
 * getContentViewId()不为0时由基类setContentView,再依次调用initData()、initView();
 * 为0时子类在onCreate中用setContentViewHead/setContentView1/setContentView2放入标题栏和自己的布局,
 * 之后可以使用title、back、setting、settingLayout。
 * 标题栏的返回键调用onClickBack,右侧按钮调用onClickSetting。
 */
public abstract class ParentActivity extends BaseUmengFragmentActivity implements Initable, IToast, View.OnClickListener {
	protected CommonLog log = LogFactory.createLog("ParentActivity");
	/**
	 * context上下文
	 */
	protected Context mContext;
	/**
	 * 网络请求需要的url地址
	 */
	public String url;
	/**
	 * 网络请求需要传递的参数保存在paramMap中
	 */
	public Map<String, Object> paramMap;
	/**
	 * 网络请求需要传递的参数保存在params中
	 */
	public RequestParams params;
	public int count = 10;
	public int start;
	/**
	 * 当前的主题模式
	 */
	public int theme;
	/**
	 * 屏幕宽度(像素)
	 */
	public int screenWidth;
	public LinearLayout layout_body;

	/** 标题栏:标题、返回键、右侧按钮(文字或图片)及其所在的布局 **/
	public TextView title;
	public ImageView back;
	public TextView setting;
	public View settingLayout;
	/** 右侧按钮在布局中的图片,settingIimgShow(null)时恢复 **/
	private Drawable settingImg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before any setContentView, whether later in this method or in the subclass, or
		// the window refuses the feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext = this;
		theme = UtilsSharedPreferences.getIntValue("theme", mContext, "type");
		// A stored 0 selects AppTheme1; any other value selects AppTheme2. setTheme runs before
		// setContentView so the inflated views use the chosen theme.
		if (theme == 0) {
			setTheme(R.style.AppTheme1);
		} else {
			setTheme(R.style.AppTheme2);
		}
		screenWidth = UtilsView.getScreenWidth(this);
		// When the subclass returns 0, initData and initView are not called here.
		if (getContentViewId() != 0) {
			setContentView(getContentViewId());
			initData();
			initView();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, not just the first, so theme-dependent colours are applied again
		// each time the page comes back.
		setThemeDrawableColor();
	}

	/**
	 * 标题栏(右侧为文字或图片按钮)加上子类的布局
	 */
	public void setContentViewHead(int layoutResID) {
		setContentViewWithTop(R.layout.activity_parent1, layoutResID);
	}

	/**
	 * 标题栏(右侧为文字按钮,表单页面用)加上子类的布局
	 */
	public void setContentView1(int layoutResID) {
		setContentViewWithTop(R.layout.activity_parent2, layoutResID);
	}

	/**
	 * 标题栏(只有返回键和标题)加上子类的布局
	 */
	public void setContentView2(int layoutResID) {
		setContentViewWithTop(R.layout.activity_parent3, layoutResID);
	}

	/**
	 * parentResID中包含标题栏和layoutBody,子类的布局放进layoutBody
	 */
	private void setContentViewWithTop(int parentResID, int layoutResID) {
		// The parent layout must contain layoutBody and all four title-bar ids. If one is missing,
		// findViewById returns null and the next call on it throws.
		setContentView(parentResID);
		LinearLayout layoutBody = (LinearLayout) findViewById(R.id.layoutBody);
		// attachToRoot is true, so the subclass layout is added as a child of layoutBody.
		getLayoutInflater().inflate(layoutResID, layoutBody, true);
		title = (TextView) findViewById(R.id.top_title);
		back = (ImageView) findViewById(R.id.top_back);
		back.setOnClickListener(this);
		settingLayout = findViewById(R.id.top_setting_layout);
		settingLayout.setTag("0");
		settingLayout.setOnClickListener(this);
		setting = (TextView) findViewById(R.id.top_setting);
		setting.setOnClickListener(this);
		// Captured right after inflation, before any settingImgHide clears it, so that the
		// layout's own image can be restored later.
		settingImg = setting.getBackground();
	}

	@Override
	public void onClick(View v) {
		// A subclass that overrides onClick for its own views must pass these ids on to
		// super.onClick, or the back and setting buttons stop responding. Other ids are ignored
		// here.
		switch (v.getId()) {
		case R.id.top_back:
			onClickBack(v.getId());
			break;
		// Both the text and its surrounding layout listen for clicks, so a tap on either one
		// reaches onClickSetting.
		case R.id.top_setting:
		case R.id.top_setting_layout:
			onClickSetting();
			break;
		}
	}

	/**
	 * 标题栏返回键,默认关闭页面
	 */
	protected void onClickBack(int back) {
		finish();
	}

	/**
	 * 标题栏右侧按钮
	 */
	protected void onClickSetting() {
	}

	/**
	 * 右侧按钮不显示图片,显示文字
	 */
	public void settingImgHide(String text) {
		// Requires the title bar from one of the setContentView helpers; otherwise setting is
		// null.
		setting.setBackgroundDrawable(null);
		setting.setText(text);
	}

	/**
	 * 右侧按钮不显示图片,显示文字
	 */
	public void settingImgHide(int textResId) {
		setting.setBackgroundDrawable(null);
		setting.setText(textResId);
	}

	/**
	 * 右侧按钮显示图片,不显示文字
	 * @param drawable 为null时显示布局中的图片
	 */
	public void settingIimgShow(Drawable drawable) {
		setting.setText("");
		setting.setBackgroundDrawable(drawable != null ? drawable : settingImg);
	}

	public void settingViewGONE() {
		// Both views are hidden, so neither the text nor the area around it can still be tapped.
		settingLayout.setVisibility(View.GONE);
		setting.setVisibility(View.GONE);
	}

	public void settingViewVISIBLE() {
		settingLayout.setVisibility(View.VISIBLE);
		setting.setVisibility(View.VISIBLE);
	}

	public Object formatJson(Object obj) {
		return UtilsStr.formatJson(obj);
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
	 * @return 返回子类布局Id,为0时子类自己设置布局
	 */
	protected abstract int getContentViewId();

	/**
	 * Called from every onResume; subclasses apply their theme-dependent colours here.
	 */
	protected abstract void setThemeDrawableColor();
}
