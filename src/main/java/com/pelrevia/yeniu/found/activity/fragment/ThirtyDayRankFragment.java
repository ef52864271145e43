/*
 * Shows a thirty-day ranked list from the FINDACTION_DAILYVIEW endpoint, paged into a
 * pull-to-refresh view. initData creates datas and the adapter wrapping it; initView, which
 * BaseFragment runs afterwards, binds that adapter and fires the first load. Both pull directions
 * go through sendRequest: down resets datas and requests offset 0, up requests the rows after
 * those held. The callback fills the same datas list from cache and network and chooses between
 * the list and the r_layout empty view.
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
import com.pelrevia.yeniu.utils.UtilsHttpRequest.CallBack;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class ThirtyDayRankFragment extends HttpFragment {

	/**
	 * The days parameter for this window; the type parameter comes from the arguments set in
	 * instantiation.
	 */
	private String days = "30";
	private int count = 20;
	private RelativeLayout r_layout;
	/**
	 * The pull-up listener sets this to true and the pull-down listener to false, just before
	 * sendRequest reads it.
	 */
	private boolean isLoadMore = false;
	private PullToRefreshListView mList;
	private List<PerViewBean> datas;
	private RankAdapter adapter;

	public static ThirtyDayRankFragment instantiation(int position,String type) {
		ThirtyDayRankFragment fragment = new ThirtyDayRankFragment();
		Bundle bundle = new Bundle();
		bundle.putString("type", type);
		bundle.putInt("position", position);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void initView() {
		r_layout = (RelativeLayout) mView.findViewById(R.id.r_layout);
		r_layout.setVisibility(View.GONE);
		mList = (PullToRefreshListView) mView.findViewById(R.id.list);
		mList.setAdapter(adapter);
		mList.setMode(Mode.BOTH);
		mList.setOnRefreshListener(new OnRefreshListener2<ListView>() {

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

		// No pull gesture started this load, so isRefresh is false and no refresh animation needs
		// finishing.
		sendRequest(false);
	}

	private void sendRequest(final boolean isRefresh) {
		Map<String, Object> map = new HashMap<>();
		map.put("days", days);
		map.put("type", getArguments().get("type"));
		map.put("startDate", "");
		map.put("endDate", "");
		int start = 0;
		// Example: holding 20 rows, a pull-up requests start=20 with count=20; any pull-down
		// empties datas and requests start=0.
		if (isLoadMore) {
			start = datas.size();
		} else {
			datas.clear();
		}
		map.put("start", start + "");
		map.put("count", count + "");
		UtilsHttpRequest.post(
				Constants.InterfaceName.FINDACTION_DAILYVIEW.getMethod(), map,
				mContext, new CallBack() {
					@Override
					public void onCache(String data, String msg, Integer code) {
						super.onCache(data, msg, code);
						if (!TextUtils.isEmpty(data)) {
							List<PerViewBean> caheList = JSON.parseObject(data,
									new TypeReference<List<PerViewBean>>() {
									});
							// endIndex is set to the number of cached rows before they are added
							// to datas.
							endIndex = caheList.size();
							datas.addAll(caheList);
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String data, String msg, Integer code) {
						super.onSuccess(statusCode, headers, data, msg, code);
						// datas is reassigned from subList before fresh rows are appended, so the
						// adapter is handed the new list each time.
						datas = subList(datas);
						if (!TextUtils.isEmpty(data)) {
							List<PerViewBean> list = JSON
									.parseObject(
											data,
											new TypeReference<List<PerViewBean>>() {
											});
							datas.addAll(list);
							adapter.updateView(datas);
							setVisible(true);
						} else {
							// With no new data, rows already held keep the list on screen; with
							// none, r_layout is shown instead.
							if (datas.size() != 0) {
								adapter.updateView(datas);
								setVisible(true);
							} else {
								setVisible(false);
							}
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// Only pull-triggered requests started the list's refreshing state, so
						// only they end it here.
						if (isRefresh) {
							mList.onRefreshComplete();
						}
					}
				});
	}

	private void setVisible(boolean f) {
		if (f) {
			mList.setVisibility(View.VISIBLE);
			r_layout.setVisibility(View.GONE);
		} else {
			mList.setVisibility(View.GONE);
			r_layout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void initData() {
		datas = new ArrayList<>();
		adapter = new RankAdapter(mContext, datas);
	}

	@Override
	protected int getContentView() {
		return R.layout.fragment_thirty_day_rank;
	}

	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		// The root view follows menu visibility; while no view exists yet, nothing is changed.
		if (this.getView() != null)
			this.getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
	}

}
