/*
 * Shows a stock's red tags as rows of clickable bordered labels that wrap at the screen width. The
 * host calls addTag(boolean) through IAddTag. That call reads the comma-separated tag string held
 * statically on SingleStockDetailsFragmentActivity and rebuilds the rows inside l_layout1. Tapping
 * a label opens SearchActivity with that label's text.
 */
package com.pelrevia.yeniu.selection.activity.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.found.activity.SearchActivity;
import com.pelrevia.yeniu.fragment.HttpFragment;
import com.pelrevia.yeniu.selection.activity.SingleStockDetailsFragmentActivity;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;
import com.pelrevia.yeniu.utils.UtilsView;

@SuppressLint({"ResourceAsColor", "InflateParams"})
public class RedTagFragment extends HttpFragment implements IAddTag {
	// l_layout is the white outer container; l_layout1 holds the stacked tag rows and stays null
	// until initView runs.
	private LinearLayout l_layout,l_layout1;

	public static RedTagFragment instantiation(int position,String stockCode) {
		RedTagFragment fragment = new RedTagFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("position", position);
		bundle.putString("stockCode", stockCode);
		fragment.setArguments(bundle);
		return fragment;
	}

	// Ties the root view to menu visibility, so a page the host marks hidden is GONE; before the
	// view exists there is nothing to change.
	@Override
	public void setMenuVisibility(boolean visible) {
		super.setMenuVisibility(visible);
		if (this.getView() != null) {
			this.getView().setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}
	@Override
	public void initView() {
		l_layout = (LinearLayout) mView.findViewById(R.id.l_layout);
		UtilsDrawableColor.setBackgroundColor(l_layout, R.color.white, mContext);
		l_layout1 = (LinearLayout) mView.findViewById(R.id.l_layout1);
	}

	@Override
	public void initData() {

	}

	@Override
	protected int getContentView() {
		return R.layout.fragment_red_tag;
	}
	/**
	 * 此方法用于将一段含有逗号的字符串分割成多个textview并添加在界面上
	 */
	private void addTag(String content) {
		// Clearing first makes each call a full rebuild, so repeated refreshes do not stack
		// duplicate rows.
		l_layout1.removeAllViews();
		final String str[];
		android.widget.LinearLayout tag_layout;
		if (!TextUtils.isEmpty(content)) {
			str = content.split(",");
			int mScreenWidth = UtilsView.getScreenWidth(getActivity());
			final int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			int len = str.length;
			tag_layout = (android.widget.LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.tag_layout_horizontal, null);
			for (int i = 0; i < len; i++) {
				final int position=i;
				// The row is re-measured before every tag, so l_width counts all tags already in
				// it. Example: screen 1080, row 900, tag 200 gives 1100, which is not under 1080,
				// so the full row goes into l_layout1 and the tag starts a new row.
				tag_layout.measure(spec, spec);
				int l_width = tag_layout.getMeasuredWidth();
				android.widget.LinearLayout l_layout = (android.widget.LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.tag_text, null);
				TextView tv_tag = (TextView) l_layout.findViewById(R.id.tv_tag);
				tv_tag.setBackgroundResource(R.drawable.text_border_red);
				tv_tag.setTextColor(mContext.getResources().getColor(R.color.red_stock));
				tv_tag.setText(str[i]);
				tv_tag.measure(spec, spec);
				tv_tag.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext, SearchActivity.class);
						// Each listener captures its own index, so it searches for the text of the
						// tag it belongs to.
						intent.putExtra("str_select_value", str[position]);
						startActivity(intent);
					}
				});
				int tv_width = tv_tag.getMeasuredWidth();
				if ((l_width + tv_width) < mScreenWidth) {
					tag_layout.addView(l_layout);
				} else {
					l_layout1.addView(tag_layout);
					tag_layout = (android.widget.LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.tag_layout_horizontal, null);
					tag_layout.addView(l_layout);
				}

			}
		} else {
			// Null or empty content shows a no-tag placeholder instead of rows.
			tag_layout = (android.widget.LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.tag_no_tag, null);
		}

		// Adds the last, still-open row (or the placeholder), which the loop never adds itself.
		l_layout1.addView(tag_layout);
	}

	// The refresh flag is not read, and the call is skipped until initView has set l_layout1.
	@Override
	public void addTag(boolean refresh) {
		if (l_layout1 != null) {
			addTag(SingleStockDetailsFragmentActivity.red_tag);
		}
	}
}
