/*
 * Draws a strategy's profit curve for one stock. initView finds the QuantizeProfitView and, only
 * when an id was passed in the arguments, posts id, stockCode and the fixed type to the
 * strategy-curve interface. The reply's list field is decoded with Gson into QuantizeProfitBean
 * items, which are handed to the view along with the reply's price.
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

public class ThreeMonthFragment extends HttpFragment {
	private QuantizeProfitView q;
	/**
	 * Fixed request type sent with every curve request from this fragment.
	 */
	private String type = "2";

	/**
	 * Same argument layout as the strategy page; here both id and stockCode go into the request.
	 */
	public static ThreeMonthFragment instantiation(int position,String stockCode,String id) {
		ThreeMonthFragment fragment = new ThreeMonthFragment();
		Bundle args = new Bundle();
		args.putInt("position", position);
		args.putString("stockCode",stockCode);
		args.putString("id",id);
		fragment.setArguments(args);
		return fragment;
	}

    @Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		if (getView() == null) {
			return;
		}
		getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void initView() {
		q = (QuantizeProfitView) mView.findViewById(R.id.iv);
		// Without an id, no request is made and the profit view receives no data.
		if(!TextUtils.isEmpty(getArguments().getString("id"))){
			sendRequest();
		}
	}

	private void sendRequest(){
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("id",getArguments().getString("id"));
		map.put("type",type);
		map.put("stockCode",getArguments().getString("stockCode"));
		UtilsHttpRequest.post(Constants.InterfaceName.USERSTOCKACTION_STRATEGYCURVE.getMethod(), map, mContext, new UtilsHttpRequest.CallBack(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, String data, String msg, Integer code) {
				// fastjson parses the outer object; the list is decoded with Gson and a TypeToken,
				// because a plain Class cannot carry the List element type.
				Gson g = new Gson();
				QuantizeProfitBaseBean b = JSONObject.parseObject(data, QuantizeProfitBaseBean.class);
				List<QuantizeProfitBean> bean = g.fromJson(b.getList(), new TypeToken<List<QuantizeProfitBean>>(){}.getType());
				q.setData(bean, b.getPrice());
			}
		});
	}

	@Override
	public void initData() {
	}

	@Override
	protected int getContentView() {
		return R.layout.fragment_three_month;
	}
}
