/*
 * Runs the login screen: phone-account login, a collapsible register panel with SMS check code,
 * and third-party login through Weibo, WeChat and QQ using the social SDK controller. Text
 * watchers recolor the submit button as the two login fields fill, and onClick sends each tapped
 * view to a method that validates input and posts to the server through UtilsHttpRequest. Before
 * each login post, credentials and a token are written into UtilsUser. A server code of 0 stores
 * the returned userId and closes the screen, while any other code or a transport failure clears
 * the stored token. Each third-party flow authorizes, fetches the profile and then calls login3th,
 * and SSO results come back through onActivityResult.
 */
package com.pelrevia.yeniu.my.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrevia.yeniu.MyApplication;
import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.activity.ParentActivity;
import com.pelrevia.yeniu.utils.MD5;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;
import com.pelrevia.yeniu.utils.UtilsHttpRequest;
import com.pelrevia.yeniu.utils.UtilsUser;
import com.alibaba.fastjson.JSONObject;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

/**
 * 登录界面
 */
@SuppressLint("DefaultLocale") 
public class LoginActivity extends ParentActivity implements View.OnClickListener
{
	/**
	 * Login fields (account, password) sit beside the register panel's fields; getHttpCheckCode
	 * and getHtttpRegist both read et_phone.
	 */
	EditText account, password,et_confirmPassword,et_account_pwd,et_check_code,et_nickname,et_phone;
	TextView submit, forget,submitRegister;
	LinearLayout layoutRegister;
	/**
	 * iv_permit's tag holds the agreement checkbox state as the string "0" or "1"; registration is
	 * refused while it is "0".
	 */
	ImageView back,iv_permit;
	InputMethodManager imm;
	private RelativeLayout rl_login3th;
	/**
	 * iv_arr's Integer tag records whether rl_login3th is shown (1) or hidden (0), and onClick
	 * flips both together.
	 */
	private ImageView iv_weixin_login, iv_weibo_login, iv_qq_login, iv_arr;
	/** 第三方登录的控制器 **/
	UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.login");

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout is set here through setContentView1 rather than through getContentViewId,
		// which returns 0.
		setContentView1(R.layout.activity_login);
		title.setText(R.string.login);
		settingImgHide(R.string.register);
		
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);// 软键盘

		account = (EditText) findViewById(R.id.account);
		password = (EditText) findViewById(R.id.password);

		submit = (TextView) findViewById(R.id.submit);
		submit.setOnClickListener(this);

		forget = (TextView) findViewById(R.id.forget);
		forget.setOnClickListener(this);
		
		layoutRegister = (LinearLayout) findViewById(R.id.layoutRegister);
		layoutRegister.setOnClickListener(this);
		
		submitRegister = (TextView) findViewById(R.id.submitRegister);
		submitRegister.setOnClickListener(this);
		
		et_confirmPassword = (EditText) findViewById(R.id.et_confirmPassword);
		et_account_pwd = (EditText) findViewById(R.id.et_account_pwd);
		et_check_code = (EditText) findViewById(R.id.et_check_code);
		et_nickname = (EditText) findViewById(R.id.et_nickname);
		et_phone = (EditText) findViewById(R.id.et_phone);
		iv_permit = (ImageView) findViewById(R.id.iv_permit);
		iv_permit.setOnClickListener(this);
		
		iv_arr = (ImageView) findViewById(R.id.iv_arr);
		UtilsDrawableColor.setImageDrawable(iv_arr, R.drawable.login_up_arr, mContext);
		// Starts at 0 to match rl_login3th being hidden below; the iv_arr click case relies on
		// this tag being an Integer.
		iv_arr.setTag(0);
		iv_arr.setOnClickListener(this);
		
		rl_login3th = (RelativeLayout) findViewById(R.id.rl_login3th);
		UtilsDrawableColor.setBackgroundColor(rl_login3th, R.color.white, mContext);
		rl_login3th.setVisibility(View.GONE);
		
		iv_weixin_login = (ImageView)findViewById(R.id.iv_weixin_login);
		UtilsDrawableColor.setImageDrawable(iv_weixin_login, R.drawable.weixin_login,mContext);
		iv_weixin_login.setOnClickListener(this);
		
		iv_weibo_login = (ImageView)findViewById(R.id.iv_weibo_login);
		UtilsDrawableColor.setImageDrawable(iv_weibo_login, R.drawable.weibo_login,mContext);
		iv_weibo_login.setOnClickListener(this);
		
		iv_qq_login = (ImageView)findViewById(R.id.iv_qq_login);
		UtilsDrawableColor.setImageDrawable(iv_qq_login, R.drawable.qq_login,mContext);
		iv_qq_login.setOnClickListener(this);
		
		// 根据账号输入状态切换登录按钮背景
		account.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count)
			{
		        // Red only when both account and password are non-empty; e.g. typing "a" with an
		        // empty password keeps the gray button. Lengths are raw, so spaces count as input.
		        int inputLength = s.length();
		        int otherLength = password.getText().toString().length();
		        if (inputLength <= 0 || otherLength <= 0)
		        {
		        	UtilsDrawableColor.setBackgroundDrawable(submit, R.drawable.gray_button,LoginActivity.this);
		        } else
		        {
		        	UtilsDrawableColor.setBackgroundDrawable(submit, R.drawable.red_button,LoginActivity.this);
		        }
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
			}
		});

		// 根据密码输入状态切换登录按钮背景
		password.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count)
			{
				// Mirror of the account watcher, so the button state is right whichever field
				// changes last.
				int inputLength = s.length();
				int otherLength = account.getText().toString().length();
				if (inputLength <= 0 || otherLength <= 0)
				{
					UtilsDrawableColor.setBackgroundDrawable(submit, R.drawable.gray_button,LoginActivity.this);
				} else
				{
					UtilsDrawableColor.setBackgroundDrawable(submit, R.drawable.red_button,LoginActivity.this);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
			}
		});
	}

	@Override
	public void onClick(View v)
	{
		// The base class handles its own views first; this switch then handles the views of this
		// screen.
		super.onClick(v);
		// Only the forget case sets intent, so the startActivity at the end runs only for that
		// case.
		Intent intent = null;
		switch (v.getId())
		{
		case R.id.submit:// 登录
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			login();
			break;
		case R.id.forget:// 忘记密码
			intent = new Intent(LoginActivity.this, ForgetPasswordActivity.class);
			break;
		case R.id.iv_arr:
			// Tag 0 means collapsed: show the panel, swap to the down arrow and store 1; any other
			// value collapses it again.
			int tag = (Integer) iv_arr.getTag();
			if (tag == 0) {
				rl_login3th.setVisibility(View.VISIBLE);
				UtilsDrawableColor.setImageDrawable(iv_arr, R.drawable.login_down_arr, mContext);
				iv_arr.setTag(1);
			} else {
				rl_login3th.setVisibility(View.GONE);
				UtilsDrawableColor.setImageDrawable(iv_arr, R.drawable.login_up_arr, mContext);
				iv_arr.setTag(0);
			}
			break;
		case R.id.iv_qq_login:
			login3thQQ();
			break;
		case R.id.iv_weibo_login:
			login3thWeiBo();
			break;
		case R.id.iv_weixin_login:
			login3thWeiXin();
			break;
		// No listener is registered for btn_get_code in onCreate, so this case depends on one
		// being set elsewhere.
		case R.id.btn_get_code:
			getHttpCheckCode();
			break;
		case R.id.iv_permit:
			// Toggles the agreement tag between "1" and "0" and swaps the tick image to match.
			if ("1".equals(iv_permit.getTag().toString())){
				UtilsDrawableColor.setImageDrawable(iv_permit, R.drawable.yuan_gray_dui_gou,this);
				iv_permit.setTag("0");
			}else{
				UtilsDrawableColor.setImageDrawable(iv_permit, R.drawable.yuan_red_duigou,this);
				iv_permit.setTag("1");
			}
			break;
		case R.id.submitRegister:
			getHtttpRegist();
			break;
		default:
			break;
		}
		if (intent != null)
		{
			startActivity(intent);
		}
	}
	 
	@Override
	protected void onClickBack(int back)
	{
		// The back control just closes the screen, leaving any stored user data as it is.
		finish();
	}
	 
	/**
	 * 微博登录
	 */
	private void login3thWeiBo() {
		// The auth bundle must carry a non-empty "uid"; otherwise a toast points the user to phone
		// login and no profile is fetched.
		mController.doOauthVerify(this, SHARE_MEDIA.SINA, new SocializeListeners.UMAuthListener() {
			@Override
			public void onStart(SHARE_MEDIA platform) {
			}

			@Override
			public void onError(SocializeException e, SHARE_MEDIA platform) {
			}

			@Override
			public void onComplete(Bundle value, SHARE_MEDIA platform) {
				if (value == null || TextUtils.isEmpty(value.getString("uid"))) {
					Toast.makeText(mContext, "快速登录失败，请用手机号码常规登录！", Toast.LENGTH_SHORT).show();
					return ;
				}
				mController.getPlatformInfo(mContext, SHARE_MEDIA.SINA, new SocializeListeners.UMDataListener(){
					@Override
					public void onStart() {
					}

					@Override
					public void onComplete(int status, Map<String, Object> info) {
						// Only status 200 with a non-null map continues; the Weibo login3th call
						// uses the profile's "uid" and "screen_name".
						if (status == 200 && info != null) {
							String uid = info.get("uid").toString();
							String nickName = info.get("screen_name").toString();
							login3th(uid,"weibo",nickName);
						}
					}});
			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {
			}
		});
		// Registers the Sina handler on the controller so onActivityResult can route the SSO
		// result to it by request code.
		mController.getConfig().setSsoHandler(new SinaSsoHandler());// 设置SSO处理器
	}

	/**
	 * 微信登录
	 */
	private void login3thWeiXin() {
		// 参数1为当前Activity， 参数2为开发者在微信开放平台注册申请到的APP ID，参数3为开发者在微信开发平台注册生成的应用App签名密钥(appsecret)
        UMWXHandler wxHandler = new UMWXHandler(this,"YOUR_WEIXIN_APP_ID","YOUR_WEIXIN_APP_SECRET");
        // The handler must be added to the SDK before doOauthVerify so the WEIXIN platform is
        // available.
        wxHandler.addToSocialSDK();
        mController.doOauthVerify(mContext, SHARE_MEDIA.WEIXIN, new SocializeListeners.UMAuthListener() {
			@Override
			public void onStart(SHARE_MEDIA platform) {
			}

			@Override
			public void onError(SocializeException e, SHARE_MEDIA platform) {
			}

			@Override
			public void onComplete(Bundle value, SHARE_MEDIA platform) {
				// Unlike the Weibo and QQ flows, the auth bundle is not checked here; the
				// profile's "unionid" becomes the id passed to login3th.
				mController.getPlatformInfo(mContext, SHARE_MEDIA.WEIXIN, new SocializeListeners.UMDataListener(){
					@Override
					public void onStart() {
					}

					@Override
					public void onComplete(int status, Map<String, Object> info) {
						if (status == 200 && info != null) {
							String weixinUid = info.get("unionid").toString();
							String nickName = info.get("nickname").toString();
							login3th(weixinUid,"weixin",nickName);
						}
					}
        		});
			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {
			}});
		mController.getConfig().setSsoHandler(wxHandler);// 设置SSO处理器
	}

	/**
	 * QQ登录
	 */
	private void login3thQQ() {
		// Every exception raised while setting up QQ authorization is caught and only printed, so
		// a failure leaves the screen unchanged.
		try {
			// 参数1为当前Activity， 参数2为开发者在QQ互联申请到的 APP ID， 参数3为开发者在QQ互联申请到的 APP KEY;
	        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this,"YOUR_QQ_APP_ID","YOUR_QQ_APP_KEY");
	        qqSsoHandler.addToSocialSDK();
	        mController.doOauthVerify(mContext, SHARE_MEDIA.QQ, new SocializeListeners.UMAuthListener() {
				@Override
				public void onStart(SHARE_MEDIA platform) {
					Toast.makeText(mContext, "授权开始", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onError(SocializeException e, SHARE_MEDIA platform) {
					Toast.makeText(mContext, "授权错误", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onComplete(Bundle value, SHARE_MEDIA platform) {
					if (value == null || TextUtils.isEmpty(value.getString("uid"))) {
						Toast.makeText(mContext, "快速登录失败，请用手机号码常规登录！", Toast.LENGTH_SHORT).show();
						return ;
					}
					// The id comes from the auth bundle, not from the profile, and is captured as
					// final for the nested profile callback.
					final String id = value.getString("uid");
					mController.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.QQ, new SocializeListeners.UMDataListener(){
						@Override
						public void onStart() {
						}
	
						@Override
						public void onComplete(int status, Map<String, Object> info) {
							if (status == 200 && info != null) {
								String nickName = info.get("screen_name").toString();
								login3th(id,"qq",nickName);
							}
						}
	        		});
				}

				@Override
				public void onCancel(SHARE_MEDIA platform) {
					Toast.makeText(mContext, "授权取消", Toast.LENGTH_SHORT).show();
				}});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
 
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		/*将SSO授权结果交给对应的处理器*/
		super.onActivityResult(requestCode, resultCode, data);
		// The controller returns the SSO handler registered for this request code, or null; only a
		// non-null handler receives the result.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode) ;
		if(ssoHandler != null){
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	 
	/**
	 * Stores MD5(uid) as the token, clears the password, and saves uid as the user name and method
	 * ("weibo", "weixin" or "qq") as the login method. Only nickName is sent in the post's own
	 * map.
	 */
	protected void login3th(String uid, String method,String nickName)
	{
		try {
			String token = MD5.getinstance().getMD5ofStr(uid);
			UtilsUser.getUser().setToken(token, mContext);
			UtilsUser.getUser().setPassword("", mContext);
			UtilsUser.getUser().setUserName(uid, mContext);
			UtilsUser.getUser().setMethod(method, mContext);
			
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("nickName", nickName);
			UtilsHttpRequest.post("user/userAction_logIn3rd",map, mContext,new UtilsHttpRequest.CallBack() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,String data, String msg, Integer code) {
					// Code 0 parses data as JSON for "userId", sets the application's stock status
					// and closes the screen; any other code clears the token. The server message
					// is toasted in both cases.
					if (code == 0) {
						MyApplication.setStockstatus(true);
						JSONObject json = (JSONObject) JSONObject.parse(data);
						UtilsUser.getUser().setUserId(json.getString("userId"),mContext);
						finish();
					} else {
						UtilsUser.getUser().setToken("", mContext);
					}
					toast(msg);
				}
				 
				@Override
				public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error, Context context,String url) {
					super.onFailure(statusCode, headers, responseBody, error, context, url);
					// After the base failure handling, the token is cleared so a failed
					// third-party login does not stay stored as valid.
					UtilsUser.getUser().setToken("", mContext);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	 
	@Override
	protected void onClickSetting() {
		super.onClickSetting();
		// Toggles the register panel and relabels the title-bar setting text: "cancel" while the
		// panel is open, "register" while it is closed.
		if (View.GONE == layoutRegister.getVisibility()){
			setting.setText(R.string.cancel);
			layoutRegister.setVisibility(View.VISIBLE);
		}else{
			setting.setText(R.string.register);
			layoutRegister.setVisibility(View.GONE);
		}
	}
	 
	private void login()
	{
		String name;
		String pwd;
		String token;
		try {
			name = account.getText().toString();
			pwd = password.getText().toString();
			// Checks run in order and the first failure toasts. The account length counts
			// surrounding spaces, while the password length is checked after trimming; e.g.
			// password " 12345 " trims to 5 and fails.
			if ("".equals(name.trim())) {
				toast(R.string.account_is_empty);
			} else if (name.length() < 6) {
				toast(R.string.account_length);
			} else if ("".equals(pwd.trim())) {
				toast(R.string.pwd_is_empty);
			} else if (pwd.trim().length() < 6) {
				toast(R.string.pwd_length);
			} else {
				UtilsUser.getUser().setUserName(name,LoginActivity.this);
				// The stored password is the uppercased MD5 hex of the typed text, and the token
				// is the MD5 of the raw account name joined with that uppercased hash.
				pwd = MD5.getinstance().getMD5ofStr(pwd).toUpperCase();
				token = MD5.getinstance().getMD5ofStr(name + pwd);
				UtilsUser.getUser().setPassword(pwd,mContext);
				UtilsUser.getUser().setToken(token, mContext);
				UtilsUser.getUser().setMethod("phone", mContext);
				
				// The post passes no parameter map; the values just stored in UtilsUser are its
				// only setup.
				UtilsHttpRequest.post("user/userAction_logIn",null, this,new UtilsHttpRequest.CallBack() {
					
					@Override
    				public void onStart()
    				{
    					super.onStart();
    					// Sets the inherited isCodeFailureToast flag when this request starts.
    					isCodeFailureToast = true;
    				}
					
					@Override
					public void onSuccess(int statusCode, Header[] headers,String data, String msg, Integer code) {
						// On code 0 the returned userId is stored and the screen closes; otherwise
						// the token written above is cleared.
						if (code == 0) {
							JSONObject json = (JSONObject) JSONObject.parse(data);
							MyApplication.setStockstatus(true);
							UtilsUser.getUser().setUserId(json.getString("userId"),mContext);
							finish();
						}else{
							UtilsUser.getUser().setToken("", mContext);
						}
					}
					
					@Override
					public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error, Context context,String url) {
						super.onFailure(statusCode, headers, responseBody, error, context, url);
						UtilsUser.getUser().setToken("", mContext);
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	 
	/**
	 * 获取验证码
	 */
	private void getHttpCheckCode() {
		String phone = et_phone.getText().toString().trim();
		// The trimmed phone must be exactly 11 characters; the request uses type 1.
		if(phone.length() != 11) {
			toast(R.string.check_phone);
		}else {
			// paramMap is an inherited field that registration also reassigns, so each request
			// builds a fresh map before posting.
			paramMap = new HashMap<String, Object>();
			paramMap.put("phoneNum", phone);
			paramMap.put("phoneType", UtilsUser.getUser().getPhoneType());
			paramMap.put("type", 1);
			UtilsHttpRequest.post("user/userAction_getCheckCode",paramMap, this,new UtilsHttpRequest.CallBack() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,String data, String msg, Integer code) {
					toast(msg);
				}
			});
    	}
	}
	
	private void getHtttpRegist(){
		try {
			String pwd = et_account_pwd.getText().toString().trim();
			String nickName = et_nickname.getText().toString().trim();
			String confirmPwd = et_confirmPassword.getText().toString().trim();
			String phone = et_phone.getText().toString().trim();
			String checkcode = et_check_code.getText().toString().trim();
			
			// Validation order decides which toast appears: nickname, password empty, password
			// shorter than 6, confirmation mismatch, 11-character phone, 6-character check code,
			// then the agreement tag. E.g. nickname "a" with password "12345" stops at the length
			// toast.
			if("".equals(nickName)) {
				toast(R.string.nikname_is_empty);
			}else if ("".equals(pwd)) {
				toast(R.string.pwd_is_empty);
			} else if (pwd.length() < 6) {
				toast(R.string.pwd_length);
			} else if (!pwd.equals(confirmPwd)) {
				toast(R.string.pwd_diverse);
			} else if (phone.length() != 11) {
				toast(R.string.check_phone);
			}else if (checkcode.length() != 6) {
				toast(R.string.check_code_str);
			}else if ("0".equals(iv_permit.getTag().toString())){
				toast("请同意注册条例");
			}else {
				// Unlike login(), the password goes into the map as the trimmed text, not as an
				// MD5 hash.
				paramMap = new HashMap<String, Object>();
				paramMap.put("phoneNum", phone);
				paramMap.put("phoneType", UtilsUser.getUser().getPhoneType());
				paramMap.put("passWord", pwd);
				paramMap.put("checkCode", checkcode);
				paramMap.put("nickName", nickName);
				UtilsHttpRequest.post("user/userAction_regist",paramMap, this,new UtilsHttpRequest.CallBack() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,String data, String msg, Integer code) {
						toast(msg);
						// The server message is always toasted; only code 0 closes the screen,
						// leaving the user free to log in.
						if (code == 0) {
							finish();
						}
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns 0; onCreate sets the layout itself through setContentView1.
	 */
	@Override
	protected int getContentViewId() {
		return 0;
	}

	@Override
	public void initView() {
		
	}

	@Override
	public void initData() {
	}

	@Override
	protected void setThemeDrawableColor() {
		
	}

}
