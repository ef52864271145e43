/*
 * Shows the text description of one quantized strategy. The fragment keeps position, stockCode and
 * id in its arguments. initView colors a divider and a text view, then posts the id to the
 * strategy-description interface and puts the reply's descrip field into the text view. It loads
 * once and has no refresh hook.
 */
package com.pelrevia.yeniu.selection.activity.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.bean.QuantizeStrategy;
import com.pelrevia.yeniu.constant.Constants;
import com.pelrevia.yeniu.fragment.HttpFragment;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;
import com.pelrevia.yeniu.utils.UtilsHttpRequest;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

@SuppressLint("ResourceAsColor")
public class StrategyFragment extends HttpFragment {
    private View line;
    private TextView tv_content;

    /**
     * The id stored here is the only argument this class sends in its request.
     */
    public static StrategyFragment instantiation(int position,String stockCode,String id) {
        StrategyFragment fragment = new StrategyFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putString("stockCode",stockCode);
        args.putString("id",id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView() {
        line = mView.findViewById(R.id.line);
        UtilsDrawableColor.setBackgroundColor(line, R.color.gray, mContext);

        tv_content = (TextView) mView.findViewById(R.id.tv_content);
        UtilsDrawableColor.setTextColor(tv_content, R.color.gray_font, mContext);

        // The request is sent from initView, so it runs after the text view it fills has been
        // found.
        Map<String,Object> map = new HashMap<String,Object>();
        map.put("id",getArguments().getString("id"));
        UtilsHttpRequest.post(Constants.InterfaceName.USERSTOCKACTION_GETSTRATEGYDESCRIP.getMethod(), map, mContext, new UtilsHttpRequest.CallBack(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, String data, String msg, Integer code) {
                // An empty reply leaves the text view unchanged.
                if(!TextUtils.isEmpty(data)){
                    QuantizeStrategy bean = JSONObject.parseObject(data, QuantizeStrategy.class);
                    tv_content.setText(bean.getDescrip());
                }
            }

            @Override
            public void onUpdateViewAuto(String data, String msg, Integer code, Integer dataType) {
                super.onUpdateViewAuto(data, msg, code, dataType);
            }

        });
    }

    @Override
    public void initData() {

    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_quantize_strategy_details_strategy;
    }


    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (getView() == null) {
            return;
        }
        getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
    }

}
