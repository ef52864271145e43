/*
 * Shows a strategy profit curve for one stock in a QuantizeProfitView. instantiation packs the
 * position, stock code and id into the arguments. initView reads them and posts the id, stock code
 * and fixed type only when the id is non-empty. The reply's list and price are then handed to the
 * view.
 */
package com.pelrevia.yeniu.selection.activity.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.bean.QuantizeProfitBaseBean;
import com.pelrevia.yeniu.bean.QuantizeProfitBean;
import com.pelrevia.yeniu.constant.Constants;
import com.pelrevia.yeniu.fragment.HttpFragment;
import com.pelrevia.yeniu.utils.UtilsHttpRequest;
import com.pelrevia.yeniu.view.QuantizeProfitView;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class AllFragment extends HttpFragment {
	private QuantizeProfitView q;
	/**
	 * Every request from this fragment sends type "5".
	 */
	private String type = "5";

	public static AllFragment instantiation(int position, String stockCode,
			String id) {
		AllFragment fragment = new AllFragment();
		Bundle mBundle = new Bundle();
		mBundle.putInt("position", position);
		mBundle.putString("stockCode", stockCode);
		mBundle.putString("id", id);
		fragment.setArguments(mBundle);
		return fragment;
	}

	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		if (getView() != null)
			getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void initView() {
		q = (QuantizeProfitView) mView.findViewById(R.id.iv);
		// A null or empty id skips the request, leaving the curve view without data.
		if (!TextUtils.isEmpty(getArguments().getString("id"))) {
			sendRequest();
		}
	}

	private void sendRequest() {

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", getArguments().getString("id"));
		map.put("type", type);
		map.put("stockCode", getArguments().getString("stockCode"));
		UtilsHttpRequest.post(Constants.InterfaceName.USERSTOCKACTION_STRATEGYCURVE
				.getMethod(), map, mContext, new UtilsHttpRequest.CallBack() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String data, String msg, Integer code) {
				// Empty data leaves the view unchanged. Otherwise the reply is read in two steps:
				// fastjson maps it into the base bean, then Gson parses that bean's list field
				// again into QuantizeProfitBean items.
				if (!TextUtils.isEmpty(data)) {

					Gson g = new Gson();
					QuantizeProfitBaseBean b = JSONObject.parseObject(data,
							QuantizeProfitBaseBean.class);

					List<QuantizeProfitBean> bean = g.fromJson(b.getList(),
							new TypeToken<List<QuantizeProfitBean>>() {
							}.getType());

					q.setData(bean, b.getPrice());
				}
			}
		});
	}

	@Override
	public void initData() {

	}

	@Override
	protected int getContentView() {
		return R.layout.fragment_all;
	}

}
