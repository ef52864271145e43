package com.pelrevia.yeniu.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelrevia.yeniu.R;

/**
 * 只有一个确认按钮的提示框，点击确认关闭。
 */
public class WarningDialog2 extends Dialog implements View.OnClickListener {
	public TextView confirm;
	public TextView tv_title, tv_content;
	private String title, content;

	public WarningDialog2(Context context, String title, String content) {
		super(context, R.style.CustomeDialog);
		this.title = title;
		this.content = content;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.common_warning_dialog_confirm);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_content = (TextView) findViewById(R.id.tv_content);
		confirm = (TextView) findViewById(R.id.btn_confirm);
		confirm.setOnClickListener(this);

		tv_title.setText(title);
		tv_content.setText(content);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm:
			dismiss();
			break;
		}
	}

}
