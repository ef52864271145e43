/*
 * Feedback form with a text box capped at maxLen characters, an app name and version label, and a
 * submit button. onTextChanged trims any overflow back to the cap and keeps the cursor in range.
 * onClick sends non-empty text as an "advice" field under "data" in the inherited json object
 * through post, and parseData shows the returned msg as a toast. Touches on the background and on
 * the text box are passed to the inherited gesture detector without being consumed.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.activity.SwipeBackActivity;
import com.pelrevia.yeniu.constant.Constants;
import com.pelrevia.yeniu.http.DefResponseHandler;
import com.pelrevia.yeniu.http.Path;
import com.pelrevia.yeniu.utils.Utils;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;
import com.alibaba.fastjson.JSONObject;

@SuppressLint({"ResourceAsColor", "ClickableViewAccessibility"})
public class SuggestFeedbackActivity extends SwipeBackActivity implements TextWatcher, View.OnClickListener, View.OnTouchListener{

	private EditText et_feedback_content;
	private Button btn_submit;
	private TextView tv_name, tv_prompt;
	// Maximum feedback length in characters; longer input is cut back in onTextChanged.
	private int maxLen = 140;
	private RelativeLayout r_layout;
	
	@Override
	public void initData() {
		
	}

	@Override
	public void initView() {
		r_layout = (RelativeLayout) findViewById(R.id.r_layout);
		UtilsDrawableColor.setBackgroundColor(r_layout, R.color.gray_background, mContext);
		r_layout.setOnTouchListener(this);
		et_feedback_content = (EditText) findViewById(R.id.et_feedback_content);
		UtilsDrawableColor.setBackgroundColor(et_feedback_content, R.color.white, mContext);
		et_feedback_content.addTextChangedListener(this);
		et_feedback_content.setOnTouchListener(this);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		UtilsDrawableColor.setBackgroundColor(btn_submit, R.color.red_background, mContext);
		btn_submit.setOnClickListener(this);
		tv_name = (TextView) findViewById(R.id.tv_name);
		UtilsDrawableColor.setTextColor(tv_name, R.color.orange, mContext);
		// The label reads the app name followed directly by the string from Utils.getVersion, with
		// no separator.
		String name = this.getResources().getString(R.string.app_name);
		String vision = Utils.getVersion(mContext);
		tv_name.setText(name + vision);
		tv_prompt = (TextView) findViewById(R.id.tv_prompt);
		UtilsDrawableColor.setBackgroundColor(tv_prompt, R.color.white, mContext);
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_suggest_feedback;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		Editable editable = et_feedback_content.getText();
        int len = editable.length();
        // Example: with 130 characters and the cursor at the end, pasting 20 more gives 150. The
        // text is reset to its first 140 characters, and the cursor end, at 150, is clamped to
        // 140. The setText call fires this listener again, but the length is then 140, so this
        // branch is not entered a second time.
        if(len > maxLen) {
            int selEndIndex = Selection.getSelectionEnd(editable);
            String str = editable.toString();
            String newStr = str.substring(0,maxLen);
            et_feedback_content.setText(newStr);
            editable = et_feedback_content.getText();
            int newLen = editable.length();
            if(selEndIndex > newLen) {
            	selEndIndex = editable.length();
            }
            Selection.setSelection(editable, selEndIndex);
            toast(R.string.prompt);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}

	@Override
	public void onClick(View v) {
		// Only this emptiness check guards the request; text made only of spaces still has a
		// length and is sent.
		if (!TextUtils.isEmpty(et_feedback_content.getText().toString())) {
			json.put("data",
					new JSONObject().fluentPut("advice", et_feedback_content.getText().toString()));
			post(Path.url("http://appmain.example/aft/")+ Constants.InterfaceName.USERACTION_FEEDBACK.getMethod(), json, new DefResponseHandler(this));
		}else {
			toast(R.string.please_feekback_content);
		}
		
	}
	
	@Override
	public void parseData(String code, String interfaceName, String msg,
			String data) {
		toast(msg);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the event unconsumed, so the text box still handles its own taps
		// and cursor placement after the gesture detector has seen the event.
		mGestureDetector.onTouchEvent(event);
		return false;
	}

	@Override
	protected void setThemeDrawableColor() {
		
	}
}
