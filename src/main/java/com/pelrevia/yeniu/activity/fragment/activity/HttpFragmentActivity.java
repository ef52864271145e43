/*
 * Adds request helpers to the base screen: each get and post overload forwards a relative URL and
 * handler to HttpRequest, and getRequestData builds a JSON body that carries a token. Both
 * Updateable callbacks do nothing here, so subclasses override only what they need.
 */
package com.pelrevia.yeniu.activity.fragment.activity;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.pelrevia.yeniu.activity.Updateable;
import com.pelrevia.yeniu.bean.AccountBean;
import com.pelrevia.yeniu.http.HttpRequest;
import com.pelrevia.yeniu.utils.MD5;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import java.util.Map;

@SuppressLint("DefaultLocale")
public abstract class HttpFragmentActivity extends BaseFragmentActivity implements Updateable{
	
	protected void post(String relateUrl, ResponseHandlerInterface handler) {
		HttpRequest.post(relateUrl, handler);
	}
	
	protected void post(String relateUrl, Map<String, String> heads, ResponseHandlerInterface handler) {
		HttpRequest.post(relateUrl, heads, handler);
	}

	protected void post(String relateUrl, RequestParams params, ResponseHandlerInterface handler) {
		HttpRequest.post(relateUrl, params, handler);
	}
	
	protected void get(String relateUrl, ResponseHandlerInterface handler) {
		// Passes an empty RequestParams so the call uses the same HttpRequest.get overload as the
		// method below.
		HttpRequest.get(relateUrl, new RequestParams(), handler);
	}
	
	protected void get(String relateUrl, RequestParams params,ResponseHandlerInterface handler) {
		HttpRequest.get(relateUrl, params, handler);
	}
	
	protected void post(String relateUrl, String jsonString, ResponseHandlerInterface handler) {
		HttpRequest.post(relateUrl, jsonString, handler);
	}
	
	protected void post(String relateUrl, JSONObject jsonObject, ResponseHandlerInterface handler) {
		HttpRequest.post(relateUrl, jsonObject, handler);
	}
	/** 利用fastjson转化发送数据 **/
	protected <T> String getRequestData(AccountBean accountBean, String managerName, String managerPassword, T data) {
		String jsonString = null;
		if (!TextUtils.isEmpty(managerName) && !TextUtils.isEmpty(managerPassword)) {
			MD5 md5 = MD5.getinstance();
			String md5Token = md5.getMD5ofStr(managerName + md5.getMD5ofStr(managerPassword).toUpperCase()).toUpperCase();
			JSONObject jsonObject = new JSONObject();
			if (accountBean != null) {
				jsonObject.put("account", accountBean);
			}else {
				jsonObject.put("account", new JSONObject());
			}

			jsonObject.put("token", md5Token);
			if (data != null) {
				jsonObject.put("data", data);
			}else {
				jsonObject.put("data", new JSONObject());
			}

			jsonString = JSONObject.toJSONString(jsonObject);
		}
		return jsonString;
	}

	@Override
	public void updateData(String interfaceName) {
	}

	@Override
	public void parseData(String code, String interfaceName, String msg, String data) {
	}
}
