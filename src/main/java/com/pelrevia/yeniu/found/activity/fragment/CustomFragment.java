/*
 * Shows a pull-to-refresh, paged list of PerViewBean rows loaded from the FINDACTION_DAILYVIEW
 * request, for a start date and end date chosen in the parent's dialog. initData creates the
 * shared list and the RankAdapter. initView wires pull-down to reload from the top and pull-up to
 * append the next page, then sends the first request. Each request first clears the list or
 * computes the next offset, may append cached rows in onCache, and then in onSuccess appends the
 * fresh page and switches between the list and the error layout. setRange stores new dates and
 * reloads from the top once the view exists.
 */
package com.pelrevia.yeniu.found.activity.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.bean.PerViewBean;
import com.pelrevia.yeniu.constant.Constants;
import com.pelrevia.yeniu.found.activity.adapter.RankAdapter;
import com.pelrevia.yeniu.fragment.HttpFragment;
import com.pelrevia.yeniu.utils.UtilsHttpRequest;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class CustomFragment extends HttpFragment {
	private PullToRefreshListView mList;
	private String days = "assert";
	/** 自定义时间段, set by the theme's date dialog */
	private String startDate = "", endDate = "";
	private List<PerViewBean> datas;
	private RankAdapter adapter;
	private RelativeLayout r_layout;
	/** 每次去多少条数据 */
	private int count = 20;
	/** true:上拉加载更多,false：下拉刷新 */
	private boolean isLoadMore = false;
	
	public static CustomFragment instantiation(int position, String type) {
		CustomFragment fragment = new CustomFragment();
		Bundle args = new Bundle();
		args.putInt("position", position);
		args.putString("type", type);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void initView() {
		r_layout = (RelativeLayout) mView.findViewById(R.id.r_layout);
		r_layout.setVisibility(View.GONE);
		mList = (PullToRefreshListView) mView.findViewById(R.id.list);
		mList.setAdapter(adapter);
		mList.setMode(PullToRefreshBase.Mode.BOTH);
		mList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				isLoadMore = false;
				sendRequest(true);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				isLoadMore = true;
				sendRequest(true);
			}
		});
		sendRequest(false);
	}

	/**
	 * isRefresh is true only for pull gestures, so onFinish resets the pull indicator only when
	 * one is showing.
	 */
	private void sendRequest(final boolean isRefresh) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("days", days);
		map.put("type", getArguments().get("type"));
		map.put("startDate", startDate);
		map.put("endDate", endDate);
		int start = 0;
		// Paging is by offset: after two full pages of 20 rows, the next load-more sends start 40,
		// while a reload clears the list and sends start 0.
		if (isLoadMore) {
			start = datas.size();
		} else {
			datas.clear();
		}
		map.put("start", start+"");
		map.put("count", count+"");
		UtilsHttpRequest.post(Constants.InterfaceName.FINDACTION_DAILYVIEW.getMethod(), map, mContext,
				new UtilsHttpRequest.CallBack() {

					@Override
					public void onCache(String responseString, String msg, Integer code) {
						super.onCache(responseString, msg, code);
						if (!TextUtils.isEmpty(responseString)) {

							List<PerViewBean> caheList = JSON.parseObject(
									responseString,
									new TypeReference<List<PerViewBean>>() {
									}.getType());
							// endIndex records how many cached rows were appended, before subList
							// runs in onSuccess.
							endIndex = caheList.size();
							datas.addAll(caheList);
						} 
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString, String msg, Integer code) {
						super.onSuccess(statusCode, headers, responseString,
								msg, code);
						// subList runs before the fresh page is added, and its result replaces
						// datas, so later offsets count the returned list.
						datas = subList(datas);
						// An empty response keeps whatever rows remain, and the error layout shows
						// only when none remain.
						if (!TextUtils.isEmpty(responseString)) {

							List<PerViewBean> list = JSON.parseObject(
									responseString,
									new TypeReference<List<PerViewBean>>() {
									}.getType());
							datas.addAll(list);
							adapter.updateView(datas);
							setVisible(true);
						} else {
							if(datas.size()!=0){
								adapter.updateView(datas);
								setVisible(true);
							}else{
								setVisible(false);
							}
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						if (isRefresh) {
							mList.onRefreshComplete();

						}
					}
				});
	}

	/**
	 * The range picked in the date dialog: reloads the list for it.
	 */
	public void setRange(String startDate, String endDate) {
		this.startDate = startDate;
		this.endDate = endDate;
		isLoadMore = false;
		// Before initView has run there is no list view, so only the dates are stored, and the
		// first request in initView then sends them.
		if (mList != null) sendRequest(false);
	}

	/**
	 * true:显示list,false：显示错误界面
	 */
	private void setVisible(boolean flag) {
		if (flag) {
			mList.setVisibility(View.VISIBLE);
			r_layout.setVisibility(View.GONE);
		} else {
			mList.setVisibility(View.GONE);
			r_layout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void initData() {
		// The list must exist before initView, which sets this adapter on the list view and sends
		// the first request.
		datas = new ArrayList<PerViewBean>();
		adapter = new RankAdapter(mContext, datas);
	}

	@Override
	protected int getContentView() {
		return R.layout.fragment_custom;
	}

	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		if (this.getView() != null) {
			this.getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
		}
	}
}
