/*
 * Shows buy and sell warning fragments as two tabs, switched the same way as a tab host. A top bar
 * with a delete icon and a cancel button moves the shown fragment into and out of delete mode
 * through IPackage.deleteMessage. The top bar is held in a static field so the static Handler can
 * show or hide the delete icon when SHOW_DELETE_ICON or HIDE_DELETE_ICON is posted. onResume and
 * onPause bracket the page for Umeng analytics under one page name.
 */
package com.pelrevia.yeniu.my.activity;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.activity.fragment.activity.SwipeBackFragmentActivity;
import com.pelrevia.yeniu.adapter.FragmentAdapter;
import com.pelrevia.yeniu.my.fragment.BuyWarningFragment;
import com.pelrevia.yeniu.my.fragment.IPackage;
import com.pelrevia.yeniu.my.fragment.SellWarningFragment;
import com.pelrevia.yeniu.view.TopBarView;
import com.umeng.analytics.MobclickAgent;

public class BuySellWarningActivity extends SwipeBackFragmentActivity implements View.OnClickListener{
	
	protected FrameLayout mContainer;
	private TextView[] mTabs;
	private ImageButton[] mTabs_line;
	/**
	 * Message codes for mHandler; any other what value is ignored.
	 */
	public static final int SHOW_DELETE_ICON = 100 ;
	public static final int HIDE_DELETE_ICON = 200 ;
	private BuyWarningFragment f;
	/**
	 * Static so it can be reached without an activity reference; it acts only through the static
	 * topBarView and does nothing while that is null.
	 */
	public static Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_DELETE_ICON:
				if (topBarView != null) {
					topBarView.setImageVisible(true);
				}
				break;
			case HIDE_DELETE_ICON:
				if (topBarView != null) {
					topBarView.setImageVisible(false);
				}
				break;

			default:
				break;
			}
		}
	};
	protected FragmentAdapter mFragmentAdapter;
	private Fragment[] mFragments;
	private int current_fragment = 0;
	private int old_fragment = current_fragment ;
	private final int mTabs_sum = 2;
	private final int tab_one = 0;
	private final int tab_two = 1 ;
	/**
	 * Set in initView and cleared in onDestroy; shared by every instance, so a newer activity's
	 * bar replaces an older one.
	 */
	private static TopBarView topBarView;

	@Override
	public void initData() {
		mTabs = new TextView[mTabs_sum];
		mTabs_line = new ImageButton[mTabs_sum];
	    mFragments = new Fragment[]{
	    		BuyWarningFragment.instantiation(tab_one),
	    		SellWarningFragment.instantiation(tab_two)};
	    mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragments);
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("TransactionWarning"); // 统计页面
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("TransactionWarning"); // 统计页面
	}

	@Override
	protected void onDestroy() {
		// The identity check keeps a closing older instance from clearing a bar that a newer
		// instance has already stored.
		if (topBarView != null && topBarView == findViewById(R.id.top_bar)) {
			topBarView = null;
		}
		super.onDestroy();
	}
	
	@Override
	public void initView() {
		mTabs[tab_one] = (TextView)findViewById(R.id.tv_buy_warning);
		mTabs[tab_one].setOnClickListener(this);
		mTabs[tab_two] = (TextView)findViewById(R.id.tv_sell_warning);
		mTabs[tab_two].setOnClickListener(this);
		mContainer = (FrameLayout)findViewById(R.id.f_layout);
		mTabs_line[tab_one] = (ImageButton)findViewById(R.id.ib_buy_warning_line);
		mTabs_line[tab_two] = (ImageButton)findViewById(R.id.ib_sell_warning_line);
	    mTabs[current_fragment].setSelected(true);
	    mTabs_line[current_fragment].setSelected(true);
		setFragment(current_fragment);
		topBarView = (TopBarView) findViewById(R.id.top_bar);
		// The delete icon enters delete mode: it hides the icon, shows cancel and tells the
		// current fragment to start deleting; the cast requires every fragment in mFragments to
		// implement IPackage.
		topBarView.setOnImageListener(R.drawable.common_delet, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				topBarView.setImageVisible(false);
				topBarView.setButtonVisible(true);
				((IPackage) BuySellWarningActivity.this.mFragments[current_fragment]).deleteMessage(current_fragment, true);
			}
		});
		// Cancel reverses the icon's state changes and sends deleteMessage with false to leave
		// delete mode.
		topBarView.setOnButtonListener(R.string.cancel, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				topBarView.setImageVisible(true);
				topBarView.setButtonVisible(false);
				((IPackage) BuySellWarningActivity.this.mFragments[current_fragment]).deleteMessage(current_fragment, false);
			}
		});
		// Cancel stays hidden until the delete icon is tapped.
		topBarView.setButtonVisible(false);
	}

	protected void setFragment(int postion) {
	    Fragment fragment = (Fragment) mFragmentAdapter.instantiateItem(mContainer, postion);
	    mFragmentAdapter.setPrimaryItem(mContainer, 0, fragment);
	    mFragmentAdapter.finishUpdate(mContainer);
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_buy_sell_warning;
	}

	@Override
	protected void setThemeDrawableColor() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_buy_warning:
			current_fragment = tab_one;
			break;
		case R.id.tv_sell_warning:
			current_fragment = tab_two;
			break;
			
		default:
			break;
		}
		if (old_fragment != current_fragment) {
			mTabs[old_fragment].setSelected(false);
			mTabs_line[old_fragment].setSelected(false);
			setFragment(current_fragment);
			mTabs[current_fragment].setSelected(true);
			mTabs_line[current_fragment].setSelected(true);
			old_fragment = current_fragment;
			// Switching tabs leaves delete mode by hiding cancel and sending deleteMessage with
			// false to the newly shown fragment; the icon's visibility is left as it was.
			topBarView.setButtonVisible(false);
			((IPackage) BuySellWarningActivity.this.mFragments[current_fragment]).deleteMessage(current_fragment, false);
		}
		
	}

	
}
