/*
 * Shows a titled dialog with one text field, prefilled with content or showing the hint when
 * content is empty. Confirm passes the typed text and the caller's position back through
 * IDialogBack.onBack and closes. Cancel closes with no callback. position also picks the input
 * rules: 4 and 5 allow digits only, and 2 checks a non-empty entry as an email.
 */
package com.pelrevia.yeniu.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.my.activity.IDialogBack;
import com.pelrevia.yeniu.utils.UtilsStr;

public class EditDialog extends Dialog implements View.OnClickListener {
	/**
	 * These public views are looked up in onCreate, so they stay null until the dialog is first
	 * shown.
	 */
	public Button confirm, cancle;
	public TextView tv_title;
	public String content, title, hint;
	public EditText tv_content;
	private IDialogBack back;
	/**
	 * Caller's code, returned unchanged in the callback.
	 */
	private int position;
	private Context mContext;
	public EditDialog(Context context, String title, String hint,
			String content, int position, IDialogBack back) {
		super(context, R.style.CustomeDialog);
		mContext=context;
		this.title = title;
		this.hint = hint;
		this.content = content;
		this.back = back;
		this.position = position;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.warning_dialog);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_content = (EditText) findViewById(R.id.et_content);
		confirm = (Button) findViewById(R.id.btn_confirm);
		confirm.setOnClickListener(this);
		cancle = (Button) findViewById(R.id.btn_cancle);
		cancle.setOnClickListener(this);

		if (position == 5 || position == 4) {
			// 只允许输入数字
			tv_content.setInputType(InputType.TYPE_CLASS_NUMBER);
		}

		tv_title.setText(title);
		if (!TextUtils.isEmpty(content)) {
			tv_content.setText(content);
		} else {
			tv_content.setHint(hint);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm:
			// An empty entry skips the email check, so an empty string can still reach onBack.
			if (position == 2&&!TextUtils.isEmpty(tv_content.getText().toString())) {
				if (!UtilsStr.matcherEmail(tv_content.getText()
						.toString())) {
					Toast.makeText(mContext,
							R.string.input_correct_mail, Toast.LENGTH_SHORT)
							.show();
					// An invalid email keeps the dialog open without calling back.
					return;
				}
			}
			// back is called with no null check, so a callback must be passed in.
			back.onBack(tv_content.getText().toString(), position);
			dismiss();
			break;
		case R.id.btn_cancle:
			dismiss();
			break;
		}

	}

}
