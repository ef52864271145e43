/*
 * Shows a styled dialog with a title and a message; the constructor only stores the text, layout
 * and close-button id, and onCreate inflates the layout and fills the views. The public view
 * fields stay null until the dialog is first shown and onCreate has run. Only the view with id
 * closeButton gets this dialog as its click listener, and a click on it dismisses the dialog.
 */
package com.pelrevia.yeniu.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelrevia.yeniu.R;

/**
 * 确认、取消两个按钮的提示框。取消只关闭对话框；确认按钮的点击由调用者在show()之后设置。
 */
public class WarningDialog extends Dialog implements View.OnClickListener {
	public TextView confirm, cancle;
	public TextView tv_title, tv_content;
	private String title, content;
	private int layout, closeButton;

	public WarningDialog(Context context, String title, String content) {
		this(context, title, content, R.layout.dialog_warning_confirm_cancle, R.id.btn_cancle);
	}

	/**
	 * The dialog shown with layout; its button closeButton only closes it.
	 */
	protected WarningDialog(Context context, String title, String content, int layout, int closeButton) {
		super(context, R.style.CustomeDialog);
		this.title = title;
		this.content = content;
		this.layout = layout;
		this.closeButton = closeButton;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// findViewById returns null for ids the layout lacks, so tv_title and tv_content must
		// exist or the setText calls below throw; confirm or cancle may be null with another
		// layout.
		this.setContentView(layout);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_content = (TextView) findViewById(R.id.tv_content);
		confirm = (TextView) findViewById(R.id.btn_confirm);
		cancle = (TextView) findViewById(R.id.btn_cancle);
		findViewById(closeButton).setOnClickListener(this);

		tv_title.setText(title);
		tv_content.setText(content);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == closeButton) {
			dismiss();
		}
	}

}
