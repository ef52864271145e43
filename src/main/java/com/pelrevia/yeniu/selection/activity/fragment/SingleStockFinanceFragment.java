/*
 * Loads a stock's financial figures into a list, or shows a text view instead when the server
 * returns nothing. initData creates the backing list and adapter. initView binds the adapter and
 * fires the first request, and onRefreshing repeats the request with the stock code stored by
 * instantiation.
 */
package com.pelrevia.yeniu.selection.activity.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.bean.SingleStockFinanceBean;
import com.pelrevia.yeniu.constant.Constants;
import com.pelrevia.yeniu.fragment.HttpFragment;
import com.pelrevia.yeniu.selection.activity.IRefresh;
import com.pelrevia.yeniu.selection.activity.adapter.SingleStockFinanceAdapter;
import com.pelrevia.yeniu.utils.UtilsHttpRequest;
import com.pelrevia.yeniu.utils.UtilsView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class SingleStockFinanceFragment extends HttpFragment implements IRefresh {
	private SingleStockFinanceAdapter adapter;
	private ListView mListView;
	private List<SingleStockFinanceBean> datas;
	private TextView tv;

	/**
	 * Stores position and code in the arguments Bundle, which Android keeps when it recreates the
	 * fragment; sendRequest reads stockCode back from it.
	 */
	public static SingleStockFinanceFragment instantiation(int position,String stockCode) {
		SingleStockFinanceFragment fragment = new SingleStockFinanceFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("position", position);
		bundle.putString("stockCode", stockCode);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void initView() {
		mListView = (ListView) mView.findViewById(R.id.list);
		tv = (TextView)mView.findViewById(R.id.tv_content);
		// Uses the adapter built in initData, so initData must have run before this method.
		mListView.setAdapter(adapter);
		mListView.setFocusable(false);
		UtilsView.setListViewHeightBasedOnChildren(mListView);
		sendRequest();

	}
	private void sendRequest() {
		Map<String, Object> map = new HashMap<String, Object>();
		// The stock code is the only parameter, and getArguments must hold it, which instantiation
		// ensures.
		map.put("stockCode", getArguments().getString("stockCode"));
		UtilsHttpRequest.post(Constants.InterfaceName.USERSTOCKACTION_GETCOMFINANCE.getMethod(), map, mContext, new UtilsHttpRequest.CallBack() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String data, String msg, Integer code) {
				// Non-empty data is parsed as a JSON array of SingleStockFinanceBean and replaces
				// datas, and the adapter gets the new list through updateView. Empty data swaps
				// the list for the text view.
				if(!TextUtils.isEmpty(data)){
					tv.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
					Gson g = new Gson();
					datas = g.fromJson(data, new TypeToken< List<SingleStockFinanceBean>>(){}.getType());
					adapter.updateView(mListView, datas);
				}else{
					tv.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	public void initData() {
		datas=new ArrayList<SingleStockFinanceBean>();
		adapter = new SingleStockFinanceAdapter(mContext,datas);
	}

	@Override
	protected int getContentView() {
		return R.layout.fragment_single_stock_finance;
	}
	/**
	 * Hides the root view whenever the host marks this page not visible; skipped while no view
	 * exists.
	 */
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

}
