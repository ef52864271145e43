/*
 * Lets the user change the account password: isNull checks the phone number, the current password
 * and the new password typed twice, then onClick sends uppercase MD5 hashes of the old and new
 * passwords with the phone number to the update-password endpoint. Both new-password fields are
 * capped at MAX_NUM characters by text watchers that cut off extra input and put the cursor back.
 * On result code 0 the stored password hash and a token built from the phone number plus that hash
 * are saved through UtilsUser. Codes 201 and 202 only show a toast.
 */
package com.pelrevia.yeniu.my.activity;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.activity.SwipeBackActivity;
import com.pelrevia.yeniu.constant.Constants;
import com.pelrevia.yeniu.utils.MD5;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;
import com.pelrevia.yeniu.utils.UtilsHttpRequest;
import com.pelrevia.yeniu.utils.UtilsUser;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

@SuppressLint({"ResourceAsColor", "ClickableViewAccessibility", "DefaultLocale"})
public class AlterPasswordActivity extends SwipeBackActivity implements
View.OnTouchListener, android.view.View.OnClickListener{
	private RelativeLayout r_layout;
	private Button btn_complete;
	private LinearLayout l_layout;
	private EditText et_please_num,et_account_pwd,et_set_pwd,et_sure_pwd;
	private TextView tv_please_phone,tv_please_primary_pwd,tv_set_new_pwd,tv_sure_pwd;
	// Upper length limit for the two new-password fields, enforced while typing; MIN_NUM is
	// checked only on submit, in isNull.
	private final int MAX_NUM = 20;
	private final int MIN_NUM = 6 ;
	
	@Override
	public void initData() {
	}

	@Override
	public void initView() {
		r_layout = (RelativeLayout) findViewById(R.id.r_layout);
		UtilsDrawableColor.setBackgroundColor(r_layout, R.color.gray_background, mContext);
		// Touches on the background and on the form layout go to onTouch, which feeds the gesture
		// detector and returns false so the views still receive the events.
		r_layout.setOnTouchListener(this);
		btn_complete = (Button) findViewById(R.id.btn_complete);
		UtilsDrawableColor.setBackgroundColor(btn_complete, R.color.red_background, mContext);
		btn_complete.setOnClickListener(this);
		l_layout = (LinearLayout) findViewById(R.id.l_layout);
		UtilsDrawableColor.setBackgroundColor(l_layout, R.color.white, mContext);
		l_layout.setOnTouchListener(this);
		et_please_num = (EditText) findViewById(R.id.et_please_num);
		UtilsDrawableColor.setTextColor(et_please_num, R.color.black, mContext);
		et_account_pwd = (EditText) findViewById(R.id.et_account_pwd);
		UtilsDrawableColor.setTextColor(et_account_pwd, R.color.black, mContext);
		et_set_pwd = (EditText) findViewById(R.id.et_set_pwd);
		UtilsDrawableColor.setTextColor(et_set_pwd, R.color.black, mContext);
		et_sure_pwd = (EditText) findViewById(R.id.et_sure_pwd);
		UtilsDrawableColor.setTextColor(et_sure_pwd, R.color.black, mContext);
		tv_please_phone = (TextView) findViewById(R.id.tv_please_phone);
		UtilsDrawableColor.setTextColor(tv_please_phone, R.color.black, mContext);
		tv_please_primary_pwd = (TextView) findViewById(R.id.tv_please_primary_pwd);
		UtilsDrawableColor.setTextColor(tv_please_primary_pwd, R.color.black, mContext);
		tv_set_new_pwd = (TextView) findViewById(R.id.tv_set_new_pwd);
		UtilsDrawableColor.setTextColor(tv_set_new_pwd, R.color.black, mContext);
		tv_sure_pwd = (TextView) findViewById(R.id.tv_sure_pwd);
		UtilsDrawableColor.setTextColor(tv_sure_pwd, R.color.black, mContext);
		et_set_pwd.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				Editable editable = et_set_pwd.getText();
				int len = editable.length();
				// Runs only when input such as a paste pushes the text past 20 characters; pasting
				// 25 characters, for example, keeps the first 20.
				if(len>MAX_NUM)
				{
					int selEndIndex = Selection.getSelectionEnd(editable);
					String str = editable.toString();
					//截取新字符串
					String newStr = str.substring(0,MAX_NUM);
					// setText re-enters this watcher, but the new text is exactly MAX_NUM long, so
					// the length check fails and the recursion stops; setText also moves the
					// cursor, which is why selEndIndex was saved first.
					et_set_pwd.setText(newStr);
					editable = et_set_pwd.getText();

					//新字符串的长度
					int newLen = editable.length();
					//旧光标位置超过字符串长度
					if(selEndIndex > newLen)
					{
						// A cursor that stood at 25 in the long text moves to 20, the end of the
						// cut text, because Selection.setSelection throws for an index past the
						// end.
						selEndIndex = editable.length();
					}
					//设置新光标所在的位置
					Selection.setSelection(editable, selEndIndex);
					toast(R.string.prompt);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		// Same cap for the confirm field, so isNull compares two texts of at most 20 characters.
		et_sure_pwd.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				Editable editable = et_sure_pwd.getText();
				int len = editable.length();
				if(len>MAX_NUM)
				{
					int selEndIndex = Selection.getSelectionEnd(editable);
					String str = editable.toString();
					//截取新字符串
					String newStr = str.substring(0,MAX_NUM);
					et_sure_pwd.setText(newStr);
					editable = et_sure_pwd.getText();

					//新字符串的长度
					int newLen = editable.length();
					//旧光标位置超过字符串长度
					if(selEndIndex > newLen)
					{
						selEndIndex = editable.length();
					}
					//设置新光标所在的位置
					Selection.setSelection(editable, selEndIndex);
					toast(R.string.prompt);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_alter_password;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		mGestureDetector.onTouchEvent(event);
		return false;
	}

	@Override
	protected void setThemeDrawableColor() {
	}

	@Override
	public void onClick(View v) {
		// Despite its name, isNull returns true only when every field passes validation.
		if(isNull())
		{
			// pwd is kept so it can be saved after success; token hashes the phone number followed
			// by that uppercase hash, and the token itself is not upper-cased.
			final String pwd = MD5.getinstance().getMD5ofStr(et_set_pwd.getText().toString()).toUpperCase();
			final String token = MD5.getinstance().getMD5ofStr(et_please_num.getText().toString()+pwd);
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("phoneNum", et_please_num.getText().toString());
			// The server gets only hashes, upper-cased to match the form stored in pwd.
			map.put("oldPassWord",MD5.getinstance().getMD5ofStr(et_account_pwd.getText().toString()).toUpperCase());
			map.put("newPassWord",MD5.getinstance().getMD5ofStr(et_set_pwd.getText().toString()).toUpperCase());
			UtilsHttpRequest.post(Constants.InterfaceName.USERACTION_UPDATEPWD.getMethod(), map, mContext, new UtilsHttpRequest.CallBack() {
				@Override
				public void onSuccess(int arg0, Header[] arg1, String data, String msg, Integer code) {
						// The local password and token change only on code 0; any code other than
						// 0, 201 or 202 does nothing here.
						if(code==0){
							toast(getResources().getString(R.string.alter_success));
							UtilsUser.getUser().setPassword(pwd,mContext);
							UtilsUser.getUser().setToken(token,mContext);
						}else if(code==202)
							toast(getResources().getString(R.string.password_error));
						else if(code==201)
							toast(getResources().getString(R.string.account_no_exist));
				}
			});
		}
	}
	
	// Checks run in order and only the first failure shows a toast, so an empty phone number hides
	// every later error; equality is tested before length, so a matching pair of 5 characters
	// reports password_simple.
	private boolean isNull()
	{
		boolean res =false;
		if(TextUtils.isEmpty(et_please_num.getText().toString()))
			toast(R.string.phone_no_null);
		else if(TextUtils.isEmpty(et_account_pwd.getText().toString()))
			toast(R.string.promary_pwd_no_null);
		else if(TextUtils.isEmpty(et_set_pwd.getText().toString()))
			toast(R.string.new_pwd_no_null);
		else if(TextUtils.isEmpty(et_sure_pwd.getText().toString()))
			toast(R.string.new_pwd_no_null);
		else if(!(et_set_pwd.getText().toString().equals(et_sure_pwd.getText().toString())))
			toast(R.string.again_input_pwd_disagree);
		else if(!(et_set_pwd.getText().toString().length()>=MIN_NUM&&et_sure_pwd.getText().toString().length()>=MIN_NUM))
			toast(R.string.password_simple);
		else 
			res = true;
		return res;
	}
}
