/*
 * Shows a ten-day ranked list in a pull-to-refresh view, loaded page by page from the
 * FINDACTION_DAILYVIEW endpoint. BaseFragment calls initData before initView, so datas and adapter
 * already exist when initView binds the adapter and starts the first request. A pull-down clears
 * datas and asks for the first page. A pull-up keeps datas and asks for the next page, using the
 * current row count as the offset. The request callback appends cached and fresh rows to the same
 * datas list, then switches between the list and the r_layout empty view.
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

public class TenDayRankFragment extends HttpFragment {
	
	/**
	 * Sent as the days parameter; each request asks for count rows, 20 here, within this window.
	 */
	private String days = "10";
	private int count = 20;
	private RelativeLayout r_layout;
	/**
	 * The pull listeners set this just before calling sendRequest, which reads it to decide
	 * whether to append a page or start over.
	 */
	private boolean isLoadMore = false;
	private PullToRefreshListView mList;
	private List<PerViewBean> datas;
	private RankAdapter adapter;
	
	public static TenDayRankFragment instantiation(int position,String type){
		TenDayRankFragment fragment = new TenDayRankFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("position", position);
		bundle.putString("type", type);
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
		
		// The first load passes false because no pull gesture is running, so onFinish skips
		// onRefreshComplete.
		sendRequest(false);
	}
	private void sendRequest(final boolean isRefresh) {
		Map<String, Object> map = new HashMap<>();
		map.put("days", days);
		map.put("type", getArguments().get("type"));
		map.put("startDate","");
		map.put("endDate", "");
		// Example: with 40 rows loaded, a pull-up sends start=40 and count=20, while a pull-down
		// clears datas and sends start=0.
		int start = 0;
		if (isLoadMore) {
			start = datas.size();
		} else {
			datas.clear();
		}
		map.put("start", start+"");
		map.put("count", count + "");
		UtilsHttpRequest.post(Constants.InterfaceName.FINDACTION_DAILYVIEW.getMethod(), map, mContext, new CallBack(){
			@Override
			public void onCache(String data, String msg, Integer code) {
				super.onCache(data, msg, code);
				if(!TextUtils.isEmpty(data)){
					// Cached rows are appended at once, and endIndex records how many arrived from
					// the cache.
					List<PerViewBean> caheList = JSON.parseObject(data, new TypeReference<List<PerViewBean>>() {});
					endIndex = caheList.size();
					datas.addAll(caheList);
				}
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, String data,
					String msg, Integer code) {
				super.onSuccess(statusCode, headers, data, msg, code);
				datas = subList(datas);
				// Fresh rows are appended after whatever datas holds once subList has run; the
				// adapter then gets the resulting list.
				if (!TextUtils.isEmpty(data)) {
					List<PerViewBean> list = JSON.parseObject(data, new TypeReference<List<PerViewBean>>() {});
					datas.addAll(list);
					adapter.updateView(datas);
					setVisible(true);
				} else {
					// An empty response still shows the list if rows are already held; only when
					// there are none does r_layout replace the list.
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
				if (isRefresh) {
					mList.onRefreshComplete();
				}
			}
		});
    }
	/**
	 * true shows the list and hides r_layout; false does the reverse, so exactly one of the two is
	 * visible.
	 */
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
		return R.layout.fragment_ten_day_rank;
	}
	@Override
	public void setMenuVisibility(boolean menuVisible) {
          super.setMenuVisibility(menuVisible);
            // Before the view is created getView is null, and only the menu-visibility flag is
            // passed on.
            if (this.getView() != null)
                 this.getView().setVisibility(menuVisible? View.VISIBLE :View.GONE);
    }
}
