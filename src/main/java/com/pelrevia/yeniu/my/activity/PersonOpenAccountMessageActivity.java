/*
 * Collects a person's real name, ID number, mobile number and SMS code to open an account under
 * the manager whose id arrives as the "userId" intent extra. The get-code button posts the phone
 * number to user/userAction_getCheckCode. The next button checks every field in turn, posts them
 * with that id to kit/kitAction_openAccount and closes the screen when the response code is zero.
 * A text watcher recolours the get-code button as the phone field fills or empties, and
 * checkPhoneNumber is the phone check that both requests share.
 */
package com.pelrevia.yeniu.my.activity;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.activity.SwipeBackActivity;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;
import com.pelrevia.yeniu.utils.UtilsHttpRequest;
import com.pelrevia.yeniu.utils.UtilsStr;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

/**
 * 个人开户信息页面
 */
public class PersonOpenAccountMessageActivity extends SwipeBackActivity implements View.OnClickListener {
	private ImageView top_back;
	private TextView top_title;
	private TextView top_setting;
	/** 真实姓名 */
	private EditText et_realname;
	/** 身份证 */
	private EditText et_cdnumber;
	/** 手机号 */
	private EditText et_phonenumber;
	/** 验证码 */
	private EditText et_identifying_code;
	/** 获取验证码 */
	private TextView tv_get_identifying_code;
	/** 下一步 */
	private TextView tv_next;
	/**手机号*/
	private String phoneNumber;
	/**选择的业务管理员id*/
	private String userId;

	@Override
	protected int getContentViewId() {
		return R.layout.activity_personopenaccountmessage;
	}
	@Override
	public void initView() {
		try {
			top_back = (ImageView) findViewById(R.id.top_back);
			top_back.setOnClickListener(this);
			top_title = (TextView) findViewById(R.id.top_title);
			top_title.setText(mContext.getResources().getString(R.string.person_open_account_message));
			top_setting = (TextView) findViewById(R.id.top_setting);
			top_setting.setVisibility(View.INVISIBLE);

			et_realname = (EditText) findViewById(R.id.et_realname);
			et_cdnumber = (EditText) findViewById(R.id.et_cdnumber);
			et_phonenumber = (EditText) findViewById(R.id.et_phonenumber);
			et_identifying_code = (EditText) findViewById(R.id.et_identifying_code);
			// The listener is added before tv_get_identifying_code is looked up below; it only
			// touches that view when the text changes, and initView has finished by then.
			et_phonenumber.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// This local hides the phoneNumber field; the stored number is set only when a
					// request is made.
					String phoneNumber = et_phonenumber.getText().toString();
					if (!TextUtils.isEmpty(phoneNumber)) {
						// The button turns red when the field has any text and gray when it is
						// empty, but it stays clickable either way, so checkPhoneNumber still
						// guards the click.
						UtilsDrawableColor.setBackgroundDrawable(tv_get_identifying_code, R.drawable.rounded_rectangle_red, mContext);
					} else {
						UtilsDrawableColor.setBackgroundDrawable(tv_get_identifying_code, R.drawable.rounded_rectangle_gray, mContext);
					}
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}
				
				@Override
				public void afterTextChanged(Editable s) {
				}
			});
			tv_get_identifying_code = (TextView) findViewById(R.id.tv_get_identifying_code);
			tv_get_identifying_code.setOnClickListener(this);
			tv_next = (TextView) findViewById(R.id.tv_next);
			tv_next.setOnClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initData() {
		// Reads the manager id passed in by the caller; submit sends it as vUserId.
		userId = getIntent().getExtras().getString("userId");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			onBackPressed();
			break;
		case R.id.tv_get_identifying_code:
			getCheckNumber();
			break;
		case R.id.tv_next:
			submit();
			break;
		}
	}

	/**
	 * 提交数据
	 */
	private void submit() {
		// The checks run in a fixed order: name, ID empty, ID format by UtilsStr.matcherIdentity,
		// phone by checkPhoneNumber, then the code. The first failure shows its toast and nothing
		// is sent, so an empty name with a bad ID reports only the name.
		try {
			String name = et_realname.getText().toString().trim();
			if (TextUtils.isEmpty(name)) {
				toast(R.string.name_cannot_be_null);
			} else {
				String identity = et_cdnumber.getText().toString().trim();
				if (TextUtils.isEmpty(identity)) {
					toast(R.string.identity_cannot_be_null);
				} else if (!UtilsStr.matcherIdentity(identity)) {
					toast(R.string.identity_error);
				} else {
					// This overwrites the number that getCheckNumber stored, so if the user edits
					// the field in between, the code request and the submit can use different
					// numbers.
					phoneNumber = et_phonenumber.getText().toString().trim();
					if (checkPhoneNumber(phoneNumber)) {
						String checkCode = et_identifying_code.getText().toString().trim();
						if (TextUtils.isEmpty(checkCode)) {
							toast(R.string.checkcode_cannot_be_null);
						} else {
							Map<String, Object> params = new HashMap<String, Object>();
							params.put("name", name);
							params.put("identity", identity);
							params.put("phoneNum", phoneNumber);
							params.put("checkCode", checkCode);
							params.put("vUserId", userId);
							
							UtilsHttpRequest.post("kit/kitAction_openAccount", params, mContext, new UtilsHttpRequest.CallBack() {
								
								@Override
								public void onStart() {
									super.onStart();
									isCodeFailureToast = true;
									isCache = false;
								}
								
								@Override
								public void onSuccess(int statusCode, Header[] headers, String data, String msg, Integer code) {
									// Only code 0 shows the success toast and closes the screen;
									// any other code does nothing here.
									if (code == 0) {
										toast(R.string.submit_personinfo_success);
										onBackPressed();
									}
								}
							});
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取短信验证码
	 */
	private void getCheckNumber() {
		try {
			phoneNumber = et_phonenumber.getText().toString().trim();
			if (checkPhoneNumber(phoneNumber)) {
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("phoneNum", phoneNumber);
				// phoneType and type are fixed values sent with every code request.
				params.put("phoneType", "andriod");
				params.put("type", "3");
				
				UtilsHttpRequest.post("user/userAction_getCheckCode", params, mContext, new UtilsHttpRequest.CallBack() {
					
					@Override
					public void onStart() {
						super.onStart();
						isCache = false;
						isCodeFailureToast = true;
					}
					@Override
					public void onSuccess(int statusCode, Header[] headers, String data, String msg, Integer code) {
						// Only code 0 shows the sent toast; the button is neither locked nor
						// timed, so each tap posts again.
						if (code == 0) {
							Toast.makeText(mContext, getResources().getString(R.string.checkcode_send_success), Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 验证手机号
	 */
	private boolean checkPhoneNumber(String phoneNum) {
		// Returns false after showing its own toast, so callers just stop; an empty number and a
		// number that UtilsStr.matcherMobile rejects get different messages.
		if (TextUtils.isEmpty(phoneNum)) {
			toast(R.string.phone_number_cannot_empty);
			return false;
		} else if (!UtilsStr.matcherMobile(phoneNum)) {
			toast(R.string.phone_number_error);
			return false;
		}
		return true;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected void setThemeDrawableColor() {
		UtilsDrawableColor.setImageDrawable(top_back, R.drawable.back_left,
				mContext);
		UtilsDrawableColor.setBackgroundColor(
				(LinearLayout) findViewById(R.id.person_openaccount_message),
				R.color.gray_background, mContext);
		UtilsDrawableColor.setBackgroundColor(
				(LinearLayout) findViewById(R.id.ll_content), R.color.white,
				mContext);
		UtilsDrawableColor.setTextColor((TextView) findViewById(R.id.tv_realname),
				R.color.black, mContext);
		UtilsDrawableColor.setTextColor((TextView) findViewById(R.id.tv_cdnumber),
				R.color.black, mContext);
		UtilsDrawableColor.setTextColor((TextView) findViewById(R.id.tv_phonenumber),
				R.color.black, mContext);
		UtilsDrawableColor.setTextColor(
				(TextView) findViewById(R.id.tv_identifying_code), R.color.black,
				mContext);

		// Resource id 0 removes the default backgrounds of the edit texts.
		et_cdnumber.setBackgroundResource(0);
		et_identifying_code.setBackgroundResource(0);
		et_phonenumber.setBackgroundResource(0);
		et_realname.setBackgroundResource(0);

		// The get-code button starts gray here, and the phone watcher switches it to red once text
		// is typed.
		UtilsDrawableColor.setBackgroundDrawable(tv_get_identifying_code,
				R.drawable.rounded_rectangle_gray, mContext);
		UtilsDrawableColor.setTextColor(tv_get_identifying_code, R.color.white, mContext);

		UtilsDrawableColor.setBackgroundDrawable(tv_next,
				R.drawable.rounded_rectangle_red, mContext);
		UtilsDrawableColor.setTextColor(tv_next, R.color.white, mContext);
		UtilsDrawableColor.setTextColor((TextView) findViewById(R.id.tv_hint), R.color.gray_font, mContext);
	}
}
