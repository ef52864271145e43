/*
 * Shows a single list inflated from fragment_superior_info_jin_nang and backed by
 * SuperiorInfoJinNangAdapter. The context comes either from the constructor or, when the
 * no-argument constructor was used, from the hosting activity once the view is created.
 */
package com.pelrevia.yeniu.my.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.fragment.ParentFragment;
import com.pelrevia.yeniu.my.adapter.SuperiorInfoJinNangAdapter;
import com.pelrevia.yeniu.utils.UtilsView;

/**
 * 我的 高管 金囊 fragment
 * */
@SuppressLint("ValidFragment")
public class SuperiorInfoJinNangFragment extends ParentFragment {
	Context context;
	SuperiorInfoJinNangAdapter adapter;
	ListView listView;

	View view;
	/**
	 * The no-argument constructor below leaves context null; onCreateView then falls back to
	 * getActivity().
	 */
	public SuperiorInfoJinNangFragment(Context context) {
		this.context = context;
	}

	public SuperiorInfoJinNangFragment() {
	}

	/* 
	 * 初始化显示的布局
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		if (context == null) {
			context = getActivity();
		}
		view = View.inflate(context, R.layout.fragment_superior_info_jin_nang, null);
		listView = (ListView) view.findViewById(R.id.list);
		adapter = new SuperiorInfoJinNangAdapter(context);
		listView.setAdapter(adapter);
		// The height is computed from the adapter's rows, so this call has to follow setAdapter.
		UtilsView.setListViewHeightBasedOnChildren(listView);

		return view;
	}

}
