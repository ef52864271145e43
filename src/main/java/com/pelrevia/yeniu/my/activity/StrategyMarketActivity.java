/*
 * Hosts two tab fragments in one container and switches between them when a tab label is tapped.
 * initData builds the fragment array and adapter and allocates the two view arrays. initView must
 * run after it: it fills those arrays, marks tab 0 selected and shows its fragment. onClick maps
 * the tapped label to an index. Only when that index differs from the one last shown does it move
 * the selected state from the old label and line to the new ones and show the new fragment through
 * setFragment.
 */
package com.pelrevia.yeniu.my.activity;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.activity.fragment.activity.SwipeBackFragmentActivity;
import com.pelrevia.yeniu.adapter.FragmentAdapter;
import com.pelrevia.yeniu.my.fragment.AlreadyTakenStrategyFragment;
import com.pelrevia.yeniu.my.fragment.StrategyMarketFragment;

public class StrategyMarketActivity extends SwipeBackFragmentActivity implements View.OnClickListener {
	
	private Fragment [] mFragments;
	private FragmentAdapter mFragmentAdapter;
	/**
	 * Index of the tab the latest click asked for; initView also reads it for the starting
	 * selection.
	 */
	private int current_fragment = 0;
	private TextView mTabs []; 
	private final int mTabs_sum = 2;
	private FrameLayout mContainer;
	private ImageButton[] mTabs_line;
	private final int tab_one = 0;
	private final int tab_two = 1;
	/**
	 * Index of the tab now on screen; comparing it with current_fragment makes repeated taps on
	 * the same label do nothing.
	 */
	private int old_fragment = current_fragment;
	
	@Override
	public void initView() {
		mTabs[0] = (TextView) findViewById(R.id.tv_strategy_market);
		mTabs[0].setOnClickListener(this);
		mTabs[1] = (TextView) findViewById(R.id.tv_already_taken_strategy);
		mTabs[1].setOnClickListener(this);
		
		mTabs_line[0] = (ImageButton) findViewById(R.id.ib_strategy_market_line);
		mTabs_line[1] = (ImageButton) findViewById(R.id.ib_already_taken_strategy_line);
		
		mContainer = (FrameLayout) findViewById(R.id.f_layout);
		mTabs[current_fragment].setSelected(true);
		mTabs_line[current_fragment].setSelected(true);
		
		setFragment(current_fragment);
	}
	
	@Override
	public void initData() {
		mTabs = new TextView[mTabs_sum];
		mTabs_line = new ImageButton[mTabs_sum];
		
		mFragments = new Fragment[] {
				StrategyMarketFragment.instantiation(tab_one),
				AlreadyTakenStrategyFragment.instantiation(tab_two) };
		mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragments);

	}
	
	/**
	 * Gets the fragment for postion from the adapter inside mContainer, makes it primary, then
	 * finishes the update. Relies on mFragmentAdapter from initData and mContainer from initView,
	 * so both must have run first.
	 */
	protected void setFragment(int postion) { 
		Fragment fragment = (Fragment) mFragmentAdapter.instantiateItem(mContainer, postion);
		mFragmentAdapter.setPrimaryItem(mContainer, 0, fragment);
		mFragmentAdapter.finishUpdate(mContainer); 
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_strategy_market;
	}
	
	@Override
	protected void setThemeDrawableColor() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_strategy_market:
			current_fragment = tab_one;
			break;
		case R.id.tv_already_taken_strategy:
			current_fragment = tab_two;
			break;
		default:
			break;
		}
		// Example: on tab 0, tapping the second label sets current_fragment to 1. The indices
		// differ, so index 0 is deselected, fragment 1 is shown, index 1 is selected, and
		// old_fragment becomes 1.
		if(old_fragment != current_fragment){
			mTabs[old_fragment].setSelected(false);
			mTabs_line[old_fragment].setSelected(false);
			setFragment(current_fragment);
			mTabs[current_fragment].setSelected(true);
			mTabs_line[current_fragment].setSelected(true);
			old_fragment = current_fragment;
		}
	}
}
