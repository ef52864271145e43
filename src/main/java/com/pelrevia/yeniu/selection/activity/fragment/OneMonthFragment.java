/*
 * Requests one strategy profit curve for a stock and draws it in a QuantizeProfitView. initView
 * sends the request only when an id argument is present, and the callback parses the response in
 * two stages, fastjson for the outer object and Gson for its list, before passing the list and a
 * price to the view.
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

public class OneMonthFragment extends HttpFragment {
    /**
     * Period code sent as type; the yearly fragment sends 4 for its range.
     */
    private String type="1";
    private QuantizeProfitView quantizeProfitView;
    public static OneMonthFragment instantiation(int position,String stockCode,String id) {
        OneMonthFragment detailFragment = new OneMonthFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("position", position);
        arguments.putString("stockCode", stockCode);
        arguments.putString("id",id);
        detailFragment.setArguments(arguments);
        return detailFragment;
    }

    @Override
    public void initView() {
        quantizeProfitView= (QuantizeProfitView) mView.findViewById(R.id.iv);
        // With no id, or an empty one, no request is made and the view stays without data.
        if (!TextUtils.isEmpty(getArguments().getString("id"))){
            sendRequest();
        }

    }
    private void sendRequest(){
        final Map<String,Object>map=new HashMap<>();
        map.put("id",getArguments().getString("id"));
        map.put("type",type);
        map.put("stockCode",getArguments().getString("stockCode"));
        UtilsHttpRequest.post(Constants.InterfaceName.USERSTOCKACTION_STRATEGYCURVE.getMethod(),map,mContext,new UtilsHttpRequest.CallBack(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, final String data, String msg, Integer code) {
                // The base callback runs before the response is handled here.
                super.onSuccess(statusCode, headers, data, msg, code);
                if (!TextUtils.isEmpty(data)){
                    Gson gson=new Gson();
                    // The outer object is read with fastjson; its list field is then read again
                    // with Gson into typed QuantizeProfitBean entries.
                    QuantizeProfitBaseBean baseBean=JSONObject.parseObject(data,QuantizeProfitBaseBean.class);
                    List<QuantizeProfitBean> bean=gson.fromJson(baseBean.getList(),new TypeToken<List<QuantizeProfitBean>>() {}.getType());
                    // The list and the price from the same response are given to the view
                    // together.
                    quantizeProfitView.setData(bean,baseBean.getPrice());
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_one_month;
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
}
