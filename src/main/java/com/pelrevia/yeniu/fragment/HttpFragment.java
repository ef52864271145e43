/*
 * Base fragment that gives subclasses short get and post helpers forwarding to HttpRequest, a
 * builder for token-signed JSON request bodies, and the Updateable hooks. parseData passes only
 * the interface name on to updateData, which does nothing unless a subclass overrides it.
 */
package com.pelrevia.yeniu.fragment;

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
public abstract class HttpFragment extends BaseFragment implements Updateable {

	/**
	 * 通过post到服务器请求数据
	 */
	protected void post(String url, ResponseHandlerInterface responseHandler) {
		HttpRequest.post(url, responseHandler);
	}

	/**
	 * 通过post到服务器请求数据
	 */
	protected void post(String url, Map<String, String> params,
			ResponseHandlerInterface responseHandler) {
		HttpRequest.post(url, params, responseHandler);
	}

	/**
	 * 通过post到服务器请求数据
	 */
	protected void post(String url, RequestParams params,
			ResponseHandlerInterface responseHandler) {
		HttpRequest.post(url, params, responseHandler);
	}

	/**
	 * Passes a new empty RequestParams rather than no parameters.
	 */
	protected void get(String url, ResponseHandlerInterface responseHandler) {
		HttpRequest.get(url, new RequestParams(), responseHandler);
	}

	protected void get(String url, RequestParams params,
			ResponseHandlerInterface responseHandler) {
		HttpRequest.get(url, params, responseHandler);
	}

	protected void post(String url, String data,
			ResponseHandlerInterface responseHandler) {
		HttpRequest.post(url, data, responseHandler);
	}

	protected void post(String url, JSONObject data,
			ResponseHandlerInterface responseHandler) {
		HttpRequest.post(url, data, responseHandler);
	}

	/**
	 * Returns null unless both phone and password are non-empty. The token is the upper-case MD5
	 * of the phone followed by the upper-case MD5 of the password. account and pojo go under
	 * "account" and "data", with an empty JSON object used when either is null, and the whole
	 * object is returned as a JSON string.
	 */
	protected <T> String getRequestData(AccountBean account, String userPhone,
			String userPass, T pojo) {
		String requestData = null;
		if (!TextUtils.isEmpty(userPhone) && !TextUtils.isEmpty(userPass)) {
			MD5 md5 = MD5.getinstance();
			String token = md5.getMD5ofStr(
					userPhone + md5.getMD5ofStr(userPass).toUpperCase())
					.toUpperCase();
			JSONObject json = new JSONObject();
			if (account != null) {
				json.put("account", account);
			} else {
				json.put("account", new JSONObject());
			}
			json.put("token", token);
			if (pojo != null) {
				json.put("data", pojo);
			} else {
				json.put("data", new JSONObject());
			}
			requestData = json.toJSONString();
		}
		return requestData;
	}

	/**
	 * Ignores code, msg and data; only interfaceName reaches updateData.
	 */
	@Override
	public void parseData(String code, String interfaceName, String msg,
			String data) {

		// 更新数据
		updateData(interfaceName);
	}

	@Override
	public void updateData(String interfaceName) {
	}
}
