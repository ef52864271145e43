/*
 * Shows daily candles for one stock together with a trend forecast. initView starts the chain:
 * sendRequest loads up to 1000 daily candles into datas and draws them. It then calls
 * sendTrendRequest, which reads the slope data and two trend texts. The chart is then drawn a
 * second time through mHandler, this time with the slope. update supplies the previous close and
 * high used by both draws. onRefreshing reruns the whole chain.
 */
package com.pelrevia.yeniu.selection.activity.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.bean.MarketDetailBean;
import com.pelrevia.yeniu.bean.StockDataBean;
import com.pelrevia.yeniu.bean.TrendBaseBean;
import com.pelrevia.yeniu.bean.TrendBean;
import com.pelrevia.yeniu.bean.TrendSlopBean;
import com.pelrevia.yeniu.constant.Constants;
import com.pelrevia.yeniu.fragment.HttpFragment;
import com.pelrevia.yeniu.selection.activity.IRefresh;
import com.pelrevia.yeniu.selection.activity.IUpdate;
import com.pelrevia.yeniu.utils.UtilsHttpRequest;
import com.pelrevia.yeniu.view.LxKChartsTrendViewV;
import com.pelrevia.yeniu.view.LxKlineEntity;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 趋势分析-日K
 */

@SuppressLint("HandlerLeak")
public class TrendAnalyzeNewFragment extends HttpFragment implements IRefresh,
		IUpdate {

	private ImageView iv_red, iv_blue;
	private TextView tv_forecast_trend, tv_actual_trend;// 实际和预测数据的走势
	private TextView tv_trend, tv_trend1;// 走势
	private LxKChartsTrendViewV lctv;
	
	/**
	 * Message code that mHandler matches against msg.what to redraw the chart with slope data.
	 */
	private final int refresh = 0; // 刷新日K
	
	private final String type = "day";// 日K
	
	/**
	 * Candles from the latest successful K-line response. Each reload refills this same instance,
	 * and the handler later draws it again.
	 */
	private List<LxKlineEntity> datas;
	
	/**
	 * Slope from the trend response, passed only to the four-argument redraw. It stays null until
	 * the first trend response arrives.
	 */
	private TrendSlopBean slop;
	
	//当前股票
	private StockDataBean dataBean;
	
	/**
	 * Previous close and high as strings, taken from update. They are null until update receives a
	 * non-null bean, and the chart gets them as they are.
	 */
	private String lClose, hight_price;

	/**
	 * 
	 * @param position
	 *            fragment的第几个界面
	 * @param stockCode
	 *            股票代码
	 * @return
	 */
	public static TrendAnalyzeNewFragment instantiation(int position,
			String stockCode) {
		// The stockCode argument is read by both request methods through getArguments. A fragment
		// created without these arguments throws a NullPointerException there.
		TrendAnalyzeNewFragment fragmtn = new TrendAnalyzeNewFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("position", position);
		bundle.putString("stockCode", stockCode);
		fragmtn.setArguments(bundle);
		return fragmtn;
	}
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler=new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case refresh: {
				if (lctv != null && datas != null && datas.size() > 0) {
					lctv.setOHLCData(datas, lClose, hight_price,slop);
				}
				break;
			}
			}
		}
	};
	
	@Override
	public void initView() {
		iv_red = (ImageView) mView.findViewById(R.id.iv_red);
		iv_blue = (ImageView) mView.findViewById(R.id.iv_blue);
		tv_forecast_trend = (TextView) mView.findViewById(R.id.tv_forecast_trend);
		tv_actual_trend = (TextView) mView.findViewById(R.id.tv_actual_trend);
		tv_trend = (TextView) mView.findViewById(R.id.tv_trend);
		tv_trend1=(TextView)mView.findViewById(R.id.tv_trend1);
		lctv=(LxKChartsTrendViewV)mView.findViewById(R.id.kline_day);
		sendRequest();
	}
	
	/**
	 * Requests candles for "day" starting at offset 0, with a count of 1000. Nothing happens on an
	 * empty response. Otherwise the trend request starts only after the candles are parsed and
	 * drawn, so slope data always follows the candles.
	 */
	private void sendRequest() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("stockCode", getArguments().getString("stockCode"));
		map.put("type", "day");
		map.put("start", "0");
		map.put("count", "1000");

		UtilsHttpRequest.post(Constants.InterfaceName.STOCKACTION_GETKLINE.getMethod(), map, mContext,
				new UtilsHttpRequest.CallBack() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String data, String msg,Integer code) {
						if(!TextUtils.isEmpty(data)) {
							// Each element is turned back into text and parsed again as a
							// JSONObject. Every price and volume field arrives as a string and
							// goes through Double.parseDouble. A missing or non-numeric field
							// throws and ends the loop with datas only partly filled.
							JSONArray jarray=JSONArray.parseArray(data);
							int len=jarray.size();
							// 重新加载时清空旧数据
							datas.clear();
							//数据格式化
							JSONObject jo;
							for(int i=0;i<len;i++){
								jo=JSONObject.parseObject(jarray.get(i).toString());
								LxKlineEntity entity=new LxKlineEntity();
								entity.setClose(Double.parseDouble(jo.getString("tclose")));
								entity.setDate(jo.getString("tradeDate"));
								entity.setHigh(Double.parseDouble(jo.getString("thigh")));
								entity.setVolume(Double.parseDouble(jo.getString("tvolume")));
								entity.setOpen(Double.parseDouble(jo.getString("topen")));
								entity.setLow(Double.parseDouble(jo.getString("tlow")));
								datas.add(entity);
							}
							// This first draw uses the overload without slope data. lClose and
							// hight_price hold whatever update last set, which may be null.
							lctv.setOHLCData(datas, lClose, hight_price);
							//请求走势预测分析数据
							sendTrendRequest();
						}

					}

				});

	}
	
	/**
	 * Posts only the stock code. The response carries oldData, preData, slope, trend and trend1
	 * inside one object.
	 */
	private void sendTrendRequest() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("stockCode", getArguments().getString("stockCode"));

		UtilsHttpRequest.post(Constants.InterfaceName.USERSTOCKACTION_GETTREND.getMethod(), map, mContext,
				new UtilsHttpRequest.CallBack() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String data, String msg,Integer code) {
						if(!TextUtils.isEmpty(data)) {
							Gson g=new Gson();
							//获取数据
							TrendBaseBean b=JSONObject.parseObject(data, TrendBaseBean.class);
							List<TrendBean> tbaseList,tpreList;
							tbaseList=g.fromJson(b.getOldData(),new TypeToken<List<TrendBean>>(){}.getType());
							tpreList=g.fromJson(b.getPreData(),new TypeToken<List<TrendBean>>(){}.getType());
							//获取斜率数据
							slop=g.fromJson(b.getSlope(), TrendSlopBean.class);
							// The text views are set inside the callback itself. The chart redraw
							// is queued on mHandler, so it runs as a separate message after this
							// callback returns.
							setData(b);
							//刷新
							mHandler.sendEmptyMessage(refresh);
						}

					}

				});
	}

	@Override
	public void initData() {
		// Must run before any response arrives, because the K-line callback clears and fills this
		// list without a null check.
		datas=new ArrayList<LxKlineEntity>();
	}

	

	private void setData(TrendBaseBean bean) {
		tv_trend.setText(bean.getTrend());
		tv_trend1.setText(bean.getTrend1());
	}

	@Override
	protected int getContentView() {
		return R.layout.fragment_trend_analyze_new;
	}

	// 当Fragment的可见型发生改变的时候
	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);

		if (getView() == null) {
		} else {
			if (menuVisible)
				getView().setVisibility(View.VISIBLE);
			else
				getView().setVisibility(View.GONE);
		}
	}

	@Override
	public void onRefreshing() {
		sendRequest();
	}

	@Override
	public void update(StockDataBean bean, MarketDetailBean marketBean) {
		dataBean = bean;
		if (dataBean != null) {
			lClose=bean.getlClose();
			hight_price=bean.gettHigh();
		}

	}

}
