/*
 * Shows the falling-stocks list for a stock code from the arguments, and opens the single-stock
 * detail page for a tapped row. One POST fetches the response. Its outer object is parsed with
 * fastjson, and its down field is then parsed with Gson into the rows handed to the adapter. A
 * refresh repeats the same request and replaces the rows.
 */
package com.pelrevia.yeniu.selection.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.bean.IncreaseFailBaseBean;
import com.pelrevia.yeniu.bean.IncreaseFailBean;
import com.pelrevia.yeniu.constant.Constants;
import com.pelrevia.yeniu.fragment.HttpFragment;
import com.pelrevia.yeniu.selection.activity.IRefresh;
import com.pelrevia.yeniu.selection.activity.SingleStockDetailsFragmentActivity;
import com.pelrevia.yeniu.selection.activity.adapter.FailAdapter;
import com.pelrevia.yeniu.utils.UtilsHttpRequest;
import com.pelrevia.yeniu.utils.UtilsView;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 跌幅榜
 * 
 */
public class FailListFragment extends HttpFragment implements IRefresh{

	private List<IncreaseFailBean> datas;
	private FailAdapter adapter;
	private ListView mList;
	
	public static FailListFragment instantiation(int position, String stockCode) {
		FailListFragment fl = new FailListFragment();
		Bundle arg = new Bundle();
		arg.putInt("position", position);
		arg.putString("stockCode", stockCode);
		fl.setArguments(arg);

		return fl;
	}

	@Override
	public void initView() {
		mList=(ListView) mView.findViewById(R.id.list);
		// Focus is turned off and the height is sized to the rows while the adapter still holds
		// the empty list from initData.
		mList.setAdapter(adapter);
		mList.setFocusable(false);
		UtilsView.setListViewHeightBasedOnChildren(mList);
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped row's code and name go to the detail page as the extras stockCode and
				// stockName.
				IncreaseFailBean bean=adapter.getItem(position);
				Intent i=new Intent(mContext,SingleStockDetailsFragmentActivity.class);
				i.putExtra("stockCode", bean.getStockCode());
				i.putExtra("stockName", bean.getStocksName());
				startActivity(i);
			}
		});
		sendRequst();
	}
	
	private void sendRequst() {
		Map<String, Object>map=new HashMap<String, Object>();
		map.put("stockCode", getArguments().getString("stockCode"));
		UtilsHttpRequest.post(Constants.InterfaceName.USERSTOCKACTION_GETUPDOWN.getMethod(), map, mContext, new UtilsHttpRequest.CallBack(){

			@Override
			public void onUpdateViewAuto(String data, String msg, Integer code,
					Integer dataType) {
				super.onUpdateViewAuto(data, msg, code, dataType);
				if(!TextUtils.isEmpty(data)){
					IncreaseFailBaseBean bean=JSONObject.parseObject(data, IncreaseFailBaseBean.class);
					Gson g=new Gson();
					// datas is replaced rather than appended, so each response shows only its own
					// rows; an empty body leaves the old rows in place.
					datas=g.fromJson(bean.getDown(), new TypeToken<List<IncreaseFailBean>>() {}.getType());
					adapter.updateView(mList,datas);
				}
			}
			
		});
	}

	@Override
	public void initData() {
		// The adapter is built here, before initView sets it on the list.
		datas = new ArrayList<IncreaseFailBean>();
		adapter = new FailAdapter(mContext, datas);
	}

	@Override
	protected int getContentView() {
		return R.layout.fragment_fail_list;
	}

	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);

		if (getView() != null){
			getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onRefreshing() {
		sendRequst();
	}
	
}
