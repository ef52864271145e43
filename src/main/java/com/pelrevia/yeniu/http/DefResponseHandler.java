/*
 * Turns a loopj HTTP response into a call on an Updateable. A successful body is parsed as a
 * BaseBean, and its code, interface name, message and data are handed to parseData. A failure is
 * only logged.
 */
package com.pelrevia.yeniu.http;

import com.pelrevia.yeniu.activity.Updateable;
import com.pelrevia.yeniu.bean.BaseBean;
import com.pelrevia.yeniu.utils.UtilsLog;
import com.pelrevia.yeniu.utils.log.CommonLog;
import com.pelrevia.yeniu.utils.log.LogFactory;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * 默认的响应处理类
 */
public class DefResponseHandler extends AsyncHttpResponseHandler {

    private Updateable mUpdateable = null;

    private CommonLog mLog = LogFactory.createLog("DefResponseHandler");

    public DefResponseHandler(Updateable updateable) {
        this.mUpdateable = updateable;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // Failures never reach the Updateable, so parseData is called only for successful
        // responses.
        UtilsLog.i("status:" + statusCode);
        error.printStackTrace();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        mLog.i("status:" + statusCode + "\nresponseBody:" + new String(responseBody));
        // The body is decoded with the platform default charset and parsed whole; a body that is
        // not valid JSON throws here, before parseData is reached.
        BaseBean baseBean = JSON.parseObject(new String(responseBody), new TypeReference<BaseBean>() {
        }.getType());

        mLog.i("getData--->" + baseBean.getData());
        mLog.i("getCode--->" + baseBean.getCode());
        mLog.i("getInterfaceName--->" + baseBean.getInterfaceName());
        mLog.i("getMsg--->" + baseBean.getMsg());
        mUpdateable.parseData(baseBean.getCode(), baseBean.getInterfaceName(), baseBean.getMsg(), baseBean.getData());
    }

}
