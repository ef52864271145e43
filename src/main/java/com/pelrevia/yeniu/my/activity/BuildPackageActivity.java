/*
 * Hosts three tabbed fragments that are created in initData and wrapped in a FragmentAdapter, and
 * shows one at a time in the f_layout container. initView finds the tab labels and underline
 * buttons, selects tab 0 and shows its fragment, so it needs initData to have allocated the arrays
 * first. onClick maps the tapped label to an index. Only when that index differs from the shown
 * tab does it move the selected state and swap the fragment.
 */
package com.pelrevia.yeniu.my.activity;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.activity.fragment.activity.SwipeBackFragmentActivity;
import com.pelrevia.yeniu.adapter.FragmentAdapter;
import com.pelrevia.yeniu.my.fragment.BuildPackageFragment;
import com.pelrevia.yeniu.my.fragment.HistoryStockFragment;
import com.pelrevia.yeniu.my.fragment.PackageStockBuildFragment;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;

public class BuildPackageActivity extends SwipeBackFragmentActivity implements View.OnClickListener {
	protected FrameLayout mContainer;
	private TextView[] mTabs;
	private ImageButton[] mTabs_line;
	private RelativeLayout r_layout;
	protected FragmentAdapter mFragmentAdapter;
	private Fragment[] mFragments;
	/**
	 * Index into mTabs, mTabs_line and mFragments, which all share the tab_one to tab_three order.
	 */
	private int current_fragment = 0;
	/**
	 * Index of the tab now shown; comparing it with current_fragment skips showing the same tab
	 * again.
	 */
	private int old_fragment = current_fragment ;
	private final int mTabs_sum = 3;
	private final int tab_one = 0;
	private final int tab_two = 1 ;
	private final int tab_three = 2 ;

	@Override
	public void initData() {
		mTabs = new TextView[mTabs_sum];
		mTabs_line = new ImageButton[mTabs_sum];
	    mFragments = new Fragment[]{
	    		BuildPackageFragment.instantiation(tab_one),
	    		PackageStockBuildFragment.instantiation(tab_two),
	    		HistoryStockFragment.instantiation(tab_three)};
	    mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragments);
	}

	@Override
	public void initView() {
		mTabs[tab_one] = (TextView)findViewById(R.id.tv_build_package);
		mTabs[tab_one].setOnClickListener(this);
		mTabs[tab_two] = (TextView)findViewById(R.id.tv_package_stock);
		mTabs[tab_two].setOnClickListener(this);
		mTabs[tab_three] = (TextView)findViewById(R.id.tv_history_stock);
		mTabs[tab_three].setOnClickListener(this);
		mTabs_line[tab_one] = (ImageButton)findViewById(R.id.ib_build_package_line);
		mTabs_line[tab_two] = (ImageButton)findViewById(R.id.ib_package_stock_line);
		mTabs_line[tab_three] = (ImageButton)findViewById(R.id.ib_history_stock_line);
		r_layout = (RelativeLayout) findViewById(R.id.r_layout);
		UtilsDrawableColor.setBackgroundColor(r_layout, R.color.white, mContext);
		mContainer=(FrameLayout)findViewById(R.id.f_layout);
	    mTabs[current_fragment].setSelected(true);
	    mTabs_line[current_fragment].setSelected(true);

		setFragment(current_fragment);
	}
	
	/**
	 * Calls the adapter the way a view pager would: instantiateItem for postion, then
	 * setPrimaryItem, then finishUpdate; the position passed to setPrimaryItem is always 0,
	 * whatever postion is.
	 */
	protected void setFragment(int postion) {
	    Fragment fragment = (Fragment) mFragmentAdapter.instantiateItem(mContainer, postion);
	    mFragmentAdapter.setPrimaryItem(mContainer, 0, fragment);
	    mFragmentAdapter.finishUpdate(mContainer);
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_build_package;
	}

	@Override
	protected void setThemeDrawableColor() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_build_package:
			current_fragment = tab_one;
			break;
		case R.id.tv_package_stock:
			current_fragment = tab_two;
			break;
		case R.id.tv_history_stock:
			current_fragment = tab_three;
			break;
			
		default:
			break;
		}
		// A tap on the tab already shown, or on an unlisted view that leaves current_fragment
		// unchanged, does nothing.
		if (old_fragment != current_fragment) {
			mTabs[old_fragment].setSelected(false);
			mTabs_line[old_fragment].setSelected(false);
			setFragment(current_fragment);
			mTabs[current_fragment].setSelected(true);
			mTabs_line[current_fragment].setSelected(true);
			old_fragment = current_fragment;
		}
		
	}
}
