/*
 * Shows the stocks that match the chosen filter conditions. It builds its query from the condition
 * grid of FilterResultIndexView, posts it, and puts the parsed stock list into that view's list
 * adapter. When there is neither a result nor any condition, it swaps in NoDataResultView instead.
 * Clicks and activity results are forwarded to the index view, which holds both adapters.
 */
package com.pelrevia.yeniu.found.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.activity.ParentActivity;
import com.pelrevia.yeniu.bean.SharesBean;
import com.pelrevia.yeniu.common.NoDataResultView;
import com.pelrevia.yeniu.utils.UtilsHttpRequest;
import com.pelrevia.yeniu.utils.UtilsNetWork;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;

/**
 * 筛选结果
 * 
 */
public class FilterResultActivity extends ParentActivity {

	FilterResultIndexView haveDataView;

	NoDataResultView noDataResultView;

	LinearLayout layout_body;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		log.setTag("FilterResultActivity");
		setContentViewHead(R.layout.activity_filter_result);

		settingImgHide("");
		title.setText("筛选结果");

		haveDataView = new FilterResultIndexView(this);

		// The conditions passed by FilterActivity are read here only for logging; the query below
		// uses the grid adapter's list instead.
		ArrayList<SharesBean> listCondition = (ArrayList<SharesBean>) getIntent()
				.getSerializableExtra("listCondition");
		log.i("得到赛选条件=" + formatJson(listCondition));

		layout_body = (LinearLayout) findViewById(R.id.layout_body);
		// The result view is shown before the request, so it stays in place if no answer arrives.
		layout_body.addView(haveDataView.getView());

		noDataResultView = new NoDataResultView(this, this);

		findHttpResult();

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		haveDataView.onClick(v, null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		haveDataView.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * http请求获取结果
	 */
	public void findHttpResult() {
		try {

			// Each condition ends with a comma, so conditions A and B give "A,B,"; the conditions
			// parameter is sent empty.
			String conditionPlus = "";

			for (SharesBean bean : haveDataView.adapterGridView.list) {
				conditionPlus += bean.getConditions() + ",";
			}

			paramMap = new HashMap<String, Object>();
			paramMap.put("conditionPlus", conditionPlus);
			paramMap.put("conditions", "");
			log.i("查询条件=" + JSONObject.toJSON(paramMap));

			UtilsHttpRequest.post("find/findAction_find", paramMap, mContext,
					new UtilsHttpRequest.CallBack() {

						@Override
						public void onCache(String data, String msg,
								Integer code) {
							super.onCache(data, msg, code);
							// A cached answer is shown only when there is no network; when online,
							// the screen waits for onSuccess.
							if (!UtilsNetWork.isNetworkConnected(mContext)) {
								onUpdateView(data, msg, code);
							}
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								String data, String msg, Integer code) {

							onUpdateView(data, msg, code);

						}

						@Override
						public void onUpdateView(String data, String msg,
								Integer code) {
							super.onUpdateView(data, msg, code);
							// A result needs both non-null data and code 0, and then the result
							// view is put back in case the empty view replaced it earlier.
							if (data != null && code == 0) {

								haveDataView.isErrorView(0);
								layout_body.removeAllViews();
								layout_body.addView(haveDataView.getView());
								log.i("haveDataView.adapterListView.list="
										+ formatJson(haveDataView.adapterListView.list));

								log.i("删选结果="
										+ new Gson()
												.fromJson(
														data,
														new TypeToken<List<SharesBean>>() {
														}.getType()));
								// The data is parsed a second time for the adapter, and the parsed
								// list replaces the adapter's list rather than being added to it.
								haveDataView.adapterListView.list = (ArrayList<SharesBean>) new Gson()
										.fromJson(
												data,
												new TypeToken<List<SharesBean>>() {
												}.getType());

								haveDataView.adapterListView.notifyDataSetChanged();

							} else {

								// With no conditions the whole body becomes the empty view; with
								// conditions the result view stays and isErrorView(1) is called on
								// it.
								if (haveDataView.adapterGridView.list.size() == 0) {
									layout_body.removeAllViews();
									layout_body
											.addView(noDataResultView.getView());
								} else {
									haveDataView.isErrorView(1);
								}

							}

						}
					});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initView() {

	}

	@Override
	public void initData() {

	}

	@Override
	protected int getContentViewId() {

		return 0;
	}

	@Override
	protected void setThemeDrawableColor() {

	}

}
