/*
 * Shows a monthly candlestick chart for one stock in the same way as the weekly fragment,
 * differing in the type sent and in how parse errors are caught. initData creates the divider
 * array and bar list; initView binds the views, greys the five dividers and requests bars for the
 * stock code from the arguments. A worker thread turns the JSON array into LxKlineEntity objects
 * in datas and then posts refresh, on which mHandler passes datas, buySales and the prices set by
 * update to the chart. The chart is redrawn only after a full, successful parse.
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
import com.pelrevia.yeniu.bean.BuySaleAdviceBean;
import com.pelrevia.yeniu.bean.MarketDetailBean;
import com.pelrevia.yeniu.bean.StockDataBean;
import com.pelrevia.yeniu.constant.Constants;
import com.pelrevia.yeniu.fragment.HttpFragment;
import com.pelrevia.yeniu.selection.activity.IUpdate;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;
import com.pelrevia.yeniu.utils.UtilsHttpRequest;
import com.pelrevia.yeniu.view.LxKChartsViewV;
import com.pelrevia.yeniu.view.LxKlineEntity;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

@SuppressLint("HandlerLeak")
public class KmonthHorizontalFragment extends HttpFragment  implements IUpdate {
    /**
     * initView assigns exactly this many divider slots, indices 0 to 4.
     */
    private final int line_num = 5;
    /**
     * Period sent with the request; the weekly fragment sends week.
     */
    private final String type = "month";
    private View[] line;
    private View include;
    private TextView tv_yet_subscription;
    private LxKChartsViewV kline_month;
    private StockDataBean dataBean;
    private MarketDetailBean marketBean;
    private String lClose;
    private String hight_price;
    /**
     * Only value handled by mHandler's switch; any other message code is ignored.
     */
    private final int refresh = 0;
    List<BuySaleAdviceBean> buySales;
    private List<LxKlineEntity> datas;
    /**
     * Packs position and stockCode into the arguments; initView later reads stockCode from that
     * bundle.
     */
    public static KmonthHorizontalFragment instantiation(int position, String stockCode) {
        KmonthHorizontalFragment detailFragment = new KmonthHorizontalFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("position", position);
        arguments.putString("stockCode", stockCode);
        detailFragment.setArguments(arguments);
        return detailFragment;
    }

    @Override
    public void initView() {
        // line and datas are allocated in initData, so that method must have been called before
        // this one.
        kline_month= (LxKChartsViewV) mView.findViewById(R.id.kline_month);
        include=mView.findViewById(R.id.include);
        tv_yet_subscription=(TextView)include.findViewById(R.id.tv_yet_subscription);
        UtilsDrawableColor.setTextColor(tv_yet_subscription,R.color.red_font,mContext);
        line[0]=include.findViewById(R.id.line);
        line[1]=include.findViewById(R.id.line1);
        line[2]=include.findViewById(R.id.line2);
        line[3]=include.findViewById(R.id.line3);
        line[4]=include.findViewById(R.id.line4);
        setBackgroundView(line,R.color.gray);
        // Parameters for the bar request: stock code, period type, start 0 and count 1000.
        Map<String,Object>map=new HashMap<>();
        map.put("stockCode",getArguments().getString("stockCode"));
        map.put("type",type);
        map.put("start","0");
        map.put("count","1000");
        UtilsHttpRequest.post(Constants.InterfaceName.STOCKACTION_GETKLINE.getMethod(), map, mContext, new UtilsHttpRequest.CallBack() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, final String data, String msg, Integer code) {
                // With an empty body no parsing happens and the previous chart remains.
                if (!TextUtils.isEmpty(data)){
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            JSONArray jarray=JSONArray.parseArray(data);
                            // Emptied before parsing so a second response replaces rather than
                            // extends the first one's bars.
                            datas.clear();
                            int len=jarray.size();
                            for (int i=0;i<len;i++){
                                JSONObject jo =JSONObject.parseObject(jarray.get(i).toString());						//将JsonArray中的每个元素转化为JsonObject
                                LxKlineEntity entity=new LxKlineEntity();
                                // A missing or non-numeric price field makes parseDouble throw;
                                // the thread then returns before refresh is sent, so the chart is
                                // not redrawn.
                                try {
                                    entity.setClose(Double.parseDouble(jo.getString("tclose")));
                                    entity.setDate(jo.getString("tradeDate"));
                                    entity.setHigh(Double.parseDouble(jo.getString("thigh")));
                                    entity.setVolume(Double.parseDouble(jo.getString("tvolume")));
                                    entity.setOpen(Double.parseDouble(jo.getString("topen")));
                                    entity.setLow(Double.parseDouble(jo.getString("tlow")));
                                } catch (RuntimeException e) {
                                    // Because the check is per element, entries already added stay
                                    // in datas; if the fifth element fails, the first four remain
                                    // there, though they are not drawn until a later refresh.
                                    return;
                                }
                                datas.add(entity);
                            }
                            // Reached only when every element parsed, so the chart is drawn from
                            // the full list.
                            mHandler.sendEmptyMessage(refresh);
                        }
                    }).start();
                }
            }
        });
    }

    @Override
    public void initData() {
        line=new View[line_num];
        datas=new ArrayList<>();
    }

    /**
     * Applies the same color resource to each view in the array, in index order.
     */
    private void setBackgroundView(View[]v,int color){
        int len=v.length;
        for (int i=0;i<len;i++){
            UtilsDrawableColor.setBackgroundColor(v[i],color,mContext);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_k_month_horizontal;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (getView()==null){
            return;
        }
        if (menuVisible){
            getView().setVisibility(View.VISIBLE);
        }else{
            getView().setVisibility(View.GONE);
        }
    }
    /**
     * Bound to the Looper of the thread that creates the fragment, which is where the chart update
     * runs.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case refresh:
                    kline_month.setOHLCData(datas,buySales,lClose,hight_price,false,false);
                    break;
            }
        }
    };

    @Override
    public void update(StockDataBean bean, MarketDetailBean marketBean) {
        this.dataBean=bean;
        this.marketBean=marketBean;
        if (bean!=null){
            lClose=bean.getlClose();
            hight_price=bean.gettHigh();
        }else if (marketBean!=null){
            lClose=marketBean.getlClose();
            hight_price=marketBean.gettHigh();
        }
    }
}
