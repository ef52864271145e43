/*
 * Shows a certification form of four text fields plus a company name picked from a list in a
 * bottom dialog, and saves it to the server. initData allocates the view arrays, the dialog and
 * the company adapter; initView fills those arrays and wires listeners, so it must run after
 * initData. initView also posts a request whose result fills the fields through setData and
 * reloads the dialog's company list. The top bar's save button sends every field through SaveInfo
 * and closes the screen at once.
 */
package com.pelrevia.yeniu.my.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.activity.SwipeBackActivity;
import com.pelrevia.yeniu.bean.CompanyBean;
import com.pelrevia.yeniu.bean.VApproveBean;
import com.pelrevia.yeniu.constant.Constants;
import com.pelrevia.yeniu.my.adapter.CompanysAdapter;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;
import com.pelrevia.yeniu.utils.UtilsHttpRequest;
import com.pelrevia.yeniu.utils.UtilsView;
import com.pelrevia.yeniu.view.TopBarView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

@SuppressLint({ "ResourceAsColor", "ClickableViewAccessibility" })
public class VCertification extends SwipeBackActivity implements
		View.OnTouchListener, View.OnClickListener {
	// Array sizes come from the count constants below; initView assigns fixed indexes, and onClick
	// and the list callback depend on tv[5] being the company field.
	private LinearLayout[] l_layout;
	private RelativeLayout r_layout;
	private View[] line;
	private TextView[] tv;
	private EditText[] et;
	private TopBarView top_bar;
	private Dialog dialog;
	private ListView mList;
	private CompanysAdapter adapter;
	private InputMethodManager inputMethodManager;
	private List<CompanyBean> datas;
	private VApproveBean bean;
	// Each count must cover the indexes initView writes. For example, tv_num 6 covers tv[0] to
	// tv[5]; a value of 5 would throw ArrayIndexOutOfBoundsException at tv[5].
	private final int line_num = 3;
	private final int l_layout_num = 2;
	private final int tv_num = 6;
	private final int et_num = 4;

	@Override
	public void initView() {
		// Uses arrays, dialog, mList and adapter created in initData; if initData has not run,
		// these are null and this method throws.
		r_layout = (RelativeLayout) findViewById(R.id.r_layout);
		UtilsDrawableColor.setBackgroundColor(r_layout, R.color.gray_background,
				mContext);
		r_layout.setOnTouchListener(this);

		l_layout[0] = (LinearLayout) findViewById(R.id.l_layout);
		l_layout[1] = (LinearLayout) findViewById(R.id.l_layout1);
		setViewLine(l_layout, R.color.white);
		setEvent(l_layout);

		line[0] = findViewById(R.id.line);
		line[1] = findViewById(R.id.line1);
		line[2] = findViewById(R.id.line2);
		setViewLine(line, R.color.gray_background);
		setEvent(line);

		tv[0] = (TextView) findViewById(R.id.tv_real_name);// 真实姓名
		tv[1] = (TextView) findViewById(R.id.tv_identity_card);// 身份证
		tv[2] = (TextView) findViewById(R.id.tv_phone_number);// 手机号码
		tv[3] = (TextView) findViewById(R.id.tv_certificate);// 资格证说明
		tv[4] = (TextView) findViewById(R.id.tv_company_name);// 公司名称
		tv[5] = (TextView) findViewById(R.id.tv_com_name);// 公司名称
		setTextColor(tv, R.color.black);
		setEvent(tv);
		// Only the company field gets a click listener; onClick opens the company dialog for it.
		tv[5].setOnClickListener(this);

		et[0] = (EditText) findViewById(R.id.et_name);// 真实姓名
		et[1] = (EditText) findViewById(R.id.et_card);// 身份证
		et[2] = (EditText) findViewById(R.id.et_num);// 手机号码
		et[3] = (EditText) findViewById(R.id.et_certificate);// 资格证说明
		setTextColor(et, R.color.black);
		setEvent(et);

		top_bar = (TopBarView) findViewById(R.id.top_bar);
		top_bar.setOnButtonListener(R.string.save, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// finish runs right after the request is posted and does not wait for its reply,
				// so the result arrives after the screen has closed.
				SaveInfo();
				finish();
				exitAnim();
			}
		});

		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The picked company's name goes into tv[5], which SaveInfo sends as companyName.
				tv[5].setText(adapter.getItem(position).getCompanyName());
				dialog.dismiss();
			}
		});

		// Empty result leaves the fields and list unchanged. Otherwise the JSON fills the form,
		// and its companys value, itself a JSON string, is parsed a second time into the company
		// list.
		UtilsHttpRequest.post(Constants.InterfaceName.USERACTION_GETVINFO.getMethod(),
				null, mContext, new UtilsHttpRequest.CallBack() {
					@Override
					public void onUpdateViewAuto(String result, String msg,
							Integer code, Integer type) {
						super.onUpdateViewAuto(result, msg, code, type);
						if (!TextUtils.isEmpty(result)) {
							bean = JSON.parseObject(result,
									new TypeReference<VApproveBean>() {
									}.getType());
							setData(bean);
							datas = JSON.parseObject(
									bean.getCompanys(),
									new TypeReference<List<CompanyBean>>() {
									}.getType());
							adapter.updateView(datas);
						}
					}
				});
	}

	private void SaveInfo() {
		// Values are taken from the fields as typed, without checks; an empty field is sent as an
		// empty string.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("name", et[0].getText().toString());
		map.put("identity", et[1].getText().toString());
		map.put("phoneNum", et[2].getText().toString());
		map.put("cerNum", et[3].getText().toString());
		map.put("companyName", tv[5].getText().toString());

		UtilsHttpRequest.post(Constants.InterfaceName.USERACTION_ADDVINFO.getMethod(),
				map, mContext, new UtilsHttpRequest.CallBack() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseBody, String msg, Integer code) {
						super.onSuccess(statusCode, headers, responseBody, msg,
								code);
						toast(msg);
					}
				});
	}

	private void dialog() {
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Docks the dialog at the bottom, as wide as the screen and 400 pixels tall, since layout
		// params are in pixels.
		dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		lp.width = UtilsView.getScreenWidth(this);
		lp.height = 400;
		dialogWindow.setAttributes(lp);
		dialog.show();
	}

	// Overwrites whatever the user has typed with the server's values.
	public void setData(VApproveBean bean) {
		tv[5].setText(bean.getCompanyName());
		et[0].setText(bean.getName());
		et[1].setText(bean.getIdentity());
		et[2].setText(bean.getPhoneNum());
		et[3].setText(bean.getCerNum());
	}

	@Override
	public void initData() {
		line = new View[line_num];
		l_layout = new LinearLayout[l_layout_num];
		tv = new TextView[tv_num];
		et = new EditText[et_num];

		inputMethodManager = (InputMethodManager) mContext
				.getSystemService(mContext.INPUT_METHOD_SERVICE);
		datas = new ArrayList<CompanyBean>();

		// Built once and reused; each tap on the company field only resizes and shows it again.
		dialog = new Dialog(this, R.style.CustomeDialog);
		dialog.setContentView(R.layout.dialog_list);
		RelativeLayout r_dialog_layout = (RelativeLayout) dialog
				.findViewById(R.id.r_dialog_layout);
		UtilsDrawableColor.setBackgroundColor(r_dialog_layout,
				R.color.gray_background, mContext);

		mList = (ListView) dialog.findViewById(R.id.list);
		// The adapter starts on the empty datas list; the server reply hands it a new list through
		// updateView.
		adapter = new CompanysAdapter(mContext, datas);
		mList.setAdapter(adapter);
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_v_certification;
	}

	private void setViewLine(View[] v, int color) {
		for (int i = 0, len = v.length; i < len; i++)// 背景
			UtilsDrawableColor.setBackgroundColor(v[i], color, mContext);
	}

	private void setTextColor(TextView[] tv, int color) {
		for (int i = 0, len = tv.length; i < len; i++)
			UtilsDrawableColor.setTextColor(tv[i], color, mContext);
	}

	// Sends touches on every view in the array to onTouch, so gestures work over any part of the
	// form.
	private void setEvent(View[] v) {
		for (int i = 0, len = v.length; i < len; i++)
			v[i].setOnTouchListener(this);
	}

	@Override
	protected void setThemeDrawableColor() {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the event unconsumed, so fields still take focus and tv[5] still
		// receives its click.
		mGestureDetector.onTouchEvent(event);
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_com_name:
			dialog();
			break;
		default:
			break;
		}
	}
}
