/*
 * Shows a stock's daily candlestick chart next to a list of quantized strategies, and overlays buy
 * and sell points for one strategy. initData creates the lists and the adapter. initView then
 * binds the views and starts two requests: one for up to 1000 daily bars and one for the strategy
 * list. A kept strategy flagged as used, or any row the user taps, triggers a signal request keyed
 * by its fid. Only the reply for the most recent fid is stored, and it is drawn over the bars
 * through the handler, using the previous close and high that update supplies.
 */
package com.pelrevia.yeniu.selection.activity.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.adapter.QuantizeHorizontalBean;
import com.pelrevia.yeniu.bean.BuySaleAdviceBean;
import com.pelrevia.yeniu.bean.MarketDetailBean;
import com.pelrevia.yeniu.bean.StockDataBean;
import com.pelrevia.yeniu.constant.Constants;
import com.pelrevia.yeniu.fragment.HttpFragment;
import com.pelrevia.yeniu.selection.activity.IUpdate;
import com.pelrevia.yeniu.selection.activity.adapter.QuantizeStrategyAdapter;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;
import com.pelrevia.yeniu.utils.UtilsHttpRequest;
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

@SuppressLint("HandlerLeak")
public class KDayHorizontalFragment extends HttpFragment implements IUpdate{
    /**
     * Size of the line array; initView fills exactly five slots, and setBackgroundView touches
     * every slot.
     */
    private final int line_num=5;
    private final String type="day";
    /**
     * k线图
     */
    private LxKChartsViewV kline_day;
    /**
     * include 视图
     */
    private View include;
    /**
     * 将来预定买点
     */
    private TextView tv_yet_subscription;
    /**
     * 策略适配器
     */
    private QuantizeStrategyAdapter adapter;
    /**
     * 线条视图
     */
    private View[] line;

    /**
     * 量化策略列表
     */
    private ListView mList;
    /**
     * 策略数据源
     */
    private List<QuantizeHorizontalBean> mItems;
    /**
     * k线数据源
     */
    private List<LxKlineEntity> datas;
    /**
     * 买卖点数据源
     */
    private List<BuySaleAdviceBean> buySales;
    private StockDataBean dataBean;
    private MarketDetailBean marketBean;
    private final int refresh=0;
    private final int change=1;
    /**
     * Previous close and high, set by update and passed to the chart on every redraw; null until
     * update gets a non-null bean.
     */
    private String lClose,hight_price;
    /**
     * 最近一次请求买卖点的策略fid
     */
    private String latestSignalFid;
    /**
     * Runs on the thread that created the fragment. What refresh redraws the bars with the current
     * buy/sell points. What 2 carries a strategy fid in obj and starts its signal request. The
     * handler is also handed to the adapter in initData.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case refresh:
                    kline_day.setOHLCData(datas,buySales,lClose,hight_price,false,true);
                    break;
                // Posted from getUsableStrategy, so the request runs later on the handler's thread
                // rather than inside the strategy loop.
                case 2:
                    sendRequestBuySaleSignal(msg.obj.toString());
                    break;
            }
        }
    };
    /**
     * Stores position and stockCode in the arguments; every request in this class reads stockCode
     * back from them.
     */
    public static KDayHorizontalFragment instantiation(int position,String stockCode) {
        KDayHorizontalFragment fragment = new KDayHorizontalFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putString("stockCode",stockCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView() {
        kline_day=(LxKChartsViewV)mView.findViewById(R.id.kline_day);
        include=mView.findViewById(R.id.include);
        tv_yet_subscription=(TextView)include.findViewById(R.id.tv_yet_subscription);
        UtilsDrawableColor.setTextColor(tv_yet_subscription,R.color.red_font,mContext);
        line[0]=include.findViewById(R.id.line);
        line[1]=include.findViewById(R.id.line1);
        line[2]=include.findViewById(R.id.line2);
        line[3]=include.findViewById(R.id.line3);
        line[4]=include.findViewById(R.id.line4);
        mList=(ListView)include.findViewById(R.id.list);
        mList.setAdapter(adapter);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the tapped row in the adapter, then asks for that strategy's signals; the
                // new fid supersedes any reply still in flight.
                QuantizeHorizontalBean bean=adapter.getItem(position);
                adapter.setPosition(position);
                sendRequestBuySaleSignal(bean.getFid());
            }
        });
        // Colours all five separator views gray.
        setBackgroundView(line,R.color.gray);
        sendRequest();
        sendRequestStrategy();
    }

    /**
     * 获取量化策略列表
     */
    private void sendRequestStrategy(){
        Map<String,Object> map=new HashMap<String,Object>();
        map.put("stockCode",getArguments().getString("stockCode"));
        // The result arrives through onUpdateViewAuto; an empty result leaves the current list and
        // adapter as they were.
        UtilsHttpRequest.post(Constants.InterfaceName.USERSTOCKACTION_GETBUYSTRATEGY.getMethod(),map,mContext,new UtilsHttpRequest.CallBack() {
            @Override
            public void onUpdateViewAuto(String results, String desc, Integer status, Integer total) {
                if(!TextUtils.isEmpty(results)){
                    Gson g=new Gson();
                    List<QuantizeHorizontalBean> datas=g.fromJson(results,new TypeToken<List<QuantizeHorizontalBean>>(){}.getType());
                    adapter.upDateView(getUsableStrategy(datas));
                }
            }
        });
    }
    /**
     * 获取有用的策略数据
     */
    private List<QuantizeHorizontalBean> getUsableStrategy(List<QuantizeHorizontalBean> datas){
        // Refills mItems in place; it is the same list the adapter was built with. Timed-out
        // strategies (isTimeOut "1") are dropped, and each kept one marked used (isUsed "1") posts
        // a signal request. Example: A used, B timed out, C used gives [A, C] and posts A then C;
        // once C's request sets the latest fid, A's reply is ignored.
        mItems.clear();
        for (QuantizeHorizontalBean bean : datas) {
            if(!bean.getIsTimeOut().equals("1")){
                if(bean.getIsUsed().equals("1")){
                    Message msg = mHandler.obtainMessage();
                    msg.what = 2;
                    msg.obj = bean.getFid();
                    mHandler.sendMessage(msg);
                }
                mItems.add(bean);
            }
        }
        return mItems;
    }
    /**
     * 日K线
     */
    private void sendRequest(){
        // Asks for up to 1000 daily bars starting at index 0.
        Map<String,Object> map=new HashMap<String,Object>();
        map.put("stockCode",getArguments().getString("stockCode"));
        map.put("type",type);
        map.put("start","0");
        map.put("count","1000");
        UtilsHttpRequest.post(Constants.InterfaceName.STOCKACTION_GETKLINE.getMethod(),map,mContext,new UtilsHttpRequest.CallBack(){
            @Override
            public void onSuccess(int arg0, Header[] arg1, String results, String desc, Integer status) {
                if(!TextUtils.isEmpty(results)){
                    // Each element is turned back into text and reparsed. The t-prefixed fields
                    // become doubles and tradeDate stays text. datas is cleared first, so a repeat
                    // call replaces the bars instead of appending to them.
                    JSONArray jarray=JSONArray.parseArray(results);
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
                    // Draws straight from the callback; the bars come newest first, as the chart wants.
                    kline_day.setOHLCData(datas,buySales,lClose,hight_price,false,true);
                }
            }
        });
    }

    /**
     * 获取买点，卖点，预警
     */
    private void sendRequestBuySaleSignal(final String fid){
        // Set before posting so the callback can detect a newer request. Example: taps on A then B
        // make A's late reply fail the check and get dropped.
        latestSignalFid=fid;
        Map<String,Object> map=new HashMap<String,Object>();
        map.put("stockCode",getArguments().getString("stockCode"));
        map.put("fid",fid);
        UtilsHttpRequest.post(Constants.InterfaceName.STOCKACTION_BUYSALEADVICE.getMethod(),map,mContext,new UtilsHttpRequest.CallBack(){
            @Override
            public void onSuccess(int arg0, Header[] arg1, String results, String desc, Integer status) {
                if(!TextUtils.equals(fid,latestSignalFid)){
                    return;
                }
                Gson g=new Gson();
                // Replaces the whole signal list, then redraws through the handler with the
                // current bars.
                buySales=g.fromJson(results,new TypeToken<List<BuySaleAdviceBean>>(){}.getType());
                mHandler.sendEmptyMessage(refresh);
            }
        });
    }

    @Override
    public void initData() {
        // mItems is shared with the adapter, and getUsableStrategy refills it without replacing
        // it.
        line=new View[line_num];
        mItems=new ArrayList<QuantizeHorizontalBean>();
        datas=new ArrayList<LxKlineEntity>();
        adapter=new QuantizeStrategyAdapter(mContext,mItems,mHandler);
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_k_day_horizontal;
    }

    /**
     * 设置视图的背景色
     */
    private void setBackgroundView(View[] v,int color){
        // Applies one colour resource to each entry, so every slot of v must already hold a view.
        int len=v.length;
        for(int i=0;i<len;i++){
            UtilsDrawableColor.setBackgroundColor(v[i],color,mContext);
        }
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Hides the root view while the menu is hidden; this is skipped until the view exists.
        if (getView() != null) {
            getView().setVisibility(menuVisible ? View.VISIBLE: View.GONE);
        }
    }
    @Override
    public void update(StockDataBean bean, MarketDetailBean marketBean) {
        this.dataBean=bean;
        this.marketBean=marketBean;
        // The stock quote wins over the market quote; if both are null, the old values stay.
        if(bean!=null){
            lClose=bean.getlClose();hight_price=bean.gettHigh();
        }else if(marketBean!=null){
            lClose=marketBean.getlClose();hight_price=marketBean.gettHigh();
        }
    }
}
