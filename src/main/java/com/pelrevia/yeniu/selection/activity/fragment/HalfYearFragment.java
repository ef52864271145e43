/*
 * Loads one strategy's half-year profit curve for a stock and hands it to a QuantizeProfitView.
 * initView finds the view and posts a single request, but only when an "id" argument is present.
 * The reply is parsed in two stages: fastjson turns it into a base bean, then Gson turns that
 * bean's list field into QuantizeProfitBean items. Those items go to the view together with the
 * bean's price.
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

/**
 *
 * 功能：半年
 * 
 */
public class HalfYearFragment extends HttpFragment {
	private QuantizeProfitView q;
	/**
	 * Sent as the "type" field of every curve request.
	 */
	private String type="3";//3：半年
	
	public static HalfYearFragment instantiation(int current,String stockCode,String id) {
		HalfYearFragment fragment = new HalfYearFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("position", current);
		bundle.putString("stockCode", stockCode);
		bundle.putString("id", id);
		fragment.setArguments(bundle);
		return fragment;
	}

	public void setMenuVisibility(boolean visible) {
		super.setMenuVisibility(visible);
		if (getView() != null) {
			getView().setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}
	
	@Override
	public void initView() {
		q = (QuantizeProfitView) mView.findViewById(R.id.iv);
		// With no id, no request is made and the view keeps its laid-out state.
		if (!TextUtils.isEmpty(getArguments().getString("id"))) {
			sendRequest();
		}
	}

	private void sendRequest() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", getArguments().getString("id"));
		map.put("type",type);
		map.put("stockCode", getArguments().getString("stockCode"));
		UtilsHttpRequest.post(Constants.InterfaceName.USERSTOCKACTION_STRATEGYCURVE.getMethod(), map, mContext, new UtilsHttpRequest.CallBack(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,String data, String msg, Integer code){
				Gson g=new Gson();
				QuantizeProfitBaseBean b=JSONObject.parseObject(data, QuantizeProfitBaseBean.class);  
				// The list field is parsed a second time, with Gson and a TypeToken, to get a
				// typed list.
				List<QuantizeProfitBean> bean=g.fromJson(b.getList(), new TypeToken<List<QuantizeProfitBean>>(){}.getType());
				// The view is only filled on success, so a failed request leaves it empty.
				q.setData(bean,b.getPrice());
			}
		});
	}

	@Override
	public void initData() {

	}

	@Override
	protected int getContentView() {
		return R.layout.fragment_half_year;
	}
}
