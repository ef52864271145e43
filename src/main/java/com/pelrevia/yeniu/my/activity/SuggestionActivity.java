/*
 * Suggestion screen with a live character count, a tappable phone number and a submit button. Each
 * edit updates tv_length from beforeTextChanged, and tapping the phone label dials its text
 * directly.
 */
package com.pelrevia.yeniu.my.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.activity.HttpActivity;


@SuppressLint("Registered")
public class SuggestionActivity extends HttpActivity implements View.OnClickListener,
	TextWatcher {

	private TextView tv_length, tv_phone;
	private EditText et_suggestion_content;
	private Button submit;
	
	@Override
	public void initData() {
		
	}

	@Override
	public void initView() {
		
		// Shows the projected length worked out in beforeTextChanged.
		tv_length = (TextView) findViewById(R.id.length);
		
		tv_phone = (TextView) findViewById(R.id.phone);
		tv_phone.setOnClickListener(this);
		
		et_suggestion_content = (EditText) findViewById(R.id.suggestion_content);
		et_suggestion_content.addTextChangedListener(this);
		
		submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(this);
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_suggestion;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.phone:
			// ACTION_CALL places the call without a dialer confirmation step and needs the
			// CALL_PHONE permission. The number is whatever text the label holds.
			Intent i = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+tv_phone.getText().toString()));
            startActivity(i);
			break;

		// Every other clicked view, the submit button included, lands here and does nothing.
		default:
			break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start,
			int count, int after) {
		// after is the length of the text replacing this edit, so the total length once the edit
		// is applied is the current length minus count plus after.
		tv_length.setText(String.valueOf(s.length() - count + after));
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}

	@Override
	protected void setThemeDrawableColor() {
		
	}
}
