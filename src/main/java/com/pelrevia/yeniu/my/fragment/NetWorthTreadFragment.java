/*
 * Creates the strategy net-worth page as a ProfitFragment whose arguments carry position, strategy
 * id and stock code; everything else is inherited.
 */
package com.pelrevia.yeniu.my.fragment;

import android.os.Bundle;

import com.pelrevia.yeniu.selection.activity.fragment.ProfitFragment;

/**
 * 净值走势：策略的收益曲线，分近一月、三月、半年、一年和全部五个时段，与量化策略详情的收益页相同。
 */
public class NetWorthTreadFragment extends ProfitFragment {

	public static NetWorthTreadFragment instantiation(int position, String stockCode, String id) {
		NetWorthTreadFragment fragment = new NetWorthTreadFragment();
		Bundle arguments = new Bundle();
		arguments.putInt("position", position);
		arguments.putString("id", id);
		arguments.putString("stockCode", stockCode);
		// Arguments set here are restored when the framework recreates the fragment.
		fragment.setArguments(arguments);
		return fragment;
	}
}
