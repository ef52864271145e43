/*
 * Lists SharesBean entries for NiuGuActivity as numbered rows, each with a toggle icon whose state
 * is kept in the bean's type field. Tapping the icon flips that field, asks the activity to add or
 * delete the entry by name, and redraws the list, so the icon follows the bean and not the reused
 * row view. The list starts empty and is filled from outside through the public field. A private
 * method posts a stock code to a server action and, when the response code is 0, marks both the
 * bean and the matching StockCodeBean record as added.
 */
package com.pelrevia.yeniu.found.activity.adapter;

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
import com.pelrevia.yeniu.found.activity.NiuGuActivity;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;
import com.pelrevia.yeniu.utils.UtilsHttpRequest;
import com.pelrevia.yeniu.utils.UtilsToast;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;

public class NiuGuAdapter extends ParentAdapter{

	/**
	 * Public so the owning activity can fill it directly; after changing it, call
	 * notifyDataSetChanged so the list redraws.
	 */
	public ArrayList<SharesBean> list;
	NiuGuActivity activity;
	public NiuGuAdapter(NiuGuActivity activity) {
		super(activity);
		this.activity = activity;
		list = new ArrayList<SharesBean>();
		log.setTag("NiuGuAdapter");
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Any exception while binding is printed and swallowed, so a failing row returns its view
		// as it stands instead of stopping the list.
		try {
			ViewHoder hoder;
			if (convertView == null) {
				hoder = new ViewHoder();
				convertView = View.inflate(context, R.layout.adapter_niu_gu, null);
				// The holder is tagged before its fields are filled; this works because the same
				// object is read back later through getTag.
				convertView.setTag(hoder);
				hoder.tv_sort = (TextView) convertView.findViewById(R.id.tv_sort);
				hoder.iv_zi_xuan = (ImageView) convertView.findViewById(R.id.iv_zi_xuan);
				hoder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				hoder.tv_zhang_fu = (TextView) convertView.findViewById(R.id.tv_zhang_fu);
				hoder.layout_root = (LinearLayout)convertView.findViewById(R.id.layout_root);
			}else {
				hoder = (ViewHoder) convertView.getTag();
			}
			final SharesBean bean = list.get(position);
			// The rank is 1-based, so position 0 shows "1".
			hoder.tv_sort.setText(position + 1 + "");
			hoder.tv_name.setText(bean.getName());
			// The change column is set to the fixed text "0%" whatever the bean holds.
			hoder.tv_zhang_fu.setText("0%");
			log.i("NiuGuAdapter str="+bean.getName());
			// Type "0" shows the red add icon; any other value, including null, shows the gray
			// tick icon.
			if ("0".equals(bean.getType())) {
				UtilsDrawableColor.setImageDrawable(hoder.iv_zi_xuan, R.drawable.yuan_red_jia, context);
			}else {
				UtilsDrawableColor.setImageDrawable(hoder.iv_zi_xuan, R.drawable.yuan_gray_dui_gou, context);
			}
			hoder.iv_zi_xuan.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The type is read when the click happens, not when the row is bound, so
					// repeated taps alternate between add and delete.
					if ("0".equals(bean.getType())) {
						bean.setType("1");
						activity.addSelectData(bean.getName(), "1");;
					}else {
						bean.setType("0");
						activity.deleteSelectData(bean.getName(), "0");
					}
					notifyDataSetChanged();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
	/**自选*/
	private void ziXuan(final SharesBean bean){
		// A bean already marked "1" gets a toast and the method returns before any request is
		// sent.
		if ("1".equals(bean.getIsBuy())) {
			UtilsToast.toast("已添加自选", context);
			return;
		}
		paramMap = new HashMap<String, Object>();
		paramMap.put("stockCode", bean.getStockcode());
		UtilsHttpRequest.post("userstock/userStockAction_addUserStock",
				paramMap, context, new UtilsHttpRequest.CallBack() {

					@Override
					public void onStart() {
						super.onStart();
						isCodeFailureToast = true;
					}

					@Override
					public void onSuccess(int arg0, Header[] arg1,
							String data, String msg, Integer code) {
						super.onSuccess(arg0, arg1, data, msg, code);
						// Only code 0 updates the bean and the local database row found by stock
						// code, then refreshes through getAdapter().
						if (code == 0) {
							bean.setIsBuy("1");
							StockCodeBean b = (StockCodeBean) DBOpera.getInstance(context).queryFirst(StockCodeBean.class, bean.getStockcode());
							b.setIsAdd(1);
							DBOpera.getInstance(context).updateData(b);
							getAdapter().notifyDataSetChanged();
						}
					}
				});
	}
	
	/**
	 * Caches a row's child views so findViewById runs only when the row is first inflated.
	 */
	public class ViewHoder{
		ImageView iv_zi_xuan;
		TextView tv_sort;
		TextView tv_name;
		TextView tv_zhang_fu;
		LinearLayout layout_root;
	}

}
