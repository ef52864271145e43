/*
 * Lists paged trade records for a stock code and id from the arguments, in a pull-to-refresh list
 * that loads in both directions. Every load goes through sendRequest: pulling down or a handler
 * message 2 restarts from the first page, and pulling up appends the next page of count rows.
 * Cached rows are appended before the server response, and an empty result with no rows loaded
 * shows a placeholder instead of the list. requestRefresh reloads only while the page is visible.
 */
package com.pelrevia.yeniu.selection.activity.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.bean.DealBean;
import com.pelrevia.yeniu.constant.Constants;
import com.pelrevia.yeniu.fragment.HttpFragment;
import com.pelrevia.yeniu.selection.activity.adapter.DealAdapter;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;
import com.pelrevia.yeniu.utils.UtilsHttpRequest;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 成交明细
 * 
 */
@SuppressLint({"ResourceAsColor", "HandlerLeak"})
public class DealFragment extends HttpFragment {

	private List<DealBean>datas;
	private DealAdapter adapter;
	
	private PullToRefreshListView mList;
	
	private View line;
	private TextView tv_deal_time;
	private TextView tv_deal_direction;
	private TextView tv_deal_price;
	private TextView tv_subscription;
	
	// isLoadMore selects append versus restart in sendRequest; count is the page size sent to the
	// server.
	private boolean isLoadMore=false;
	private int count=10;
	// Mirrors the menu visibility so that requestRefresh can skip hidden pages.
	private boolean isVisible=false;
	
	public static DealFragment instantiation(int position,String stockCode,String id) {
		DealFragment  f = new DealFragment();
		Bundle arg = new Bundle();
		arg.putInt("position", position);
		arg.putString("stockCode", stockCode);
		arg.putString("id", id);
		f.setArguments(arg);

		return f;
	}

	@Override
	public void initView() {
		line=mView.findViewById(R.id.line);
		UtilsDrawableColor.setBackgroundColor(line, R.color.gray, mContext);
		tv_deal_time = (TextView)mView.findViewById(R.id.tv_deal_time);
		UtilsDrawableColor.setTextColor(tv_deal_time, R.color.red_font, mContext);
		tv_deal_direction = (TextView)mView.findViewById(R.id.tv_deal_direction);
		UtilsDrawableColor.setTextColor(tv_deal_direction, R.color.red_font, mContext);
		tv_deal_price = (TextView)mView.findViewById(R.id.tv_deal_price);
		UtilsDrawableColor.setTextColor(tv_deal_price, R.color.red_font, mContext);
		tv_subscription = (TextView)mView.findViewById(R.id.tv_subscription);
		mList=(PullToRefreshListView) mView.findViewById(R.id.list1);
		// adapter comes from initData, which must have run before this.
		mList.setAdapter(adapter);
		mList.setMode(PullToRefreshBase.Mode.BOTH);
		
		mList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				isLoadMore=false;
				sendRequest(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				isLoadMore=true;
				sendRequest(true);
			}
		});
		// Starts the first-page load through the handler, the same path requestRefresh uses.
		mHandler.sendEmptyMessage(2);
	}

	private void sendRequest(boolean isRefresh) {
		Map<String, Object>map=new HashMap<String, Object>();
		map.put("stockCode", getArguments().getString("stockCode"));
		map.put("id", getArguments().getString("id"));
		// Paging is by offset: with 20 rows loaded, a pull-up sends start 20 and count 10, while a
		// restart clears the list and sends start 0.
		int start=0;
		if(isLoadMore){
			start=datas.size();
		}
		else{
			datas.clear();
		}
		map.put("start",start+"");
		map.put("count", count+"");
		UtilsHttpRequest.post(Constants.InterfaceName.USERSTOCKACTION_GETSTRATEGYHIS.getMethod(),
				map, mContext, new UtilsHttpRequest.CallBack(){
					@SuppressWarnings("unchecked")
					@Override
					public void onCache(String data, String msg, Integer code) {
						super.onCache(data, msg, code);
						if(!TextUtils.isEmpty(data)){
							// Cached rows are appended, and their count is kept in endIndex,
							// before the live response arrives.
							List<DealBean>caheList=(List<DealBean>) JSONObject.parseObject(data, new TypeReference<List<DealBean>>() {}.getType());
							endIndex=caheList.size();
							datas.addAll(caheList);
						}
					}
					@SuppressWarnings("unchecked")
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String data, String msg, Integer code) {
						// datas is reassigned to the result of subList before the new page is
						// appended, and that list is what the adapter receives.
						datas=subList(datas);
						if(!TextUtils.isEmpty(data)){
							List<DealBean>list=(List<DealBean>)JSONObject.parseObject(data, new TypeReference< List<DealBean>>(){}.getType());
							datas.addAll(list);
							adapter.upDateView(datas);
							tv_subscription.setVisibility(View.GONE);
							mList.setVisibility(View.VISIBLE);
						}else {
							// An empty response keeps any loaded rows visible; the placeholder
							// appears only when there are none.
							if (datas.size()>0) {
								tv_subscription.setVisibility(View.GONE);
								mList.setVisibility(View.VISIBLE);
							}else {
								tv_subscription.setVisibility(View.VISIBLE);
								mList.setVisibility(View.GONE);
							}
						}
				 }
					@Override
					public void onFinish(){
						super.onFinish();
						// Only the pull gestures pass true, so only they stop the refresh
						// indicator; handler-driven loads pass false.
						if(isRefresh){
							mList.onRefreshComplete();
						}
					}
		});
	}

	@Override
	public void initData() {
		datas = new ArrayList<DealBean>();
		adapter = new DealAdapter(mContext, datas);
	}

	@Override
	protected int getContentView() {
		return R.layout.fragment_quantize_deal;
	}
	
	// Reloads only when asked and when the page is visible; a hidden page keeps its rows.
	public void requestRefresh(boolean isRefresh) {
		if (isRefresh&&isVisible) {
			mHandler.sendEmptyMessage(2);
		}
	}
	
	// Created together with the fragment instance, so it already exists when initView posts to it.
	// Message 2 resets to the first page without a refresh indicator; other codes are ignored.
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				isLoadMore=false;
				sendRequest(false);
				break;

			default:
				break;
			}
		}
		
	};
	
	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		isVisible=menuVisible;
		if (getView() != null){
			getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
		}
	}
	
}
