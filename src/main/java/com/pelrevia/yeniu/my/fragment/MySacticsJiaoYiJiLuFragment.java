/*
 * Shows a list in a fragment built like MySacticsGuPiaoChiFragment: it reuses the same layout,
 * attaches a MySacticsJiaoYiJiLuAdapter, then passes the list to
 * UtilsView.setListViewHeightBasedOnChildren. The Context comes from the constructor or, after the
 * framework re-creates the fragment, from the attached Activity.
 */
package com.pelrevia.yeniu.my.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.my.adapter.MySacticsJiaoYiJiLuAdapter;
import com.pelrevia.yeniu.utils.UtilsView;

/**
 * 
 * 
 * @ClassName: MySacticsJiaoYiJiLuFragment
 * 
 *             @Description: 策略交易记录
 *
 */

@SuppressLint("ValidFragment")
public class MySacticsJiaoYiJiLuFragment extends Fragment {
	ListView listView;
	Context context;
	MySacticsJiaoYiJiLuAdapter adapter;
	View view;

	/**
	 * The no-argument constructor lets the framework re-create this fragment after restore.
	 * Create it in code with a Context.
	 */
	public MySacticsJiaoYiJiLuFragment() {
	}

	/**
	 * Stores the Context used for inflation and for the adapter.
	 */
	public MySacticsJiaoYiJiLuFragment(Context context) {
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// A fragment re-created through the empty constructor has no Context yet, so the attached
		// Activity supplies it.
		if (context == null) {
			context = getActivity();
		}
		// Reuses the fragment_my_sactics_gu_piao_chi layout with a null parent; only the adapter
		// differs from MySacticsGuPiaoChiFragment.
		view = View.inflate(context, R.layout.fragment_my_sactics_gu_piao_chi, null);
		listView = (ListView) view.findViewById(R.id.list);
		adapter = new MySacticsJiaoYiJiLuAdapter(context);
		listView.setAdapter(adapter);
		// Called after setAdapter, so the list passed in already has its adapter.
		UtilsView.setListViewHeightBasedOnChildren(listView);
		return view;
	}

}
