/*
 * Hosts two fragments behind two text tabs, each tab with an underline image, and swaps the
 * fragment in a FrameLayout when a tab is clicked. mTabs, mTabs_line and mFragments are all
 * indexed by tab_one and tab_two. old_fragment records the tab on screen, so a click changes
 * selection and content only when the choice differs. initView writes into arrays that initData
 * allocates, so initData must run first.
 */
package com.pelrevia.yeniu.my.activity;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.activity.fragment.activity.SwipeBackFragmentActivity;
import com.pelrevia.yeniu.adapter.FragmentAdapter;
import com.pelrevia.yeniu.my.fragment.PackageStockYetFragment;
import com.pelrevia.yeniu.my.fragment.YetBuyPackageFragment;
import com.pelrevia.yeniu.view.TopBarView;

public class YetBuyPackageActivity extends SwipeBackFragmentActivity implements OnClickListener{
	protected FrameLayout mContainer;
	protected FragmentAdapter mFragmentAdapter;
	private TextView[] mTabs;
	private ImageButton[] mTabs_line;
	private Fragment[] mFragments;
	private TopBarView top_bar;
	private int current_fragment=0;
	/**
	 * Starts equal to current_fragment (0), so the first tab counts as already shown.
	 */
	private int old_fragment=current_fragment;
	private final int mTabs_sum=2;
	private final int tab_one=0;
	private final int tab_two=1;

	@Override
	public void initData() {
		mTabs=new TextView[mTabs_sum];
		mTabs_line=new ImageButton[mTabs_sum];
		// The array order must match tab_one and tab_two, because setFragment picks fragments by
		// tab index.
		mFragments=new Fragment[]{ YetBuyPackageFragment.instantiation(tab_one),PackageStockYetFragment.instantiation(tab_two)};
		mFragmentAdapter=new FragmentAdapter(getSupportFragmentManager(), mFragments);
	}

	@Override
	public void initView() {
		mTabs[tab_one]=(TextView) findViewById(R.id.tv_yet_buy);
		mTabs[tab_one].setOnClickListener(this);
		mTabs[tab_two]=(TextView) findViewById(R.id.tv_package_stock);
		mTabs[tab_two].setOnClickListener(this);
		mTabs_line[tab_one]=(ImageButton) findViewById(R.id.ib_yet_buy_line);
		mTabs_line[tab_two]=(ImageButton) findViewById(R.id.ib_package_stock_line);
		top_bar=(TopBarView) findViewById(R.id.top_bar);
		mContainer=(FrameLayout) findViewById(R.id.f_layout);
		mTabs[current_fragment].setSelected(true);
		mTabs_line[current_fragment].setSelected(true);
		setFragment(current_fragment);
	}
	
	/**
	 * Drives the adapter with the pager call sequence but without a pager: it gets the fragment
	 * for the position in the container, marks it primary, then calls finishUpdate to complete the
	 * change.
	 */
	protected void setFragment(int postion) {
		Fragment fragment=(Fragment) mFragmentAdapter.instantiateItem(mContainer, postion);
		mFragmentAdapter.setPrimaryItem(mContainer, 0, fragment);
		mFragmentAdapter.finishUpdate(mContainer);
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_yet_buy_package;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_yet_buy:
			current_fragment=tab_one;
			break;
		case R.id.tv_package_stock:
			current_fragment=tab_two;
			break;
		}
		// Clicking the tab already shown does nothing. Going from 0 to 1 deselects tab 0, shows
		// fragment 1, selects tab 1 and stores 1 as old_fragment.
		if(old_fragment!=current_fragment){
			// 重置上一个选择
			mTabs[old_fragment].setSelected(false);
			mTabs_line[old_fragment].setSelected(false);
			setFragment(current_fragment);
			mTabs[current_fragment].setSelected(true);
			mTabs_line[current_fragment].setSelected(true);
			old_fragment=current_fragment;
		}
	}

	@Override
	protected void setThemeDrawableColor() {
	}
}
