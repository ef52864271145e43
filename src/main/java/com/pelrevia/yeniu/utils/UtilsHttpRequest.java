/*
 * Sends POST requests to the API server through one shared AsyncHttpClient and routes every
 * outcome to a CallBack subclass. The post and postNoCache methods wrap the caller's map together
 * with the user's account and token, serialize it to JSON and encrypt it with
 * DecodeUtil.encryptDES; postRequestParams sends RequestParams as a plain form. Before its
 * request, post reads a cached copy of an earlier reply and passes it to onCache, then sends the
 * request; postRequestParams does the same with its own key. After a successful reply that has
 * data, post and postRequestParams store the raw reply text for the next call. Each reply is
 * parsed into code, msg and data, and empty JSON objects, arrays and strings become null data. In
 * post the callback order is onHttpStart, onCache, optionally onCacheNetWorkFailure, then the
 * network onStart, onSuccess or onFailure, and onFinish.
 */
package com.pelrevia.yeniu.utils;

import android.content.Context;
import android.widget.Toast;

import com.pelrevia.yeniu.http.Path;
import com.pelrevia.yeniu.utils.log.CommonLog;
import com.pelrevia.yeniu.utils.log.LogFactory;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

/**
 * Static-only helper: the client and the data, code and msg fields are class-wide, so all requests
 * share them.
 */
public class UtilsHttpRequest {
    private final static CommonLog log = LogFactory.createLog("http");
    private final static String CHARSET = "utf-8";
    private final static String CONTENT_TYPE = "application/json";
    private static AsyncHttpClient asyncHttpClient;
    /**
     * Zero means the client makes no automatic retries; it is applied together with timeout
     * whenever the client is fetched.
     */
    private static int retries = 0; //重试连接次数
    /**
     * Milliseconds, as AsyncHttpClient expects, so 30000 is 30 seconds.
     */
    private static int timeout = 30000;//请求超时时间
    /**
     * data, code and msg are written by the postNoCache and postRequestParams handlers and by the
     * cache read in postRequestParams; post only clears them and parses into locals.
     */
    private static String data;
    private static Integer code;
    private static String msg;
    /**
     * Key for the DES encryption of the post and postNoCache bodies; postRequestParams does not
     * use it.
     */
    private static String encryptKey = "YOUR_KEY";

    /**
     * Creates the client on the first call only, but reapplies retries and timeout on every call,
     * so a changed value takes effect on the next request.
     */
    public static AsyncHttpClient getAsyncHttpClient() {
        try {
            if (asyncHttpClient == null) {
                asyncHttpClient = new AsyncHttpClient();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        asyncHttpClient.setMaxRetriesAndTimeout(retries, timeout);
        asyncHttpClient.setTimeout(timeout);
        return asyncHttpClient;
    }

    /**
     * Returns code, msg and data as strings from the cached reply text; a missing, empty or
     * unparsable entry yields code "-1", the no-cache message and null data, so the caller still
     * gets a parseable code.
     */
    private static Map<String, String> getCacheData(Context context, String key) {
        Map<String, String> data = new HashMap<>();
        try {
            log.i("getCacheData key=" + key);
            String cacheData = UtilsACache.get(context).getAsString(key);
            if (cacheData == null || "".equals(cacheData)) {
                data.put("code", "-1");
                data.put("msg", "没有缓存");
                data.put("data", null);
            } else {
                // The cast needs the cached text to be a JSON object; an array or other value
                // throws ClassCastException and ends in the catch with the no-cache result.
                JSONObject obj = (JSONObject) JSONObject.parse(cacheData);
                data.put("code", obj.getString("code"));
                data.put("msg", obj.getString("msg"));
                data.put("data", obj.getString("data"));
                // Empty payloads become null so callers test only for null; for example cached
                // {"code":"0","msg":"ok","data":[]} gives data null.
                if ("{}".equals(data.get("data")) || "[]".equals(data.get("data")) || "".equals(data.get("data"))) {
                    data.put("data", null);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            data.put("code", "-1");
            data.put("msg", "没有缓存");
            data.put("data", null);
        }
        return data;
    }

    /**
     * Any exception before the request is sent is only printed, so the callback then gets no
     * onFailure or onFinish.
     */
    public static void post(final String url, Map<String, Object> dataMap, final Context context, final CallBack callBack) {
        try {
            data = null;
            code = null;
            msg = null;
            // Base address from Path.url with the relative url appended; setCacheKey builds its
            // key from the literal base plus url instead.
            final String fixedUrl = Path.url("http://server.example/api/") + url;
            Map<String, Object> requestMap = new HashMap<>();
            requestMap.put("account", JSONObject.toJSON(UtilsUser.getUser().getAccount(context)));
            requestMap.put("token", UtilsUser.getUser().getToken(context));
            // With no caller map a bare Object is put in, so the data key is still present in the
            // JSON body.
            if (dataMap == null) {
                requestMap.put("data", new Object());
            } else {
                requestMap.put("data", JSONObject.toJSON(dataMap));
            }
            log.i("+++++++++++++++++");
            log.i("请求开始  url=" + url);
            log.i(url + "请求参数=" + JSONObject.toJSONString(requestMap.get("data")));
            callBack.onHttpStart();
            // Must run before getCacheData, because it fills callBack.key, which is read on the
            // next line; CallBack's private members are reachable here because it is a nested
            // class.
            callBack.setCacheKey(url, dataMap, context);
            Map<String, String> cacheData = getCacheData(context, callBack.key);
            log.i(url + " 缓存数据=" + data);
            // onCache fires even when there is no cache, with code -1 and null data; a cached
            // entry without a code makes parseInt throw, and the outer catch then skips the
            // request.
            callBack.onCache(cacheData.get("data"), cacheData.get("msg"), Integer.parseInt(cacheData.get("code")));
            //如果没有WiFi连接，则额外回调一次缓存数据，之后照常请求服务器
            if (!UtilsNetWork.isWifiConnected(context)) {
                // Off WiFi, including on mobile data, the cache is delivered a second time through
                // this hook, and the request below is still sent.
                callBack.onCacheNetWorkFailure(cacheData.get("data"), cacheData.get("msg"), Integer.parseInt(cacheData.get("code")));
            }
            log.i(url + " isCodeFailureToast=" + callBack.isCodeFailureToast);
            // The body is the JSON of account, token and data, encrypted and sent as a string
            // entity labelled application/json.
            UtilsHttpRequest.getAsyncHttpClient().post(context,
                    fixedUrl,
                    new StringEntity(DecodeUtil.encryptDES(JSONObject.toJSON(requestMap).toString(), encryptKey)),
                    CONTENT_TYPE,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onStart() {
                            super.onStart();
                            callBack.onStart();
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headerArr, byte[] responseByteArr) {
                            try {
                                // Decodes with the platform default charset; a null body throws
                                // inside the try, so no onSuccess is delivered.
                                String responseStr = new String(responseByteArr);
                                log.i(url + " 请求数据=" + responseStr);
                                JSONObject obj = (JSONObject) JSONObject.parse(responseStr);
                                // fastjson's getIntValue gives 0 when the code key is missing, so
                                // a reply without a code counts as code 0.
                                Integer code = obj.getIntValue("code");
                                String msg = obj.getString("msg");
                                String data = obj.getString("data");
                                if (data == null) {
                                    data = "";
                                }

                                // Code 0, or data longer than two characters, nulls "{}", "[]" and
                                // blank text; any other reply nulls only blank text. Trace: code 1
                                // with data "[]" has length 2, takes the else branch and keeps
                                // "[]", while code 0 with "[]" gives null.
                                if (code == 0 || data.length() > 2) {
                                    if ("{}".equals(data) || "[]".equals(data) || "".equals(data.trim())) {
                                        data = null;
                                    }
                                } else {
                                    if ("".equals(data.trim())) {
                                        data = null;
                                    }
                                }
                                log.i(url + " onSuccess isCodeFailureToast=" + callBack.isCodeFailureToast);
                                // isCodeFailureToast defaults to false, so the code toast is shown
                                // only when a caller asks for it.
                                if (callBack.isCodeFailureToast) {
                                    UtilsToast.toast(code, context);
                                }
                                // The network result goes to onSuccess and then to
                                // onUpdateViewAuto with dataType 1; the cache path uses dataType
                                // 0.
                                callBack.onSuccess(statusCode, headerArr, data, msg, code);
                                callBack.onUpdateViewAuto(data, msg, code, 1);

                                //如果当前接口有缓存功能，则缓存一下当前接口数据
                                if (data != null&&callBack.isCache) {
                                    // Stores the raw reply text, not the normalized data, so
                                    // getCacheData parses it again later; 1000*60*60*24*7 is
                                    // 604800000, which fits in an int.
                                    UtilsACache.get(context).put(callBack.key, responseStr, 1000 * 60 * 60 * 24 * 7);
                                    log.i("缓存成功   url=" + url + ",key=" + callBack.key + ",data=" + UtilsACache.get(context).getAsString(callBack.key));
                                }
                                log.i("请求结束 url=" + url);
                            } catch (Exception e) {
                                // A reply that is not a JSON object ends here, and the callback
                                // gets neither onSuccess nor onFailure.
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headerArr, byte[] responseByteArr, Throwable e) {
                            // Passes the context and full URL so the default onFailure can check
                            // connectivity and show a toast.
                            callBack.onFailure(statusCode, headerArr, responseByteArr, e, context, fixedUrl);
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            callBack.onFinish();
                        }

                        @Override
                        public void onCancel() {
                            super.onCancel();
                            callBack.onCancel();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Sends the same encrypted body as post but skips onHttpStart, the cache read and write, the
     * off-WiFi callback and the code toast.
     */
    public static void postNoCache(final String url, Map<String, Object> dataMap, final Context context, final CallBack callBack) {
        try {

            final String fixedUrl = Path.url("http://server.example/api/") + url;
            Map<String, Object> requestMap = new HashMap<>();
            requestMap.put("account", JSONObject.toJSON(UtilsUser.getUser().getAccount(context)));
            requestMap.put("token", UtilsUser.getUser().getToken(context));
            if (dataMap == null) {
                requestMap.put("data", new Object());
            } else {
                requestMap.put("data", JSONObject.toJSON(dataMap));
            }

            log.i("请求url=" + fixedUrl);
            log.i("请求参数=" + JSONObject.toJSONString(requestMap.get("data")));
            UtilsHttpRequest.getAsyncHttpClient().post(context,
                    fixedUrl,
                    new StringEntity(DecodeUtil.encryptDES(JSONObject.toJSON(requestMap).toString(), encryptKey)),
                    CONTENT_TYPE,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onStart() {
                            super.onStart();
                            callBack.onStart();
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headerArr, byte[] responseByteArr) {
                            try {
                                String responseStr = new String(responseByteArr);
                                log.i("请求数据=" + responseStr);
                                JSONObject obj = (JSONObject) JSONObject.parse(responseStr);
                                // Assigns the class-wide fields rather than locals, so the latest
                                // reply's values stay readable there after the callback.
                                code = obj.getIntValue("code");
                                msg = obj.getString("msg");
                                data = null;
                                // Only code 0 keeps data; for example code 2 with data {"x":1}
                                // still delivers null.
                                if (code == 0) {
                                    data = obj.getString("data");
                                    if ("{}".equals(data) || "[]".equals(data) || "".equals(data)) {
                                        data = null;
                                    }

                                }

                                callBack.onSuccess(statusCode, headerArr, data, msg, code);


                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headerArr, byte[] responseByteArr, Throwable e) {
                            callBack.onFailure(statusCode, headerArr, responseByteArr, e, context, fixedUrl);
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            callBack.onFinish();
                        }

                        @Override
                        public void onCancel() {
                            super.onCancel();
                            callBack.onCancel();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plain GET to the url exactly as given, with no base prefix, body wrapping or encryption;
     * null params selects the overload without parameters.
     */
    public static void get(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        if (params == null) {
            getAsyncHttpClient().get(url, handler);
        } else {
            getAsyncHttpClient().get(url, params, handler);
        }
    }


    /**
     * Form POST without encryption; the cache entry is reported through onCache first and written
     * back after a reply with data, with no WiFi check.
     */
    public static void postRequestParams(final String url, RequestParams params, final Context context, final CallBack callBack) {
        try {
            final String fixedUrl = Path.url("http://server.example/api/") + url;
            log.i("请求url=" + fixedUrl);
            log.i("请求参数=" + JSONObject.toJSON(params).toString());
            // Key from the user name, full URL and serialized params; the response handler reuses
            // it when storing the reply.
            final String key = MD5.getinstance().getMD5ofStr(UtilsUser.getUser().getUserName(context) + fixedUrl + JSONObject.toJSONString(params));
            String cacheData = UtilsACache.get(context).getAsString(key);
            JSONObject obj = null;
            try {
                // Whether parse returns null for a missing entry or throws on bad text, obj stays
                // null and the no-cache values below are used.
                obj = (JSONObject) JSONObject.parse(cacheData);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (obj == null) {
                data = null;
                code = -1;
                msg = "没有缓存";
            } else {
                code = obj.getIntValue("code");
                msg = obj.getString("msg");
                data = obj.getString("data");
                if ("{}".equals(data) || "[]".equals(data) || "".equals(data)) {
                    data = null;
                }
            }
            log.i("缓存数据=" + cacheData);
            // Called even with no cache, in which case code is -1 and data is null.
            callBack.onCache(data, msg, code);

            UtilsHttpRequest.getAsyncHttpClient().post(context,
                    fixedUrl,
                    params,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onStart() {
                            super.onStart();
                            callBack.onStart();
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headerArr, byte[] responseByteArr) {
                            try {
                                String responseStr = new String(responseByteArr);
                                log.i("请求数据=" + responseStr);
                                JSONObject obj = (JSONObject) JSONObject.parse(responseStr);
                                code = obj.getIntValue("code");
                                msg = obj.getString("msg");
                                data = null;
                                if (code == 0) {
                                    data = obj.getString("data");
                                    if ("{}".equals(data) || "[]".equals(data) || "".equals(data)) {
                                        data = null;
                                    }
                                }

                                callBack.onSuccess(statusCode, headerArr, data, msg, code);

                                // Stores only when the token is not the empty string and data is
                                // non-null; a null token passes this test because "".equals(null)
                                // is false.
                                if (!"".equals(UtilsUser.getUser().getToken(context))) {
                                    if (data != null) {
                                        UtilsACache.get(context).put(key, responseStr, 1000 * 60 * 60 * 24 * 7);
                                        log.i(url + "缓存成功,数据=" + UtilsACache.get(context).getAsString(key));
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headerArr, byte[] responseByteArr, Throwable e) {
                            callBack.onFailure(statusCode, headerArr, responseByteArr, e, context, fixedUrl);
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            callBack.onFinish();
                        }

                        @Override
                        public void onCancel() {
                            super.onCancel();
                            callBack.onCancel();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Subclasses override the hooks they need; the public flags control toasts and caching, and
     * the default hooks forward to the onUpdateView methods with dataType 0 for cache and 1 for
     * network.
     */
    public static abstract class CallBack {
        public boolean isHttpFailureToast = true;                     //http请求失败是否提示
        public boolean isCodeFailureToast = false;                    //服务器返回失败消息是否显示
        public boolean isCache = true;                                //是否缓存数据
        public Boolean cacheUrl = false;                              //是否只用URL作为缓存key
        /**
         * Number of items subList removes from the end of a list; null keeps the whole list.
         */
        public Integer endIndex;                                      //截取尾部多少条数据
        public String cacheName;                                      //自定义缓存名称，如果不定义默认 http地址+请求参数+用户身份唯一值
        /**
         * Filled by setCacheKey during post only; postRequestParams keeps its own local key.
         */
        private String key = null;                                    //缓存的key

        /*
        * 设置当前url的缓存名称
        * */
        private void setCacheKey(String url, Map<String, Object> dataMap, Context context) {
            // Precedence is cacheName, then cacheUrl, then user name plus URL plus params; a
            // cacheName such as "home" gives one key shared by every user and parameter set.
            if (cacheName != null) {

                key = MD5.getinstance().getMD5ofStr(cacheName);
            } else if (cacheUrl) {

                key = MD5.getinstance().getMD5ofStr("http://server.example/api/" + url);
            } else {

                key = MD5.getinstance().getMD5ofStr(UtilsUser.getUser().getUserName(context) + "http://server.example/api/" + url + JSONObject.toJSONString(dataMap));
            }
        }

        /**
         * Returns a view of the first size minus endIndex items, for example 7 of 10 when endIndex
         * is 3; an endIndex above the list size makes subList throw.
         */
        public <T> List<T> subList(List<T> list) {
            if (endIndex == null) {
                return list;
            }
            if (list == null) {
                return list;
            }
            return list.subList(0, list.size() - endIndex);
        }

        public void onUpdateView(Object obj) {
        }                              //更新UI接口

        public void onUpdateView(String data, String msg, Integer code) {
        }                              //更新UI接口

        public void onUpdateViewAuto(String data, String msg, Integer code, Integer dataType) {
        }            //自动更新UI接口

        public void onUpdateViewNetWorkFailure(String data, String msg, Integer code, Integer dataType) {
        } //网络错误更新UI接口

        public void onHttpStart() {
        }

        /**
         * By default, cached data is routed into the automatic update with dataType 0.
         */
        public void onCache(String data, String msg, Integer code) {
            onUpdateViewAuto(data, msg, code, 0);
        }  //缓存回调函数

        /**
         * By default, the off-WiFi cache delivery goes into the network-failure update with
         * dataType 0.
         */
        public void onCacheNetWorkFailure(String data, String msg, Integer code) {
            onUpdateViewNetWorkFailure(data, msg, code, 0);
        }

        /**
         * The default routes network data into the network-failure update with dataType 1; post
         * also calls onUpdateViewAuto on its own.
         */
        public void onSuccess(int statusCode, Header[] headerArr, String data, String msg, Integer code) {
            onUpdateViewNetWorkFailure(data, msg, code, 1);
        }

        public void onStart() {
        }

        public void onFinish() {
        }

        public void onCancel() {
        }

        /**
         * Logs the failure, then, when isHttpFailureToast is true, maps the status code to a
         * message and shows it as a short toast.
         */
        public void onFailure(int statusCode, Header[] headerArr, byte[] responseByteArr, Throwable e, Context context, String url) {
            log.i("err->error:" + statusCode + "--url:" + url);
            if (isHttpFailureToast) {
                String msg = "";
                switch (statusCode) {
                    case 400:
                        msg = "请求服务器失败";
                        break;
                    case 404:
                        msg = "请求数据不存在";
                        break;
                    case 416:
                        msg = "缓冲器溢出";
                        break;
                    case 500:
                        msg = "服务器异常";
                        break;
                    case 502:
                        msg = "服务器维护中,请稍后再试";
                        break;
                    // Status 0 means no HTTP response arrived; the connectivity check picks
                    // between the no-network message and the server-unreachable message.
                    case 0:
                        if (!UtilsNetWork.isNetworkConnected(context)) {
                            msg = "请检查网络连接";
                            break;
                        }
                        msg = "连接服务器失败，请稍后再试";
                        break;
                    // Other codes show the number itself; for example 503 shows the generic
                    // message ending in 503.
                    default:
                        msg = "请求数据失败,错误代码" + statusCode;
                        break;
                }
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                log.i("CallBack isToast=" + isHttpFailureToast);
            }
        }
    }
}
