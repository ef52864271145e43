/*
 * Serves a fixed array of fragments to FragmentPagerAdapter, which keeps created fragments in the
 * fragment manager and reattaches them by tag. Positions must be valid indices into the array.
 */
package com.pelrevia.yeniu.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class FragmentAdapter extends FragmentPagerAdapter{

	private Fragment[] mItems;
	
	public FragmentAdapter(FragmentManager fm,Fragment[] items) {
		super(fm);
		mItems=items;
	}

	@Override
	public Fragment getItem(int arg0) {
		return mItems[arg0];
	}

	@Override
	public int getCount() {
		return mItems.length;
	}

}
