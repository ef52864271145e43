/*
 * Fills a generic no-data layout with a placeholder image and a "not open" message; it sends no
 * request and loads nothing, and its view is hidden while its tab is not selected.
 */
package com.pelrevia.yeniu.my.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.fragment.HttpFragment;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;

/**
 * 购买智点：应用里没有支付，智点只能做任务获得，所以这一页只提示暂未开放。
 */
public class BuyWisdomPointFragment extends HttpFragment {

	public static BuyWisdomPointFragment instantiation(int position) {
		BuyWisdomPointFragment fragment = new BuyWisdomPointFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("position", position);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected int getContentView() {
		return R.layout.view_no_data_result;
	}

	@Override
	public void initData() {
	}

	@Override
	public void initView() {
		// Both lookups expect the ids iv_img and tv_error_conten inside view_no_data_result; if
		// either is missing, this line throws NullPointerException.
		UtilsDrawableColor.setImageDrawable((ImageView) mView.findViewById(R.id.iv_img),
				R.drawable.common_nocontent_hint, mContext);
		((TextView) mView.findViewById(R.id.tv_error_conten)).setText(R.string.not_open);
	}

	/**
	 * The host shows its tabs in one FrameLayout, so a page that is not selected hides its view.
	 */
	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		// getView() is null until the view is created, so a call before that only records the flag
		// in the base class.
		if (getView() != null) {
			getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
		}
	}
}
