/*
 * Shows a three-tab detail screen for the stock code carried by the launching intent. initData
 * reads the "stockCode" extra and creates three fragments, each given its tab index, that code and
 * an empty string; it wraps them in a FragmentAdapter. initView then looks up the three tab
 * buttons and the container, shows fragment 0 and marks its button selected.
 */
package com.pelrevia.yeniu.my.activity;

import android.support.v4.app.Fragment;
import android.widget.Button;
import android.widget.FrameLayout;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.activity.fragment.activity.SwipeBackFragmentActivity;
import com.pelrevia.yeniu.adapter.FragmentAdapter;
import com.pelrevia.yeniu.my.fragment.JiaoYiJiLuFragment;
import com.pelrevia.yeniu.my.fragment.NetWorthTreadFragment;
import com.pelrevia.yeniu.my.fragment.StockPoolFragment;

public class StrategyMarketDetailActivity extends SwipeBackFragmentActivity {
	
	private Button[] mTabs;
	private final int mTabs_sum = 3;
	private final int tab_one = 0;
	private final int tab_two = 1;
	private final int tab_three = 2;
	private int current_fragment = 0;
	private int old_fragment = current_fragment;

	private Fragment [] fragments;
	protected FragmentAdapter mFragmentAdapter;
	protected FrameLayout mContainer;
	
	private String stockCode;
	
	@Override
	public void initView() {
		mTabs[0] = (Button) findViewById(R.id.bt_net_worth_tread);
		mTabs[1] = (Button) findViewById(R.id.bt_stock_pool);
		mTabs[2] = (Button) findViewById(R.id.bt_jiao_yi_ji_lu);
		mContainer = (FrameLayout) findViewById(R.id.f_layout);
		setFragment(current_fragment);
		mTabs[current_fragment].setSelected(true);
		
	}

	@Override
	public void initData() {
		mTabs = new Button[mTabs_sum];
		// Null when the intent has no "stockCode" extra; the value goes to every fragment as it
		// is.
		stockCode = getIntent().getStringExtra("stockCode");
		
		String string = "";
		fragments = new Fragment[] { 
				NetWorthTreadFragment.instantiation(tab_one, stockCode, string), 
				StockPoolFragment.instantiation(tab_two, stockCode, string), 
				JiaoYiJiLuFragment.instantiation(tab_three, stockCode, string) };
		mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
	}
	
	

	/**
	 * Fetches the fragment for postion, makes it primary and finishes the update, in that order.
	 * Needs the adapter from initData and the container lookup from initView done first.
	 */
	protected void setFragment(int postion) { 
		Fragment fragment = (Fragment) mFragmentAdapter.instantiateItem(mContainer, postion);
		mFragmentAdapter.setPrimaryItem(mContainer, 0, fragment);
		mFragmentAdapter.finishUpdate(mContainer); 
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_strategy_market_details;
	}
	
	@Override
	protected void setThemeDrawableColor() {
		
	}
	
}
