/*
 * Shows stock rows, each inside a horizontal scroll view; swiping a row reveals a sell-warning
 * action that is visible only when isSelf is true. Tapping that action posts a sale alert request
 * for kitId and the row's stock. Each row also shows the latest price and two change values
 * colored by sign. The touch listener snaps a row open or closed and remembers the last touched
 * scroll view in mView, which it closes when another row is touched or the list is rebound. The
 * caller fills the public list; warnings marks a bean as warned once the server accepts the
 * request.
 */
package com.pelrevia.yeniu.my.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.adapter.ParentAdapter;
import com.pelrevia.yeniu.bean.SharesBean;
import com.pelrevia.yeniu.constant.Constants;
import com.pelrevia.yeniu.utils.UtilsDimen;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;
import com.pelrevia.yeniu.utils.UtilsHttpRequest;
import com.pelrevia.yeniu.utils.UtilsStr;
import com.pelrevia.yeniu.view.dialog.WarningDialog2;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;

@SuppressLint("ClickableViewAccessibility")
public class JinDangInfoList1Adapter extends ParentAdapter {
	/**
	 * Filled by the caller; getView reads it directly by position.
	 */
	public ArrayList<SharesBean> list;
	private String kitId;
	int screenWidth;
	/**
	 * When true, the sell-warning action is shown; otherwise it is hidden.
	 */
	public boolean isSelf;

	public JinDangInfoList1Adapter(Context context, String kitId,
			int screenWidth, boolean isSelf) {
		this.context = context;
		this.kitId = kitId;
		list = new ArrayList<SharesBean>();
		this.screenWidth = screenWidth;
		this.isSelf = isSelf;
		log.setTag("JinDangInfoList1Adapter");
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
		try {
			if (convertView == null) {
				convertView = View.inflate(context,
						R.layout.adapter_jin_dang_info_list1, null);
				hoder = new ViewHoder();
				convertView.setTag(hoder);

				hoder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				hoder.tv_xin_zhang_die = (TextView) convertView.findViewById(R.id.tv_xin_zhang_die);
				hoder.tv_zui_xin_zhang_die = (TextView) convertView.findViewById(R.id.tv_zui_xin_zhang_die);
				hoder.tv_lei_ji_zhang_die = (TextView) convertView.findViewById(R.id.tv_lei_ji_zhang_die);
				hoder.tv_sell_warn = (TextView) convertView.findViewById(R.id.tv_sell_warn);
				hoder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
				hoder.l_hs = (HorizontalScrollView) convertView.findViewById(R.id.l_hs);
				// the touch listener reads the holder from the scroll view itself
				hoder.l_hs.setTag(hoder);
			} else {
				hoder = (ViewHoder) convertView.getTag();
			}
			// 动态设置item高
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth - 15, 100);
			hoder.layout.setLayoutParams(params);
			final SharesBean bean = list.get(position);
			hoder.tv_name.setText(bean.getStocksName() + "\n" + UtilsStr.code(bean.getStockCode())); // 股票名称

			hoder.tv_xin_zhang_die.setText(bean.getTnow()); // 最新涨跌
			// A sale value of "1" marks the stock as already warned. The price gets a warning
			// icon, the action text reads 已预警, and the click handler below then sends nothing.
			if ("1".equals(bean.getSale())) {
				UtilsDrawableColor.setCompoundDrawablesWithIntrinsicBoundsLeft(hoder.tv_xin_zhang_die,
						R.drawable.warning_font, context);
				hoder.tv_sell_warn.setText("已预警");
			} else {
				UtilsDrawableColor.setCompoundDrawablesWithIntrinsicBoundsNUll(hoder.tv_xin_zhang_die);
				hoder.tv_sell_warn.setText("卖出预警");
			}

			// Values that cannot be parsed are treated as zero, so the row is still fully bound.
			if (parseChange(bean.getTchange()) > 0) {
				hoder.tv_zui_xin_zhang_die.setText("+" + bean.getTchange() + "%");
				UtilsDrawableColor.setBackgroundDrawable(hoder.tv_zui_xin_zhang_die,
						R.drawable.shares_red, context);
			} else if( parseChange(bean.getTchange()) == 0 ){
				hoder.tv_zui_xin_zhang_die.setText(bean.getTchange() + "%");
				UtilsDrawableColor.setBackgroundDrawable(hoder.tv_zui_xin_zhang_die,
						R.drawable.rounded_rectangle_gray, context);
			} else {
				hoder.tv_zui_xin_zhang_die.setText(bean.getTchange() + "%");
				UtilsDrawableColor.setBackgroundDrawable(hoder.tv_zui_xin_zhang_die,
						R.drawable.shares_green, context);
			}
			
			// Same three-way styling as above, applied to newchange: red with "+" above zero, gray
			// at zero, green below.
			if (parseChange(bean.getNewchange()) > 0) {
				hoder.tv_lei_ji_zhang_die.setText("+" + bean.getNewchange() +"%");
				UtilsDrawableColor.setBackgroundDrawable(hoder.tv_lei_ji_zhang_die,
						R.drawable.shares_red, context);
			} else if( parseChange(bean.getNewchange()) == 0 ){
				hoder.tv_lei_ji_zhang_die.setText(bean.getNewchange() + "%");
				UtilsDrawableColor.setBackgroundDrawable(hoder.tv_lei_ji_zhang_die,
						R.drawable.rounded_rectangle_gray, context);
			} else {
				hoder.tv_lei_ji_zhang_die.setText(bean.getNewchange() +"%");
				UtilsDrawableColor.setBackgroundDrawable(hoder.tv_lei_ji_zhang_die,
						R.drawable.shares_green, context);
			}

			if (isSelf) {
				hoder.tv_sell_warn.setVisibility(View.VISIBLE);
			} else {
				hoder.tv_sell_warn.setVisibility(View.GONE);
			}

			hoder.tv_sell_warn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!"1".equals(bean.getSale())) {
						warnings(kitId, bean);
					}
				}
			});

			// ACTION_DOWN first scrolls the previously touched row back. It has no break, so it
			// also runs the ACTION_UP snapping and returns true. Other actions, such as moves,
			// return false, so the scroll view drags normally.
			hoder.l_hs.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						if (mView != null) {
							ViewHoder hoder = (ViewHoder) mView.getTag();
							hoder.l_hs.smoothScrollTo(0, 0);
						}
					case MotionEvent.ACTION_UP:

						ViewHoder hoder = (ViewHoder) v.getTag();
						mView = v;
						int scrollX = hoder.l_hs.getScrollX();

						int actionW = hoder.tv_sell_warn.getWidth();

						// Snaps to whichever end is nearer. With an action 200 px wide, a scroll
						// of 90 closes the row, and a scroll of 120 opens it to 200.
						if (scrollX < actionW / 2) {
							hoder.l_hs.smoothScrollTo(0, 0);
						} else {
							hoder.l_hs.smoothScrollTo(actionW, 0);
						}

						return true;
					}
					return false;
				}
			});
			// Each bind jumps the last touched scroll view back to its start without animation, so
			// an opened row closes when the list redraws.
			if (mView != null) {
				if (mView.getScrollX() != 0) {
					mView.scrollTo(0, 0);// 恢复位置
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * The HorizontalScrollView touched last, or null before any touch; its tag is the holder set
	 * in getView.
	 */
	private View mView;

	/**
	 * Returns 0 for any value Float.parseFloat rejects, including null, which throws
	 * NullPointerException there. Example: "abc" yields 0 and therefore gray styling.
	 */
	private static float parseChange(String value) {
		try {
			return Float.parseFloat(value);
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/**
	 * 申请卖出预警
	 */
	public void warnings(String kitId, final SharesBean bean) {
		try {

			paramMap = new HashMap<String, Object>();
			paramMap.put("kitId", kitId);
			paramMap.put("stockCode", bean.getStockCode());
			paramMap.put("dateIn", bean.getDateIn());
			UtilsHttpRequest.post(
					Constants.InterfaceName.KITACTION_SAVESALEALERT.getMethod(), paramMap,
					context, new UtilsHttpRequest.CallBack() {

						@Override
						public void onStart() {
							super.onStart();
							isCodeFailureToast = true;
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								String data, String msg, Integer code) {
							super.onSuccess(statusCode, headers, data, msg, code);
							if (code == 0) {
								JSONObject object = (JSONObject) JSONObject
										.parse(data);
								WarningDialog2 dialog2 = new WarningDialog2(JinDangInfoList1Adapter.this.context,"提示",msg);
								dialog2.show();
								bean.setSale("1");
								JinDangInfoList1Adapter.this.notifyDataSetChanged();
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Holder of the row being bound, reassigned on every getView call. The touch listener does not
	 * use it; it reads holders from view tags instead.
	 */
	ViewHoder hoder = null;

	public class ViewHoder {
		TextView tv_name;
		TextView tv_xin_zhang_die;
		TextView tv_zui_xin_zhang_die;
		TextView tv_lei_ji_zhang_die;
		TextView tv_sell_warn;
		LinearLayout layout;
		HorizontalScrollView l_hs;

	}
}
