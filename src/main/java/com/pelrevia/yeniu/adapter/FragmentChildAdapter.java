/*
 * Serves a fixed fragment array to FragmentStatePagerAdapter, which removes pages that are
 * destroyed and keeps only their saved state. Positions must be valid array indices.
 */
package com.pelrevia.yeniu.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class FragmentChildAdapter extends FragmentStatePagerAdapter{

	private Fragment[] mItems;
	
	public FragmentChildAdapter(FragmentManager fm,Fragment[] items) {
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
