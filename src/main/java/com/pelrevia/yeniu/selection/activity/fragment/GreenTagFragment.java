/*
 * Shows a stock's green tags as rows of clickable text chips, and tapping a chip opens the search
 * screen with that chip's text. The host calls addTag(boolean) once the view exists. That call
 * reads the comma-separated tag string from the static green_tag field of
 * SingleStockDetailsFragmentActivity and rebuilds every row inside l_layout1. initView must run
 * first, because the public addTag does nothing while l_layout1 is still null.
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

/**
 *
 * 功能：绿灯提示
 * 
 */
@SuppressLint( { "ResourceAsColor", "InflateParams" })
public class GreenTagFragment extends HttpFragment implements IAddTag {
	private LinearLayout l_layout;
	private LinearLayout l_layout1;

	// Builds the fragment with position and stockCode stored in its arguments bundle.
	public static GreenTagFragment instantiation(int current, String stockCode) {
		GreenTagFragment fragment = new GreenTagFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("position", current);
		bundle.putString("stockCode", stockCode);
		fragment.setArguments(bundle);
		return fragment;
	}

	// The root view's visibility follows menu visibility, so a fragment whose menu is hidden
	// collapses to GONE. Before the view exists, only the super call runs.
	public void setMenuVisibility(boolean visible) {
		super.setMenuVisibility(visible);
		if (getView() != null) {
			getView().setVisibility(visible ? View.VISIBLE : View.GONE);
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
		return R.layout.fragment_green_tag;
	}

	// Wraps chips into rows. Each chip joins the current row while the row's measured width plus
	// the chip's width stays under the screen width; otherwise the row is committed and the chip
	// starts a new one. For example, on a 1080 px screen, a row at 900 px and a 200 px chip give
	// 1100, which is not below 1080, so the chip opens a new row. Empty or null content shows the
	// tag_no_tag layout instead.
	private void addTag(final String content) {
		// Clearing first keeps repeated calls from stacking old rows under new ones.
		l_layout1.removeAllViews();
		LinearLayout tag_layout;
		if (!TextUtils.isEmpty(content)) {
			final String[] tags = content.split(",");
			int mScreenWidth = UtilsView.getScreenWidth(getActivity());
			int spec = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			int len = tags.length;
			tag_layout = (LinearLayout) LayoutInflater.from(mContext).inflate(
					R.layout.tag_layout_horizontal, null);
			for (int i = 0; i < len; i++) {
				final int position = i;
				// The row is measured again on each pass so that its width includes the chips
				// already added.
				tag_layout.measure(spec, spec);
				int l_width = tag_layout.getMeasuredWidth();
				LinearLayout l_layout = (LinearLayout) LayoutInflater.from(
						mContext).inflate(R.layout.tag_text, null);
				TextView tv_tag = (TextView) l_layout.findViewById(R.id.tv_tag);
				tv_tag.setBackgroundResource(R.drawable.text_border_green);
				tv_tag.setTextColor(mContext.getResources().getColor(
						R.color.green_stock));
				
				tv_tag.setText(tags[i]);
				tv_tag.measure(spec, spec);
				
				// The index is captured as final so that each listener searches for its own tag,
				// not the last one.
				tv_tag.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext, SearchActivity.class);
						intent.putExtra("str_select_value", tags[position]);
						startActivity(intent);
					}
				});
				
				int tv_width = tv_tag.getMeasuredWidth();
				if ((l_width + tv_width) < mScreenWidth) {
					tag_layout.addView(l_layout);
				} else {
					l_layout1.addView(tag_layout);
					tag_layout = (LinearLayout) LayoutInflater.from(mContext)
							.inflate(R.layout.tag_layout_horizontal, null);
					tag_layout.addView(l_layout);
				}
			}
		} else {
			tag_layout = (LinearLayout) LayoutInflater.from(mContext).inflate(
					R.layout.tag_no_tag, null);
		}
		// This adds the last open row, or the no-tag placeholder. Rows are otherwise only added
		// when they overflow, so without this line the final row would never appear.
		l_layout1.addView(tag_layout);
	}

	@Override
	public void addTag(boolean fromAttr) {
		// Before initView, l_layout1 is null and the request is ignored.
		if (l_layout1!=null) {
			addTag(SingleStockDetailsFragmentActivity.green_tag);
		}
	}
	
}
