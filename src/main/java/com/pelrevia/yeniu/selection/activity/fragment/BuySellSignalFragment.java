/*
 * Shows buy and sell signal tags for one stock, fetched from the server's buy/sell signal action.
 * initView binds and colours the views, then sends the request, and onRefreshing from IRefresh
 * sends it again. addTag lays out the reply's comma-separated buy and sale strings as rows of tags
 * that wrap at the screen width. An empty string shows a no-signal placeholder instead.
 * setMenuVisibility hides the root view while the fragment's menu is hidden.
 */
package com.pelrevia.yeniu.selection.activity.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.bean.BuySellSignalBean;
import com.pelrevia.yeniu.constant.Constants;
import com.pelrevia.yeniu.fragment.HttpFragment;
import com.pelrevia.yeniu.selection.activity.IRefresh;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;
import com.pelrevia.yeniu.utils.UtilsHttpRequest;
import com.pelrevia.yeniu.utils.UtilsView;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

/**
 * 买卖信号
 * 
 */
@SuppressLint({ "ResourceAsColor", "InflateParams" })
public class BuySellSignalFragment extends HttpFragment implements IRefresh {
	private TextView tv_buy_indicate, tv_sell_indicate;
	private View line, line2, line3, line4;
	private LinearLayout l_buy_content, l_sell_content;

	public static BuySellSignalFragment instantiation(int position,
			String stockCode) {
		BuySellSignalFragment fragment = new BuySellSignalFragment();
		Bundle mBundle = new Bundle();
		mBundle.putInt("position", position);
		mBundle.putString("stockCode", stockCode);
		fragment.setArguments(mBundle);
		return fragment;
	}

	@Override
	public void initView() {

		tv_buy_indicate = (TextView) mView.findViewById(R.id.tv_buy_indicate);
		UtilsDrawableColor.setTextColor(tv_buy_indicate, R.color.gray_button,
				mContext);
		tv_sell_indicate = (TextView) mView
				.findViewById(R.id.tv_sell_indicate);
		UtilsDrawableColor.setTextColor(tv_sell_indicate, R.color.gray_button,
				mContext);
		line = mView.findViewById(R.id.line);
		UtilsDrawableColor.setBackgroundColor(line, R.color.gray_background_c8,
				mContext);
		line2 = mView.findViewById(R.id.line2);
		UtilsDrawableColor.setBackgroundColor(line2,
				R.color.gray_background_c8, mContext);
		line3 = mView.findViewById(R.id.line3);
		UtilsDrawableColor.setBackgroundColor(line3,
				R.color.gray_background_c8, mContext);

		line4 = mView.findViewById(R.id.line4);
		UtilsDrawableColor.setBackgroundColor(line4,
				R.color.gray_background_c8, mContext);

		l_buy_content = (LinearLayout) mView.findViewById(R.id.l_buy_content);
		l_sell_content = (LinearLayout) mView.findViewById(R.id.l_sell_content);

		// The request is sent only after the views are bound, because its callback writes into
		// l_buy_content and l_sell_content.
		sendRequest();
	}

	private void sendRequest() {

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("stockCode", getArguments().getString("stockCode"));
		UtilsHttpRequest.post(Constants.InterfaceName.USERSTOCKACTION_BSSIGNAL
				.getMethod(), map, mContext, new UtilsHttpRequest.CallBack() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String data, String msg, Integer code) {
				// The base callback runs first. Only non-empty data is parsed, so an empty reply
				// keeps the tags already shown.
				super.onSuccess(statusCode, headers, data, msg, code);

				if (!TextUtils.isEmpty(data)) {

					Gson g = new Gson();
					BuySellSignalBean bean = g.fromJson(data,
							BuySellSignalBean.class);

					// Buy and sale tags use the same red border and red font.
					addTag(l_buy_content, bean.getBuy(),
							R.drawable.text_border_red, R.color.red_font);

					addTag(l_sell_content, bean.getSale(),
							R.drawable.text_border_red, R.color.red_font);

				}
			}
		});
	}

	@Override
	public void initData() {

	}

	/**
	 * 添加信号标签，按屏幕宽度换行
	 */
	private void addTag(LinearLayout mLayout, String con, int resId, int color) {
		// Clearing first makes a refresh replace the old tags instead of appending to them.
		mLayout.removeAllViews();

		LinearLayout tag_layout = null;
		if (!TextUtils.isEmpty(con)) {
			String[] mTags = con.split(",");
			int mScreenWidth = UtilsView.getScreenWidth(getActivity());
			// With an UNSPECIFIED spec, each view reports its natural width regardless of any
			// parent limit.
			int spec = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			int len = mTags.length;
			tag_layout = (LinearLayout) LayoutInflater.from(mContext).inflate(
					R.layout.tag_layout_horizontal, null);

			for (int i = 0; i < len; i++) {
				// The row is re-measured on every pass because it grows as tags are added.
				tag_layout.measure(spec, spec);
				int l_width = tag_layout.getMeasuredWidth();
				LinearLayout l_layout = (LinearLayout) LayoutInflater.from(
						mContext).inflate(R.layout.tag_text, null);
				TextView tv_tag = (TextView) l_layout.findViewById(R.id.tv_tag);
				tv_tag.setBackgroundResource(resId);
				tv_tag.setTextColor(mContext.getResources().getColor(color));
				tv_tag.setText(mTags[i]);
				tv_tag.measure(spec, spec);
				int tv_width = tv_tag.getMeasuredWidth();
				// The tag joins the current row only if the sum stays below the screen width. For
				// example, on a 1080 px screen a 900 px row plus a 200 px tag gives 1100, so that
				// tag starts a new row.
				if ((l_width + tv_width) < mScreenWidth) {
					tag_layout.addView(l_layout);
				} else {
					// The full row is committed to mLayout, and a fresh row begins with this tag.
					mLayout.addView(tag_layout);
					tag_layout = (LinearLayout) LayoutInflater.from(mContext)
							.inflate(R.layout.tag_layout_horizontal, null);
					tag_layout.addView(l_layout);
				}
			}
		} else {
			// A null or empty string shows the placeholder layout instead of tags.
			tag_layout = (LinearLayout) LayoutInflater.from(mContext).inflate(
					R.layout.buy_sale_no_signal, null);
		}
		// Adds the last, possibly partial row, or the placeholder. Without this step the final row
		// of tags would never appear.
		mLayout.addView(tag_layout);
	}

	@Override
	protected int getContentView() {
		return R.layout.fragment_buy_sell_signal;
	}

	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		if (getView() != null)
			getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onRefreshing() {
		sendRequest();
	}
}
