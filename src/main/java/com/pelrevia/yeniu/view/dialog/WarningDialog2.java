/*
 * Passes its one-button layout and btn_confirm as the close id, so WarningDialog's onClick
 * dismisses it.
 */
package com.pelrevia.yeniu.view.dialog;

import android.content.Context;

import com.pelrevia.yeniu.R;

/**
 * 只有一个确认按钮的提示框，点击确认关闭。
 */
public class WarningDialog2 extends WarningDialog {

	public WarningDialog2(Context context, String title, String content) {
		super(context, title, content, R.layout.common_warning_dialog_confirm, R.id.btn_confirm);
	}

}
