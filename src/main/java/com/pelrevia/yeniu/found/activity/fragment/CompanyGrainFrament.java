/*
 * Hosts four ranking tabs, each backed by a child fragment built with the same type argument, and
 * swaps the visible child inside a FrameLayout when a tab is tapped. initData must run before
 * initView, because it creates the tab array and the FragmentChildAdapter that initView fills and
 * uses. onClick maps a tab's view id to an index, and only when the index changes does it move the
 * selected state and show the new child. The last tab also opens a date-range dialog, whose
 * confirm button writes the range onto that tab and passes it to the CustomFragment so that it
 * reloads.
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

/**
 *个股异动页
 */
public class CompanyGrainFrament extends HttpFragment implements
		View.OnClickListener {
	/**
	 * Size of mTabs, matching the four tab indexes below.
	 */
	private final int tv_num = 4;
	private UtilsDialog dialog;
	/**
	 * Index of the tab being shown; old_fragment holds the tab shown before a click so that it can
	 * be deselected.
	 */
	private int current_fragment = 0;
	private int old_fragment = current_fragment;
	/** tab每个选项描述 */
	private TextView[] mTabs;
	private final int tab_one = 0;
	private final int tab_two = tab_one + 1;
	private final int tab_three = tab_one + 2;
	private final int tab_four = tab_one + 3;
	/** 5、10、30日涨幅、自定义*/
	private Fragment[] fragments;
	private FragmentChildAdapter mFragmentAdapter;
	/** fragment切换的容器 */
	private FrameLayout mContainer;
	private final String type = "gszd";

	public static CompanyGrainFrament instantiation(int position) {
		CompanyGrainFrament fragment = new CompanyGrainFrament();
		Bundle args = new Bundle();
		args.putInt("position", position);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void initView() {
		mTabs[tab_one] = (TextView) mView.findViewById(R.id.tv_five_day_ranking);
		mTabs[tab_two] = (TextView) mView.findViewById(R.id.tv_ten_day_ranking);
		mTabs[tab_three] = (TextView) mView.findViewById(R.id.tv_thirty_day_ranking);
		mTabs[tab_four] = (TextView) mView.findViewById(R.id.tv_custom);
		setOnClick(mTabs);
		
		mContainer = (FrameLayout) mView.findViewById(R.id.f_layout);
		mTabs[current_fragment].setSelected(true);
		// The screen starts on tab 0, with that tab selected and its child shown.
		setFragment(current_fragment);
	}

	@Override
	public void initData() {
		mTabs = new TextView[tv_num];
		// Order matters: array slot i must match tab index i, because onClick and setFragment use
		// the same index for both, and showDialog reaches the custom child at slot 3.
		fragments = new Fragment[] {
				FiveDayRankFragment.instantiation(tab_one, type),
				TenDayRankFragment.instantiation(tab_two, type),
				ThirtyDayRankFragment.instantiation(tab_three, type),
				CustomFragment.instantiation(tab_four, type)
				};
		mFragmentAdapter = new FragmentChildAdapter(getChildFragmentManager(),
				fragments);
		
	}

	@Override
	protected int getContentView() {
		return R.layout.fragment_company_grain;
	}

	private void setOnClick(TextView[] tv) {
		int len = tv.length;
		for (int i = 0; i < len; i++) {
			tv[i].setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_five_day_ranking:

			current_fragment = tab_one;
			break;
		case R.id.tv_ten_day_ranking:
			current_fragment = tab_two;
			break;
		case R.id.tv_thirty_day_ranking:

			current_fragment = tab_three;
			break;
		case R.id.tv_custom:
			current_fragment = tab_four;
			// The dialog opens on every tap of this tab, even when the tab is already selected, so
			// the range can be changed again.
			showDialog("", "");
			break;
		default:
			break;
		}
		// Tapping the tab that is already shown does nothing more; for example, tapping tab 1
		// while on tab 1 leaves the selection and the child as they are.
		if (old_fragment != current_fragment) {
			mTabs[old_fragment].setSelected(false);
			setFragment(current_fragment);
			mTabs[current_fragment].setSelected(true);
			old_fragment = current_fragment;
		}
	}

	protected void setFragment(int postion) {
		// The adapter is driven the way a pager adapter is: instantiateItem for the position, then
		// setPrimaryItem, then finishUpdate to end the update on the container.
		Fragment fragment = (Fragment) mFragmentAdapter.instantiateItem(
				mContainer, postion);
		mFragmentAdapter.setPrimaryItem(mContainer, tab_one, fragment);
		mFragmentAdapter.finishUpdate(mContainer);
	}

	
	/** 原生日期选择对话框 */
	private Dialog timeDialog;
	private TextView tv_start_data, tv_end_data;
	/**
	 * Builds the range dialog from UtilsDialog each time; the start and end text views are kept in
	 * fields so that the date-set listeners can write to them.
	 */
	private void showDialog(String startTime, String endTime) {
		dialog = UtilsDialog.getInstance(R.layout.dialog_custom_time, mContext);
		View mView = dialog.getDialogView();
		tv_start_data = (TextView) mView.findViewById(R.id.tv_start_data);
		tv_end_data = (TextView) mView.findViewById(R.id.tv_end_data);
		ImageView iv_start_right = (ImageView) mView
				.findViewById(R.id.iv_start_right);
		ImageView iv_end_right = (ImageView) mView
				.findViewById(R.id.iv_end_right);
		// These defaults stay until the user picks dates.
		tv_start_data.setText("2015-6-25");
		tv_end_data.setText("2015-9-30");

		tv_start_data.setOnClickListener(start_onclick);
		iv_start_right.setOnClickListener(start_onclick);
		tv_end_data.setOnClickListener(end_onclick);
		iv_end_right.setOnClickListener(end_onclick);
		dialog.showDialog();
		TextView tv_ok = (TextView) mView.findViewById(R.id.tv_ok);
		tv_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The tab text becomes the two dates on separate lines, and the same strings go to
				// CustomFragment.setRange, which reloads that list.
				mTabs[3].setText(tv_start_data.getText() .toString()+ "\n" + tv_end_data .getText().toString());
				((CustomFragment) fragments[3]).setRange(tv_start_data.getText().toString(), tv_end_data.getText().toString());
				dialog.dissmiss();
			}
		});
		TextView tv_cancel = (TextView) mView.findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dissmiss();
			}
		});
	}
	
	/**
	 * 开始日期选择器
	 */
	View.OnClickListener start_onclick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The picker opens at a fixed preset date rather than at the date currently shown; its
			// month argument is zero-based.
			timeDialog = new DatePickerDialog(mContext, start_dialog, 2015, 0, 1);
			timeDialog.show();		
		}
	};
	/**
	 * 结束日期选择器
	 */
	View.OnClickListener end_onclick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			timeDialog = new DatePickerDialog(mContext, end_dialog, 2015, 1, 1);
			timeDialog.show();
			
		}
	};
	/** 确定开始日期 */
	DatePickerDialog.OnDateSetListener start_dialog = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
				// monthOfYear is zero-based, so 1 is added: picking month index 8 and day 5 writes
				// year-9-5, with no zero padding.
				tv_start_data.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth );
		}

	};
	/** 确定结束日期 */
	DatePickerDialog.OnDateSetListener end_dialog = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
				// Uses the same unpadded year-month-day format as the start date.
				tv_end_data.setText(year + "-" + (monthOfYear + 1) + "-"
						+ dayOfMonth);
		}

	};
	
	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
	  // Hides the root view while this fragment is not the menu-visible page, and shows it again
	  // when it is.
	  if (this.getView() != null) {
	   this.getView().setVisibility(menuVisible?View.VISIBLE:View.GONE);
	  }
	}
}
