/*
 * Hosts four child ranking fragments behind four tab TextViews and swaps the one shown inside a
 * FrameLayout when a tab is tapped. initData creates the children, all given the same type code,
 * plus an adapter over the child fragment manager. initView then binds the tabs and attaches child
 * 0, so initData must run first. onClick tracks the selection through current_fragment and
 * old_fragment. The fourth tab also opens a dialog whose two date fields feed a start/end range
 * into the custom child.
 */
package com.pelrevia.yeniu.found.activity.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.adapter.FragmentChildAdapter;
import com.pelrevia.yeniu.fragment.HttpFragment;
import com.pelrevia.yeniu.utils.UtilsDialog;

public class HotConceptFragment extends HttpFragment implements View.OnClickListener {
	private final int tv_num = 4;
	/**
	 * Both indices start at 0, so the first tab is selected when the view is built; old_fragment
	 * holds the index of the highlighted tab.
	 */
	private int current_fragment, old_fragment = current_fragment = 0;
	private final int tab_one = 0,
			tab_two = 1,
			tab_three = 2,
			tab_four = 3;
	private TextView[] mTabs;
	private FrameLayout mContainer;
	private Fragment[] fragments;
	private FragmentChildAdapter mFragmentAdapter;
	private UtilsDialog dialog;
	/**
	 * Type code passed unchanged to all four child fragments.
	 */
	private final String type = "rmgn";
	
	public static HotConceptFragment instantiation(int position){
		HotConceptFragment fragment = new HotConceptFragment();
		Bundle args = new Bundle();
		args.putInt("position", position);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	protected int getContentView() {
		return R.layout.fragment_hot_concept;
	}

	@Override
	public void initView() {
		// Slots must match the indices set in onClick (0 five-day, 1 ten-day, 2 thirty-day, 3
		// custom); mTabs is allocated in initData, so this needs initData to have run.
		mTabs[0]= (TextView) mView.findViewById(R.id.tv_five_day_ranking);
		mTabs[1]= (TextView) mView.findViewById(R.id.tv_ten_day_ranking);
		mTabs[2]= (TextView) mView.findViewById(R.id.tv_thirty_day_ranking);
		mTabs[3]= (TextView) mView.findViewById(R.id.tv_custom);
		setOnClick(mTabs);
		mContainer = (FrameLayout) mView.findViewById(R.id.f_layout);
		mTabs[current_fragment].setSelected(true);
		setFragment(current_fragment);
	}

	@Override
	public void initData() {
		mTabs = new TextView[4];
		fragments = new Fragment[] {
				FiveDayRankFragment.instantiation(0,type),
				TenDayRankFragment.instantiation(1,type),
				ThirtyDayRankFragment.instantiation(2,type),
				CustomFragment.instantiation(3,type)
		};
		// Uses the child fragment manager, so the rank fragments are nested under this fragment.
		mFragmentAdapter = new FragmentChildAdapter(getChildFragmentManager(), fragments);
	}

	private void setOnClick(TextView[] tv) {
		int len = tv.length;
		for (int i = 0; i < len; i++) {
			tv[i].setOnClickListener(this);
		}
	}
	
	@Override
	public void onClick(View v) {
		// Maps the tapped id to a tab index; an unknown id leaves current_fragment as it was, so
		// nothing switches.
		switch (v.getId()) {
			case R.id.tv_five_day_ranking:
				current_fragment = 0;
				break;
			case R.id.tv_ten_day_ranking:
				current_fragment = 1;
				break;
			case R.id.tv_thirty_day_ranking:
				current_fragment = 2;
				break;
			case R.id.tv_custom:
				current_fragment = 3;
				// The dialog opens on every tap of the custom tab, even when that tab is already
				// selected.
				showDialog("","");
				break;
			default:
				break;
		}
		// Content changes only when the index changes: with tab 1 selected, tapping tab 2 clears
		// tab 1, attaches child 2, highlights tab 2 and stores 2; tapping tab 2 again does
		// nothing.
		if(old_fragment != current_fragment){
			mTabs[old_fragment].setSelected(false);
			setFragment(current_fragment);
			mTabs[current_fragment].setSelected(true);
			old_fragment = current_fragment;
		}
	}

	protected void setFragment(int postion) {
		// Gets the child at the position from the adapter in mContainer and makes it primary;
		// finishUpdate then commits the pending fragment changes.
		Fragment fragment = (Fragment) mFragmentAdapter.instantiateItem(mContainer, postion);
		mFragmentAdapter.setPrimaryItem(mContainer, 0, fragment);
		mFragmentAdapter.finishUpdate(mContainer);
	}
	
	private TextView tv_start_data;
	private TextView tv_end_data;
	private Dialog timeDialog;
	/**
	 * Both pickers write through the listeners below into whichever date views the last showDialog
	 * call stored.
	 */
	View.OnClickListener start_onclick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			timeDialog = new DatePickerDialog(mContext, start_dialog, 2015, 0, 1);
			timeDialog.show();
		}
	};
	
	View.OnClickListener end_onclick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			timeDialog = new DatePickerDialog(mContext, end_dialog, 2015, 1, 1);
			timeDialog.show();
		}
	};
	
	DatePickerDialog.OnDateSetListener start_dialog = new DatePickerDialog.OnDateSetListener() {
	
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// monthOfYear is zero-based, hence the +1: index 0 is written as month 1.
			tv_start_data.setText(String.valueOf(year)+"-"+(monthOfYear+1)+"-"+dayOfMonth);
		}
	};
	
	DatePickerDialog.OnDateSetListener end_dialog = new DatePickerDialog.OnDateSetListener() {
	
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			tv_end_data.setText(String.valueOf(year)+"-"+(monthOfYear+1)+"-"+dayOfMonth);
		}
	};
	
	private void showDialog(String startTime,String endTime){
		// The dialog is built anew on each call, and its date views are kept in fields so the
		// picker listeners can reach them.
		dialog = UtilsDialog.getInstance(R.layout.dialog_custom_time, mContext);
		View mView = dialog.getDialogView();
		tv_start_data = (TextView) mView.findViewById(R.id.tv_start_data);
		tv_end_data = (TextView) mView.findViewById(R.id.tv_end_data);
		ImageView iv_start_right = (ImageView) mView.findViewById(R.id.iv_start_right);
		ImageView iv_end_right = (ImageView) mView.findViewById(R.id.iv_end_right);
		tv_start_data.setText("2015-6-25");
		tv_end_data.setText("2015-9-30");
		tv_start_data.setOnClickListener(start_onclick);
		iv_start_right.setOnClickListener(start_onclick);
		tv_end_data.setOnClickListener(end_onclick);
		iv_end_right.setOnClickListener(end_onclick);
		dialog.showDialog();
		TextView tv_ok = (TextView)mView.findViewById(R.id.tv_ok);
		tv_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Confirm puts start and end on two lines in the custom tab and passes the same
				// strings to fragments[3], which must remain a CustomFragment for the cast to
				// hold.
				mTabs[3].setText(tv_start_data.getText().toString()+"\n"+tv_end_data.getText().toString());
				((CustomFragment) fragments[3]).setRange(tv_start_data.getText().toString(), tv_end_data.getText().toString());
				dialog.dissmiss();
			}
		});
		TextView tv_cancel = (TextView) mView.findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Cancel only closes the dialog, and the custom tab stays selected with its
				// earlier label.
				dialog.dissmiss();
			}
		});
	}
	
	/**
	 * Shows or hides the root view along with menu visibility; the null check covers calls made
	 * before the view exists.
	 */
	@Override
	public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (this.getView() != null)
            this.getView().setVisibility(menuVisible? View.VISIBLE: View.GONE);
    }

}
