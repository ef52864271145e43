/*
 * Builds the empty-data prompt by inflating its layout and registering this view as the click
 * listener on both the image and the message text.
 */
package com.pelrevia.yeniu.common;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.activity.BaseView;

/**
 * 数据为空的提示界面
 */
public class NoDataResultView extends BaseView {
	private ImageView iv_img;
	private TextView tv_error_conten;

	/**
	 * The getters return null until this method has inflated the layout and looked up both child
	 * views in it.
	 */
	@Override
	protected void onCreate() {
		mView = View.inflate(mContext, R.layout.view_no_data_result, null);
		iv_img = (ImageView) mView.findViewById(R.id.iv_img);
		iv_img.setOnClickListener(this);
		tv_error_conten = (TextView) mView.findViewById(R.id.tv_error_conten);
		tv_error_conten.setOnClickListener(this);
	}

	public ImageView getIv_img() {
		return iv_img;
	}

	public TextView getTv_error_conten() {
		return tv_error_conten;
	}
	public NoDataResultView(Context mContext,View.OnClickListener onClickListener) {
		super(mContext,onClickListener);
	}
}
