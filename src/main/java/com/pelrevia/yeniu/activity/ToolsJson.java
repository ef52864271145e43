/*
 * Static helpers for sending HTTP requests and reading JSON replies. Every request method goes
 * through getAsyncHttpClient, so all calls share one lazily built AsyncHttpClient. Map arguments
 * become a UTF-8 application/json body through fastjson. The check helpers parse a reply, branch
 * on its "a2" field and often show a Toast with the given context, so they must run where a Toast
 * can be shown.
 */
package com.pelrevia.yeniu.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.pelrevia.yeniu.utils.log.CommonLog;
import com.pelrevia.yeniu.utils.log.LogFactory;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import net.tsz.afinal.FinalHttp;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

public class ToolsJson {
	/**
	 * Created on first use in getAsyncHttpClient and then reused by every request helper.
	 */
	public static AsyncHttpClient asyncHttpClient;
	public static FinalHttp fh;
	public static CommonLog mLog = LogFactory.createLog("ToolsJson"); 

	public static FinalHttp getFinalHttp(){
		if (fh==null) {
			fh=new FinalHttp();
		}
		return fh;
	}
	
	public static final String applicationJson = "application/json";
	
	/**
	 * Serialises the map as a JSON object, so {k=v} becomes {"k":"v"}. If building the entity
	 * throws, null is returned and the post overloads send it on as the body.
	 */
	public static HttpEntity getHttpEntity(Map<String,String> params){
		HttpEntity entity = null;
		try {
			entity = new StringEntity(JSONObject.toJSON(params).toString(), "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return entity;
	}

	public static RequestHandle asyncPost(String url,ResponseHandlerInterface responseHandler){
		return getAsyncHttpClient().post(url, responseHandler);
	}
	
	public static RequestHandle asyncGet(String url,ResponseHandlerInterface responseHandler){
		return getAsyncHttpClient().get(url, responseHandler);
	}
	
	public static RequestHandle asyncPost(String url,RequestParams params, ResponseHandlerInterface responseHandler){
		// The null Context means the request is not tied to any context, so cancelling by context
		// does not reach it.
		return getAsyncHttpClient().post(null, url, params, responseHandler);
	}
	
	public static RequestHandle asyncPost(String url,Map<String,String> map,ResponseHandlerInterface responseHandler){
		return getAsyncHttpClient().post(null, url,getHttpEntity(map),applicationJson, responseHandler);
	}
	
	public static RequestHandle asyncPost(String url,Map<String,String> map,JsonHttpResponseHandler jsonHttpResponseHandler){
		return getAsyncHttpClient().post(null, url,getHttpEntity(map),applicationJson, jsonHttpResponseHandler);
	}
	
	/**
	 * Values may be any object fastjson can convert, and the URL and body are logged first. Any
	 * exception, including a failed cast to JSONObject, is printed and null is returned with no
	 * request sent.
	 */
	public static RequestHandle asyncPost2(String url,Map<String,Object> map,ResponseHandlerInterface responseHandler){
		RequestHandle requestHandle = null;
		
		try {
			JSONObject json = (JSONObject) JSONObject.toJSON(map);
			mLog.i("url->="+url);
			mLog.i("url->提交数据="+json);
			StringEntity stringEntity = new StringEntity(json.toString(), "utf-8");
			requestHandle=getAsyncHttpClient().post(null, url, stringEntity , applicationJson, responseHandler);

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return requestHandle;
	}
	
	public static RequestHandle asyncGet(String url,RequestParams params, ResponseHandlerInterface responseHandler){
		
		return getAsyncHttpClient().get(url, params,responseHandler);
	}
	
	public static RequestHandle asyncGet(String url,RequestParams params,BinaryHttpResponseHandler binaryHttpResponseHandler){
		return getAsyncHttpClient().get(url,params, binaryHttpResponseHandler);
	}
	
	public static RequestHandle asyncGet(String url,BinaryHttpResponseHandler binaryHttpResponseHandler){
		return getAsyncHttpClient().get(url, binaryHttpResponseHandler);
	}
	
	/**
	 * Builds the client on the first call. On every call it resets the client to no retries and a
	 * 30*1000 = 30000 ms timeout, so other settings made on the returned client are overwritten by
	 * the next request.
	 */
	public static AsyncHttpClient getAsyncHttpClient() {
		try {
		if (asyncHttpClient==null) {
				asyncHttpClient=new AsyncHttpClient();
		}
	} catch (Exception e) {
		e.printStackTrace();
	}
	asyncHttpClient.setMaxRetriesAndTimeout(0, 30*1000);
	asyncHttpClient.setTimeout(30*1000);
			return asyncHttpClient;
		
}
	/**data是否无数据*/
	public static boolean isOkData(byte[] data, Context context){
		JSONObject jsonObject = null;
		boolean flag = true;
		try {

			jsonObject = JSONObject.parseObject(new String(data));
			if (!"0".equals(jsonObject.getString("a2"))) {
				Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
			} else {
				flag = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}
	/**data是否无数据*/
		public static boolean isOkDataNoToast(byte[] data, Context context){
			JSONObject jsonObject = null;
			boolean flag = true;
			try {

				jsonObject = JSONObject.parseObject(new String(data));
				if ("0".equals(jsonObject.getString("a2"))) {
					flag = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return flag;
	}
	public static JSONObject getJsonData(byte[] data, Context context){
		JSONObject jsonObject = null;
		try {
			jsonObject = JSONObject.parseObject(new String(data));
		} catch (Exception e) {
		}
		return jsonObject;
	}
	/**
	 * Returns true only for a non-blank reply whose "a2" is anything but "1", and it toasts "a3"
	 * in both cases. Blank input or a parse error toasts a message and returns false. get()
	 * returns the raw value, so a numeric 1 is not equal to "1" and counts as success.
	 */
	public static boolean jsonOkOperation(String str, Context context) {
		JSONObject jsonObject;
		boolean flag = false;
		try {
			if (str == null || "".equals(str.trim()))
				Toast.makeText(context, "请求数据失败,稍后再试", Toast.LENGTH_SHORT).show();
			else {
				jsonObject = JSONObject.parseObject(str);
				if ("1".equals(jsonObject.get("a2")))
					Toast.makeText(context, jsonObject.getString("a3"),Toast.LENGTH_SHORT).show();
				else {
					Toast.makeText(context, jsonObject.getString("a3"),Toast.LENGTH_SHORT).show();
					flag = true;
				}
			}
		} catch (Exception e) {
			Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
		return flag;
	}

	// status状态是否false的
	public static boolean isOk(String str, Context context) {
		JSONObject jsonObject;
		boolean flag = false;
		try {
			if (str == null || "".equals(str.trim()))
				mLog.i("data=没有数据");
			else {
					
				jsonObject = JSONObject.parseObject(str);
				if ("1".equals(jsonObject.get("a2")))
					Toast.makeText(context, jsonObject.getString("a3"),Toast.LENGTH_SHORT).show();
				else {
					flag = true;
				}
			}
		} catch (Exception e) {
			Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
		return flag;
	}
	
	// status状态是否false的
	public static boolean isOk(byte[] data, Context context) {
		JSONObject jsonObject;
		boolean flag = false;
		try {
			String str = new String(data);
			if (str == null || "".equals(str.trim()))
				mLog.i("data=没有数据");
			else {
				jsonObject = JSONObject.parseObject(str);
				if ("1".equals(jsonObject.get("a2"))){
					JSONArray jsonArray = jsonObject.getJSONArray("list");
			        if (jsonArray!=null&&!"[]".equals(jsonArray.toString())) 
			        	flag = true;
			        else{
			        Toast.makeText(context, "没有数据！", Toast.LENGTH_SHORT).show();
			        }
				}else {
					flag = true;
				}
			}
		} catch (Exception e) {
			Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
		return flag;
	}
	
	/**
	 * Like isOk(String) on decoded bytes, but getString turns a numeric 1 into "1", so a numeric 1
	 * counts as failure here.
	 */
	public static boolean isOk2(byte[] data, Context context) {
		JSONObject jsonObject;
		boolean flag = false;
		try {
			String str = new String(data);
			if (str == null || "".equals(str.trim()))
				mLog.i("data=没有数据");
			else {
				jsonObject = JSONObject.parseObject(str);
				if ("1".equals(jsonObject.getString("a2")))
					Toast.makeText(context, jsonObject.getString("a3"),Toast.LENGTH_SHORT).show();
				else {
					flag = true;
				}
			}
		} catch (Exception e) {
			Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
		return flag;
	}
	/**
	 * The a3 helpers catch nothing, so unparsable input throws to the caller.
	 */
	public static JSONObject a3Data(String json){
		return JSONObject.parseObject(json).getJSONObject("a3");
	}
	public static JSONObject a3Data(byte[] data){
		return JSONObject.parseObject(new String(data)).getJSONObject("a3");
	}
	public static JSONArray a3JSONArray(byte[] data){
		return JSONArray.parseObject(new String(data)).getJSONArray("a3");
	}
	public static String a3(String json){
		return JSONObject.parseObject(json).getString("a3");
	}
	public static String a3(byte[] data){
		return JSONObject.parseObject(new String(data)).getString("a3");
	}
	
	/**
	 * Returns true with a Toast for a null or empty array, and also true if the check throws.
	 */
	public static boolean isArrNull(JSONArray arr,Context context){
		boolean flag=false;
		try {
			if (arr==null||"[]".equals(arr.toString())){
				Toast.makeText(context, "无数据", Toast.LENGTH_SHORT).show();
				flag=true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			flag=true;
		}
		return flag;
		
	}

	
	/**
	 * When no network is available it toasts that instead of the status. Otherwise codes 416, 500,
	 * 404, 400 and 0 get fixed texts, and any other code, such as 503, gets the generic text with
	 * the code appended.
	 */
	public static void failureToast2(int error,Context context,String url) {
		System.err.println("err->error:" + error+"--url:"+url);
		if (!ToolsJson.isNetWorkConnected(context)) {
			Toast.makeText(context, "当前网络不可以用", Toast.LENGTH_SHORT).show();
		} else {
			String msg;
			switch (error) {
			case 416:
				msg = "缓冲器溢出";
				break;
			case 500:
				msg = "服务器异常";
				break;
			case 404:
				msg = "请求数据不存在";
				break;
			case 400:
				msg = "请求服务器失败";
				break;
			case 0:
				msg = "请稍后再试";
				break;
			default:
				msg="请求数据失败,错误代码"+error;
				break;
			}
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Returns false for a null context or when there is no active network.
	 */
	public static boolean isNetWorkConnected(Context context) {
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}
}
