/*
 * Runs a stock search screen that shows one of several BaseViews in layout_body at a time. The tag
 * on tv_search, "0" or "1", decides whether a click runs a search or opens FilterActivity, and the
 * TextWatcher and search responses keep that tag up to date. findHttpResult builds the
 * conditionPlus and conditions parameters from SearchHaveDataView.list when results are showing,
 * or from the single typed text otherwise. It posts them, and the callback swaps in the result
 * view or the no-data view. At startup getHttpCeLueData fetches a catalog and writes its "list"
 * field to FilterActivity.dataPath.
 */
package com.pelrevia.yeniu.found.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.activity.BaseView;
import com.pelrevia.yeniu.activity.ParentActivity;
import com.pelrevia.yeniu.bean.SharesBean;
import com.pelrevia.yeniu.bean.StrategyEntity;
import com.pelrevia.yeniu.utils.UtilsFile;
import com.pelrevia.yeniu.utils.UtilsHttpRequest;
import com.pelrevia.yeniu.utils.UtilsNetWork;
import com.pelrevia.yeniu.utils.UtilsSharedPreferences;
import com.pelrevia.yeniu.utils.UtilsToast;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 功能：发现-搜索
 */
@SuppressLint("HandlerLeak")
public class SearchActivity extends ParentActivity {
	public SearchHaveDataView haveDataView;//有数据
	public SearchIndexView indexView;//主页面
	public LinearLayout layout_body;
	public SearchLivelyView livelyView;
	BaseView[] views;
	TextView tv_conten, tv_search;
	EditText et_search;
	SearchNoDataView noDataView;

	InputMethodManager imm;
	/**
	 * When this is set from the intent, the search runs straight away and back leaves the activity
	 * instead of returning to the index view.
	 */
	String str_select_value = null;
	RelativeLayout layout_tishi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getHttpCeLueData();
		// This policy only logs disk and network access on this thread, so such calls are reported
		// but not blocked.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork()
				.penaltyLog().build();
		StrictMode.setThreadPolicy(policy);
		setContentView(R.layout.activity_search);
		layout_body = (LinearLayout) findViewById(R.id.layout_body);
		et_search = (EditText) findViewById(R.id.et_search);
		tv_search = (TextView) findViewById(R.id.tv_search);
		// Tag "0" means a click searches and "1" means it opens the filter screen; the screen
		// starts in search mode.
		tv_search.setTag("0");
		tv_search.setOnClickListener(this);
		tv_conten = (TextView) findViewById(R.id.tv_conten);
		layout_tishi = (RelativeLayout) findViewById(R.id.layout_tishi);
		layout_tishi.setOnClickListener(this);

		noDataView = new SearchNoDataView(this);
		indexView = new SearchIndexView(this);
		haveDataView = new SearchHaveDataView(this, this);
		livelyView = new SearchLivelyView(this);
		log.i("onCreate");
		et_search.addTextChangedListener(new TextChanged());
		str_select_value = getIntent().getStringExtra("str_select_value");
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// A preset value is searched with inlet 0, so the result-count tip appears; without one,
		// the index view is shown.
		if (str_select_value != null) {
			findHttpResult(str_select_value, 0);
		} else {
			layout_body.addView(indexView.getView());
			indexView.onStart();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// This only applies when the results view is showing; it searches with null text and inlet
		// 1, which rebuilds the parameters from the saved conditions without adding an entry or
		// showing the tip.
		if (layout_body.getChildAt(0) == haveDataView.getView()) {
			haveDataView.onStart();
			log.i("onStart zou  haveDataView.getView()");
			findHttpResult(null, 1);
		}
	}

	@Override
	public void initView() {

	}

	@Override
	public void initData() {
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_back:
				onClickBack(0);
				break;
			case R.id.tv_search:
				MobclickAgent.onEvent(mContext, "Find_CollectionSearchButton");
				if ("1".equals(tv_search.getTag().toString())) {
					Intent intent = new Intent(this, FilterActivity.class);
					intent.putExtra("flags", "SearchActivity");
					startActivity(intent);
					return;
				} else if ("".equals(et_search.getText().toString())) {
					UtilsToast.toast("搜索条件不许为空", mContext);
					return;
				} else {
					// When results are already showing, the new text is saved first, because
					// findHttpResult builds its parameters from the saved list before its own save
					// step runs.
					if (layout_body.getChildAt(0) == haveDataView.getView()) {
						SharesBean obj = new SharesBean();
						obj.setType(indexView.layout_select.getTag().toString());
						obj.setConditions(et_search.getText().toString());
						SearchHaveDataView.saveSearch(obj);
					}
					findHttpResult(et_search.getText().toString(), 0);
				}
				break;
			case R.id.layout_tishi:
				layout_tishi.setTag("1");
				layout_tishi.setVisibility(View.GONE);
				break;
			default:
				break;
		}
		// Every click also reaches both child views, but the filter branch and the empty-text
		// branch return early and skip this.
		indexView.onClick(view, null);
		haveDataView.onClick(view, null);
	}

	/**
	 * 功能：数据查询
	 */
	public void findHttpResult(String et, final int inlet) {
		try {
			imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0); //强制隐藏键盘
			paramMap = new HashMap<String, Object>();
			String str_conditionPlus = "", str_conditions = "";
			log.i("haveDataView.list=" + formatJson(SearchHaveDataView.list));
			// Example: saved entries type "0" "a", type "1" "b" and type "1" "c" give
			// conditionPlus "a," and conditions "b,c,", each with a trailing comma.
			if (layout_body.getChildAt(0) == haveDataView.getView()) {
				for (SharesBean obj : SearchHaveDataView.list) {
					if ("0".equals(obj.getType())) {
						str_conditionPlus += obj.getConditions() + ",";
					} else {
						str_conditions += obj.getConditions() + ",";
					}
				}
				paramMap.put("conditionPlus", str_conditionPlus);
				paramMap.put("conditions", str_conditions);
				log.i("if1");
			} else {
				// From the index view, the tag on layout_select decides whether the text goes into
				// conditionPlus ("0") or into conditions.
				if ("0".equals(indexView.layout_select.getTag().toString())) {
					log.i("if2");
					paramMap.put("conditionPlus", et);
					paramMap.put("conditions", "");
				} else {
					log.i("if3");
					paramMap.put("conditionPlus", "");
					paramMap.put("conditions", et);
				}
				// Clearing the saved list here means a search started from the index view begins a
				// fresh set of conditions.
				SearchHaveDataView.list.clear();
			}
			if (et != null) {
				SharesBean obj = new SharesBean();
				obj.setConditions(et);
				obj.setType(indexView.layout_select.getTag().toString());
				SearchHaveDataView.saveSearch(obj);
				indexView.saveSearchData(et);
			}

			log.i("查询条件=" + JSONObject.toJSON(paramMap));
			UtilsHttpRequest.post("find/findAction_find", paramMap, mContext, new UtilsHttpRequest.CallBack() {
				@Override
				public void onCache(String response, String str_msg, Integer code) {
					super.onCache(response, str_msg, code);
					// A cached response is rendered only when there is no network; otherwise the
					// view waits for onSuccess.
					if (!UtilsNetWork.isNetworkConnected(mContext)) {
						onUpdateView(response, str_msg, code);
					}
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, String response, String str_msg, Integer code) {
					onUpdateView(response, str_msg, code);
				}

				@Override
				public void onUpdateView(String response, String str_msg, Integer code) {
					super.onUpdateView(response, str_msg, code);
					log.i("code=" + code);
					// Code 0 shows the result list; code 1102 builds suggestions from the label;
					// any other code, or a null response, falls back to the index view's no-data
					// list.
					if (code == 0 && response != null) {
						haveDataView.adapterListView.list = new Gson().fromJson(response, new TypeToken<List<SharesBean>>() {
						}.getType());
						if (inlet == 0) {
							tv_conten.setText("根据你的逻辑,搜索出" + haveDataView.adapterListView.list.size() + "支牛股，点击发布锦囊让大家崇拜一下吧!");
							layout_tishi.setVisibility(View.VISIBLE);
						}
						layout_body.removeAllViews();
						layout_body.addView(haveDataView.getView());
						// Once results are showing, the button switches to filter mode so that
						// further conditions are added through FilterActivity.
						tv_search.setTag("1");
						tv_search.setText("筛选");
						haveDataView.resetBottom();
						// Clearing the text fires the TextWatcher, which keeps the button on filter mode.
						et_search.setText("");
					} else if (1102 == code && response != null) {//无数据
						SharesBean obj = new Gson().fromJson(response, new TypeToken<SharesBean>() {
						}.getType());
						// Example: label "x,y" gives the rows "相关搜索", "x" and "y", with the
						// heading always first.
						String[] strs = obj.getLabel().split("[,]");
						noDataView.adapter.list = new ArrayList<String>();
						noDataView.adapter.list.add("相关搜索");
						for (String str : strs) {
							noDataView.adapter.list.add(str);
						}
						layout_body.removeAllViews();
						layout_body.addView(noDataView.getView());
						noDataView.adapter.notifyDataSetChanged();
						tv_search.setTag("0");
						tv_search.setText("搜索");
					} else {
						// This assigns the index adapter's list object itself, so both adapters
						// share one list.
						noDataView.adapter.list = indexView.adapterNoData.list;
						layout_body.removeAllViews();
						layout_body.addView(noDataView.getView());
						noDataView.adapter.notifyDataSetChanged();
						tv_search.setTag("0");
						tv_search.setText("搜索");
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onClickBack(int tag) {
		// The tip is hidden first on every back press, whichever branch follows.
		layout_tishi.setVisibility(View.GONE);
		if (str_select_value != null) {
			super.onClickBack(tag);
		} else if (layout_body.getChildAt(0) == haveDataView.getView() || layout_body.getChildAt(0) == noDataView.getView() || layout_body.getChildAt(0) == livelyView.getView()) {
			layout_body.removeAllViews();
			layout_body.addView(indexView.getView());
			et_search.setText("");
			indexView.onStart();
		} else if (layout_body.getChildAt(0) == indexView.getView()) {
			super.onClickBack(tag);
		}
	}

	@Override
	protected int getContentViewId() {
		// The layout is set in onCreate with setContentView, not through this id.
		return 0;
	}

	@Override
	protected void setThemeDrawableColor() {
	}

	/**
	 * Sends the trimmed text length as the message what; a non-zero length switches to search mode
	 * and zero switches to filter mode. Example: "  " trims to length 0, so the button shows
	 * filter.
	 */
	public class TextChanged implements TextWatcher {
		String str;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			str = "";
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			str = s.toString();
			handler.sendEmptyMessage(str.trim().length());
		}

		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Log.i("what=" + msg.what);
				if (msg.what > 0) {
					tv_search.setTag("0");
					tv_search.setText("搜索");
				} else {
					tv_search.setTag("1");
					tv_search.setText("筛选");
				}
			}
		};
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Results are forwarded only while the results view is the one showing.
		if (layout_body.getChildAt(0) == haveDataView.getView()) {
			haveDataView.onActivityResult(requestCode, resultCode, intent);
		}
	}

	/**
	 * 功能：获取策略列表
	 */
	private void getHttpCeLueData() {
		try {
			UtilsSharedPreferences.getStringValue("strategy", this, "version");
			Map<String, Object> paramMap = new HashMap<String, Object>();
			paramMap.put("version", "");
			UtilsHttpRequest.post("find/findAction_getFindCatalog", paramMap, this, new UtilsHttpRequest.CallBack() {
				@Override
				public void onStart() {
					super.onStart();
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, String s, String str_msg, Integer code) {
					if (s != null) {
						try {
							// Parsing comes before the write, so a malformed "list" field throws
							// into the catch and nothing is cached.
							JSONObject obj = JSONObject.parseObject(s);
							List<StrategyEntity> list = JSON.parseObject(obj.getString("list"),
									new TypeReference<List<StrategyEntity>>() {
									});
							UtilsFile.writeStringCache(FilterActivity.dataPath, obj.getString("list"));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
