/*
 * Screen that shows SaleBean rows in a pull-to-refresh list from activity_sale; nothing in this
 * class loads data, so the list stays empty.
 */
package com.pelrevia.yeniu.my.activity;

import android.annotation.SuppressLint;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.activity.HttpActivity;
import com.pelrevia.yeniu.adapter.SaleAdapter;
import com.pelrevia.yeniu.bean.SaleBean;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("Registered")
public class SaleActivity extends HttpActivity {

	private PullToRefreshListView mList;
	
	private List<SaleBean> datas;
	private SaleAdapter adapter;
	
	@Override
	public void initData() {
		datas = new ArrayList<SaleBean>();
		adapter = new SaleAdapter(mContext, datas);
	}
	@Override
	public void initView() {
		mList = (PullToRefreshListView)findViewById(R.id.list);
		// Uses the adapter built in initData, which must run first or a null adapter is set.
		mList.setAdapter(adapter);
	}
	@Override
	protected int getContentViewId() {
		return R.layout.activity_sale;
	}
	
	@Override
	protected void setThemeDrawableColor() {
	}

}
