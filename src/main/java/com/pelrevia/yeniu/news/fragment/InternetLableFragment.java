/*
 * Shows a pull-to-refresh list of news items for the NewsPath.INTERNET class code, fetched 20 at a
 * time from news/newsAction_getNewsMain. A fragment start or a pull down requests offset 0 and
 * empties the list, while a pull up requests from the current list size and appends. In the
 * request callback, onCache and onSuccess feed their response text through parseData into mList,
 * and onFinish pushes mList to the ImportantAdapter. isLoadMore is read both when building the
 * request offset and inside parseData, where it decides whether mList is cleared.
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
import com.pelrevia.yeniu.utils.UtilsHttpRequest.CallBack;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class InternetLableFragment extends HttpFragment implements OnRefreshListener2<ListView>{

	private LinearLayout ll_net_state_error;
	private PullToRefreshListView mListview;
	private ImportantAdapter adapter;
	private List<ImportantBean> mList;
	private boolean isLoadMore = false;
	private int count = 20;
	@Override
	protected int getContentView() {
		return R.layout.fragment_impantant;
	}

	public static InternetLableFragment instantiation(int position) {
		InternetLableFragment fragment = new InternetLableFragment();
		Bundle args = new Bundle();
		args.putInt("position",position);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void initData() {
		mList = new ArrayList<ImportantBean>();
		// Later refreshes pass the current mList to updateView, because onSuccess may swap mList
		// for another list.
		adapter = new ImportantAdapter(mContext, mList,NewsPath.INTERNET.getType(mContext));
	}

	@Override
	public void initView() {
		ll_net_state_error = (LinearLayout) mView.findViewById(R.id.ll_net_state_error);
		mListview = (PullToRefreshListView) mView.findViewById(R.id.list);
		// BOTH allows both gestures: pull down reloads page one and pull up loads more.
		mListview.setMode(Mode.BOTH);
		mListview.setOnRefreshListener(this);
		mListview.setAdapter(adapter);
	}
	
	@Override
    public void onStart() {
		super.onStart();
		isLoadMore = false;
		getImportantNewsData();
    }

	private void getImportantNewsData() {
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("classCode", NewsPath.INTERNET.getClassCode());
			int start = 0;
			// Example: 40 rows on screen and a pull up give start=40, count=20; a reload gives
			// start=0 and clears the list and adapter before the request goes out.
			if (isLoadMore) { 
				start = mList.size();
			} else {
				mList.clear();
				adapter.updateView(mList);
			}
			map.put("start", start+"");
			map.put("count", count+"");
			UtilsHttpRequest.post("news/newsAction_getNewsMain", map, mContext, new CallBack() {
				@Override
				public void onStart() {
					super.onStart();
					// Turns on the callback's isCache and isCodeFailureToast flags before the
					// request is sent.
					isCache = true;
					isCodeFailureToast=true;
				} 

				@Override
				public void onCache(String response, String desc,Integer code) {
					super.onCache(response, desc,code);
					// Cached rows are used unless the code is -1; their count goes into endIndex
					// before they are appended and displayed.
					if(code!=-1){
						List<ImportantBean> caheList = parseData(response);
						endIndex = caheList.size();
						mList.addAll(caheList);
						adapter.updateView(mList);
					}
				}

				@Override
				public void onSuccess(int arg0, Header[] arg1,String response, String desc, Integer code) {
					mListview.setVisibility(View.VISIBLE);
					ll_net_state_error.setVisibility(View.GONE);
					// subList's result becomes mList before parseData runs, so a refresh clears
					// this new list inside parseData and the network rows take the place of cached
					// ones.
					mList = subList(mList);
					mList.addAll(parseData(response));
				}

				@Override
				public void onUpdateViewNetWorkFailure(String response, String desc,Integer code,Integer dataType) {
					super.onUpdateViewNetWorkFailure(response, desc,code,dataType);
					// The list is hidden behind the error panel only when no response text came
					// back.
					if(TextUtils.isEmpty(response)){
				    	ll_net_state_error.setVisibility(View.VISIBLE);
						mListview.setVisibility(View.GONE);
					}
				}
				
				@Override
				public void onFinish() {
					super.onFinish();
					// Network rows appear here, since onSuccess only changes mList; this also ends
					// the pull indicator.
					mListview.onRefreshComplete();
					adapter.updateView(mList);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	protected List<ImportantBean> parseData(String data) {
		 List<ImportantBean> list = new ArrayList<ImportantBean>();
		try {
			if(!TextUtils.isEmpty(data)){
				 JSONArray array = JSONArray.parseArray(data);
				 // A reload clears mList before parsing; empty or null text returns an empty list
				 // and leaves mList alone.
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
			// On a parse error the exception is printed and the beans parsed so far are returned.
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
