/*
 * Loads the first page of news for a stock into a list and opens a detail screen for a tapped
 * item. initData builds the adapter. Each onResume binds the adapter to the list, sets the click
 * handler and requests again, so returning to the page reloads the news. onRefreshing sends the
 * same request. The fragment uses the finance fragment's layout and relies on its list view.
 */
package com.pelrevia.yeniu.selection.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.bean.ImportantBean;
import com.pelrevia.yeniu.constant.Constants;
import com.pelrevia.yeniu.fragment.HttpFragment;
import com.pelrevia.yeniu.selection.activity.IRefresh;
import com.pelrevia.yeniu.selection.activity.SingleStockNewsDetailsActivity;
import com.pelrevia.yeniu.selection.activity.adapter.SingleStockNewsAdapter;
import com.pelrevia.yeniu.utils.UtilsHttpRequest;
import com.pelrevia.yeniu.utils.UtilsView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class SingleStockNewsFragment extends HttpFragment implements IRefresh{
	private SingleStockNewsAdapter adapter;
	private ListView mListView;
	/**
	 * Holds the last parsed page, replaced wholesale on each successful non-empty response.
	 */
	private List<ImportantBean> datas;

	public static SingleStockNewsFragment instantiation(int position,String stockCode) {
		SingleStockNewsFragment fragment = new SingleStockNewsFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("position", position);
		bundle.putString("stockCode", stockCode);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Empty because all view setup happens in onResume.
	 */
	@Override
	public void initView() {
	}
	private void sendRequest() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("stockCode", getArguments().getString("stockCode"));
		// Requests items from offset 0, at most 20, with both values sent as strings.
		map.put("start", "0");
		map.put("count", "20");
		UtilsHttpRequest.post(Constants.InterfaceName.NEWSACTION_GETSTKNEWSMAIN.getMethod(), map, mContext, new UtilsHttpRequest.CallBack() {
			@Override
			public void onCache(String responseBody, String msg, Integer code) {
				super.onCache(responseBody, msg, code);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String data, String msg, Integer code) {
				// Empty data leaves whatever the list already shows.
				if(!TextUtils.isEmpty(data)){
					Gson g = new Gson();
					datas = g.fromJson(data, new TypeToken< List<ImportantBean>>(){}.getType());
					mListView.setVisibility(View.VISIBLE);
					adapter.updateView(mListView, datas);
				}
			}
		});
	}

	@Override
	public void initData() {
		datas=new ArrayList<ImportantBean>();
		adapter = new SingleStockNewsAdapter(mContext,datas);
	}

	@Override
	protected int getContentView() {
		return R.layout.fragment_single_stock_finance;
	}
	@Override
	public void setMenuVisibility(boolean visible) {
		super.setMenuVisibility(visible);
		if (this.getView() != null) {
			this.getView().setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onRefreshing() {
		sendRequest();
	}

	@Override
	public void onResume() {
		super.onResume();
		mListView = (ListView) mView.findViewById(R.id.list);
		mListView.setAdapter(adapter);
		mListView.setFocusable(false);
		UtilsView.setListViewHeightBasedOnChildren(mListView);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes the adapter's current items, and the detail screen receives
				// title, declare date and guid as extras.
				ImportantBean bean = adapter.getItem(position);
				Intent i = new Intent();
				i.setClass(mContext, SingleStockNewsDetailsActivity.class);
				i.putExtra("title", bean.getTitleMain());
				i.putExtra("time", bean.getDeclareDate());
				i.putExtra("guid", bean.getGuid());
				startActivity(i);
			}
		});
		sendRequest();
	}
}
