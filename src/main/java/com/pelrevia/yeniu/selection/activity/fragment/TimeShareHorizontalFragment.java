/*
 * Shows a landscape intraday price chart for one stock and, unless the "isGrail" argument is set,
 * a five-level bid/ask table. While the fragment is resumed, a timer asks the handler every 5
 * seconds to fetch the stock's time-line data. A worker thread parses the response into chart
 * entries and signals the handler, which redraws only when new entries exist and update() has
 * supplied the high, low and previous-close strings. The worker and the handler lock on the
 * fragment instance so the shared lists are never read while being refilled.
 */
package com.pelrevia.yeniu.selection.activity.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.bean.MarketDetailBean;
import com.pelrevia.yeniu.bean.StockDataBean;
import com.pelrevia.yeniu.fragment.HttpFragment;
import com.pelrevia.yeniu.http.Path;
import com.pelrevia.yeniu.selection.activity.IUpdate;
import com.pelrevia.yeniu.utils.Utils;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;
import com.pelrevia.yeniu.utils.UtilsHttpRequest;
import com.pelrevia.yeniu.view.stock.LxTimesEntity;
import com.pelrevia.yeniu.view.stock.LxTimesView_v;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;

/**
 * 横屏-分时图
 */
@SuppressLint("HandlerLeak")
public class TimeShareHorizontalFragment extends HttpFragment implements IUpdate {
    private MarketDetailBean marketBean;
    private LxTimesView_v timeShare;
    private View line;
    private View mInclude;

    /**
     * Passed straight to the chart as its price bounds; while any of them is empty the chart is
     * not redrawn.
     */
    private String hight_price;
    private String low_price;
    private String lClose;
    /**
     * datas is the parse target; datas_refresh is the snapshot the handler draws from. Both are
     * filled only under the fragment's lock.
     */
    private List<LxTimesEntity> datas, datas_refresh;
    private StockDataBean dataBean;
    /**
     * Non-null only between onResume and onPause.
     */
    private Timer timer;

    /**
     * The arguments bundle is read later for the stock code in every request, and for isGrail in
     * initView.
     */
    public static TimeShareHorizontalFragment instantiation(int position, String stockCode, boolean isGrail) {
        TimeShareHorizontalFragment fragment = new TimeShareHorizontalFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putString("stockCode", stockCode);
        bundle.putBoolean("isGrail", isGrail);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Writes into the TextView arrays that initData allocates, so initData must already have run.
     * Array index 0 holds the fifth ask level and the first bid level, so asks are listed from
     * farthest to nearest and bids from nearest to farthest.
     */
    @Override
    public void initView() {
        timeShare = (LxTimesView_v) mView.findViewById(R.id.kline_tv);
        mInclude = mView.findViewById(R.id.include1);
        line = mInclude.findViewById(R.id.line);
        UtilsDrawableColor.setBackgroundColor(line, R.color.gray_background, mContext);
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

        // With isGrail true the order-book block is hidden and never filled here. Otherwise any
        // bean that update() delivered before the views existed is shown now.
        if (getArguments().getBoolean("isGrail")) {
            mInclude.setVisibility(View.GONE);
        } else {
            mInclude.setVisibility(View.VISIBLE);
            setEntity(dataBean);
        }

    }

    /**
     * Allocates five slots per column and empty lists. Until this runs, setEntity skips its work
     * because tv_sell_price is null.
     */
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
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_time_share_horizontal;
    }

    /**
     * Fills the ten price and volume cells from the bean. Prices go through Utils.round2 and
     * volumes are shown as given. It then posts message 1 so that chart data parsed before the
     * price bounds were known can be drawn.
     */
    private void setEntity(StockDataBean bean) {
        if (bean != null && tv_sell_price != null) {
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

    /**
     * 发送请求
     */
    private void sendRequest() {
        // Builds the address from the stock code, e.g. code X requests ".../dailytimer/X.xml".
        // Failures are ignored, and the next timer tick simply tries again.
        UtilsHttpRequest.get(Path.url("http://chart-host.example/timedata/dailytimer/") + getArguments().getString("stockCode") + ".xml", null, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result2 = new String(responseBody);
                // Only a non-empty body that contains at least one ';' row separator is parsed,
                // and parsing runs on a new thread, one per response.
                if (!TextUtils.isEmpty(result2) && result2.contains(";")) {
                    new Thread(new ParseDataThread(result2)).start();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }

    /**
     * A period of 5000 ms with zero delay fires the first request immediately. The null check
     * keeps a second resume from starting a second timer.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The task runs on the timer's own thread, so it posts message 2 and lets the
                    // handler's thread start the request.
                    mHandler.sendEmptyMessage(2);
                }
            }, 0, 5000);

        }
    }

    /**
     * A cancelled java.util.Timer cannot be rescheduled, so it is dropped here and onResume
     * creates a fresh one.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Set when new entries are ready and cleared once they are drawn. A later message 1, such as
     * the one from setEntity, therefore redraws only when fresh data is waiting.
     */
    private boolean isRefresh = false;

    class ParseDataThread implements Runnable {
        private String data;

        public ParseDataThread(String dataStr) {
            this.data = dataStr;
        }

        @Override
        public void run() {
            // Holds the fragment's lock for the whole parse, so the handler never copies
            // datas_refresh while it is cleared or half filled.
            synchronized (TimeShareHorizontalFragment.this) {
                String[] s1 = data.split(";");
                datas.clear();
                transTimeLineData(s1, 0);
                // When parsing into datas yields entries, they are copied into datas_refresh as
                // the new snapshot and a redraw is requested.
                if (datas != null && datas.size() > 0) {
                    datas_refresh.clear();
                    datas_refresh.addAll(datas);
                    isRefresh = true;
                    mHandler.sendEmptyMessage(1);
                } else {
                    // Otherwise the rows are parsed again directly into datas_refresh. Message 1
                    // is still posted, but it draws only if isRefresh became true.
                    datas_refresh.clear();
                    transTimeLineData(s1, 1);
                    if (datas_refresh != null && datas_refresh.size() > 0) {
                        isRefresh = true;
                    }
                    mHandler.sendEmptyMessage(1);
                }
            }
        }

    }

    /**
     * flag 0 appends to datas; any other value appends to datas_refresh. A row with five or fewer
     * fields, or one that does not parse, adds a null entry.
     */
    private void transTimeLineData(String[] s1, int flag) {
        // A row that fails with a NumberFormatException becomes a null entry. Any other exception
        // ends the loop and keeps the entries already added.
        try {
            String[] s;
            // Holds the cumulative volume of the last parsed row, so each entry's volume is the
            // increase since that row.
            float vol = 0;
            LxTimesEntity vo;
            float volume;
            for (int i = 0; i < s1.length; i++) {
                s = s1[i].split(",");
                vo = null;
                if (s != null && s.length > 5) {
                    try {
                    vo = new LxTimesEntity();
                    String s5 = s[5];
                    // Drops the last character of field 5 when it has two or more, e.g. "21000x"
                    // becomes "21000". A single-character field is used as it is.
                    if (s[5].length() > 1) {
                        s5 = s[5].substring(0, s[5].length() - 1);
                    }
                    vo.setCurrent_price(Float.parseFloat(s[1].trim()));
                    vo.setBargin_money(Float.parseFloat(s5));
                    volume = Float.parseFloat(s[4].trim());
                    // Field 4 is cumulative. For rows with 2000 and then 3000, the entries get
                    // volumes 2000 and 1000.
                    vo.setVolume(volume - vol);
                    vo.setComcode(getArguments().getString("stockCode"));
                    // Average price is money × 100 / cumulative volume. For example, 21000 × 100 /
                    // 2000 = 1050. Float division by a zero volume yields Infinity or NaN rather
                    // than throwing.
                    vo.setAvg_price(Float.parseFloat(s5) * 100 / Float.parseFloat(s[4].trim()));
                    vol = volume;
                    } catch (NumberFormatException e) {
                        vo = null;
                    }
                }

                if (flag == 0) {
                    datas.add(vo);
                } else {
                    datas_refresh.add(vo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each side of the order book has five levels; these sizes set the lengths of the TextView
     * arrays.
     */
    private final int sell_price_num = 5;
    private final int sell_v_num = 5;
    private final int buy_price_num = 5;
    private final int buy_v_num = 5;
    private final int sell_num = 5;
    private final int buy_num = 5;
    private TextView[] tv_buy_price;
    private TextView[] tv_buy_v;
    private TextView[] tv_buy;
    private TextView[] tv_sell_price;
    private TextView[] tv_sell_v;
    private TextView[] tv_sell;

    /**
     * Applies one color resource to every view in the array. Every slot must already hold a view.
     */
    private void setTextColor(TextView[] tv, int color) {
        int len = tv.length;
        for (int i = 0; i < len; i++) {
            UtilsDrawableColor.setTextColor(tv[i], color, mContext);
        }
    }

    /**
     * Hides the root view while the fragment is not menu-visible and shows it again when it is.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (getView() != null)
            getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Stores both beans. The market bean takes priority for the chart's high, low and previous
     * close. Only when it is null does the stock bean supply them, and only then is the order book
     * refreshed, which also requests a redraw.
     */
    @Override
    public void update(StockDataBean bean, MarketDetailBean marketBean) {
        this.dataBean = bean;
        this.marketBean = marketBean;
        if (marketBean != null) {
            hight_price = marketBean.gettHigh();
            low_price = marketBean.gettLow();
            lClose = marketBean.getlClose();
        } else {
            if (dataBean != null) {
                hight_price = dataBean.gettHigh();
                low_price = dataBean.gettLow();
                lClose = dataBean.getlClose();
                setEntity(dataBean);
            }
        }
    }

    /**
     * Message 1 redraws the chart from the latest snapshot; message 2 starts a network request.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // 刷新分时图
                    synchronized (TimeShareHorizontalFragment.this) {
                        // Draws only when all three price strings are set, the snapshot has
                        // entries, and those entries have not been drawn yet.
                        if (!TextUtils.isEmpty(lClose)
                                && !TextUtils.isEmpty(hight_price)
                                && !TextUtils.isEmpty(low_price)
                                && datas_refresh != null && datas_refresh.size() > 0 && isRefresh) {
                            // The view gets its own copy, so later clearing of datas_refresh by
                            // the worker does not change what is displayed.
                            timeShare.setTimesList(new ArrayList<LxTimesEntity>(datas_refresh), lClose, hight_price, low_price, false);
                            isRefresh = false;
                        }
                    }
                    break;
                case 2:
                    sendRequest();
                    break;
            }
        }
    };
}
