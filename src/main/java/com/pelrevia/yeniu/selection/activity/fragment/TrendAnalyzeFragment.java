/*
 * Loads a trend analysis for one stock and shows it as a chart plus two text lines. A request
 * posts the stock code, and the JSON reply is read with fastjson into a base bean. Its old and
 * predicted series are JSON strings themselves, which Gson then turns into lists of trend points.
 * A request is sent when the views are built and again on each onRefreshing call.
 */
package com.pelrevia.yeniu.selection.activity.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.bean.TrendBaseBean;
import com.pelrevia.yeniu.bean.TrendBean;
import com.pelrevia.yeniu.constant.Constants;
import com.pelrevia.yeniu.fragment.HttpFragment;
import com.pelrevia.yeniu.selection.activity.IRefresh;
import com.pelrevia.yeniu.utils.UtilsHttpRequest;
import com.pelrevia.yeniu.view.TrendView;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class TrendAnalyzeFragment extends HttpFragment implements IRefresh {

    private ImageView iv_red;

    private ImageView iv_blue;

    private TextView tv_forecast_trend;

    private TrendView tv;

    private TextView tv_actual_trend;

    private TextView tv_trend;

    private TextView tv_trend1;

    /**
     * The stock code stored here is the only request parameter.
     */
    public static TrendAnalyzeFragment instantiation(int position, String stockCode) {
        TrendAnalyzeFragment fragment = new TrendAnalyzeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putString("stockCode", stockCode);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The request is sent only after the views are bound, because its callback writes into them.
     */
    @Override
    public void initView() {
        iv_red = (ImageView) mView.findViewById(R.id.iv_red);
        iv_blue = (ImageView) mView.findViewById(R.id.iv_blue);
        tv_forecast_trend = (TextView) mView.findViewById(R.id.tv_forecast_trend);
        tv_actual_trend = (TextView) mView.findViewById(R.id.tv_actual_trend);
        tv_trend = (TextView) mView.findViewById(R.id.tv_trend);
        tv_trend1 = (TextView) mView.findViewById(R.id.tv_trend1);
        tv = (TrendView) mView.findViewById(R.id.iv);
        sendRequest();
    }

    @Override
    public void initData() {

    }

    /**
     * Each call issues a new POST. Nothing is cached, so repeated refreshes repeat the full parse
     * and redraw.
     */
    private void sendRequest() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("stockCode", getArguments().getString("stockCode"));
        UtilsHttpRequest.post(Constants.InterfaceName.USERSTOCKACTION_GETTREND.getMethod(), map, mContext, new UtilsHttpRequest.CallBack() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String data, String msg, Integer code) {
                // An empty data string leaves the chart and labels unchanged.
                if (!TextUtils.isEmpty(data)) {
                    Gson g = new Gson();
                    TrendBaseBean b = JSONObject.parseObject(data, TrendBaseBean.class);
                    // The old and predicted series arrive as embedded JSON array strings and are
                    // parsed separately into TrendBean lists. They are passed to the chart with
                    // their ranges.
                    List<TrendBean> old = g.fromJson(b.getOldData(), new TypeToken<List<TrendBean>>() {}.getType());
                    List<TrendBean> pre = g.fromJson(b.getPreData(), new TypeToken<List<TrendBean>>() {}.getType());
                    tv.setData(old, pre, b.getOldRange(), b.getPreRange());
                    setData(b);

                }

            }
        });
    }

    /**
     * Only the two trend text views are filled here. The other bound views are not set by this
     * class.
     */
    private void setData(TrendBaseBean b) {
        tv_trend.setText(b.getTrend());
        tv_trend1.setText(b.getTrend1());


    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_trend_analyze;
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
     * A pull-to-refresh or similar trigger simply re-sends the same request.
     */
    @Override
    public void onRefreshing() {
        sendRequest();
    }
}
