/*
 * Switches among four child ranking fragments inside a FrameLayout, one per tab TextView. initData
 * creates the children, each given the same type code, and an adapter over the child fragment
 * manager. initView relies on that, since it fills the tab array and attaches child 0. onClick
 * records the chosen index in current_fragment and swaps content only when it differs from
 * old_fragment. The custom tab opens a dialog whose confirmed start and end strings become the
 * custom child's range.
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

public class TechFormFragment extends HttpFragment implements View.OnClickListener {
	private final int tv_num = 4;
	/**
	 * Both start at 0, so tab 0 is highlighted and shown first; old_fragment names the tab
	 * currently highlighted.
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
	/**
	 * Same type code passed to all four children.
	 */
	private final String type = "jsxt";
	
	public static TechFormFragment instantiation(int position){
		TechFormFragment fragment = new TechFormFragment();
		Bundle args = new Bundle();
		args.putInt("position", position);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	protected int getContentView() {
		return R.layout.fragment_tech_form;
	}

	@Override
	public void initView() {
		// Array positions must line up with onClick's indices 0 to 3; mTabs is created in
		// initData, which therefore has to run first.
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
		// The adapter works through the child fragment manager, so the children belong to this
		// fragment.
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
		// Converts the tapped id to a tab index; an id not listed leaves the index unchanged and
		// nothing swaps.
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
				// Every tap on the custom tab opens the dialog, even when it is already selected.
				showDialog("","");
				break;
			default:
				break;
		}
		// Example: with tab 2 selected, tapping tab 1 clears tab 2, attaches child 1, highlights
		// tab 1 and stores 1 as old_fragment; a tap on the selected tab changes nothing.
		if(old_fragment != current_fragment){
			mTabs[old_fragment].setSelected(false);
			setFragment(current_fragment);
			mTabs[current_fragment].setSelected(true);
			old_fragment = current_fragment;
		}
	}

	protected void setFragment(int postion) {
		// Has the adapter provide the child at the position in mContainer, marks it primary, then
		// finishUpdate commits the pending changes.
		Fragment fragment = (Fragment) mFragmentAdapter.instantiateItem(mContainer, postion);
		mFragmentAdapter.setPrimaryItem(mContainer, 0, fragment);
		mFragmentAdapter.finishUpdate(mContainer);
	}
	
	private UtilsDialog dialog;
	private TextView tv_start_data;
	private TextView tv_end_data;
	private Dialog timeDialog;
	/**
	 * Pickers send their result through the listeners below into the date views saved by the most
	 * recent showDialog call.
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
			// The +1 turns the zero-based picker month into a calendar month, so index 0 becomes
			// 1.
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
		// A new dialog is built on each call; its date views are stored in fields so the picker
		// listeners write into the current dialog.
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
				// Confirm shows start and end on two lines in the custom tab and passes both
				// strings to fragments[3], which the cast requires to be a CustomFragment.
				mTabs[3].setText(tv_start_data.getText().toString()+"\n"+tv_end_data.getText().toString());
				((CustomFragment) fragments[3]).setRange(tv_start_data.getText().toString(), tv_end_data.getText().toString());
				dialog.dissmiss();
			}
		});
		TextView tv_cancel = (TextView) mView.findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Cancelling just closes the dialog, and the custom tab keeps its selection and
				// earlier label.
				dialog.dissmiss();
			}
		});
	}
	
	/**
	 * Keeps the root view's visibility in step with menu visibility; before the view exists
	 * getView returns null, so the call is skipped.
	 */
	@Override
	public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (this.getView() != null)
            this.getView().setVisibility(menuVisible? View.VISIBLE: View.GONE);
    }
}
