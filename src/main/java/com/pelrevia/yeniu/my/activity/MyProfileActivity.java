/*
 * Shows the signed-in user's profile and lets each of eight fields be edited through a dialog.
 * initData allocates the two eight-slot arrays that initView then fills, so initData must run
 * first. initView binds and colours the views, posts USERACTION_GETMYINFO and writes the parsed
 * MyProfileBean into tv_content through setData. Tapping row r_layoutN opens an EditDialog
 * carrying index N-1. That index comes back in onBack, which maps it to a server field name and
 * posts USERACTION_UPDATEMYINFO; on status 0 the new text goes into tv_content at the same index.
 * Touch events go to the gesture detector, and any movement is consumed so it does not count as a
 * tap.
 */
package com.pelrevia.yeniu.my.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.activity.SwipeBackActivity;
import com.pelrevia.yeniu.bean.MyProfileBean;
import com.pelrevia.yeniu.constant.Constants;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;
import com.pelrevia.yeniu.utils.UtilsHttpRequest;
import com.pelrevia.yeniu.utils.UtilsSharedPreferences;
import com.pelrevia.yeniu.utils.UtilsUser;
import com.pelrevia.yeniu.view.TopBarView;
import com.pelrevia.yeniu.view.dialog.EditDialog;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

/**
 * 
 * 我的资料
 * 
 */
@SuppressLint({ "ResourceAsColor", "ClickableViewAccessibility" })
public class MyProfileActivity extends SwipeBackActivity implements
		View.OnTouchListener, View.OnClickListener, IDialogBack {
	// Both sizes must match the eight rows and eight content views assigned in initView; indices 0
	// to 7 are used by onClick, setData and onBack.
	private final int r_child_layout_num = 8;
	private final int tv_content_num = 8;

	private RelativeLayout[] r_child_layout;
	private TextView[] tv_content;

	private RelativeLayout r_layout;
	private LinearLayout l_layout1, l_layout2;
	private TextView tv_number, tv_account, tv_nick, tv_name, tv_addr,
			tv_profile_state, tv_mail_box, tv_weixin, tv_qq, tv_stock_age,
			tv_opera_style, tv_company_introduction;

	private TopBarView topbar;

	private EditDialog dialog;

	// 确认是否滑动的标志
	private static boolean isSlide = false;

	@Override
	protected int getContentViewId() {
		return R.layout.activity_my_profile;
	}

	@Override
	public void initView() {
		// 根布局
		r_layout = (RelativeLayout) findViewById(R.id.r_layout);
		// The root and each labelled row take touches so swipes starting anywhere reach the
		// gesture detector.
		r_layout.setOnTouchListener(this);
		UtilsDrawableColor.setBackgroundColor(r_layout,
				R.color.gray_background, mContext);

		l_layout1 = (LinearLayout) findViewById(R.id.l_layout1);
		UtilsDrawableColor.setBackgroundColor(l_layout1, R.color.white,
				mContext);
		l_layout2 = (LinearLayout) findViewById(R.id.l_layout2);
		UtilsDrawableColor.setBackgroundColor(l_layout2, R.color.white,
				mContext);

		tv_number = (TextView) findViewById(R.id.tv_number);
		UtilsDrawableColor.setTextColor(tv_number, R.color.black_333333,
				mContext);

		tv_account = (TextView) findViewById(R.id.tv_account);
		UtilsDrawableColor.setTextColor(tv_account, R.color.black_333333,
				mContext);

		tv_nick = (TextView) findViewById(R.id.tv_nick);
		UtilsDrawableColor.setTextColor(tv_nick, R.color.black_333333, mContext);

		tv_name = (TextView) findViewById(R.id.tv_name);
		UtilsDrawableColor.setTextColor(tv_name, R.color.black_333333, mContext);

		tv_addr = (TextView) findViewById(R.id.tv_addr);
		UtilsDrawableColor.setBackgroundColor(tv_addr,
				R.color.white, mContext);
		UtilsDrawableColor.setTextColor(tv_addr, R.color.black_333333, mContext);
		tv_addr.setOnClickListener(this);
		tv_addr.setOnTouchListener(this);

		tv_profile_state = (TextView) findViewById(R.id.tv_profile_state);
		UtilsDrawableColor
				.setBackgroundColor(tv_profile_state, R.color.white, mContext);
		UtilsDrawableColor.setTextColor(tv_profile_state,
				R.color.black_333333, mContext);
		tv_profile_state.setOnClickListener(this);
		tv_profile_state.setOnTouchListener(this);

		tv_mail_box = (TextView) findViewById(R.id.tv_mail_box);
		tv_mail_box.setOnClickListener(this);
		UtilsDrawableColor
				.setBackgroundColor(tv_mail_box, R.color.white, mContext);
		UtilsDrawableColor
				.setTextColor(tv_mail_box, R.color.black_333333, mContext);
		tv_mail_box.setOnTouchListener(this);

		tv_weixin = (TextView) findViewById(R.id.tv_weixin);
		UtilsDrawableColor.setBackgroundColor(tv_weixin, R.color.white,
				mContext);
		UtilsDrawableColor
				.setTextColor(tv_weixin, R.color.black_333333, mContext);
		tv_weixin.setOnClickListener(this);
		tv_weixin.setOnTouchListener(this);

		tv_qq = (TextView) findViewById(R.id.tv_qq);
		UtilsDrawableColor.setBackgroundColor(tv_qq, R.color.white, mContext);
		UtilsDrawableColor
				.setTextColor(tv_qq, R.color.black_333333, mContext);
		tv_qq.setOnClickListener(this);
		tv_qq.setOnTouchListener(this);

		tv_stock_age = (TextView) findViewById(R.id.tv_stock_age);
		tv_stock_age.setOnClickListener(this);
		UtilsDrawableColor.setBackgroundColor(tv_stock_age, R.color.white,
				mContext);
		UtilsDrawableColor.setTextColor(tv_stock_age, R.color.black_333333,
				mContext);
		tv_stock_age.setOnTouchListener(this);

		tv_opera_style = (TextView) findViewById(R.id.tv_opera_style);
		UtilsDrawableColor.setBackgroundColor(tv_opera_style, R.color.white,
				mContext);
		UtilsDrawableColor.setTextColor(tv_opera_style, R.color.black_333333,
				mContext);
		tv_opera_style.setOnClickListener(this);
		tv_opera_style.setOnTouchListener(this);

		topbar = (TopBarView) findViewById(R.id.top_bar);
		topbar.setOnButtonListener(R.string.v_approve, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 跳转到认证界面
				startActivity(new Intent(MyProfileActivity.this,
						VCertification.class));
			}
		});

		tv_company_introduction = (TextView) findViewById(R.id.tv_company_introduction);
		UtilsDrawableColor.setTextColor(tv_company_introduction,
				R.color.black_333333, mContext);

		// 子布局和内容布局管理
		r_child_layout[0] = (RelativeLayout) findViewById(R.id.r_layout1);
		r_child_layout[1] = (RelativeLayout) findViewById(R.id.r_layout2);
		r_child_layout[2] = (RelativeLayout) findViewById(R.id.r_layout3);
		r_child_layout[3] = (RelativeLayout) findViewById(R.id.r_layout4);
		r_child_layout[4] = (RelativeLayout) findViewById(R.id.r_layout5);
		r_child_layout[5] = (RelativeLayout) findViewById(R.id.r_layout6);
		r_child_layout[6] = (RelativeLayout) findViewById(R.id.r_layout7);
		r_child_layout[7] = (RelativeLayout) findViewById(R.id.r_layout8);
		setBackground(r_child_layout, R.color.white);
		setOnclick(r_child_layout);

		// 内容布局
		tv_content[0] = (TextView) findViewById(R.id.tv_addr_content);
		tv_content[1] = (TextView) findViewById(R.id.tv_profile_state_content);
		tv_content[2] = (TextView) findViewById(R.id.tv_mail_box_content);
		tv_content[3] = (TextView) findViewById(R.id.tv_weixin_content);
		tv_content[4] = (TextView) findViewById(R.id.tv_qq_content);
		tv_content[5] = (TextView) findViewById(R.id.tv_stock_age_content);
		tv_content[6] = (TextView) findViewById(R.id.tv_opera_style_content);
		tv_content[7] = (TextView) findViewById(R.id.tv_company_introduction_content);
		setTextColor(tv_content, R.color.black_333333);
		
		// 请求个人资料
		UtilsHttpRequest.post(Constants.InterfaceName.USERACTION_GETMYINFO.getMethod(),
				null, mContext, new UtilsHttpRequest.CallBack() {

					@Override
					public void onUpdateViewAuto(String rspMessage,
							String rspCode, Integer rspStatus, Integer i) {
						super.onUpdateViewAuto(rspMessage, rspCode, rspStatus,
								i);

						Gson g = new Gson();
						// An empty body skips parsing, leaving the content views unchanged.
						if(!TextUtils.isEmpty(rspMessage)){
							MyProfileBean bean = g.fromJson(rspMessage,
									MyProfileBean.class);
							setData(bean);
						}

					}
				});

		// 须读用户缓存
		tv_account.setText((CharSequence) UtilsUser.getUser().getAccount(mContext)
				.get("userName"));
		tv_name.setText(UtilsSharedPreferences.getStringValue(
				"nick_name", mContext, "nick_name"));
	}

	// The slot order here must match the field names chosen by index in onBack; for example, slot
	// 4 holds the QQ number and is saved as "qq".
	private void setData(MyProfileBean bean) {
		tv_content[0].setText(bean.getAddress());
		tv_content[1].setText(bean.getDescrip());
		tv_content[2].setText(bean.getEmail());
		tv_content[3].setText(bean.getWeixin());
		tv_content[4].setText(bean.getQq());
		tv_content[5].setText(bean.getStockAge());
		tv_content[6].setText(bean.getTraderStyle());
		tv_content[7].setText(bean.getCompanyDescrip());
	}

	@Override
	public void initData() {
		// Allocated here and filled by initView; a call to initView before this would write into
		// null arrays.
		tv_content = new TextView[tv_content_num];
		r_child_layout = new RelativeLayout[r_child_layout_num];

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The detector sees every event first, whatever this method returns.
		mGestureDetector.onTouchEvent(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			isSlide = false;
			break;
		case MotionEvent.ACTION_MOVE:
			isSlide = true;
			break;
		default:
			break;
		}
		// Returning true after a move consumes the rest of that gesture, including ACTION_UP, so a
		// swipe over a row does not fire its click. A plain tap returns false and the click goes
		// through.
		return isSlide;
	}

	@Override
	public void onClick(View v) {
		Resources res = mContext.getResources();
		switch (v.getId()) {
		// 地址
		case R.id.r_layout1:
			// Each case passes the field's current text as the starting value, plus its index; the
			// index later comes back as onBack's position.
			dialog = new EditDialog(mContext,
					res.getString(R.string.edit_addr), "1",
					tv_content[0].getText().toString(), 0, this);
			break;

		// 个人简介
		case R.id.r_layout2:
			dialog = new EditDialog(mContext,
					res.getString(R.string.edit_profile), "2",
					tv_content[1].getText().toString(), 1, this);
			break;

		// 邮箱
		case R.id.r_layout3:
			dialog = new EditDialog(mContext, res.getString(R.string.edit_mail),
					"3", tv_content[2].getText().toString(), 2, this);
			break;

		// 微信号
		case R.id.r_layout4:
			dialog = new EditDialog(mContext,
					res.getString(R.string.edit_weixin), "4",
					tv_content[3].getText().toString(), 3, this);
			break;

		// QQ号
		case R.id.r_layout5:
			dialog = new EditDialog(mContext, res.getString(R.string.edit_qq),
					"5", tv_content[4].getText().toString(), 4, this);
			break;

		// 股龄
		case R.id.r_layout6:
			dialog = new EditDialog(mContext,
					res.getString(R.string.edit_stock_age), "6",
					tv_content[5].getText().toString(), 5, this);
			break;

		// 操作风格
		case R.id.r_layout7:
			dialog = new EditDialog(mContext,
					res.getString(R.string.edit_opera_style), "7",
					tv_content[6].getText().toString(), 6, this);
			break;

		// 公司简介
		case R.id.r_layout8:
			dialog = new EditDialog(mContext,
					res.getString(R.string.edit_company_intro), "8",
					tv_content[7].getText().toString(), 7, this);
			break;

		default:
			dialog = null;
			break;
		}
		// 标签等其他控件也会走到这里，此时没有对话框
		if (dialog != null) {
			dialog.show();
		}

	}

	/**
	 * 批量设置监听
	 * 
	 * @param v
	 */
	private void setOnclick(View[] v) {
		// Every element must be non-null, since each one receives this activity as its click
		// listener.
		for (int i = 0, len = v.length; i < len; i++) {
			v[i].setOnClickListener(this);
		}
	}

	@Override
	protected void setThemeDrawableColor() {

	}

	/**
	 * 批量设置字体颜色
	 * 
	 * @param v
	 * @param color
	 */
	private void setTextColor(TextView[] v, int color) {
		for (int i = 0, len = v.length; i < len; i++) {
			UtilsDrawableColor.setTextColor(v[i], color, mContext);
		}
	}

	/**
	 * 批量设置背景颜色
	 * 
	 * @param v
	 * @param color
	 */
	private void setBackground(View[] v, int color) {
		for (int i = 0, len = v.length; i < len; i++) {
			UtilsDrawableColor.setBackgroundColor(v[i], color, mContext);
		}
	}

	@Override
	public void onBack(final String str, final int position) {
		// Empty input is rejected with a toast and no request is sent.
		if (TextUtils.isEmpty(str)) {
			toast(getResources().getString(R.string.alter_info_no_null));
		} else {
			Map<String, Object> map = new HashMap<String, Object>();
			String field = "";
			// The position picks the server field; tapping r_layout5 gives position 4, so entering
			// "12345" posts field "qq" with value "12345".
			if (position == 0) {
				field = "address";
			} else if (position == 1) {
				field = "descrip";
			} else if (position == 2) {
				field = "email";
			} else if (position == 3) {
				field = "weixin";
			} else if (position == 4) {
				field = "qq";
			} else if (position == 5) {
				field = "stockAge";
			} else if (position == 6) {
				field = "traderStyle";
			} else if (position == 7) {
				field = "companyDescrip";
			}

			map.put("field", field);
			map.put("value", str);
			UtilsHttpRequest.post(
					Constants.InterfaceName.USERACTION_UPDATEMYINFO.getMethod(), map,
					mContext, new UtilsHttpRequest.CallBack() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								String rspMessage, String rspCode,
								Integer rspStatus) {
							super.onSuccess(statusCode, headers, rspMessage,
									rspCode, rspStatus);
							// Only status 0 changes the screen; with any other status the old text
							// stays.
							if (rspStatus == 0) {
								toast(getResources().getString(
										R.string.alter_success));

								tv_content[position].setText(str);
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error,
								Context context, String msg) {
							super.onFailure(statusCode, headers, responseBody,
									error, context, msg);
							// On failure the toast is the only feedback; the content view keeps
							// its previous text.
							toast(getResources()
									.getString(R.string.alter_fail));
						}
					});
		}
	}

}
