/*
 * Shows a price forecast for one stock. The fragment is built with a stock code in its arguments.
 * initView finds and colors its labels and chart, then posts that code to the price-forecast
 * interface. The reply carries two parts: a price object, written into the heading and four price
 * labels, and a line array, turned into BrokenData points for the LxBrokenLine chart. The datas
 * list is created in initData and reused by every request, and onRefreshing repeats the same
 * request.
 */
package com.pelrevia.yeniu.selection.activity.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.bean.StockForecastBean;
import com.pelrevia.yeniu.constant.Constants;
import com.pelrevia.yeniu.fragment.HttpFragment;
import com.pelrevia.yeniu.selection.activity.IRefresh;
import com.pelrevia.yeniu.utils.Utils;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;
import com.pelrevia.yeniu.utils.UtilsHttpRequest;
import com.pelrevia.yeniu.view.BrokenData;
import com.pelrevia.yeniu.view.LxBrokenLine;
import com.pelrevia.yeniu.view.StockForecastProgress;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

@SuppressLint("ResourceAsColor")
public class StockForecastFragment extends HttpFragment implements IRefresh {
	private TextView tv_forecast_time,tv_closing_price,tv_element,tv_price, tv_yesterday_closing,tv_reference_support_bit,tv_referece_pressure_bit,tv_yesterday_closing_price,tv_referece_pressure_bit_price,tv_reference_support_bit_price;
	private LxBrokenLine forecast_lbl;
	/**
	 * Chart points, created once in initData and cleared and refilled by each non-empty reply, so
	 * the chart never mixes points from an earlier request.
	 */
	private List<BrokenData> datas;

	private StockForecastProgress progress;

	/**
	 * Stores position and stockCode in the arguments bundle; this class reads only stockCode, when
	 * the request body is built.
	 */
	public static StockForecastFragment instantiation(int position, String stockCode) {
		StockForecastFragment fragment = new StockForecastFragment();
		Bundle args = new Bundle();
		args.putInt("position", position);
		args.putString("stockCode",stockCode);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void initView() {
		tv_forecast_time = (TextView) mView.findViewById(R.id.tv_forecast_time);
		UtilsDrawableColor.setTextColor(tv_forecast_time, R.color.gray_button, mContext);

		tv_closing_price = (TextView) mView.findViewById(R.id.tv_closing_price);
		UtilsDrawableColor.setTextColor(tv_closing_price, R.color.gray_button, mContext);

		tv_price = (TextView) mView.findViewById(R.id.tv_price);
		UtilsDrawableColor.setTextColor(tv_price, R.color.red_font, mContext);

		tv_element = (TextView) mView.findViewById(R.id.tv_element);
		UtilsDrawableColor.setTextColor(tv_element, R.color.red_font, mContext);

		tv_referece_pressure_bit_price = (TextView) mView.findViewById(R.id.tv_referece_pressure_bit_price);
		UtilsDrawableColor.setTextColor(tv_referece_pressure_bit_price, R.color.red_font, mContext);

		tv_referece_pressure_bit = (TextView) mView.findViewById(R.id.tv_referece_pressure_bit);
		UtilsDrawableColor.setTextColor(tv_referece_pressure_bit, R.color.gray_button, mContext);

		tv_yesterday_closing_price = (TextView) mView.findViewById(R.id.tv_yesterday_closing_price);
		UtilsDrawableColor.setTextColor(tv_yesterday_closing_price, R.color.orange, mContext);

		tv_yesterday_closing = (TextView) mView.findViewById(R.id.tv_yesterday_closing);
		UtilsDrawableColor.setTextColor(tv_yesterday_closing, R.color.gray_button, mContext);

		tv_reference_support_bit_price = (TextView) mView.findViewById(R.id.tv_reference_support_bit_price);
		UtilsDrawableColor.setTextColor(tv_reference_support_bit_price, R.color.green, mContext);

		tv_reference_support_bit = (TextView) mView.findViewById(R.id.tv_reference_support_bit);
		UtilsDrawableColor.setTextColor(tv_reference_support_bit, R.color.gray_button, mContext);


		forecast_lbl = (LxBrokenLine) mView.findViewById(R.id.forecast_lbl);

		// The request goes out only after every view is found, because the callback writes into
		// these fields.
		sendRequest();
	}

	private void sendRequest(){
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("stockCode",getArguments().getString("stockCode"));
		UtilsHttpRequest.post(Constants.InterfaceName.USERSTOCKACTION_GETPRICEPRE.getMethod(), map, mContext, new UtilsHttpRequest.CallBack(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, String data, String msg,Integer code) {
				// An empty reply leaves the labels and chart as they were.
				if(!TextUtils.isEmpty(data)){
					StockForecastBean bean = JSONObject.parseObject(data, StockForecastBean.class);
					if(null != bean){
						Gson g = new Gson();
						// The price part is decoded separately with Gson, while the outer reply
						// and the line array go through fastjson.
						StockForecastBean.Price price = g.fromJson(bean.getPrice(), StockForecastBean.Price.class);

						JSONArray jarray = JSONArray.parseArray(bean.getLine());
						datas.clear();
						int len = jarray.size();
						for(int i = 0; i < len; i++){
							JSONObject jo = JSONObject.parseObject(jarray.get(i).toString());
							BrokenData entity = new BrokenData();
							// An element whose aValue is empty is still added with its fields
							// unset, so the list keeps one point per array element. When aValue is
							// present, pValue is parsed as well, and nDate is read with the MM-dd
							// pattern to get the point's time.
							if(!TextUtils.isEmpty(jo.getString("aValue"))){
								entity.setAvalues(Float.parseFloat(jo.getString("aValue")));
								entity.setDates(jo.getString("nDate"));
								entity.setPvalues(Float.parseFloat(jo.getString("pValue")));
								entity.setDateTime(Utils.getLongTimeByString("MM-dd",jo.getString("nDate")));
							}
							datas.add(entity);
						}

						// The labels are filled before the chart receives the refilled list.
						setData(price);

						forecast_lbl.setData(datas, 1, "历史预测对比", mContext);
					}
				}
			}
		});
	}

	@Override
	public void initData() {
		datas = new ArrayList<BrokenData>();
	}

	/**
	 * Each price is formatted through Utils.round2, and the closing-price caption is a fixed
	 * string resource.
	 */
	private void setData(StockForecastBean.Price bean){
		tv_forecast_time.setText(getTime(bean.getDate()));
		tv_closing_price.setText(getResources().getString(R.string.closing_price));

		tv_price.setText(Utils.round2(bean.getPreClose()));
		tv_referece_pressure_bit_price.setText(Utils.round2(bean.getHigh()));
		tv_yesterday_closing_price.setText(Utils.round2(bean.getlClose()));
		tv_reference_support_bit_price.setText(Utils.round2(bean.getLow()));
	}

	/**
	 * Expects three dash-separated parts: year, month, day. Month and day pass through
	 * Integer.parseInt, so a part such as 03 prints as 3, while the year is copied as given. Each
	 * part is followed by its string resource, after the forecast prefix.
	 */
	private String getTime(String date){
		String[] time = date.split("-");
		return getResources().getString(R.string.forecast) + time[0] + getResources().getString(R.string.year) + Integer.parseInt(time[1]) + getResources().getString(R.string.month) + Integer.parseInt(time[2]) + getResources().getString(R.string.day);
	}

	@Override
	protected int getContentView() {
		return R.layout.fragment_stock_forecast;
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
	public void onRefreshing() {
		sendRequest();
	}

}
