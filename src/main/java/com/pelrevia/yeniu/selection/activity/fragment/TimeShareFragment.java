/*
 * Shows an intraday price chart for one stock, and a five-level order book with sell and buy
 * prices and volumes unless isGrail hides it. A Timer posts message 2 to mHandler every five
 * seconds while the fragment is resumed or visible, and the handler sends the HTTP request. A
 * successful body is parsed on a new thread into datas and datas_refresh while holding the
 * fragment's lock, and then message 1 is posted. Message 1 draws the chart only once update() has
 * supplied the previous close, high and low. initData must allocate the view arrays and lists
 * before onResume calls initChildView.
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
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.bean.MarketDetailBean;
import com.pelrevia.yeniu.bean.StockDataBean;
import com.pelrevia.yeniu.fragment.HttpFragment;
import com.pelrevia.yeniu.http.Path;
import com.pelrevia.yeniu.selection.activity.IRefresh;
import com.pelrevia.yeniu.selection.activity.IUpdate;
import com.pelrevia.yeniu.selection.activity.KHorizontalFragmentActivity;
import com.pelrevia.yeniu.utils.Utils;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;
import com.pelrevia.yeniu.utils.UtilsHttpRequest;
import com.pelrevia.yeniu.view.LxKlineEntity;
import com.pelrevia.yeniu.view.stock.LxTimesEntity;
import com.pelrevia.yeniu.view.stock.LxTimesView_v;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;

@SuppressLint({ "ResourceAsColor", "ClickableViewAccessibility",
		"HandlerLeak" })
public class TimeShareFragment extends HttpFragment implements IRefresh, IUpdate {
	private View mInclude, line;

	// datas receives each fresh parse; datas_refresh is the list copied into the chart. Both are
	// read and written while synchronized on the fragment.
	private List<LxTimesEntity> datas, datas_refresh;
	private LxTimesView_v timeShare;

	// Index 0 of the sell arrays holds level 5 and index 4 holds level 1, while the buy arrays run
	// from level 1 to level 5, so prices read downward on screen.
	private TextView[] tv_sell, tv_sell_price, tv_sell_v, tv_buy_price,
			tv_buy_v, tv_buy;
	private final int sell_price_num = 5, sell_v_num = 5, buy_price_num = 5,
			buy_v_num = 5, sell_num = 5, buy_num = 5;

	private MarketDetailBean marketBean;
	private StockDataBean dataBean;

	private LxKlineEntity entity;

	// Time of the last unmatched press in the double-press check; 0 means no press is pending.
	private long firstTime = 0;

	private boolean isGrail = false;

	// The arguments are read back later through getArguments() by initData, sendRequest, the touch
	// listener and the parser.
	public static TimeShareFragment instantiation(int position,
			String stockCode, boolean isGrail, String stockName) {
		TimeShareFragment f = new TimeShareFragment();

		Bundle args = new Bundle();
		args.putInt("position", position);
		args.putString("stockCode", stockCode);
		args.putBoolean("isGrail", isGrail);
		args.putString("stockName", stockName);
		f.setArguments(args);

		return f;
	}

	@Override
	public void initView() {

	}

	// Requires the arrays allocated in initData. It fills the 30 order-book views from the
	// include, colours them, and then shows the current dataBean.
	private void initChildView() {
		line = mInclude.findViewById(R.id.line);
		UtilsDrawableColor.setBackgroundColor(line, R.color.gray_background,
				mContext);

		tv_sell[0] = (TextView) mInclude.findViewById(R.id.tv_sell5);
		tv_sell[1] = (TextView) mInclude.findViewById(R.id.tv_sell4);
		tv_sell[2] = (TextView) mInclude.findViewById(R.id.tv_sell3);
		tv_sell[3] = (TextView) mInclude.findViewById(R.id.tv_sell2);
		tv_sell[4] = (TextView) mInclude.findViewById(R.id.tv_sell1);
		setTextColor(tv_sell, R.color.gray_font);

		tv_sell_price[0] = (TextView) mInclude.findViewById(R.id.tv_sell5_price);
		tv_sell_price[1] = (TextView) mInclude.findViewById(R.id.tv_sell4_price);
		tv_sell_price[2] = (TextView) mInclude.findViewById(R.id.tv_sell3_price);
		tv_sell_price[3] = (TextView) mInclude.findViewById(R.id.tv_sell2_price);
		tv_sell_price[4] = (TextView) mInclude.findViewById(R.id.tv_sell1_price);
		setTextColor(tv_sell_price, R.color.red_font);

		tv_sell_v[0] = (TextView) mInclude.findViewById(R.id.tv_sell5_v);
		tv_sell_v[1] = (TextView) mInclude.findViewById(R.id.tv_sell4_v);
		tv_sell_v[2] = (TextView) mInclude.findViewById(R.id.tv_sell3_v);
		tv_sell_v[3] = (TextView) mInclude.findViewById(R.id.tv_sell2_v);
		tv_sell_v[4] = (TextView) mInclude.findViewById(R.id.tv_sell1_v);
		setTextColor(tv_sell_v, R.color.gray_font);

		tv_buy[0] = (TextView) mInclude.findViewById(R.id.tv_buy1);
		tv_buy[1] = (TextView) mInclude.findViewById(R.id.tv_buy2);
		tv_buy[2] = (TextView) mInclude.findViewById(R.id.tv_buy3);
		tv_buy[3] = (TextView) mInclude.findViewById(R.id.tv_buy4);
		tv_buy[4] = (TextView) mInclude.findViewById(R.id.tv_buy5);
		setTextColor(tv_buy, R.color.gray_font);

		tv_buy_price[0] = (TextView) mInclude.findViewById(R.id.tv_buy1_price);
		tv_buy_price[1] = (TextView) mInclude.findViewById(R.id.tv_buy2_price);
		tv_buy_price[2] = (TextView) mInclude.findViewById(R.id.tv_buy3_price);
		tv_buy_price[3] = (TextView) mInclude.findViewById(R.id.tv_buy4_price);
		tv_buy_price[4] = (TextView) mInclude.findViewById(R.id.tv_buy5_price);
		setTextColor(tv_buy_price, R.color.red_font);

		tv_buy_v[0] = (TextView) mInclude.findViewById(R.id.tv_buy1_v);
		tv_buy_v[1] = (TextView) mInclude.findViewById(R.id.tv_buy2_v);
		tv_buy_v[2] = (TextView) mInclude.findViewById(R.id.tv_buy3_v);
		tv_buy_v[3] = (TextView) mInclude.findViewById(R.id.tv_buy4_v);
		tv_buy_v[4] = (TextView) mInclude.findViewById(R.id.tv_buy5_v);
		setTextColor(tv_buy_v, R.color.gray_font);

		if (!isGrail) {
			setEntity(dataBean);
		} else {
			mInclude.setVisibility(View.GONE);
		}
	}

	// The body is decoded with the platform default charset. Empty bodies, bodies without ';' and
	// failures are all ignored, so the chart keeps its last data.
	private void sendRequest() {
		UtilsHttpRequest.get(
				String.format(Path.url("http://quotes.example/timedata/dailytimer/%s.xml"),
						getArguments().getString("stockCode")), null,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						String result2 = new String(responseBody);
						if (!TextUtils.isEmpty(result2)) {
							if (result2.contains(";")) {
								new Thread(new ParseDataThread(result2))
										.start();
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {

					}
				});
	}

	// The null check means only one timer exists, even though onResume can also start one.
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			if (timer == null) {
				timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						mHandler.sendEmptyMessage(2);
					}
				}, 0, 1000 * 5);
			}
		} else {
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
		}
	}

	// Shared by setUserVisibleHint, onResume and onPause; null means no polling. The timer thread
	// only posts message 2, so sendRequest runs on the handler's thread.
	private Timer timer;

	@Override
	public void onResume() {
		super.onResume();

		timeShare = (LxTimesView_v) mView.findViewById(R.id.kline_tv);
		// two presses within 800 ms open the landscape chart
		timeShare.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only ACTION_DOWN is examined. Presses at t=0 and t=500 ms open the landscape
				// activity and reset firstTime to 0. A second press at 900 ms instead becomes the
				// new first press. Returning false leaves the event for the view.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (firstTime == 0) {
						firstTime = System.currentTimeMillis();
					} else {
						if ((System.currentTimeMillis() - firstTime) < 800) {
							Intent i = new Intent(mContext,
									KHorizontalFragmentActivity.class);
							i.putExtra("isGrail", getArguments().getBoolean(
									"isGrail"));
							i.putExtra("select", dataBean);
							i.putExtra("market", marketBean);
							i.putExtra("current", 0);
							i.putExtra("stockCode", getArguments().getString(
									"stockCode"));
							i.putExtra("stockName", getArguments().getString(
									"stockName"));
							mContext.startActivity(i);
							firstTime = 0;
						} else {
							firstTime = System.currentTimeMillis();
						}
					}
					break;
				}
				return false;
			}
		});

		mInclude = mView.findViewById(R.id.include);
		if (!isGrail)
			initChildView();
		else
			mInclude.setVisibility(View.GONE);

		// A delay of 0 makes the first request go out at once; later requests follow every 5000
		// ms.
		if (timer == null) {
			timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					mHandler.sendEmptyMessage(2);
				}
			}, 0, 1000 * 5);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops polling while paused; the next onResume starts a new timer.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	@Override
	protected int getContentView() {
		return R.layout.fragment_time_share;
	}

	// Each array holds one view per order-book level. isGrail defaults to false when the argument
	// is absent.
	@Override
	public void initData() {
		tv_sell = new TextView[sell_num];
		tv_sell_price = new TextView[sell_price_num];
		tv_sell_v = new TextView[sell_v_num];

		tv_buy_price = new TextView[buy_price_num];
		tv_buy_v = new TextView[buy_v_num];
		tv_buy = new TextView[buy_num];

		datas = new ArrayList<LxTimesEntity>();
		datas_refresh = new ArrayList<LxTimesEntity>();

		isGrail = getArguments().getBoolean("isGrail", false);
	}

	private void setTextColor(TextView[] tv, int color) {
		int len = tv.length;
		for (int i = 0; i < len; i++) {
			UtilsDrawableColor.setTextColor(tv[i], color, mContext);
		}
	}

	// Hides the whole root view rather than only menu items.
	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		if (this.getView() != null)
			this.getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onRefreshing() {
		sendRequest();
	}

	// Every row, including an unparsable one, adds an entry. The fallback parse into datas_refresh
	// therefore runs only when the split yields no rows, and then it adds nothing. Message 1 is
	// posted in both branches but draws only if isRefresh was set.
	class ParseDataThread implements Runnable {
		private String data;

		public ParseDataThread(String _data) {
			data = _data;
		}

		@Override
		public void run() {
			// The handler takes the same lock before copying datas_refresh, so it never reads a
			// half-built list.
			synchronized (TimeShareFragment.this) {
				String[] s1 = data.split(";");
				datas.clear();
				transTimeLineData(s1, 0);
				if (datas != null && datas.size() > 0) {
					datas_refresh.clear();
					datas_refresh.addAll(datas);
					isRefresh = true;
					mHandler.sendEmptyMessage(1);
				} else {
					datas_refresh.clear();
					transTimeLineData(s1, 1);
					if (datas_refresh != null && datas_refresh.size() > 0)
						isRefresh = true;
					mHandler.sendEmptyMessage(1);
				}
			}
		}
	}

	// Filled by update(); the chart is not drawn while any of the three is empty.
	private String lClose, hight_price, low_price;
	private boolean isRefresh = false;

	// Values come from bean first and from marketBean otherwise. If both are null, the previous
	// values stay. setEntity posts message 1, so a parse that arrived before these values can now
	// be drawn.
	@Override
	public void update(StockDataBean bean, MarketDetailBean marketBean) {
		this.dataBean = bean;
		this.marketBean = marketBean;
		if (bean != null) {
			lClose = bean.getlClose();
			hight_price = bean.gettHigh();
			low_price = bean.gettLow();
		} else {
			if (marketBean != null) {
				lClose = marketBean.getlClose();
				hight_price = marketBean.gettHigh();
				low_price = marketBean.gettLow();
			}
		}
		setEntity(dataBean);
	}

	// A Handler built with no Looper binds to the thread that creates the fragment. Message 1
	// draws the chart and message 2 sends a request.
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (!TextUtils.isEmpty(lClose) && !TextUtils.isEmpty(hight_price)
						&& !TextUtils.isEmpty(low_price)
						&& datas_refresh != null && datas_refresh.size() > 0
						&& isRefresh) {
					synchronized (TimeShareFragment.this) {
						// The view receives a copy, so a later parse that clears datas_refresh
						// does not alter what it holds.
						timeShare.setTimesList(new ArrayList<LxTimesEntity>(datas_refresh), lClose,
								hight_price, low_price, false);
					}
					// Clearing the flag stops later message 1 posts, such as those from setEntity,
					// from redrawing the same data.
					isRefresh = false;
				}
				break;
			case 2:
				sendRequest();
				break;
			}
		}
	};

	// Each ';'-separated row is split on ','. Field 1 is the price, field 4 the cumulative volume,
	// and field 5 the amount, whose last character is dropped when it is longer than one
	// character. A row with five or fewer fields, or one that does not parse, still adds a null
	// entry, so list positions follow row positions. flag 0 fills datas; any other flag fills
	// datas_refresh.
	private void transTimeLineData(String[] s1, int flag) {
		try {
			LxTimesEntity vo = null;
			// vol holds the previous row's cumulative volume. For example, 1200 then 1500 store
			// volumes of 1200 and 300. A null row leaves vol unchanged.
			float vol = 0;
			for (int i = 0; i < s1.length; i++) {
				String[] s2 = s1[i].split(",");
				vo = null;
				if (s2 != null) {
					if (s2.length > 5) {
						try {
						vo = new LxTimesEntity();
						String s5 = s2[5];
						if (s2[5].length() > 1)
							s5 = s2[5].substring(0, s2[5].length() - 1);
						vo.setCurrent_price(Float.parseFloat(s2[1].trim()));
						vo.setBargin_money(Float.parseFloat(s5));
						// the feed carries cumulative volume; store the increment
						float volume = Float.parseFloat(s2[4].trim());
						vo.setVolume(volume - vol);
						vo.setComcode(getArguments().getString("stockCode"));
						// Average price is amount × 100 / cumulative volume, so amount 5000 and
						// volume 200 give 2500. A volume of 0 gives Infinity or NaN in float
						// arithmetic instead of throwing.
						vo.setAvg_price(Float.parseFloat(s5) * 100
								/ Float.parseFloat(s2[4].trim()));
						vol = volume;
						} catch (NumberFormatException e) {
							vo = null;
						}
					}
				}
				if (flag == 0)
					datas.add(vo);
				else
					datas_refresh.add(vo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Builds a one-day candle dated today from the quote strings. Double.parseDouble throws if any
	// of them is null or not numeric.
	public void setKData(MarketDetailBean bean) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date now = new Date();
		entity = new LxKlineEntity();
		entity.setClose(Double.parseDouble(bean.getlClose()));
		entity.setDate(sdf.format(now));
		entity.setHigh(Double.parseDouble(bean.gettHigh()));
		entity.setVolume(Double.parseDouble(bean.gettVolume()));
		entity.setOpen(Double.parseDouble(bean.gettOpen()));
		entity.setLow(Double.parseDouble(bean.gettLow()));
	}

	// Prices are rounded by Utils.round2 and volumes are shown as received. A null bean changes
	// nothing and posts no message.
	private void setEntity(StockDataBean bean) {
		if (bean != null) {
			tv_sell_price[0].setText(Utils.round2(bean.getS5()));
			tv_sell_price[1].setText(Utils.round2(bean.getS4()));
			tv_sell_price[2].setText(Utils.round2(bean.getS3()));
			tv_sell_price[3].setText(Utils.round2(bean.getS2()));
			tv_sell_price[4].setText(Utils.round2(bean.getS1()));

			tv_sell_v[0].setText(bean.getSv5());
			tv_sell_v[1].setText(bean.getSv4());
			tv_sell_v[2].setText(bean.getSv3());
			tv_sell_v[3].setText(bean.getSv2());
			tv_sell_v[4].setText(bean.getSv1());

			tv_buy_price[0].setText(Utils.round2(bean.getB1()));
			tv_buy_price[1].setText(Utils.round2(bean.getB2()));
			tv_buy_price[2].setText(Utils.round2(bean.getB3()));
			tv_buy_price[3].setText(Utils.round2(bean.getB4()));
			tv_buy_price[4].setText(Utils.round2(bean.getB5()));

			tv_buy_v[0].setText(bean.getBv1());
			tv_buy_v[1].setText(bean.getBv2());
			tv_buy_v[2].setText(bean.getBv3());
			tv_buy_v[3].setText(bean.getBv4());
			tv_buy_v[4].setText(bean.getBv5());

			mHandler.sendEmptyMessage(1);
		}
	}
}
