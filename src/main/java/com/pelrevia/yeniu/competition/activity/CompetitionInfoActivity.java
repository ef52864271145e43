/*
 * Signs the user up for a competition through a form of name, optional ID number, phone, SMS check
 * code, company and certificate number. initData fetches company names from
 * promote2/promoteAction_getCompanys into split. Tapping the company field shows those names in an
 * inline ListView and copies the picked name back into the field. The check-code button validates
 * the phone and requests a code from user/userAction_getCheckCode. The submit button checks the
 * fields in order, stops at the first failure with a toast, posts the form to
 * promote/promoteAction_signUp and leaves the screen when the server returns code 0.
 */
package com.pelrevia.yeniu.competition.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.activity.fragment.activity.SwipeBackFragmentActivity;
import com.pelrevia.yeniu.competition.adapter.CopetitionInfoAdapter;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;
import com.pelrevia.yeniu.utils.UtilsHttpRequest;
import com.pelrevia.yeniu.utils.UtilsStr;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

public class CompetitionInfoActivity extends SwipeBackFragmentActivity
		implements View.OnClickListener {

	/**
	 * Company names from the server; null until the list request has delivered data, which the
	 * company field's click handler checks.
	 */
	private String[] split;
	private RelativeLayout rl_back;
	private EditText et_name, et_cd, et_phone, et_identifying_code,et_certificate_code;
	private TextView tv_manager_company,tv_getcheckcode;
	private ListView listview;
	private Button btn_commpelet;

	@Override
	public void initView() {
		// Any exception while binding views is printed, and the bindings after it are skipped.
		try {
			rl_back = (RelativeLayout) findViewById(R.id.rl_back);
			rl_back.setOnClickListener(this);
			
			et_name = (EditText) findViewById(R.id.et_name);
			et_cd = (EditText) findViewById(R.id.et_cd);
			et_phone = (EditText) findViewById(R.id.et_phone);
			et_identifying_code = (EditText) findViewById(R.id.et_identifying_code);
			tv_manager_company = (TextView) findViewById(R.id.tv_manager_company);
			tv_manager_company.setOnClickListener(this);
			et_certificate_code = (EditText) findViewById(R.id.et_certificate_code);

			listview = (ListView) findViewById(R.id.listview);
			
			tv_getcheckcode = (TextView) findViewById(R.id.tv_getcheckcode);
			tv_getcheckcode.setOnClickListener(this);
			
			btn_commpelet = (Button) findViewById(R.id.btn_commpelet);
			btn_commpelet.setOnClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 获取公司列表
	 */
	private void getCompanyInfo() {
		UtilsHttpRequest.post("promote2/promoteAction_getCompanys", null, mContext, new UtilsHttpRequest.CallBack(){
			@Override
			public void onStart() {
				super.onStart();
				isCodeFailureToast=true;
				isCache=true;
			}
			
			@Override
			public void onUpdateViewAuto(String data, String msg,
					Integer code, Integer dataType) {
				super.onUpdateViewAuto(data, msg, code, dataType);
				if(data!=null&&!TextUtils.isEmpty(data)){
					// The "companys" value is one comma-separated string; spaces, CR and LF are
					// removed before splitting, so "A, B\n,C" becomes ["A","B","C"], and spaces
					// inside a name are removed as well.
					String trim = JSONObject.parseObject(data).getString("companys").replace(" ", "").replace("\r", "").replace("\n", "");
					split = trim.split(",");
				}
			}
			
			// Company data is handled in onUpdateViewAuto above, so nothing is done here.
			@Override
			public void onSuccess(int arg0, Header[] arg1, String data,
					String msg, Integer code) {
				
			}
			
			
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			onBackPressed();
			break;
		case R.id.tv_getcheckcode:
			getCheckCode();
			break;
		case R.id.tv_manager_company://获取的是后台返回的
			// split is null until the company request delivers data; an empty "companys" value
			// still gives a length of 1, because splitting an empty string returns one empty
			// element.
			if(split!=null && split.length!=0){
				listview.setVisibility(View.VISIBLE);
				// A new adapter and item listener are set on each tap, so the picker always shows
				// the current split.
				listview.setAdapter(new CopetitionInfoAdapter(mContext, split));
				//设置ListView的Item监听点击事件
				listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
						listview.setVisibility(View.GONE);
						// The chosen name becomes the text that Submit later sends as companyName.
						tv_manager_company.setText(split[position]);
					}
				});
			}else{
				toast(mContext.getString(R.string.get_company_name_fail));
			}
			break;
		case R.id.btn_commpelet:
			Submit();
			
			break;
		default:
			break;
		}
	}

	/**
	 * 提交信息
	 */
	private void Submit() {
		try {
			String name = et_name.getText().toString();
			if(name==null || TextUtils.isEmpty(name.trim())){
				toast(R.string.name_cannot_be_null);
			}else{
				String cd = et_cd.getText().toString();
				//身份证可不填，输入了就要验证
				if(!(cd==null || TextUtils.isEmpty(cd.trim()) ) && !UtilsStr.matcherIdentity(cd)){
					toast(R.string.identity_error);
				}else{
					String phone = et_phone.getText().toString();
					// Unlike the name, the phone is not trimmed, so surrounding spaces reach
					// matcherMobile.
					if(phone==null || TextUtils.isEmpty(phone)){
						toast(this.mContext.getString(R.string.phone_number_cannot_empty));
					}else{
						if(!UtilsStr.matcherMobile(phone)){
							toast(this.mContext.getString(R.string.phone_number_error));
						}else{
							String checkeCode = et_identifying_code.getText().toString();
							if(checkeCode==null || TextUtils.isEmpty(checkeCode)){
								toast(this.mContext.getString(R.string.checkcode_cannot_be_null));
							}else{
								// Company and certificate number are not validated; whatever text
								// the company view shows is sent, even if no name was picked from
								// the list.
								String manager_company = tv_manager_company.getText().toString();
								String certificateCode = et_certificate_code.getText().toString();
								Map<String,Object> map = new HashMap<String,Object>();
								map.put("name", name);
								map.put("identity", cd);
								map.put("phoneNum", phone);
								map.put("checkCode", checkeCode);
								map.put("companyName", manager_company);
								map.put("cerNum", certificateCode);
								
								UtilsHttpRequest.post("promote/promoteAction_signUp", map, mContext, new UtilsHttpRequest.CallBack(){
									@Override
									public void onStart() {
										super.onStart();
										isCodeFailureToast=true;
										isCache=false;//不缓存
									}
									@Override
									public void onSuccess(int arg0,
											Header[] arg1, String data, String msg,
											Integer code) {
										// Only code 0 is handled here, by showing the success
										// toast and closing the screen; other codes get no
										// handling in this method.
										if(code==0){
											toast(R.string.join_success);
											onBackPressed();
										}	
									}
								});
							}
						}
					}
					
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取验证码
	 */
	private void getCheckCode() {
		try {
			String phone = et_phone.getText().toString();
			if(phone==null || TextUtils.isEmpty(phone)){
				toast(this.mContext.getString(R.string.phone_number_cannot_empty));
			}else{
				if(!UtilsStr.matcherMobile(phone)){
					toast(this.mContext.getString(R.string.phone_number_error));
				}else{
					Map<String,Object> map = new HashMap<String,Object>();
					map.put("phoneNum", phone);
					map.put("phoneType", "andriod");
					map.put("type", "4");
					UtilsHttpRequest.post("user/userAction_getCheckCode", map, mContext, new UtilsHttpRequest.CallBack(){
						@Override
						public void onStart() {
							super.onStart();
							// Code-failure toasts are turned off here because this callback shows
							// its own toast for every result, including network failures in
							// onFailure.
							isCodeFailureToast=false;
							isCache=false;
						}
						@Override
						public void onSuccess(int arg0, Header[] arg1,
								String data, String msg, Integer code) {
							if(code==0){
								toast(mContext.getString(R.string.checkcode_send_success));
							}else{
								toast(mContext.getString(R.string.checkcode_send_fail));
								
							}
						}
						@Override
						public void onFailure(int arg0, Header[] arg1, byte[] arg2,
								Throwable arg3, Context context, String obj) {
							super.onFailure(arg0, arg1, arg2, arg3, context, obj);
							toast(mContext.getString(R.string.checkcode_send_fail));
						}
					});
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initData() {
		// The company list is requested once per initData call; until it arrives, tapping the
		// company field shows the failure toast.
		getCompanyInfo();
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_competitioninfo;
	}

	@Override
	protected void setThemeDrawableColor() {
		try {
			// The calls run in order, and an exception stops the rest, so later views keep their
			// layout colors.
			UtilsDrawableColor
					.setBackgroundColor((LinearLayout) findViewById(R.id.ll_content),
							R.color.white, mContext);
			UtilsDrawableColor
					.setBackgroundColor((LinearLayout) findViewById(R.id.ll_title),
							R.color.red_background, mContext);
			UtilsDrawableColor.setImageDrawable((ImageView) findViewById(R.id.top_back), R.drawable.back_left, mContext);
			
			UtilsDrawableColor.setTextColor(
					(TextView) findViewById(R.id.tv_back), R.color.white,
					mContext);
			
			// Uses fields assigned in initView, so it depends on initView having run first.
			UtilsDrawableColor.setBackgroundColor(btn_commpelet, R.color.red_background, mContext);
			UtilsDrawableColor.setBackgroundColor(tv_getcheckcode, R.color.red_background, mContext);
		} catch (Exception e) {e.printStackTrace();}
	}
}
