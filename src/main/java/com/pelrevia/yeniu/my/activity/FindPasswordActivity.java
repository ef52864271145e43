/*
 * A password-recovery form with a phone number, a verification code and two password fields, whose
 * layout is given through getContentViewId. initView binds the fields and the two buttons, and
 * pressing complete checks the form for empty fields.
 */
package com.pelrevia.yeniu.my.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.activity.HttpActivity;

public class FindPasswordActivity extends HttpActivity implements
		View.OnClickListener {
	private EditText et_tel_number;
	private Button btn_auth_code;
	private EditText et_test_code, et_set_pwd, et_sure_pwd;
	private Button btn_complete;

	@Override
	public void initData() {
	}

	@Override
	public void initView() {
		et_tel_number = (EditText) findViewById(R.id.tel_number);
		et_test_code = (EditText) findViewById(R.id.test_code);
		et_set_pwd = (EditText) findViewById(R.id.set_pwd);
		et_sure_pwd = (EditText) findViewById(R.id.sure_pwd);
		btn_auth_code = (Button) findViewById(R.id.auth_code);
		btn_auth_code.setOnClickListener(this);
		btn_complete = (Button) findViewById(R.id.complete);
		btn_complete.setOnClickListener(this);
	}

	@Override
	protected void setThemeDrawableColor() {

	}
	
	@Override
	protected int getContentViewId() {
		return R.layout.activity_findpassword;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.complete:
			// The result of the check is not used here, and nothing further happens after it.
			isNull();
			break;
		default:
			break;
		}
	}

	/**
	 * Returns true only when the code and both password fields are non-empty. It checks them in
	 * that order and shows a toast for the first empty one.
	 */
	private boolean isNull() {
		boolean isNull = true;
		String test_code = et_test_code.getText().toString();
		String first_pwd = et_set_pwd.getText().toString();
		String second_pwd = et_sure_pwd.getText().toString();
		if (TextUtils.isEmpty(test_code)) {
			isNull = false;
			toast("验证码不能为空");
		} else if (TextUtils.isEmpty(first_pwd)) {
			isNull = false;
			toast("新密码不能为空");
		} else if (TextUtils.isEmpty(second_pwd)) {
			isNull = false;
			toast("再次输入的密码不能为空");
		}
		return isNull;
	}
}
