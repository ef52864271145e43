/*
 * Screen that shows String rows through SellDetailAdapter in a pull-to-refresh list from
 * activity_sell_detail; nothing here loads data, so the list stays empty.
 */
package com.pelrevia.yeniu.my.activity;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.activity.SwipeBackActivity;
import com.pelrevia.yeniu.my.adapter.SellDetailAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class SellDetailActivity extends SwipeBackActivity {

	private PullToRefreshListView mListView;
	private List<String> datas;
	private SellDetailAdapter adapter;
	
	@Override
	public void initView() {
		mListView = (PullToRefreshListView)findViewById(R.id.list);
		// The adapter comes from initData; if initView ran first, it would be null.
		mListView.setAdapter(adapter);
	}
	@Override
	public void initData() {
		datas = new ArrayList<String>();
		adapter = new SellDetailAdapter(mContext, datas);
	}
	@Override
	protected int getContentViewId() {
		return R.layout.activity_sell_detail;
	}
	
	@Override
	protected void setThemeDrawableColor() {
	}

}
