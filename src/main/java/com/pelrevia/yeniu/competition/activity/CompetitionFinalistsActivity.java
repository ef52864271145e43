/*
 * Lists competition finalists for one company in a pull-to-refresh list, fetched three at a time
 * from promote2/promoteAction_comPerson. initData creates the shared mList and its adapter and
 * reads the "company" extra. onStart and pull-down clear mList so the request starts at offset 0,
 * while pull-up requests the next page starting at the current list size. Each response, cached or
 * fresh, is parsed into beans, added to mList and pushed to the adapter, and the refresh indicator
 * stops when the request finishes.
 */
package com.pelrevia.yeniu.competition.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.activity.HttpActivity;
import com.pelrevia.yeniu.bean.CompetitionFinalistsBean;
import com.pelrevia.yeniu.competition.adapter.CompetitionFinalistsAdapter;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;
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

/**
 * 决赛圈
 */
public class CompetitionFinalistsActivity extends HttpActivity implements
		View.OnClickListener,PullToRefreshBase.OnRefreshListener2<ListView> {

	private ImageView top_back;
	private TextView top_setting, top_title;

	private PullToRefreshListView listview;
	private List<CompetitionFinalistsBean> mList;
	private CompetitionFinalistsAdapter mAdapter;
	/**
	 * Company name from the "company" extra, sent with every page request.
	 */
	private String company;

	@Override
	public void initView() {
		try {
			top_back = (ImageView) findViewById(R.id.top_back);
			top_back.setOnClickListener(this);

			top_title = (TextView) findViewById(R.id.top_title);
			top_title.setText(mContext.getString(R.string.comfinalists));

			top_setting = (TextView) findViewById(R.id.top_setting);
			top_setting.setVisibility(View.INVISIBLE);

			listview = (PullToRefreshListView) findViewById(R.id.listview);
			// BOTH enables the pull-down (reload) and pull-up (next page) callbacks.
			listview.setMode(PullToRefreshBase.Mode.BOTH);
			listview.setOnRefreshListener(this);
			listview.setAdapter(mAdapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initData() {
		mList = new ArrayList<CompetitionFinalistsBean>();
		mAdapter = new CompetitionFinalistsAdapter(mContext, mList);
		company=getIntent().getStringExtra("company");
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_competition_finalists;
	}

	@Override
	protected void setThemeDrawableColor() {
		UtilsDrawableColor.setImageDrawable(top_back, R.drawable.back_left,
				mContext);
		UtilsDrawableColor.setTextColor(top_title, R.color.white, mContext);
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Clearing first makes the request start at offset 0, so returning to the screen reloads
		// from the top instead of appending rows again.
		mList.clear();
		getData();
		
	}
	private void getData() {
		try {
			Map<String, Object> map=new HashMap<String, Object>();
			map.put("company", company);
			// The offset is the number of rows already held; with 6 rows loaded, pull-up asks for
			// start 6, count 3.
			map.put("start", mList.size());
			map.put("count", 3);
			UtilsHttpRequest.post("promote2/promoteAction_comPerson", map, mContext, new UtilsHttpRequest.CallBack(){
				
				
				@Override
				public void onStart() {
					super.onStart();
					// Turns on the callback's cache and code-failure-toast flags for this request
					// before it is sent.
					isCache=true;
					isCodeFailureToast=true;
				}
				
				@Override
				public void onCache(String data, String msg, Integer code) {
					super.onCache(data, msg, code);
					List<CompetitionFinalistsBean> cacheList = parseData(data);
					// Records the number of cached rows in the callback's endIndex, which is set
					// before onSuccess passes mList to subList.
					endIndex=cacheList.size();
					mList.addAll(cacheList);
					mAdapter.refreshList(mList);
				}
				
				@Override
				public void onSuccess(int arg0, Header[] arg1, String data, String msg,
						Integer code) {
					// mList is replaced by subList's result, so the adapter has to be handed the
					// new list through refreshList below.
					mList=this.subList(mList);
					mList.addAll(parseData(data));
					mAdapter.refreshList(mList);
				}
				
				private List<CompetitionFinalistsBean> parseData(String data) {
					List<CompetitionFinalistsBean> list = new ArrayList<CompetitionFinalistsBean>();
					try {
						// Null or empty data yields an empty list; an exception while reading the
						// third element returns the two beans built before it.
						if (!TextUtils.isEmpty(data)) {
							JSONArray  array = JSONArray.parseArray(data);
							for (int i = 0; i < array.size(); i++) {
								JSONObject object = array.getJSONObject(i);
								CompetitionFinalistsBean bean = new CompetitionFinalistsBean();
								
								bean.setPicPath(object.getString("picPath"));
								bean.setCompanyName(object.getString("companyName"));
								bean.setLevel(object.getString("level"));
								bean.setNickName(object.getString("nickName"));
								bean.setValue(object.getString("value"));
								bean.setUserId(object.getString("userId"));
								list.add(bean);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					return list;
				}
				
				@Override
				public void onFinish() {
					super.onFinish();
					// Stops the pull indicator, whichever direction started the request.
					listview.onRefreshComplete();
				}
				});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			onBackPressed();
			break;

		default:
			break;
		}

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down reload, with the same reset to offset 0 as onStart.
		mList.clear();
		getData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		getData();
	}

}
