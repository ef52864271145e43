/*
 * Wraps one lazily created AsyncHttpClient behind static get and post helpers that differ in how
 * the request body is built. A JSON object or string is passed through DecodeUtil.encryptDES and
 * sent as a string entity, a map becomes an unencrypted UTF-8 JSON entity, and RequestParams go to
 * the client unchanged. Every helper fetches the client through getAsyncHttpClient, which
 * reapplies the retry count and timeout on each call. getRequestData builds the account, token and
 * data envelope that callers can send as the JSON string.
 */
package com.pelrevia.yeniu.http;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.pelrevia.yeniu.bean.AccountBean;
import com.pelrevia.yeniu.utils.DecodeUtil;
import com.pelrevia.yeniu.utils.MD5;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

/**
 * 网络访问
 */
public class HttpRequest {
    /**
     * Shared by all requests; created on first use in getAsyncHttpClient.
     */
    private static AsyncHttpClient asyncHttpClient;
    private static final String CHARSET = "utf-8";
    private static final String CONTENT_TYPE = "application/json";
    private static int retries = 0;
    private static int timeout = 30000;
    /**
     * Key handed to DecodeUtil.encryptDES for the JSON-string post.
     */
    private static String encryptKey = "11111111";

    /**
     * @param urlString
     * @param jsonParams json数据
     */
    public static RequestHandle post(String urlString, JSONObject jsonParams, ResponseHandlerInterface responseHandler) {
        // Serialises the object and delegates, so this body is encrypted too.
        return post(urlString, jsonParams.toJSONString(), responseHandler);
    }

    /**
     * @param urlString
     * @param jsonParamString json字符串,发送前使用DES加密
     */
    public static RequestHandle post(String urlString, String jsonParamString, ResponseHandlerInterface responseHandler) {

        // Any failure while encrypting or building the entity is printed and null is returned, so
        // callers must handle a null RequestHandle.
        try {
            return getAsyncHttpClient().post(null, urlString,
                    new StringEntity(DecodeUtil.encryptDES(jsonParamString, encryptKey)),
                    CONTENT_TYPE, responseHandler);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @param urlString
     * @param responseHandler
     */
    public static RequestHandle post(String urlString, ResponseHandlerInterface responseHandler) {
        return getAsyncHttpClient().post(urlString, responseHandler);
    }

    /**
     * @param urlString
     * @param params          //存放httpentity实体
     * @param responseHandler
     */
    public static RequestHandle post(String urlString, Map<String, String> params, ResponseHandlerInterface responseHandler) {
        // Unlike the JSON-string post, this body is sent unencrypted; if getHttpEntity failed, a
        // null entity is passed on.
        return getAsyncHttpClient().post(null, urlString, getHttpEntity(params), CONTENT_TYPE, responseHandler);
    }

    /**
     * @param urlString
     * @param params
     * @param responseHandler
     * @return
     */
    public static RequestHandle post(String urlString, RequestParams params, ResponseHandlerInterface responseHandler) {
        return getAsyncHttpClient().post(urlString, params, responseHandler);
    }

    /**
     * @param urlString
     * @param responseHandler
     */
    public static RequestHandle get(String urlString, ResponseHandlerInterface responseHandler) {
        return getAsyncHttpClient().get(urlString, responseHandler);
    }

    /**
     * @param urlString
     * @param reqParams
     * @param responseHandler
     */
    public static RequestHandle get(String urlString, RequestParams reqParams, ResponseHandlerInterface responseHandler) {
        return getAsyncHttpClient().get(urlString, reqParams, responseHandler);
    }

    /**
     * description:把参数以json形式放入stringentity
     *
     * @param params
     * @return
     */
    public static HttpEntity getHttpEntity(Map<String, String> params) {
        StringEntity stringEntity = null;
        try {
            // The map is converted to a JSON object string and encoded as UTF-8, e.g. a map of a
            // to 1 becomes {"a":"1"}; on failure null is returned.
            stringEntity = new StringEntity(JSON.toJSON(params).toString(), CHARSET);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringEntity;
    }

    public static AsyncHttpClient getAsyncHttpClient() {
        try {
            if (asyncHttpClient == null) {
                asyncHttpClient = new AsyncHttpClient();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs on every call, not only at creation, so changes to retries or timeout reach
        // the shared client; with retries at 0, requests are not retried.
        asyncHttpClient.setMaxRetriesAndTimeout(retries, timeout);
        //设置超时时间
        asyncHttpClient.setTimeout(timeout);
        return asyncHttpClient;
    }

    /**
     * @return String
     * @Description: 帮助类 通过账号密码以及业务数据类生成post请求需要的json格式
     */
    @SuppressLint("DefaultLocale")
    public static <T> String getRequestData(AccountBean accountBean, String account, String password, T data) {
        // If either credential is empty, the method returns null instead of a request string.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password))
            return null;
        MD5 md5 = MD5.getinstance();
        // The token is the upper-case MD5 of the account followed by the upper-case MD5 of the
        // password, so only the password's hash feeds the token.
        String password_md5 = md5.getMD5ofStr(password).toUpperCase();
        String account_pass_md5 = account + password_md5;
        String token = md5.getMD5ofStr(account_pass_md5).toUpperCase();
        JSONObject json = new JSONObject();
        // A null account or null data is replaced by an empty JSON object, so the account, token
        // and data keys are always present.
        if (accountBean != null) {
            json.put("account", accountBean);
        } else {
            json.put("account", new JSONObject());
        }
        json.put("token", token);
        if (data != null) {
            json.put("data", data);
        } else {
            json.put("data", new JSONObject());
        }
        return json.toJSONString();
    }

}
