/*
 * Lists the managers an account can be opened with, loaded from kit/kitAction_getOpenObj on every
 * start and on each pull-down. parserData turns the JSON array into SelectManagersBean rows. When
 * isLoadMore is false, it also empties the shared mList, so each callback that parses data resets
 * the list before adding to it. onCache shows cached rows, onSuccess adds the network rows, and
 * onFinish stops the spinner and passes mList to the adapter.
 */
package com.pelrevia.yeniu.my.activity;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.activity.SwipeBackActivity;
import com.pelrevia.yeniu.bean.SelectManagersBean;
import com.pelrevia.yeniu.my.adapter.SelectManagerAdapter;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;
import com.pelrevia.yeniu.utils.UtilsHttpRequest;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 业务管理员列表页，及业务管理选择页
 * 
 */
public class SelectManagersActivity extends SwipeBackActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

	private ImageView top_back;
	private TextView top_title;
	private TextView top_setting;
	
	/**列表控件*/
	private PullToRefreshListView plistviw;
 
	/**业务管理员列表*/
	private List<SelectManagersBean> mList;
	
	/**业务管理员列表数据适配器*/
	private SelectManagerAdapter mAdapter;
	
	/**是否是加载更多的刷新业务，TRUE:加载更多业务,FALSE:刷新业务*/
	private boolean isLoadMore = false;

	@Override
	protected int getContentViewId() {
		return R.layout.activity_selectmanager;
	}
	
	@Override
	public void initData() {
		mList = new ArrayList<SelectManagersBean>();
	}

	@Override
	protected void onStart() {
		super.onStart();
		getData();
	}

	private void getData() {
		try {
			UtilsHttpRequest.post("kit/kitAction_getOpenObj", null, mContext, new UtilsHttpRequest.CallBack() {
				
				@Override
				public void onStart() {
					super.onStart();
					isCodeFailureToast = true;
				}
				
				@Override
				public void onCache(String data, String msg, Integer code) {
					super.onCache(data, msg, code);
					
					// For non-empty cache data, parserData has already cleared mList, so the
					// cached rows replace what was shown instead of adding to it; endIndex records
					// how many rows came from the cache.
					List<SelectManagersBean> cacheList = parserData(data);
					endIndex = cacheList.size();
					mList.addAll(cacheList);
					
					mAdapter.notifyDataSetChanged();
				}
				
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						String data, String msg, Integer code) {
					
					mList = this.subList(mList);
					
					// With non-empty data, parserData empties mList before returning, so the list
					// ends up holding only the fresh rows; with empty data nothing is cleared or
					// added.
					mList.addAll(parserData(data));
				}

				@Override
				public void onFinish() {
					super.onFinish();
					plistviw.onRefreshComplete();
					mAdapter.refreshView(mList);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 数据解析
	 */
	protected List<SelectManagersBean> parserData(String data) {
		
		List<SelectManagersBean> list = new ArrayList<SelectManagersBean>();
		try {
			if (!TextUtils.isEmpty(data)) {
				JSONArray jsonObject = com.alibaba.fastjson.JSONArray
						.parseArray(data);
				// Clearing comes after parseArray, so malformed JSON leaves mList as it was; an
				// error inside the loop leaves mList cleared and returns the rows read so far.
				if (!isLoadMore) {
					mList.clear();
				}
				for (int i = 0; i < jsonObject.size(); i++) {
					JSONObject jsonObject2 = jsonObject.getJSONObject(i);
					SelectManagersBean selectManagersBean = new SelectManagersBean();
					selectManagersBean.setName(jsonObject2.getString("name"));
					selectManagersBean.setLevel(jsonObject2.getString("level"));
					selectManagersBean.setPicPath(jsonObject2.getString("picPath"));
					selectManagersBean.setUserId(jsonObject2.getString("userId"));
					selectManagersBean.setCompanyName(jsonObject2.getString("companyName"));
					list.add(selectManagersBean);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}


	@Override
	public void initView() {
		top_back = (ImageView) findViewById(R.id.top_back);
		top_back.setOnClickListener(this);
		top_title = (TextView) findViewById(R.id.top_title);
		top_title.setText(R.string.select_open_account_manager);
		top_setting = (TextView) findViewById(R.id.top_setting);
		top_setting.setVisibility(View.INVISIBLE);
		
		plistviw = (PullToRefreshListView) findViewById(R.id.plistviw);
		plistviw.setOnRefreshListener(this);
		// onCache changes mList in place and calls notifyDataSetChanged, while onFinish passes the
		// current mList through refreshView.
		mAdapter = new SelectManagerAdapter(mContext, mList);
		plistviw.setAdapter(mAdapter);
	}
	
	@SuppressLint("ResourceAsColor")
	@Override
	protected void setThemeDrawableColor() {
		UtilsDrawableColor.setImageDrawable(top_back, R.drawable.back_left, mContext);
		UtilsDrawableColor.setTextColor(top_title, R.color.white, mContext);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			onBackPressed();
			break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Switches back to refresh mode so that the next parse replaces the list.
		isLoadMore = false;
		getData();
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	}
}
