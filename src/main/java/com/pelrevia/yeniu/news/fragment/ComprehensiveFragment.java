/*
 * Shows a pull-to-refresh list of news items for the NewsPath.COMPREHENSIVE class code, requested
 * from news/newsAction_getNewsMain in pages of 20. onStart and a pull down clear isLoadMore and
 * reload from offset 0; a pull up sets it and loads the page starting at the current list size.
 * Cached and live JSON both go through parseData into ImportantBean items, and on a fresh load
 * parseData also empties the shared mList. Cached items are displayed as soon as they are
 * appended, live items are displayed through onFinish, which also ends the refresh animation, and
 * a failure without data shows the error panel in place of the list.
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

/**
 * 新闻的fragment
 */
public class ComprehensiveFragment extends HttpFragment implements OnRefreshListener2<ListView>{

	private PullToRefreshListView mListview;
	
	private ImportantAdapter adapter;
	private List<ImportantBean> mList;
	/**
	 * False means replace the list, true means append a page; parseData checks it too.
	 */
	private boolean isLoadMore = false;
	/**
	 * Page size, sent as the count parameter.
	 */
	private int count = 20;
	private LinearLayout ll_net_state_error;

	@Override
	protected int getContentView() {
		return R.layout.fragment_impantant;
	}
	
	/**
	 * Builds a ComprehensiveFragment with the position stored under the "position" argument key.
	 */
	public static ComprehensiveFragment instantiation(int position) {
		ComprehensiveFragment fragment = new ComprehensiveFragment();
		Bundle args = new Bundle();
		args.putInt("position", position);
		fragment.setArguments(args);
		return fragment;
	}


	/**
	 * Creates the shared list and its adapter, which initView later attaches, so this has to run
	 * before initView.
	 */
	@Override
	public void initData() {
		mList = new ArrayList<ImportantBean>();
		adapter = new ImportantAdapter(mContext, mList, NewsPath.COMPREHENSIVE.getType(mContext));
	}

	@Override
	public void initView() {
		ll_net_state_error = (LinearLayout) mView.findViewById(R.id.ll_net_state_error);
		mListview = (PullToRefreshListView) mView.findViewById(R.id.list);
		// BOTH lets the user pull down and pull up, which call onPullDownToRefresh and
		// onPullUpToRefresh.
		mListview.setMode(Mode.BOTH);
		mListview.setOnRefreshListener(this);
		mListview.setAdapter(adapter);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Each start shows a fresh first page rather than adding to the old one.
		isLoadMore = false;
		getImportantNewsData();
	}
	
	/**
	 * 获取重要新闻数据的方法
	 * @方法名称:getImportantNewsData
	 * @返回类型:void
	 */
	private void getImportantNewsData(){
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("classCode", NewsPath.COMPREHENSIVE.getClassCode());
			int start = 0;
			// Paging by size: with 20 items held, start=20 and count=20 request items 20 to 39. A
			// fresh load clears and repaints the empty list and sends start=0.
			if (isLoadMore) {
				start = mList.size();
			} else {
				mList.clear();
				adapter.updateView(mList);
			}
			map.put("start", start + "");
			map.put("count", count + "");
			UtilsHttpRequest.post("news/newsAction_getNewsMain", map, mContext,
					new CallBack() {
						@Override
						public void onStart() {
							super.onStart();
							isCache = true;
							isCodeFailureToast = true;
						}

						@Override
						public void onCache(String data, String msg,
								Integer code) {
							super.onCache(data, msg, code);
							// Cached responses with code -1 are skipped; otherwise cached items
							// are appended and shown immediately, and endIndex records how many
							// were added.
							if (code != -1) {
								List<ImportantBean> caheList = parseData(data);
								endIndex = caheList.size();
								mList.addAll(caheList);
								adapter.updateView(mList);
							}
						}

						@Override
						public void onSuccess(int arg0, Header[] arg1,
								String data, String msg, Integer code) {
							mListview.setVisibility(View.VISIBLE);
							ll_net_state_error.setVisibility(View.GONE);
							// subList's result replaces mList and the new page is appended; on a
							// fresh load parseData clears this same list first. Nothing is drawn
							// here, since onFinish updates the adapter.
							mList = subList(mList);
							mList.addAll(parseData(data));
						}
						
						@Override
						public void onUpdateViewNetWorkFailure(String data, String msg,
								Integer code, Integer dataType) {
							super.onUpdateViewNetWorkFailure(data, msg, code, dataType);
							// Only a failure with no data hides the list behind the error panel.
							if(TextUtils.isEmpty(data)){
								ll_net_state_error.setVisibility(View.VISIBLE);
								mListview.setVisibility(View.GONE);
							}
						}

						@Override
						public void onFinish() {
							super.onFinish();
							// Stops the spinner and passes the adapter the current mList, which
							// may be a different object after subList.
							mListview.onRefreshComplete();
							adapter.updateView(mList);
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 解析数据的方法
	 * @方法名称:parseData
	 * @param data
	 * @返回类型:List<ImportantBean>
	 */
	protected List<ImportantBean> parseData(String data) {
		List<ImportantBean> list = new ArrayList<ImportantBean>();
		try {
			// Empty or null data returns an empty list and leaves mList unchanged.
			if (!TextUtils.isEmpty(data)) {
				JSONArray array = JSONArray.parseArray(data);
				// A fresh load wipes mList here, including cached items appended earlier.
				if (!isLoadMore) {
					mList.clear();
				}

				
				// A missing key leaves its field null; on a parse error the trace is printed and
				// the items built so far are returned.
				for (int i = 0; i < array.size(); i++) {
					JSONObject object = array.getJSONObject(i);

					ImportantBean innvoce = new ImportantBean();
					innvoce.setGuid(object.getString("guid"));
					innvoce.setSummary(object.getString("summary"));
					innvoce.setAutor(object.getString("autor"));
					innvoce.setDeclareDate(object.getString("declareDate"));
					innvoce.setAutorUnit(object.getString("autorUnit"));
					innvoce.setTitleMain(object.getString("titleMain"));
					innvoce.setTxtContent(object.getString("txtContent"));
					list.add(innvoce);
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull down starts over from offset 0.
		isLoadMore = false;
		getImportantNewsData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull up appends the following page.
		isLoadMore = true;
		getImportantNewsData();
	}
	
}
