/*
 * Shows a pull-to-refresh, paged list of PerViewBean rows from the FINDACTION_DAILYVIEW request,
 * with a fixed days value of "5", empty start and end dates, and the type passed in its arguments.
 * initData builds the shared list and the RankAdapter before initView wires the gestures and sends
 * the first request. Pull-down clears the list and reloads from offset 0, and pull-up asks for the
 * next 20 rows starting from the current size. A response may first append cached rows; the fresh
 * page is then appended and the view switches to the list, or to the error layout when no rows are
 * left.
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

public class FiveDayRankFragment extends HttpFragment {
	private PullToRefreshListView mList;
	/**
	 * Sent as the days parameter, while the start and end dates are always sent empty.
	 */
	private String days = "5";
	private List<PerViewBean> datas;
	private RankAdapter adapter;
	private RelativeLayout r_layout;
	/** 每次去多少条数据 */
	private int count = 20;
	/** true:上拉加载更多,false：下拉刷新 */
	private boolean isLoadMore = false;
	/**
	 * The type put here is read back from the arguments on every request.
	 */
	public static FiveDayRankFragment instantiation(int position, String type) {
		FiveDayRankFragment fragment = new FiveDayRankFragment();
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

	private void sendRequest(final boolean isRefresh) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("days", days);
		map.put("type", getArguments().get("type"));
		map.put("startDate", "");
		map.put("endDate", "");
		int start = 0;
		// For example, with 20 rows loaded a pull-up sends start 20 and count 20, while a
		// pull-down clears the list and sends start 0.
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
							// Cached rows are counted into endIndex and appended before onSuccess
							// runs.
							endIndex = caheList.size();
							datas.addAll(caheList);
						} 
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString, String msg, Integer code) {
						super.onSuccess(statusCode, headers, responseString,
								msg, code);
						// The result of subList replaces datas before the new page is appended.
						datas = subList(datas);
						if (!TextUtils.isEmpty(responseString)) {

							List<PerViewBean> list = JSON.parseObject(
									responseString,
									new TypeReference<List<PerViewBean>>() {
									}.getType());
							datas.addAll(list);
							adapter.updateView(datas);
							setVisible(true);
						} else {
							// With an empty response, leftover rows still show, and only an empty
							// list brings up the error layout.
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
						// Only a pull gesture starts a refresh indicator, so only a pull gesture
						// completes one.
						if (isRefresh) {
							mList.onRefreshComplete();

						}
					}
				});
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
		// This list is shared with the adapter when the adapter is built, and both must exist
		// before initView sets the adapter.
		datas = new ArrayList<PerViewBean>();
		adapter = new RankAdapter(mContext, datas);
	}

	@Override
	protected int getContentView() {
		return R.layout.fragment_five_day_rank;
	}

	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		// Hides the root view while this fragment is not the menu-visible page, and shows it again
		// when it is.
		if (this.getView() != null) {
			this.getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
		}
	}
}
