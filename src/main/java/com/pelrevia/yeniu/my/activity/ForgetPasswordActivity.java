/*
 * Resets a forgotten password using the phone number and a texted verification code. One request
 * asks the server to send a code, and the other checks the form, hashes the new password and posts
 * it. When the server replies with code 0, the phone, the password hash and a derived token are
 * stored for the user and the screen closes. A failed reset clears the stored token.
 */
package com.pelrevia.yeniu.my.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.activity.ParentActivity;
import com.pelrevia.yeniu.utils.MD5;
import com.pelrevia.yeniu.utils.UtilsHttpRequest;
import com.pelrevia.yeniu.utils.UtilsUser;

import java.util.HashMap;

import org.apache.http.Header;

/**
 * 忘记密码
 * */
@SuppressLint("DefaultLocale")
public class ForgetPasswordActivity extends ParentActivity {
	/** 账号 */
	EditText et_account;
	/** 密码 */
	EditText et_pwd;
	/** 确认密码 */
	EditText et_pwd_confrim;
	/** 验证码 */
	TextView btn_check_code;
	/** 验证码 */
	EditText et_check_code;
	/** 提交 */
	TextView submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView1(R.layout.activity_forget_password);

		title.setText(R.string.forget_pwd);
		settingImgHide("");
		et_account = (EditText) findViewById(R.id.et_account);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		et_pwd_confrim = (EditText) findViewById(R.id.et_pwd_confrim);
		// Only the four input fields are bound here, and clicks are routed by view id in onClick.
		et_check_code = (EditText) findViewById(R.id.et_check_code);
	}

	@Override
	public void initView() {
		
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_check_code:
			getHttpCheckCode();
			break;
		case R.id.submit:
			getHttpUpdataPwd();
			break;
		}
	}

	/** 获取验证码 */
	private void getHttpCheckCode() {
		String phone = et_account.getText().toString().trim();
		// The phone is checked only for length: it must be exactly 11 characters after trimming.
		if (phone.length() != 11) {
			toast(R.string.check_phone);
		} else {
			paramMap = new HashMap<String, Object>();
			paramMap.put("phoneNum", phone);
			// The phone type is read from the stored user, and type 2 is sent as given.
			paramMap.put("phoneType", UtilsUser.getUser().getPhoneType());
			paramMap.put("type", 2);
			UtilsHttpRequest.post("user/userAction_getCheckCode", paramMap,
					this, new UtilsHttpRequest.CallBack() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								String data, String msg, Integer code) {
							// Shows the server message whatever the result code is.
							toast(msg);
						}
					});
		}
	}

	/** 提交修改密码 */
	@SuppressLint("DefaultLocale")
	private void getHttpUpdataPwd() {
		try {
			String pwd = et_pwd.getText().toString().trim();
			String confirmPwd = et_pwd_confrim.getText().toString().trim();
			String phone = et_account.getText().toString().trim();
			String checkcode = et_check_code.getText().toString().trim();
			// Checks run in order: phone of 11 characters, code of 6 characters, non-empty
			// password, password of at least 6 characters, matching confirmation. Only the first
			// failure shows a toast.
			if (phone.length() != 11) {
				toast(R.string.check_phone);
			}else if (checkcode.length() != 6) {
				toast(R.string.check_code_str);
			} else if ("".equals(pwd)) {
				toast(R.string.pwd_is_empty);
			} else if (pwd.length() < 6) {
				toast(R.string.pwd_length);
			} else if (!pwd.equals(confirmPwd)) {
				toast(R.string.pwd_diverse);
			} else {
				
				// The new password is sent and stored as an uppercased MD5 string, and the token
				// is the MD5 of the phone followed by that uppercased hash.
				pwd = MD5.getinstance().getMD5ofStr(pwd).toUpperCase();
				// 生成MD5token
				final String token = MD5.getinstance().getMD5ofStr(
						phone + pwd);
				// The reassigned pwd cannot be captured by the anonymous callback, so it is copied
				// into a final local.
				final String pwdMd5 = pwd;
				paramMap = new HashMap<String, Object>();
				paramMap.put("phoneNum",  phone);
				paramMap.put("checkCode", checkcode);
				paramMap.put("newPassWord", pwd);
				UtilsHttpRequest.post("user/userAction_forgetPwd", paramMap,
						this, new UtilsHttpRequest.CallBack() {
							@Override
							public void onSuccess(int statusCode,
									Header[] headers, String data, String msg,
									Integer code) {
								// Code 0 saves the phone, the hash and the token, then closes the
								// screen; any other code clears the stored token.
								if (code == 0) {
									UtilsUser.getUser().setUserName(phone, mContext);
									UtilsUser.getUser().setPassword(pwdMd5, mContext);
									UtilsUser.getUser().setToken(token, mContext);
									finish();
								}else {
									UtilsUser.getUser().setToken("", mContext);
								}
								toast(msg);
							}
							@Override
							public void onFailure(int statusCode,Header[] headers, byte[] responseBody, Throwable error,Context context, String url) {
								super.onFailure(statusCode, headers, responseBody, error, context, url);
								// A transport failure also clears the stored token after the
								// parent's handling.
								UtilsUser.getUser().setToken("", mContext);
							}
						});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void setThemeDrawableColor() {
		
	}
	
	@Override
	protected int getContentViewId() {
		return 0;
	}
}
