/*
 * Binds a list of SharesBean rows to a ListView and lets the user add a stock to their watchlist
 * from its row. getView shows each row's name with its code, its price and a change badge coloured
 * by sign, plus an icon that reflects isBuy. Tapping the icon calls ziXuan, which posts the stock
 * code to the server only when isBuy is not "1". On a reply code of 0 it marks the bean, sets
 * isAdd on the matching local StockCodeBean record and redraws the list, so the icon flips to its
 * checked state. Rows are recycled through a ViewHoder kept as each row view's tag.
 */
package com.pelrevia.yeniu.my.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.adapter.ParentAdapter;
import com.pelrevia.yeniu.bean.SharesBean;
import com.pelrevia.yeniu.bean.StockCodeBean;
import com.pelrevia.yeniu.db.DBOpera;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;
import com.pelrevia.yeniu.utils.UtilsHttpRequest;
import com.pelrevia.yeniu.utils.UtilsToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;

public class SharesInfoListViewAdapter extends ParentAdapter {
	/**
	 * Public and read directly by getCount, getItem and getView, so the caller fills or replaces
	 * it and then notifies the adapter.
	 */
	public List<SharesBean> list = new ArrayList<SharesBean>();

	public SharesInfoListViewAdapter(Context context) {
		super(context);
		log.setTag("SharesInfoListViewAdapter");
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoder hoder = null;
		try {
			// Child views are looked up only when a row is first inflated; recycled rows get the
			// same holder back from the tag.
			if (convertView == null) {
				hoder = new ViewHoder();
				convertView = View.inflate(context, R.layout.adapter_shares_info_list_view, null);
				convertView.setTag(hoder);
				hoder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				hoder.iv_zi_xuan = (ImageView) convertView.findViewById(R.id.iv_zi_xuan);
				hoder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
				hoder.tv_zhang_die_fu = (TextView) convertView.findViewById(R.id.tv_zhang_die_fu);
			} else {
				hoder = (ViewHoder) convertView.getTag();
			}
			final SharesBean bean = list.get(position);
			// Drops the market prefix of the stock code for display: "sh600000" shows 600000. A code
			// shorter than two characters throws and is caught below.
			hoder.tv_name.setText(bean.getStocksName() + "\n" + bean.getStockcode().subSequence(2, bean.getStockcode().length()));
			hoder.tv_price.setText(bean.getTnow());
			hoder.tv_zhang_die_fu.setText(bean.getTchange());
			// "1".equals is false for null or any other value, so those rows show the add icon.
			if ("1".equals(bean.getIsBuy())) {
				UtilsDrawableColor.setImageDrawable(hoder.iv_zi_xuan, R.drawable.common_checkbox_press, context);
			} else {
				UtilsDrawableColor.setImageDrawable(hoder.iv_zi_xuan, R.drawable.yuan_red_jia, context);
			}
			// The listener is set again on every bind because a recycled row must capture the bean
			// now at this position.
			hoder.iv_zi_xuan.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ziXuan(bean);
				}
			});
			// The sign of the change picks the badge: positive is red with an explicit "+",
			// negative is green, zero is gray, and all get "%". A non-numeric value throws here,
			// leaving the raw text set above on the gray badge.
			UtilsDrawableColor.setBackgroundDrawable(hoder.tv_zhang_die_fu, R.drawable.rounded_rectangle_gray, context);
			// Example: "1.25" becomes "+1.25%" on red, "-0.80" keeps its own sign as "-0.80%" on
			// green, and "0.00" parses to zero and shows "0.00%" on gray.
			if (Float.parseFloat(bean.getTchange()) > 0) {
				UtilsDrawableColor.setBackgroundDrawable(hoder.tv_zhang_die_fu, R.drawable.shares_red, context);
				hoder.tv_zhang_die_fu.setText("+" + bean.getTchange() + "%");
			} else if (Float.parseFloat(bean.getTchange()) < 0) {
				UtilsDrawableColor.setBackgroundDrawable(hoder.tv_zhang_die_fu, R.drawable.shares_green, context);
				hoder.tv_zhang_die_fu.setText(bean.getTchange() + "%");
			} else {
				UtilsDrawableColor.setBackgroundDrawable(hoder.tv_zhang_die_fu, R.drawable.rounded_rectangle_gray, context);
				hoder.tv_zhang_die_fu.setText(bean.getTchange() + "%");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Holds the row's child views so that getView skips findViewById on recycled rows.
	 */
	public class ViewHoder {
		ImageView iv_zi_xuan;
		TextView tv_name;
		TextView tv_price;
		TextView tv_zhang_die_fu;
	}

	// 添加自选
	private void ziXuan(final SharesBean bean) {
		// An already added stock only shows a toast; no request is sent.
		if ("1".equals(bean.getIsBuy())) {
			UtilsToast.toast("已添加自选", context);
		} else {
			// Reassigns the inherited paramMap, so each request carries only this stock code.
			paramMap = new HashMap<String, Object>();
			paramMap.put("stockCode", bean.getStockcode());
			UtilsHttpRequest.post("userstock/userStockAction_addUserStock", paramMap, context, new UtilsHttpRequest.CallBack() {

				@Override
				public void onStart() {
					super.onStart();
					isCodeFailureToast = true;
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, String data, String msg, final Integer code) {
					super.onSuccess(statusCode, headers, data, msg, code);
					// Only code 0 changes state: the in-memory bean, the local database record
					// looked up by stock code, and then the redraw, in that order.
					if (code == 0) {
						bean.setIsBuy("1");
						StockCodeBean b = (StockCodeBean) DBOpera.getInstance(context).queryFirst(StockCodeBean.class, bean.getStockcode());
						b.setIsAdd(1);
						DBOpera.getInstance(context).updateData(b);
						// Redrawing runs getView again, which now picks the checked icon because
						// isBuy is "1".
						getAdapter().notifyDataSetChanged();
					}
				}
			});
		}
	}
}
