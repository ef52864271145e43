/*
 * Before the parent onCreate runs, this seeds json with the current user's account and token. post
 * then hands a relative URL and a JSON body to HttpRequest.
 */
package com.pelrevia.yeniu.activity;

import android.os.Bundle;

import com.pelrevia.yeniu.http.HttpRequest;
import com.pelrevia.yeniu.utils.UtilsUser;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.ResponseHandlerInterface;

/**
 * 访问网络的Activity基类:用户的account和token,post一个JSON请求
 */
public abstract class HttpActivity extends ParentActivity implements Updateable {
	/**
	 * 请求数据:创建页面时放入当前用户的account和token,子类再放入data后post
	 */
	public JSONObject json;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		json = new JSONObject();
		json.put("account", JSONObject.toJSON(UtilsUser.getUser().getAccount(this)));
		json.put("token", UtilsUser.getUser().getToken(this));
		// Called last so that json already exists when ParentActivity.onCreate runs initData and
		// initView.
		super.onCreate(savedInstanceState);
	}

	protected void post(String relateUrl, JSONObject jsonObject, ResponseHandlerInterface handler) {
		HttpRequest.post(relateUrl, jsonObject, handler);
	}

	/**
	 * Empty defaults for Updateable; subclasses override only the ones they need.
	 */
	@Override
	public void updateData(String interfaceName) {
	}

	@Override
	public void parseData(String code, String interfaceName, String msg, String data) {
	}
}
