/*
 * Wraps the loopj async HTTP client and fastjson for the app's requests and replies. Every
 * asyncPost and asyncGet overload goes through getAsyncHttpClient, so all requests share one
 * static AsyncHttpClient and any setting put on it. Map parameters are sent as a UTF-8 JSON body
 * with the application/json content type. The reply helpers parse bytes or text as a JSON object
 * and test its "a2" field. They show Toasts with "msg", "a3" or fixed text and return a flag that
 * the caller uses to decide whether to go on.
 */
package com.pelrevia.yeniu.utils;

import android.content.Context;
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

public class UtilsJson {
	/**
	 * Both singleton holders are filled on the first call of their getter, with no locking, and
	 * being public they can also be assigned from outside.
	 */
	public static UtilsJson utilsJson;
	public static FinalHttp fh;
	/**
	 * Used by asyncPost2 to log the URL and body, and by the isOk-style checks to log blank
	 * replies.
	 */
	private static CommonLog mLog = LogFactory.createLog("UtilsJson");

	/**
	 * @return 单例
	 */
	public static UtilsJson getUtilsJson() {
		if (utilsJson == null)
			utilsJson = new UtilsJson();
		return utilsJson;
	}

	/**
	 * @return 单例
	 */
	public static FinalHttp getFinalHttp() {
		if (fh == null)
			fh = new FinalHttp();
		return fh;
	}
	/**
	 * 转为json类型参数
	 * @param params
	 * @return
	 */
	public static HttpEntity getHttpEntity(Map<String, String> params) {
		StringEntity entity = null;
		try {
			// toJSON turns the map into a JSONObject whose toString is JSON text, so {user=a}
			// becomes the body {"user":"a"} in UTF-8. Any exception while building is printed and
			// null is returned, and the Map overloads of asyncPost pass that on as the entity.
			entity = new StringEntity(JSONObject.toJSON(params).toString(), "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return entity;
	}
	
	/**
	 * @param url			请求连接
	 * @param responseHandler	请求实体
	 * @return
	 */
	public static RequestHandle asyncPost(String url,ResponseHandlerInterface responseHandler) {
		return getAsyncHttpClient().post(url, responseHandler);
	}
	/**
	 * @param url			请求连接
	 * @param responseHandler	请求实体
	 * @return
	 */
	public static RequestHandle asyncGet(String url,ResponseHandlerInterface responseHandler) {
		return getAsyncHttpClient().get(url, responseHandler);
	}

	/**
	 * Content type sent with every JSON entity that the post helpers build from a Map.
	 */
	public final static String applicationJson="application/json";
	
	/**
	 * 异步http-post请求
	 * @param url			请求连接
	 * @param params		请求参数
	 * @param responseHandler	请求实体
	 * @return
	 */
	public static RequestHandle asyncPost(String url, RequestParams params,ResponseHandlerInterface responseHandler) {
		// Passes a null Context and lets loopj encode the RequestParams itself, so this body is
		// not JSON, unlike the Map overloads.
		return getAsyncHttpClient().post(null, url, params,  responseHandler);
	}
	/**
	 * 异步http-post请求
	 * @param url			请求连接
	 * @param params		请求参数
	 * @param responseHandler	请求实体
	 * @return
	 */
	public static RequestHandle asyncPost(String url,  Map<String, String> params,ResponseHandlerInterface  responseHandler) {
		// Because the map holds Strings, every value is sent as a JSON string, for example
		// {"page":"1"}.
		return getAsyncHttpClient().post(null, url, getHttpEntity(params),applicationJson,responseHandler);
	}
	/**
	 * 异步http-post请求
	 * 
	 * @param url 请求连接
	 * @param params 请求参数
	 * @param jsonHttpResponseHandler 请求实体
	 * @return
	 */
	public static RequestHandle asyncPost(String url,  Map<String, String> params, JsonHttpResponseHandler jsonHttpResponseHandler) {
		// Sends the same request as the ResponseHandlerInterface overload; Java picks this
		// overload when the handler's static type is JsonHttpResponseHandler, because that
		// parameter type is more specific.
		return getAsyncHttpClient().post(null, url,getHttpEntity(params), applicationJson, jsonHttpResponseHandler);
	}
	/**
	 * 异步http-post请求
	 * @param url			请求连接
	 * @param params		请求参数 
	 * @param responseHandler	请求实体
	 * @return
	 */
	public static RequestHandle asyncPost2(String url,  Map<String, Object> params,ResponseHandlerInterface  responseHandler) {
		RequestHandle result=null;
		try {
			// toJSON on a Map yields a JSONObject, so the cast holds for map input. Values keep
			// their JSON types, so an Integer 5 is sent as 5 rather than "5".
			JSONObject json=(JSONObject) JSONObject.toJSON(params);
			mLog.i("url->=" + url);
			mLog.i("url->提交数据=" + json);
			result=getAsyncHttpClient().post(null, url,new StringEntity(json.toString(), "utf-8"),applicationJson,responseHandler);
		} catch (Exception e) {
			// A failure before the post call leaves result null and sends nothing, so callers get
			// a null handle.
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * 异步http-get请求
	 * @param url			请求连接
	 * @param params		请求参数
	 * @param responseHandler 回调实体
	 * @return
	 */
	public static RequestHandle asyncGet(String url, RequestParams params,ResponseHandlerInterface responseHandler) {
		return getAsyncHttpClient().get(url, params, responseHandler);
	}
	/**
	 * 异步http-get请求
	 * @param url			请求连接
	 * @param params		请求参数
	 * @param binaryHttpResponseHandler			请求实体
	 * @return
	 */
	public static RequestHandle asyncGet(String url, RequestParams params,BinaryHttpResponseHandler binaryHttpResponseHandler){
		return getAsyncHttpClient().get(url, params,binaryHttpResponseHandler);
	}
	/**
	 * 异步http-get请求
	 * @param url			请求连接
	 * @param binaryHttpResponseHandler			请求实体
	 * @return
	 */
	public static RequestHandle asyncGet(String url,BinaryHttpResponseHandler binaryHttpResponseHandler){
		return getAsyncHttpClient().get(url,binaryHttpResponseHandler);
	}
	
	/**
	 * @return 异步请求实体类
	 */
	public static AsyncHttpClient getAsyncHttpClient(){
		try {
			// The client is built once and reused; if the constructor throws, the field stays null
			// and null is returned.
			if (asyncHttpClient == null) {
				asyncHttpClient = new AsyncHttpClient();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return asyncHttpClient;
	}
	/**
	 * Starts null until getAsyncHttpClient creates it; being public, other code can replace or
	 * configure the shared client.
	 */
	public static AsyncHttpClient asyncHttpClient;
	
	/**
	 * a2不为"0"时提示msg并返回true,解析失败也返回true
	 * @param result
	 * @param context
	 * @return
	 */
	public static boolean isOkData(byte[] result,Context context){
		boolean data=true;
		try {
			// Bytes are decoded with the platform default charset; blank or non-JSON input fails
			// here or at the lookup below, and the catch leaves the result true.
			JSONObject json = JSONObject.parseObject(new String(result));
			
			// getString turns any value into text, so both "a2":"0" and "a2":0 count as success,
			// while a missing a2 gives null and shows msg.
			String a2 = json.getString("a2");
			if(!"0".equals(a2))
				Toast.makeText(context,json.getString("msg"),Toast.LENGTH_SHORT).show();
			else
				data=false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}
	/**
	 * Same test as isOkData without the Toast: it returns false only when a2 reads as "0", and
	 * true otherwise or on any failure; context is not read.
	 */
	public static boolean isOkDataNoToast(byte[] result,Context context){
		boolean data=true;
		try {
			JSONObject json = JSONObject.parseObject(new String(result));
			String a2 = json.getString("a2");
			if("0".equals(a2))
			data=false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}
	/**
	 * Returns the parsed object, or null when parsing throws, and the exception is discarded;
	 * context is not read.
	 */
	public static JSONObject getJsonData(byte[] result,Context context){
		JSONObject json=null;
		try {
			json = JSONObject.parseObject(new String(result));
		} catch (Exception e) {
		}
		return json;
	}
	/**
	 * 解析获取的json数据
	 * @param data
	 * @param context
	 * @return
	 */
	public static boolean jsonOkOperation(String data,Context context){
		boolean message=false;
		try {
			// Null or blank data shows a fixed Toast and returns false.
			if(data!=null&&!"".equals(data.trim())){
				JSONObject json = JSONObject.parseObject(data);
				// get returns the raw value, so only the JSON string "1" matches; a numeric "a2":1
				// parses as an Integer and takes the else branch.
				Object a2 = json.get("a2");
				if("1".equals(a2))
					Toast.makeText(context,json.getString("a3"), Toast.LENGTH_SHORT).show();
				else {
					// a3 is shown on both outcomes, and only this branch returns true.
					Toast.makeText(context,json.getString("a3"), Toast.LENGTH_SHORT).show();
					message=true;
				}
				
			}else Toast.makeText(context,"请求数据失败,稍后再试",Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			// Parse or lookup failures show the exception message and return false.
			Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
		return message;
	}
	/**
	 * 解析获取的json数据
	 * @param data
	 * @param context
	 * @return
	 */
	public static boolean isOk(String data,Context context){
		boolean message=false;
		try {
			if(data!=null&&!"".equals(data.trim())){
				JSONObject json = JSONObject.parseObject(data);
				// Same a2 rule as jsonOkOperation: only the string "1" fails and shows a3, and any
				// other value returns true with no Toast.
				Object a2 = json.get("a2");
				if("1".equals(a2))
					Toast.makeText(context,json.getString("a3"), Toast.LENGTH_SHORT).show();
				else 
					message=true;
			}else {
				// Blank or null input is only logged and returns false.
				mLog.i("data=没有数据");
			}
		} catch (Exception e) {
			Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
		return message;
	}
	/**
	 * 解析获取的json数据
	 * @param data
	 * @param context
	 * @return
	 */
	public static boolean isOk(byte[] data,Context context){
		boolean message=false;
		try {
				// new String throws on null data, so that case ends in the catch Toast and returns
				// false.
				String result = new String(data);
				if(result!=null&&!"".equals(result.trim())){
					JSONObject json = JSONObject.parseObject(result);
					Object a2 = json.get("a2");
					// Here an a2 of the string "1" does not fail by itself; it requires a
					// non-empty "list" array. {"a2":"1","list":[]} toasts and returns false,
					// {"a2":"1","list":[{}]} returns true, and any other a2 returns true.
					if("1".equals(a2)){
						
						JSONArray listdata = json.getJSONArray("list");
						// An empty JSONArray prints as "[]", so this test covers both a missing
						// key and an empty array.
						if(listdata==null||"[]".equals(listdata.toString())){
							Toast.makeText(context, "没有数据！", Toast.LENGTH_SHORT).show();
							return message;
						}
					}
					message=true;
				}else {
					mLog.i("data=没有数据");
				}
		} catch (Exception e) {
			Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
		return message;
	}
	/**
	 * 解析获取的json数据,没有list类型数据
	 * @param result
	 * @param context
	 * @return
	 */
	public static boolean isOk2(byte[] result,Context context){
		boolean message=false;
		try {
			String data = new String(result);
			if(data!=null&&!"".equals(data.trim())){
				JSONObject json = JSONObject.parseObject(data);
				// getString turns a numeric a2 into text, so both "1" and 1 count as failure here,
				// unlike jsonOkOperation and isOk(String).
				String a2 = json.getString("a2");
				if("1".equals(a2)){
					Toast.makeText(context,json.getString("a3"), Toast.LENGTH_SHORT).show();
				}else message=true;
			}else {
				mLog.i("data=没有数据");
			}
		} catch (Exception e) {
			Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
		return message;
	}
	/**
	 * 取得Json中a3的Json格式数据
	 * @param strResult
	 * @return
	 */
	public static JSONObject a3Data(String strResult){
		// Exceptions are not caught, so bad JSON throws to the caller; a missing a3 gives null.
		JSONObject data = JSONObject.parseObject(strResult);
		JSONObject a3 = data.getJSONObject("a3");
		return a3;
	}
	/**
	 * 取得Json中a3的Json格式数据
	 * @param result
	 * @return
	 */
	public static JSONObject a3Data(byte[] result){
		JSONObject data = JSONObject.parseObject(new String(result));
		JSONObject a3 = data.getJSONObject("a3");
		return a3;
	}
	/**
	 * 取得Json中a3[]的Json格式数据
	 * @param result
	 * @return
	 */
	public static JSONArray a3JSONArray(byte[] result){
		// parseObject here is the static JSON method reached through JSONArray, so the reply must
		// be a JSON object whose a3 is an array; errors are not caught.
		JSONObject data = JSONArray.parseObject(new String(result));
		JSONArray a3 = data.getJSONArray("a3");
		return a3;
	}
	/**
	 * 取得Json中a3的字符串数据
	 * @param result
	 * @return
	 */
	public static String a3(String result){
		// getString returns the text form of a3, so a nested object or array comes back as its
		// JSON text, and an absent a3 gives null.
		JSONObject data = JSONObject.parseObject(result);
		return data.getString("a3");
	}
	/**
	 * 取得Json中a3的字符串数据
	 * @param result
	 * @return
	 */
	public static String a3(byte[] result){
		JSONObject data = JSONObject.parseObject(new String(result));
		return data.getString("a3");
	}
	/**
	 * 解析JSONArray是否含有数据
	 * @param temarr
	 * @param context
	 * @return
	 */
	public static boolean isArrNull(JSONArray temarr,Context context){
		boolean is = false;
		try {
			// An empty JSONArray's toString is "[]", so both null and empty return true with a
			// Toast; an exception also yields true, without a Toast.
			if(temarr == null || "[]".equals(temarr.toString())){
				is =true;
				Toast.makeText(context,"无数据", Toast.LENGTH_SHORT).show();
			} 
		} catch (Exception e) {
			e.printStackTrace();
			is =true;
		}
		return is;
	}

	/**
	 * 请求失败后的操作
	 * @param error
	 * @param context
	 * @param strUrl
	 */
	public static void failureToast2(int error, Context context,String strUrl) {
		String errorString="";
		// The code and URL go to System.err before mapping. Known codes get fixed texts, and any
		// other code, for example 503, falls through to "请求数据失败,错误代码503".
		System.err.println("err->error:"+error+"--url:"+strUrl);
		if(416==error)
					errorString="缓冲器溢出";
		else if(400==error)
					errorString="请求服务器失败";
		else if(500==error)
					errorString="服务器异常";
		else if(error==0)
					errorString="请连接网络";
		else if(404==error)
			errorString="请求数据不存在";
		else if(504==error)
			errorString="网关超时";
		else errorString="请求数据失败,错误代码"+error;
		Toast.makeText(context, errorString, Toast.LENGTH_SHORT).show();
	}
}
