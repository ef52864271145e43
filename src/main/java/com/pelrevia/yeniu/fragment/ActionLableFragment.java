/*
 * Loads the promoted-activity list from promote2/promoteAction_mainPage each time the fragment
 * starts and on each pull-down, and shows it in a pull-to-refresh list. The callback drives the
 * screen: cached or fresh JSON arrives in onUpdateViewAuto, parseData turns it into beans, and the
 * adapter is refreshed with them. Success shows the list; a network failure with no data shows
 * ll_net_state_error instead. mList is created in initData, which BaseFragment runs before
 * initView, where the adapter is built around it.
 */
package com.pelrevia.yeniu.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.bean.ActionLableBean;
import com.pelrevia.yeniu.competition.adapter.ActionLableFragmentAdapter;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;
import com.pelrevia.yeniu.utils.UtilsHttpRequest;
import com.pelrevia.yeniu.utils.UtilsHttpRequest.CallBack;
import com.pelrevia.yeniu.utils.log.CommonLog;
import com.pelrevia.yeniu.utils.log.LogFactory;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

@SuppressLint("ValidFragment")
public class ActionLableFragment extends HttpFragment implements
		OnRefreshListener2<ListView> {

	/**
	 * The log tag string does not match this class name.
	 */
	CommonLog log = LogFactory.createLog("CompetitionFragment");
	private LinearLayout ll_net_state_error;

	private List<ActionLableBean> mList;
	private ActionLableFragmentAdapter mAdapter;
	private PullToRefreshListView listview;

	public static ActionLableFragment instantiation(int position) {
		ActionLableFragment fragment = new ActionLableFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("position", position);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void initData() {
		mList = new ArrayList<ActionLableBean>();
	}

	@Override
	public void initView() {
		// Any failure while finding or styling views is only printed, so the fields set below may
		// stay null.
		try{
			UtilsDrawableColor.setBackgroundColor(mView, R.color.white, mContext);
			TextView tv_title = (TextView) mView.findViewById(R.id.tv_title);
			UtilsDrawableColor.setBackgroundColor(tv_title, R.color.red_background, mContext);
			UtilsDrawableColor.setTextColor(tv_title, R.color.white, mContext);

			ll_net_state_error = (LinearLayout) mView
					.findViewById(R.id.ll_net_state_error);

			listview = (PullToRefreshListView) mView.findViewById(R.id.listview);
			listview.setOnRefreshListener(this);

			mAdapter = new ActionLableFragmentAdapter(mContext, mList);
			listview.setAdapter(mAdapter);		
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs on every start, so returning to the fragment fetches the list again.
		getCompetitionData();
	}

	private void getCompetitionData() {
		// The request map is empty; the endpoint path alone selects the data.
		try{
			Map<String, Object> map = new HashMap<>();
			UtilsHttpRequest.post("promote2/promoteAction_mainPage", map, mContext,
					new CallBack() {
	
						@Override
						public void onStart() {
							super.onStart();
							// These callback flags are set when the request starts, before any
							// result handler runs.
							isCache = true;
							isCodeFailureToast = true;
						}
	
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								String data, String msg, Integer code) {
							// Any success reply swaps the error layout for the list; the rows
							// themselves arrive through onUpdateViewAuto.
							ll_net_state_error.setVisibility(View.GONE);
							listview.setVisibility(View.VISIBLE);
						}
	
						@Override
						public void onUpdateViewNetWorkFailure(String data, String msg,
								Integer code, Integer dataType) {
							super.onUpdateViewNetWorkFailure(data, msg, code, dataType);
							// If the failure still carries data, the list is left visible and the
							// error layout stays as it was.
							if (TextUtils.isEmpty(data)) {
								ll_net_state_error.setVisibility(View.VISIBLE);
								listview.setVisibility(View.GONE);
							}
						};
	
						@Override
						public void onUpdateViewAuto(String data, String msg,
								Integer code, Integer dataType) {
							super.onUpdateViewAuto(data, msg, code, dataType);
							// mList is replaced with the freshly parsed list and handed to the
							// adapter, so old rows are not kept.
							mList = parseData(data);
							mAdapter.refreshList(mList);
						};
	
						@Override
						public void onFinish() {
							super.onFinish();
							// Ends the pull animation whether the request was started by a
							// pull-down or by onStart.
							listview.onRefreshComplete();
						}
	
					});
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Returns an empty list for null or empty input. Each array element becomes one bean from six
	 * string keys, and missing keys come through as null. If parsing throws partway, the rows
	 * built so far are returned. For example, if the third element fails, the list holds two
	 * beans.
	 */
	protected List<ActionLableBean> parseData(String data) {
		List<ActionLableBean> list = new ArrayList<ActionLableBean>();
		try {
			if (null == data || TextUtils.isEmpty(data)) {
				return list;
			}

			JSONArray array = JSONArray.parseArray(data);
			for (int i = 0; i < array.size(); i++) {
				JSONObject object = array.getJSONObject(i);
				ActionLableBean actionLableBean = new ActionLableBean();
				actionLableBean.setPicPath(object.getString("picPath"));
				actionLableBean.setBeginDate(object.getString("beginDate"));
				actionLableBean.setEndDate(object.getString("endDate"));
				actionLableBean.setTarget(object.getString("target"));
				actionLableBean.setUrl(object.getString("url"));
				actionLableBean.setTitle(object.getString("title"));
				list.add(actionLableBean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}


	@Override
	protected int getContentView() {
		return R.layout.fragment_competition;
	}

	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		if (this.getView() != null)
			this.getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
	}


	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		getCompetitionData();
	}


	/**
	 * Pull-up is a no-op because the endpoint is always requested whole, with no paging.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		
	}
}
