/*
 * Shows purchased packages in a paged pull-to-refresh list. getHttpData sends start (the current
 * row count) and count (10). Pull-down passes clear=1, which empties the list so the request
 * starts at 0; pull-up passes 0 and asks for the page after the current rows. Each response
 * updates the adapter's list, and onFinish stops the indicator and switches between the list and
 * the empty hint.
 */
package com.pelrevia.yeniu.my.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.bean.SharesBean;
import com.pelrevia.yeniu.fragment.HttpFragment;
import com.pelrevia.yeniu.my.adapter.YetBuyPackegeAdapter;
import com.pelrevia.yeniu.utils.UtilsHttpRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

/**
 * 已购套餐
 *
 */
public class YetBuyPackageFragment extends HttpFragment{
	YetBuyPackegeAdapter adapter;
	PullToRefreshListView mList;
	private LinearLayout ll_nomessagehint;
	public static YetBuyPackageFragment instantiation(int position) {
		YetBuyPackageFragment fragment = new YetBuyPackageFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("position", position);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected int getContentView() {
		return R.layout.fragment_yet_buy_package;
	}
	@Override
	public void initData() {
		// The list view is found and the first request is sent here, so initView's mode and
		// listener setup applies to the same view; mView must already be inflated.
		adapter = new YetBuyPackegeAdapter(mContext);
		mList = (PullToRefreshListView)mView.findViewById(R.id.lv_list);
		mList.setAdapter(adapter);
		getHttpData(0);
	}



	@Override
	public void initView() {
	
		// BOTH enables pull-down (reload from the start) and pull-up (load the next page).
		mList.setMode(PullToRefreshBase.Mode.BOTH);
		mList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getHttpData(1);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getHttpData(0);
			}

		});

		ll_nomessagehint=(LinearLayout) mView.findViewById(R.id.ll_nomessagehint);
		// The empty hint stays hidden until a request finishes with no rows.
		ll_nomessagehint.setVisibility(View.GONE);

	}
	/**
	 * Page size sent with every request.
	 */
	int count = 10;
	public void getHttpData(final int clear){
		try {
			if(1==clear){
				adapter.list.clear();
			}
			Map<String, Object> paramMap = new HashMap<String, Object>();
			// Captured when the request is sent: with 20 rows, a pull-up asks for start 20, count
			// 10.
			final int start = adapter.list.size();
			paramMap.put("start", start);
			paramMap.put("count", count);
			UtilsHttpRequest.post("kit/kitAction_getBuyKit", paramMap, mContext, new UtilsHttpRequest.CallBack() {

				// Routes data delivered through the cache path into the same update as a live
				// response.
				@Override
				public void onCacheNetWorkFailure(String data, String msg,
						Integer code) {
					super.onCacheNetWorkFailure(data, msg, code);
					onUpdateView(data, msg, code);
				}
				@Override
				public void onSuccess(int statusCode, Header[] headers, String data, String msg,
						Integer code) {
					onUpdateView(data, msg, code);
				}
				@Override
				public void onUpdateView(String data, String msg, Integer code) {
					super.onUpdateView(data, msg, code);
					// A null body leaves the current list as it is. Otherwise the parsed page takes
					// the place of the rows from start on (a cached copy of it, off Wi-Fi).
					if(data!=null){
						// If onUpdateView runs again for the same request, the earlier copy of the
						// page is dropped first: start 20, 30 rows, a second delivery of 10 leaves
						// 30 rows, not 40.
						adapter.list.subList(start, adapter.list.size()).clear();
						// Gson needs the TypeToken to produce an ArrayList<SharesBean> rather than
						// untyped maps.
						adapter.list.addAll((ArrayList<SharesBean>) new Gson().fromJson(data, new TypeToken<ArrayList<SharesBean>>(){}.getType()));
						adapter.notifyDataSetChanged();
					}
				}
				@Override
				public void onFinish() {
					super.onFinish();
					mList.onRefreshComplete();
					// Runs after every request, so an empty result, including an emptied list
					// after a pull-down, shows the hint instead of the list.
					if(adapter.list.size()==0){
						mList.setVisibility(View.GONE);
						ll_nomessagehint.setVisibility(View.VISIBLE);
					}else{
						mList.setVisibility(View.VISIBLE);
						ll_nomessagehint.setVisibility(View.GONE);
					}
				}
			});
		} catch (Exception e) {
			// Any exception while clearing or building the request is printed, and the list is
			// left as it was.
			e.printStackTrace();
		}

	
	}
	/**
	 * Hides the root view whenever the fragment is not menu-visible; skipped until a view exists.
	 */
	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		if (this.getView() != null)
			this.getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
	}
}
