/*
 * Shows a list of stocks returned by the up/down endpoint for one stock code, and tapping a row
 * opens that stock's details screen. initData creates the backing list and adapter, and initView
 * relies on them for the click handler and for updates. Data is applied in onUpdateViewAuto, not
 * onSuccess, and only the "up" field of the reply is shown. onRefreshing posts the same request
 * again, and the reply replaces the list.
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
import com.pelrevia.yeniu.selection.activity.adapter.IncreaseAdapter;
import com.pelrevia.yeniu.utils.UtilsHttpRequest;
import com.pelrevia.yeniu.utils.UtilsView;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 *
 * 功能：涨跌列表
 * 
 */
public class IncreaseListFragment extends HttpFragment implements IRefresh{
	private ListView mList;
	private List<IncreaseFailBean> datas;
	/**
	 * Created in initData; initView hands it to the ListView before any data arrives.
	 */
	private IncreaseAdapter adapter;
	
	/**
	 * Builds the fragment with position and stockCode stored in its arguments bundle.
	 */
	public static IncreaseListFragment instantiation(int current,String stockCode) {
		IncreaseListFragment fragment = new IncreaseListFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("position", current);
		bundle.putString("stockCode", stockCode);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void initView() {
		mList = (ListView) mView.findViewById(R.id.list);
		mList = (ListView) mView.findViewById(R.id.list);
		mList.setAdapter(adapter);
		mList.setFocusable(false);
		// The height is computed once here, from the rows present at this moment. Later data
		// reaches the list through adapter.updateView, which receives mList.
		UtilsView.setListViewHeightBasedOnChildren(mList);
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Uses the adapter's item at the tapped position, so it reflects the latest
				// updateView call.
				IncreaseFailBean bean=adapter.getItem(position);
				Intent i=new Intent(mContext,SingleStockDetailsFragmentActivity.class);
				i.putExtra("stockCode",bean.getStockCode());
				i.putExtra("stockName",bean.getStocksName());
				startActivity(i);
			}
		});
		sendRequest();
	}

	private void sendRequest() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("stockCode",getArguments().getString("stockCode"));
		UtilsHttpRequest.post(Constants.InterfaceName.USERSTOCKACTION_GETUPDOWN.getMethod(), map, mContext, new UtilsHttpRequest.CallBack(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,String data, String msg, Integer code){
				
			}
			@Override
			public void onUpdateViewAuto(String data, String msg, Integer code,Integer dataType){
				super.onUpdateViewAuto(data, msg, code, dataType);
				if (!TextUtils.isEmpty(data)) {
					Gson g=new Gson();
					IncreaseFailBaseBean b=JSONObject.parseObject(data, IncreaseFailBaseBean.class);
					// Replaces datas with a freshly parsed list built only from the "up" field;
					// the adapter is then given that new list.
					datas=g.fromJson(b.getUp(), new TypeToken<List<IncreaseFailBean>>(){}.getType());
					adapter.updateView(mList, datas);
				}
			}
		});
	}

	@Override
	public void initData() {
		// Starts empty so the adapter has a list before the first reply.
		datas=new ArrayList<IncreaseFailBean>();
		adapter=new IncreaseAdapter(mContext,datas);
	}

	@Override
	protected int getContentView() {
		return R.layout.fragment_increase_list;
	}

	public void setMenuVisibility(boolean visible) {
		super.setMenuVisibility(visible);
		if (getView() != null) {
			getView().setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onRefreshing() {
		sendRequest();
	}
}
