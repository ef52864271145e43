/*
 * Shows a pull-to-refresh list of quantized strategies for one stock and strategy type, both read
 * from the launching intent in initData. Loading takes two requests in sequence. sendRequest
 * fetches the strategy list as JSON into datas, then sendHead asks for those strategies' pictures
 * by id. Only that second response pushes datas and the picture data into the adapter. An empty
 * list response hides the list and shows r_layout instead, and tapping a row opens the strategy
 * detail screen with the stock code, the isGrail flag and the chosen strategy.
 */
package com.pelrevia.yeniu.selection.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.activity.SwipeBackActivity;
import com.pelrevia.yeniu.bean.QuantizeStrategyBean;
import com.pelrevia.yeniu.constant.Constants;
import com.pelrevia.yeniu.selection.activity.adapter.QuantizeStrategyMoreAdapter;
import com.pelrevia.yeniu.utils.UtilsHttpRequest;
import com.pelrevia.yeniu.view.TopBarView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**量化策略更多
 */

@SuppressLint({ "ResourceAsColor", "HandlerLeak" })
public class QuantizeStrategyMoreActivity extends SwipeBackActivity {

	private TopBarView top_bar;// top标题
	private PullToRefreshListView mList;// 列表
	private RelativeLayout r_layout;
	private List<QuantizeStrategyBean> datas;
	private QuantizeStrategyMoreAdapter adapter;
	private String type, stockCode;
	private boolean isGrail = false;

	// This handler is passed to the adapter in initData. A message with what 2 reloads the list as
	// a non-pull request, so onRefreshComplete is not called for it.
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				sendRequest(false);
				break;
			}
		}
	};

	@Override
	public void initView() {

		top_bar = (TopBarView) findViewById(R.id.top_bar);

		mList = (PullToRefreshListView) findViewById(R.id.list);

		top_bar.setTitle(getIntent().getStringExtra("title") + "");

		r_layout = (RelativeLayout) findViewById(R.id.r_layout);
		r_layout.setVisibility(View.GONE);

		// A pull gesture reloads with isRefresh true, so the refresh indicator is stopped when the
		// request finishes.
		mList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {

				sendRequest(true);

			}
		});
		// Uses the adapter built in initData, so initData must run before initView.
		mList.setAdapter(adapter);

		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i = new Intent(mContext,
						QuantizeStrategyDetailsFragmentActivity.class);
				i.putExtra("stockCode", stockCode);
				i.putExtra("isGrail", isGrail);
				Bundle mBundle = new Bundle();
				// The pull-to-refresh list counts its header row, so position 1 is the first
				// strategy and position - 1 is its adapter index.
				mBundle.putSerializable("strategy",
						adapter.getItem(position - 1));
				i.putExtras(mBundle);
				mContext.startActivity(i);
			}
		});
		sendRequest(false);
	}

	private void sendRequest(final boolean isRefresh) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("stockCode", stockCode);
		map.put("type", type);

		UtilsHttpRequest.post(Constants.InterfaceName.USERSTOCKACTION_GETSTRATEGYMORE
				.getMethod(), map, mContext, new UtilsHttpRequest.CallBack() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String data, String msg, Integer code) {
				super.onSuccess(statusCode, headers, data, msg, code);
				// The parsed list replaces datas, but the adapter only sees it once sendHead's
				// picture request succeeds.
				if (!TextUtils.isEmpty(data)) {
					Gson g = new Gson();
					datas = g.fromJson(data,
							new TypeToken<List<QuantizeStrategyBean>>() {
							}.getType());
					sendHead(datas);
					mList.setVisibility(View.VISIBLE);
					r_layout.setVisibility(View.GONE);
				} else {
					mList.setVisibility(View.GONE);
					r_layout.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Only a request started by a pull has a refresh indicator to stop.
				if (isRefresh) {
					mList.onRefreshComplete();
				}
			}

		});
	}

	// 获取策略图片数据
	private void sendHead(List<QuantizeStrategyBean> beans) {

		// Joins the ids with commas and drops the trailing one. For example, ids 3 and 7 build
		// "3,7," and are sent as "3,7".
		StringBuilder sb = new StringBuilder();
		for (QuantizeStrategyBean data : beans) {
			sb.append(data.getId() + ",");
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("stockCode", stockCode);
		map.put("ids", sb.substring(0, sb.length() - 1));
		UtilsHttpRequest.post(Constants.InterfaceName.USERSTOCKACTION_GETSTRATEGYPHOTO
				.getMethod(), map, mContext, new UtilsHttpRequest.CallBack() {

			@Override
			public void onStart() {
				super.onStart();
				// Sets a fixed cacheName on this callback when the request starts.
				this.cacheName = "QuantizeStrategyMoreAdapter";
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String data, String msg, Integer code) {
				super.onSuccess(statusCode, headers, data, msg, code);
				// Hands the adapter both the strategy list and the raw picture response. The list
				// is read from the datas field, not from beans.
				adapter.upDateView(datas, data);
			}
		});
	}

	@Override
	public void initData() {
		stockCode = getIntent().getStringExtra("stockCode");
		type = getIntent().getStringExtra("type");
		isGrail = getIntent().getBooleanExtra("isGrail", false);
		datas = new ArrayList<QuantizeStrategyBean>();
		adapter = new QuantizeStrategyMoreAdapter(mContext, datas, stockCode,
				mHandler, isGrail);
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_quantize_strategy_more;
	}

	@Override
	protected void setThemeDrawableColor() {

	}
}
