/*
 * Shows the warehousing-industry news category as a pull-to-refresh list that loads 20 items at a
 * time. Each request posts classCode, start and count to the news endpoint. onStart and pull-down
 * reset to the first page, while pull-up appends starting from the current list size. A cached
 * response fills the list first, and onSuccess then appends the fresh items. onFinish ends the
 * refresh indicator and pushes mList to the adapter, and a failure that returns no data swaps the
 * list for the error layout.
 */
package com.pelrevia.yeniu.news.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.bean.ImportantBean;
import com.pelrevia.yeniu.fragment.HttpFragment;
import com.pelrevia.yeniu.news.activity.NewsPath;
import com.pelrevia.yeniu.news.adapter.ImportantAdapter;
import com.pelrevia.yeniu.utils.UtilsHttpRequest;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class WarehousingIndustryFragment extends HttpFragment implements PullToRefreshBase.OnRefreshListener2<ListView>{
	private PullToRefreshListView mListview;
	private ImportantAdapter adapter;
	private List<ImportantBean> mList;
	/**
	 * Chooses between a reset request (start 0, list cleared) and an append request (start at the
	 * current size); parseData also reads it to decide whether to clear mList.
	 */
	private boolean isLoadMore = false;
	/**
	 * Page size sent as the count parameter on every request.
	 */
	private int count = 20;
	private LinearLayout ll_net_state_error;
	@Override
	protected int getContentView() {
		return R.layout.fragment_impantant;
	}

	/**
	 * Stores position in the arguments bundle under the key "position".
	 */
	public static WarehousingIndustryFragment instantiation(int position){
		WarehousingIndustryFragment fragment = new WarehousingIndustryFragment();
		Bundle args = new Bundle();
		args.putInt("position", position);
		fragment.setArguments(args);
		return fragment;
	}
	@Override
	public void initData() {
		mList = new ArrayList<ImportantBean>();
		// The adapter starts on this same list instance; later updates pass mList again because
		// onSuccess may reassign it.
		adapter = new ImportantAdapter(mContext, mList,NewsPath.WAREHOUSING_INDUSTRY.getType(mContext));
	}

	@Override
	public void initView() {
		ll_net_state_error = (LinearLayout) mView.findViewById(R.id.ll_net_state_error);
		mListview = (PullToRefreshListView) mView.findViewById(R.id.list);
		// BOTH turns on pull-down, handled by onPullDownToRefresh, and pull-up, handled by
		// onPullUpToRefresh.
		mListview.setMode(PullToRefreshBase.Mode.BOTH);
		mListview.setOnRefreshListener(this);
		mListview.setAdapter(adapter);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Requests data on every onStart, reloading from the first item.
		isLoadMore = false;
		getImportantNewsData();
	}

	private void getImportantNewsData() {
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("classCode", NewsPath.WAREHOUSING_INDUSTRY.getClassCode());
			// Example: with 20 items shown, pull-up sends start "20" and count "20". A reset sends
			// start "0" after clearing the list and the adapter, so stale rows disappear before
			// the response arrives.
			int start = 0;
			if(isLoadMore){
				start = mList.size();
			}else{
				mList.clear();
				adapter.updateView(mList);
			}
			map.put("start", start+"");
			map.put("count", count+"");
			UtilsHttpRequest.post("news/newsAction_getNewsMain", map, mContext, new UtilsHttpRequest.CallBack(){

				@Override
				public void onStart() {
					super.onStart();
					isCache = true;
					isCodeFailureToast = true;
				}
				
				@Override
				public void onCache(String data, String msg, Integer code) {
					super.onCache(data, msg, code);
					// -1 means there is no cached data
					if(code != -1 ){
						// When not loading more, parseData clears mList before these cached items
						// are added.
						List<ImportantBean> caheList = parseData(data);
						// endIndex records how many cached items were added.
						endIndex = caheList.size();
						mList.addAll(caheList);
						adapter.updateView(mList);
						
					}
				}
				
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						String data, String msg, Integer code) {
					mListview.setVisibility(View.VISIBLE);
					ll_net_state_error.setVisibility(View.GONE);
					// mList is replaced by the list subList returns, and the fresh items go after
					// it; the adapter only sees them in onFinish.
					mList = subList(mList);
					mList.addAll(parseData(data));
					
				}
				
				@Override
				public void onUpdateViewNetWorkFailure(String data, String msg,
						Integer code, Integer dataType) {
					super.onUpdateViewNetWorkFailure(data, msg, code, dataType);
					// The error view appears only when the failure brings no data, so cached rows
					// stay visible otherwise.
					if (TextUtils.isEmpty(data)){
						ll_net_state_error.setVisibility(View.VISIBLE);
						mListview.setVisibility(View.GONE);
					}
				}				
				
				@Override
				public void onFinish() {
					super.onFinish();
					// Stops the pull indicator and shows whatever mList holds at this point.
					mListview.onRefreshComplete();
					adapter.updateView(mList);
				
				}
				
			}
			);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds beans from a JSON array string, one per element, copying seven string fields. Null or
	 * empty data gives an empty list. A parse error prints the stack trace and returns the beans
	 * parsed so far. When isLoadMore is false it also clears mList, so the caller's addAll lands
	 * in an emptied list.
	 */
	protected List<ImportantBean> parseData(String data) {
		List<ImportantBean> list = new ArrayList<ImportantBean>();
		try {
			if(!TextUtils.isEmpty(data)){
				JSONArray array = JSONArray.parseArray(data);
				if(!isLoadMore){
					mList.clear();
				}
				for (int i = 0; i < array.size(); i++) {
					JSONObject object = array.getJSONObject(i);
					ImportantBean bean = new ImportantBean();
					bean.setGuid(object.getString("guid"));
					bean.setSummary(object.getString("summary"));
					bean.setAutor(object.getString("autor"));
					bean.setDeclareDate(object.getString("declareDate"));
					bean.setAutorUnit(object.getString("autorUnit"));
					bean.setTitleMain(object.getString("titleMain"));
					bean.setTxtContent(object.getString("txtContent"));
					list.add(bean);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		isLoadMore = false;
		getImportantNewsData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		isLoadMore = true;
		getImportantNewsData();
	}

}
