/*
 * Daily K-line chart for one stock, with optional buy/sell markers and a strategy prompt.
 * sendRequest loads up to 1000 history bars into datas, and update() builds a live bar from quote
 * data. sendRequestBuySaleSignal loads the markers. All three post "refresh" to mHandler, which
 * merges the live bar into datas and redraws kchartView. setQuantizeId picks the strategy, and
 * replies for an id that is no longer current are dropped. A double tap on the chart opens the
 * landscape chart activity.
 */
package com.pelrevia.yeniu.selection.activity.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.adapter.QuantizeUsingBean;
import com.pelrevia.yeniu.bean.BuySaleAdviceBean;
import com.pelrevia.yeniu.bean.MarketDetailBean;
import com.pelrevia.yeniu.bean.StockDataBean;
import com.pelrevia.yeniu.constant.Constants;
import com.pelrevia.yeniu.fragment.HttpFragment;
import com.pelrevia.yeniu.selection.activity.IRefresh;
import com.pelrevia.yeniu.selection.activity.IUpdate;
import com.pelrevia.yeniu.selection.activity.KHorizontalFragmentActivity;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;
import com.pelrevia.yeniu.utils.UtilsHttpRequest;
import com.pelrevia.yeniu.utils.UtilsStr;
import com.pelrevia.yeniu.view.LxKChartsViewV;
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
 *
 * 功能：日k
 * 
 */
@SuppressLint({ "ClickableViewAccessibility", "HandlerLeak" })
public class KDayFragment extends HttpFragment implements IRefresh, IUpdate {
	private LxKChartsViewV kchartView;
	// Sent as the "type" field of the K-line request.
	private final String type = "day";
	private List<LxKlineEntity> datas;
	private String price;
	private String kTime;
	// Live bar built in update() from quote data; it stays null until a quote with a time arrives.
	private LxKlineEntity entity;
	private String lClose;
	private String hight_price;
	private String low_price;
	private String tVolume;
	// The last quote beans, forwarded to the landscape activity as extras.
	private StockDataBean dataBean;
	private MarketDetailBean marketBean;
	private LinearLayout l_layout;
	private TextView tv_quantize_name;
	private TextView tv_prompt;
	private TextView tv_prompt_status;
	private TextView tv_current;
	private TextView tv_current_status;
	private TextView tv_time;
	// Id of the selected strategy. Signal and prompt callbacks compare the id they were sent with
	// against this value.
	private String quantizeId;
	// Message code that makes mHandler merge the live bar and redraw.
	private final int refresh = 0;
	// Time of the previous ACTION_DOWN on the chart; 0 means no first tap is pending.
	private long firstTime = 0;
	// Markers passed to the chart; null until the first signal reply.
	private List<BuySaleAdviceBean> buySales;

	// isGrail is not used here; it is only forwarded to the landscape activity.
	public static KDayFragment instantiation(int current, String stockCode,
			String stockName, boolean isGrail) {
		KDayFragment fragment = new KDayFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("position", current);
		bundle.putString("stockCode", stockCode);
		bundle.putString("stockName", stockName);
		bundle.putBoolean("isGrail", isGrail);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void initView() {
		l_layout = (LinearLayout) mView.findViewById(R.id.l_layout);
		tv_quantize_name = (TextView) mView
				.findViewById(R.id.tv_quantize_name);
		UtilsDrawableColor.setTextColor(tv_quantize_name, R.color.black_333333,
				mContext);
		tv_time = (TextView) mView.findViewById(R.id.tv_time);
		UtilsDrawableColor.setTextColor(tv_time, R.color.black_333333, mContext);
		tv_prompt = (TextView) mView.findViewById(R.id.tv_prompt);
		UtilsDrawableColor.setTextColor(tv_prompt, R.color.black_333333, mContext);
		tv_prompt_status = (TextView) mView
				.findViewById(R.id.tv_prompt_status);
		UtilsDrawableColor.setTextColor(tv_prompt_status, R.color.red_font, mContext);
		tv_current = (TextView) mView.findViewById(R.id.tv_current);
		UtilsDrawableColor.setTextColor(tv_current, R.color.black_333333, mContext);
		tv_current_status = (TextView) mView
				.findViewById(R.id.tv_current_status);
		UtilsDrawableColor.setTextColor(tv_current_status, R.color.red_font, mContext);

		kchartView = (LxKChartsViewV) mView.findViewById(R.id.kline_day);
		// 800 毫秒内两次按下视为双击，打开横屏 K 线
		kchartView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent me) {
				switch (me.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Example: a first press at 1000 ms stores 1000; a press at 1500 ms is 500 ms
					// later, so it opens the landscape chart and resets to 0. If the second press
					// instead came at 1900 ms (900 ms later), it would become the new first press.
					if (firstTime == 0) {
						firstTime = System.currentTimeMillis();
					} else if (System.currentTimeMillis() - firstTime < 800) {
						Intent i = new Intent(mContext,
								KHorizontalFragmentActivity.class);
						i.putExtra("current", 1);
						i.putExtra("isGrail", getArguments().getBoolean(
								"isGrail"));
						i.putExtra("select", dataBean);
						i.putExtra("market", marketBean);
						i.putExtra("stockCode", getArguments().getString(
								"stockCode"));
						i.putExtra("stockName", getArguments().getString(
								"stockName"));
						mContext.startActivity(i);
						firstTime = 0L;
					} else {
						firstTime = System.currentTimeMillis();
					}
					break;
				}
				// Returning false leaves the event unconsumed, so the chart view still handles its
				// own touches.
				return false;
			}
		});
		sendRequest();
		// Signals and the prompt are only fetched here if an id was set before the view was built.
		if (!TextUtils.isEmpty(getQuantizeId())) {
			sendRequestBuySaleSignal(getQuantizeId());
			sendRequestQuantizePrompt(getQuantizeId());
		}
	}

	private void sendRequestQuantizePrompt(final String fid) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("stockCode", getArguments().getString("stockCode"));
		map.put("fid", fid);
		UtilsHttpRequest.post(Constants.InterfaceName.USERSTOCKACTION_GETBSMSG.getMethod(), map, mContext,
				new UtilsHttpRequest.CallBack() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String data, String msg, Integer code) {
						super.onSuccess(statusCode, headers, data, msg, code);
						// Drops the reply if setQuantizeId changed the strategy while this request
						// was in flight.
						if (!TextUtils.equals(fid, getQuantizeId())) {
							return;
						}
						// An empty reply hides the prompt box.
						if (!TextUtils.isEmpty(data)) {
							l_layout.setVisibility(View.VISIBLE);
							Gson g = new Gson();
							QuantizeUsingBean bean = g.fromJson(data,
									QuantizeUsingBean.class);
							setQuantizeUsing(bean);
						} else {
							l_layout.setVisibility(View.GONE);
						}
					}
				});
	}

	private void setQuantizeUsing(QuantizeUsingBean bean) {
		tv_quantize_name.setText(bean.getStyName());
		tv_time.setText(bean.getBuyDate());
		tv_prompt_status.setText(bean.getBuyMsg());
		tv_current_status.setText(bean.getCurrentMsg());
	}

	private LxKlineEntity getKData() {
		return entity;
	}

	private void sendRequest() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("stockCode", getArguments().getString("stockCode"));
		map.put("type", type);
		// Requests a window of up to 1000 daily bars, starting from offset 0.
		map.put("start", "0");
		map.put("count", "1000");
		UtilsHttpRequest.post(Constants.InterfaceName.STOCKACTION_GETKLINE.getMethod(), map, mContext,
				new UtilsHttpRequest.CallBack() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String data, String msg, Integer code) {
						if (!TextUtils.isEmpty(data)) {
							// Every price field goes through Double.parseDouble, so a missing or
							// non-numeric field throws out of this callback partway through the
							// loop.
							JSONArray jarray = JSONArray.parseArray(data);
							datas.clear();
							int len = jarray.size();
							for (int i = 0; i < len; i++) {
								JSONObject jo = JSONObject.parseObject(jarray
										.get(i).toString());
								LxKlineEntity entity = new LxKlineEntity();
								entity.setClose(Double.parseDouble(jo
										.getString("tclose")));
								entity.setDate(jo.getString("tradeDate"));
								entity.setHigh(Double.parseDouble(jo
										.getString("thigh")));
								entity.setVolume(Double.parseDouble(jo
										.getString("tvolume")));
								entity.setOpen(Double.parseDouble(jo
										.getString("topen")));
								entity.setLow(Double.parseDouble(jo
										.getString("tlow")));
								// Bars are appended to datas, which is cleared above for each load.
								datas.add(entity);
							}
							// Drawn through the handler, which also puts today's live bar in front.
							mHandler.sendEmptyMessage(refresh);
						}
					}
				});
	}

	private void sendRequestBuySaleSignal(final String fid) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("stockCode", getArguments().getString("stockCode"));
		map.put("fid", fid);
		UtilsHttpRequest.post(Constants.InterfaceName.STOCKACTION_BUYSALEADVICE.getMethod(), map, mContext,
				new UtilsHttpRequest.CallBack() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String data, String msg, Integer code) {
						super.onSuccess(statusCode, headers, data, msg, code);
						// Both conditions must hold: an empty reply keeps the previous markers,
						// and a reply for an old id is ignored.
						if (!TextUtils.isEmpty(data) && TextUtils.equals(fid, getQuantizeId())) {
							Gson g = new Gson();
							buySales = g.fromJson(data,
									new TypeToken<List<BuySaleAdviceBean>>() {
									}.getType());
							mHandler.sendEmptyMessage(refresh);
						}
					}
				});
	}

	@Override
	public void initData() {
		// datas is created here; the bar callback and mHandler both read it.
		datas = new ArrayList<LxKlineEntity>();
	}

	@Override
	protected int getContentView() {
		return R.layout.fragment_k_day;
	}

	public void setMenuVisibility(boolean visible) {
		super.setMenuVisibility(visible);
		if (getView() != null) {
			getView().setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onRefreshing() {
		// Reloads only the bars; markers and prompt keep their last values.
		sendRequest();
	}

	public String getQuantizeId() {
		return quantizeId;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && !TextUtils.isEmpty(getQuantizeId())
				&& mContext != null) {
			sendRequestQuantizePrompt(getQuantizeId());
			sendRequestBuySaleSignal(getQuantizeId());
		}
	}

	// The id is stored before requesting, so callbacks for older ids fail their equality check.
	// When the view is not visible, no request goes out here; initView or setUserVisibleHint sends
	// it later.
	public void setQuantizeId(String id) {
		quantizeId = id;
		if (getView() != null && getView().getVisibility() == View.VISIBLE) {
			sendRequestQuantizePrompt(id);
			sendRequestBuySaleSignal(getQuantizeId());
		}
	}

	@Override
	public void update(StockDataBean stockDataBean,
			MarketDetailBean marketDetailBean) {
		dataBean = stockDataBean;
		marketBean = marketDetailBean;
		if (stockDataBean != null) {
			lClose = stockDataBean.getlClose();
			hight_price = stockDataBean.gettHigh();
			low_price = stockDataBean.gettLow();
			tVolume = stockDataBean.gettVolume();
			price = stockDataBean.gettPrice();
			kTime = stockDataBean.getNow();
		} else if (marketDetailBean != null) {
			lClose = marketDetailBean.getlClose();
			hight_price = marketDetailBean.gettHigh();
			low_price = marketDetailBean.gettLow();
			tVolume = marketDetailBean.gettVolume();
			price = marketDetailBean.gettPrice();
			kTime = marketDetailBean.getNow();
		}
		if (!TextUtils.isEmpty(kTime) && stockDataBean != null) {
			entity = new com.pelrevia.yeniu.view.LxKlineEntity();
			entity.setClose(Double.parseDouble(stockDataBean.gettNow()));
			// This date must match the tradeDate format of the history bars; otherwise the
			// same-day check in mHandler adds a second bar instead of replacing one.
			entity.setDate(UtilsStr.formatDateJson(kTime).get("year1"));
			entity.setHigh(Double.parseDouble(stockDataBean.gettHigh()));
			entity.setVolume(Double.parseDouble(stockDataBean.gettVolume()));
			entity.setOpen(Double.parseDouble(stockDataBean.gettOpen()));
			entity.setLow(Double.parseDouble(stockDataBean.gettLow()));
			// Before initView, kchartView is null. The bar is kept and merged on the next refresh.
			if (kchartView != null) {
				mHandler.sendEmptyMessage(refresh);
			}
		}
	}

	// Message code handled as a no-op.
	private final int change = 1;
	// Handler() binds to the Looper of the thread that constructs the fragment, so the merge and
	// setOHLCData run on that thread.
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case refresh:
				// The bars come newest first. The live bar goes in front only when its date differs
				// from that of the newest history bar. Later updates on the same date replace that
				// bar instead of adding a second one.
				if (getKData() != null && !datas.isEmpty()) {
					if (!datas.get(0).getDate()
								.equals(entity.getDate())) {
						datas.add(0, getKData());
					} else {
						datas.set(0, getKData());
					}
				}
				// Redraws even when there is no live bar or datas is empty. buySales may still be
				// null here.
				kchartView.setOHLCData(datas, buySales, lClose, hight_price, false,
						true);
				break;
			case change:
				break;
			}
		}
	};
}
