/*
 * Binds a list of SharesBean search results into rows that show the name with a trimmed code, the
 * price and the change, and lets each row either open the stock's detail screen or add the stock
 * through the userStockAction_addUserStock request. getView reuses row views through a ViewHoder
 * kept as the view tag, and wires two click listeners on every bind. Tapping the icon calls
 * ziXuan, which posts the add request only when isBuy is not "1". When the result code is 0,
 * ziXuan marks the bean, updates the matching StockCodeBean row in the local database and
 * refreshes the list, so the icon redraws as added.
 */
package com.pelrevia.yeniu.found.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.adapter.ParentAdapter;
import com.pelrevia.yeniu.bean.SharesBean;
import com.pelrevia.yeniu.bean.StockCodeBean;
import com.pelrevia.yeniu.db.DBOpera;
import com.pelrevia.yeniu.selection.activity.SingleStockDetailsFragmentActivity;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;
import com.pelrevia.yeniu.utils.UtilsHttpRequest;
import com.pelrevia.yeniu.utils.UtilsStr;
import com.pelrevia.yeniu.utils.UtilsToast;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;

public class SearchHaveDataViewListAdapter extends ParentAdapter {

	/**
	 * Rows come straight from this public list, because getCount and getItem read it directly;
	 * callers fill or replace it and then notify the adapter.
	 */
	public ArrayList<SharesBean> list = new ArrayList<SharesBean>();

	/**
	 * Caches a row's child views so that a recycled convertView skips the findViewById lookups.
	 */
	public class ViewHoder {
		TextView tv_name, tv_price, tv_zhang_die_fu;
		ImageView iv_zi_xuan;
		LinearLayout layout_root;
	}

	public SearchHaveDataViewListAdapter(Context context) {
		super(context);
		log.setTag("SearchHaveDataViewListAdapter");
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
		// Any exception while binding is printed and the view is still returned, so a bad bean
		// leaves a partly filled row instead of failing the whole list.
		try {
			ViewHoder hoder = null;

			if (convertView == null) {
				hoder = new ViewHoder();
				convertView = View.inflate(context,
						R.layout.adapter_search_have_data_view_list, null);
				convertView.setTag(hoder);
				hoder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				hoder.iv_zi_xuan = (ImageView) convertView
						.findViewById(R.id.iv_zi_xuan);
				hoder.tv_price = (TextView) convertView
						.findViewById(R.id.tv_price);
				hoder.tv_zhang_die_fu = (TextView) convertView
						.findViewById(R.id.tv_zhang_die_fu);
				hoder.layout_root = (LinearLayout) convertView
						.findViewById(R.id.layout_root);

			} else {
				// Recycled rows carry their holder as the tag, which is set right after inflation
				// above.
				hoder = (ViewHoder) convertView.getTag();
			}

			final SharesBean bean = list.get(position);
			// The first two characters of the stock code are dropped for display, so "ab600000"
			// shows as "600000"; the detail intent and the add request still use the full code.
			hoder.tv_name.setText(bean.getStocksName() + "\n" + bean.getStockcode().subSequence(2, bean.getStockcode().length()));
			hoder.tv_price.setText(bean.getTnow());
			hoder.tv_zhang_die_fu.setText(bean.getTchange());
			// 0:未添加 1：已添加 自选
			if ("1".equals(bean.getIsBuy())) {
				UtilsDrawableColor.setImageDrawable(hoder.iv_zi_xuan,
						R.drawable.yuan_gray_dui_gou, context);
			} else {
				UtilsDrawableColor.setImageDrawable(hoder.iv_zi_xuan,
						R.drawable.yuan_red_jia, context);
			}
			// "1.5" gives a red background and "+1.5%", "-0.8" gives green and "-0.8%", and "0"
			// gives gray and "0%". If it doesn't parse, the raw text stays and the listeners below
			// are still set.
			try {
			if (Float.parseFloat(bean.getTchange()) > 0) {
				UtilsDrawableColor.setBackgroundDrawable(hoder.tv_zhang_die_fu,
						R.drawable.shares_red, context);
				hoder.tv_zhang_die_fu.setText("+" + bean.getTchange() + "%");
			} else if (Float.parseFloat(bean.getTchange()) < 0) {
				UtilsDrawableColor.setBackgroundDrawable(hoder.tv_zhang_die_fu,
						R.drawable.shares_green, context);
				hoder.tv_zhang_die_fu.setText(bean.getTchange() + "%");
			} else {
				UtilsDrawableColor.setBackgroundDrawable(hoder.tv_zhang_die_fu,
						R.drawable.rounded_rectangle_gray, context);
				hoder.tv_zhang_die_fu.setText(bean.getTchange() + "%");
			}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

			// Listeners are set again on every bind, because the captured bean changes when a row
			// view is recycled for another position.
			hoder.iv_zi_xuan.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					ziXuan(bean);
				}
			});
			log.i("bean=" + UtilsStr.formatJson(bean));
			hoder.layout_root.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent(mContext,
							SingleStockDetailsFragmentActivity.class);
					// The detail activity receives the full code, including its two leading
					// characters.
					intent.putExtra("stockCode", bean.getStockcode());
					intent.putExtra("stockName", bean.getStocksName());
					mContext.startActivity(intent);
					log.i("bean" + UtilsStr.formatJson(bean));
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	private void ziXuan(final SharesBean bean) {
		// 1:已添加 0:未添加
		if ("1".equals(bean.getIsBuy())) {
			UtilsToast.toast("已添加自选", context);
		} else {
			// paramMap is replaced on each call rather than cleared, so it carries only this
			// stock's code.
			paramMap = new HashMap<String, Object>();
			paramMap.put("stockCode", bean.getStockcode());
			UtilsHttpRequest.post("userstock/userStockAction_addUserStock", paramMap,
					context, new UtilsHttpRequest.CallBack() {

						@Override
						public void onStart() {
							super.onStart();
							isCodeFailureToast = true;
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								String responseString, String msg, Integer code) {
							super.onSuccess(statusCode, headers,
									responseString, msg, code);
							// Only result code 0 changes any state; other codes leave the bean and
							// the database as they were.
							if (code == 0) {
								// The bean is marked first so that the refresh below draws the
								// added icon, and the local StockCodeBean with the same code gets
								// isAdd 1 so the database agrees.
								bean.setIsBuy("1");
								// 改数据库
								StockCodeBean b = (StockCodeBean) DBOpera
										.getInstance(context).queryFirst(
												StockCodeBean.class,
												bean.getStockcode());
								b.setIsAdd(1);
								DBOpera.getInstance(context).updateData(b);
								getAdapter().notifyDataSetChanged();
							}

						}
					});
		}
	}

}
