/*
 * Shows a stock's weekly candlestick chart and opens the landscape K-line activity on a double
 * tap. initView sets up the tap listener and asks for up to 1000 weekly bars. Each reply refills
 * datas and posts refresh, and the handler then draws the bars with the previous close and high
 * recorded by update. onRefreshing runs the same request again. The beans kept by update go along
 * as extras when the landscape view opens.
 */
package com.pelrevia.yeniu.selection.activity.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.bean.BuySaleAdviceBean;
import com.pelrevia.yeniu.bean.MarketDetailBean;
import com.pelrevia.yeniu.bean.StockDataBean;
import com.pelrevia.yeniu.constant.Constants;
import com.pelrevia.yeniu.fragment.HttpFragment;
import com.pelrevia.yeniu.selection.activity.IRefresh;
import com.pelrevia.yeniu.selection.activity.IUpdate;
import com.pelrevia.yeniu.selection.activity.KHorizontalFragmentActivity;
import com.pelrevia.yeniu.utils.UtilsHttpRequest;
import com.pelrevia.yeniu.view.LxKChartsViewV;
import com.pelrevia.yeniu.view.LxKlineEntity;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

@SuppressLint({"ClickableViewAccessibility", "HandlerLeak"})
public class KWeekFragment extends HttpFragment implements IRefresh,IUpdate{
    private final String type="week";
    /**
     * k线图
     */
    private LxKChartsViewV kchartView;
    /**
     * 数据源
     */
    private List<LxKlineEntity> datas;
    // Not assigned in this class, so the chart gets whatever another class in the package stored
    // here, otherwise null.
    List<BuySaleAdviceBean> buySales;
    private final int refresh=0;
    // Time of a pending first tap in milliseconds; 0 means no tap is waiting.
    private long firstTime=0;
    private final int change=1;
    // Set by update; only lClose and hight_price are passed to the chart.
    private String lClose,hight_price,low_price,tVolume,price;
    private LxKlineEntity entity;
    private StockDataBean dataBean;
    private MarketDetailBean marketBean;
    // Handles refresh on the creating thread and redraws after each load.
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case refresh:
                    kchartView.setOHLCData(datas,buySales,lClose,hight_price,false,false);
                    break;
            }
        }
    };

    // Puts position, stockCode, isGrail and stockName into the arguments; the request and the
    // double-tap intent read them back.
    public static KWeekFragment instantiation(int position, String stockCode, String stockName, boolean isGrail) {
        KWeekFragment fragment = new KWeekFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putString("stockCode",stockCode);
        args.putBoolean("isGrail",isGrail);
        args.putString("stockName",stockName);
        fragment.setArguments(args);
        return fragment;
    }
    // Makes one bar stamped with today's date as yyyy-MM-dd, taking lClose as its close, and keeps
    // it in entity without adding it to datas. parseDouble throws on any non-numeric argument.
    public void setKData(String lClose,String thigh,String tvolume,String topen,String tlow) {
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
        Date date=new Date();
        entity=new LxKlineEntity();
        entity.setClose(Double.parseDouble(lClose));
        entity.setDate(sdf.format(date));
        entity.setHigh(Double.parseDouble(thigh));
        entity.setVolume(Double.parseDouble(tvolume));
        entity.setOpen(Double.parseDouble(topen));
        entity.setLow(Double.parseDouble(tlow));
    }

    @Override
    public void initView() {
        kchartView=(LxKChartsViewV)mView.findViewById(R.id.kline_day);
        kchartView.setOnTouchListener(new View.OnTouchListener() {
            // Reacts only to ACTION_DOWN. Example: a first down at 3000 ms and a second at 3600 ms
            // differ by 600, under 800, so the activity opens and firstTime returns to 0. A gap of
            // 900 instead just restarts the window from the second tap. Returns false so the chart
            // keeps getting the events.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch(event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        if(firstTime==0){
                            firstTime=System.currentTimeMillis();
                        }else{
                            if(System.currentTimeMillis()-firstTime<800){//点击两次小于800毫秒,跳转到横屏k线
                                Intent i=new Intent(mContext,KHorizontalFragmentActivity.class);
                                i.putExtra("current",2);
                                i.putExtra("isGrail",getArguments().getBoolean("isGrail"));
                                // dataBean and marketBean are whatever update last stored, null
                                // before the first call.
                                i.putExtra("select",dataBean);
                                i.putExtra("market",marketBean);
                                i.putExtra("stockCode",getArguments().getString("stockCode"));
                                i.putExtra("stockName",getArguments().getString("stockName"));
                                mContext.startActivity(i);
                                firstTime=0;
                            }else{
                                firstTime=System.currentTimeMillis();
                            }
                        }
                        break;
                }
                return false;
            }
        });
        sendRequest();
    }

    /**
     * 请求数据
     */
    private void sendRequest(){
        // Asks for up to 1000 weekly bars starting at index 0.
        Map<String,Object> map=new HashMap<String,Object>();
        map.put("stockCode",getArguments().getString("stockCode"));
        map.put("type","week");
        map.put("start","0");
        map.put("count","1000");
        UtilsHttpRequest.post(Constants.InterfaceName.STOCKACTION_GETKLINE.getMethod(),map,mContext,new UtilsHttpRequest.CallBack(){
            @Override
            public void onSuccess(int arg0, Header[] arg1, String results, String desc, Integer status) {
                    JSONArray jarray=JSONArray.parseArray(results);
                    // Cleared before the loop, so every reload replaces the old bars.
                    datas.clear();
                    int len=jarray.size();
                    for(int i=0;i<len;i++){
                        JSONObject jo=JSONObject.parseObject(jarray.get(i).toString());
                        LxKlineEntity entity=new LxKlineEntity();
                        entity.setClose(Double.parseDouble(jo.getString("tclose")));
                        entity.setDate(jo.getString("tradeDate"));
                        entity.setHigh(Double.parseDouble(jo.getString("thigh")));
                        entity.setVolume(Double.parseDouble(jo.getString("tvolume")));
                        entity.setOpen(Double.parseDouble(jo.getString("topen")));
                        entity.setLow(Double.parseDouble(jo.getString("tlow")));
                        datas.add(entity);
                    }
                    // The redraw is posted to the handler instead of being done inside this
                    // callback.
                    mHandler.sendEmptyMessage(refresh);
            }
        });
    }

    @Override
    public void initData() {
        datas=new ArrayList<LxKlineEntity>();
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_k_week;
    }
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (getView() != null) {
            getView().setVisibility(menuVisible ? View.VISIBLE: View.GONE);
        }
    }
    @Override
    public void onRefreshing() {
        // Fetches the bars again; the reply replaces the current list.
        sendRequest();
    }
    @Override
    public void update(StockDataBean bean, MarketDetailBean marketBean) {
        this.dataBean=bean;
        this.marketBean=marketBean;
        // Values from the stock bean take priority over the market bean; if both are null, nothing
        // changes.
        if(bean!=null){
            lClose=bean.getlClose();hight_price=bean.gettHigh();low_price=bean.gettLow();tVolume=bean.gettVolume();price=bean.gettPrice();
        }else if(marketBean!=null){
            lClose=marketBean.getlClose();hight_price=marketBean.gettHigh();low_price=marketBean.gettLow();tVolume=marketBean.gettVolume();price=marketBean.gettPrice();
        }
    }
}
