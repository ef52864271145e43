/*
 * Shows stocks on a publish screen, either as a picker (type 0) or as the picked set (any other
 * type). Each row shows name and code, price, and a signed, colored change percentage. Tapping a
 * row's icon moves the bean between indexView's adapterIndexViewGrid and adapterIndexViewList
 * lists, with at most three in the grid. It then calls indexView.visibility() and redraws this
 * adapter.
 */
package com.pelrevia.yeniu.found.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.adapter.ParentAdapter;
import com.pelrevia.yeniu.bean.SharesBean;
import com.pelrevia.yeniu.found.activity.PublishIndexView;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;
import com.pelrevia.yeniu.utils.UtilsToast;

import java.util.ArrayList;
import java.util.List;

public class PublishIndexViewListAdapter extends ParentAdapter{

	public List<SharesBean> list;
	/**
	 * 0 gives the add icon and moves the bean into the grid on click; any other value gives the
	 * close icon and moves it back to the list.
	 */
	int type;
	public PublishIndexViewListAdapter(Context context, int type, PublishIndexView indexView) {
		super(context);
		this.type = type;
		list = new ArrayList<SharesBean>();
		this.indexView = indexView;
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
		ViewHoder hoder;
		if (convertView == null) {
			hoder = new ViewHoder();
			convertView = View.inflate(context, R.layout.adapter_publish_index_view_list, null);
			convertView.setTag(hoder);
			hoder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			hoder.iv_zi_xuan = (ImageView) convertView.findViewById(R.id.iv_zi_xuan);
			hoder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			hoder.tv_zhang_die_fu = (TextView) convertView.findViewById(R.id.tv_zhang_die_fu);
		}else {
			hoder = (ViewHoder) convertView.getTag();
		}
		final SharesBean bean = list.get(position);
		// Drops the first two characters of the stock code, e.g. "xx600000" shows as "600000"; a
		// code shorter than two characters throws here.
		hoder.tv_name.setText(bean.getStocksName() + "\n" + bean.getStockcode().subSequence(2, bean.getStockcode().length()));
		hoder.tv_price.setText(bean.getTnow());
		// The raw value stays on screen if it does not parse as a number, because the parse
		// failure is caught below.
		hoder.tv_zhang_die_fu.setText(bean.getTchange());
		/*增加绿色*/
		try {
		// A positive value gets a red background and a leading "+", e.g. "1.5" becomes "+1.5%". A
		// negative value gets green, e.g. "-0.8%". Zero stays red with no sign.
		if (Float.parseFloat(bean.getTchange()) > 0) {
			UtilsDrawableColor.setBackgroundDrawable(hoder.tv_zhang_die_fu, R.drawable.shares_red, context);
			hoder.tv_zhang_die_fu.setText("+"+bean.getTchange()+"%");
		}else if (Float.parseFloat(bean.getTchange()) < 0) {
			UtilsDrawableColor.setBackgroundDrawable(hoder.tv_zhang_die_fu, R.drawable.shares_green,context);
			hoder.tv_zhang_die_fu.setText(bean.getTchange()+"%");
		}else {
			UtilsDrawableColor.setBackgroundDrawable(hoder.tv_zhang_die_fu, R.drawable.shares_red,context);
			hoder.tv_zhang_die_fu.setText(bean.getTchange()+"%");
		}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		if (type == 0) {
			UtilsDrawableColor.setImageDrawable(hoder.iv_zi_xuan, R.drawable.yuan_red_jia, context);
		}else {
			UtilsDrawableColor.setImageDrawable(hoder.iv_zi_xuan, R.drawable.common_red_guan_bi, context);
		}
		hoder.iv_zi_xuan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (type==0) {
					// The grid holds at most three beans; a fourth add shows a toast and changes
					// nothing.
					if (indexView.adapterIndexViewGrid.list.size() == 3) {
						UtilsToast.toast("最多只能发帖3支股票", context);
						return;
					}
					indexView.adapterIndexViewGrid.list.add(bean);
					// The bean is removed by equals, so the bound object leaves this list as it
					// joins the grid.
					indexView.adapterIndexViewList.list.remove(bean);
				}else {
					indexView.adapterIndexViewGrid.list.remove(bean);
					indexView.adapterIndexViewList.list.add(bean);
				}
				indexView.visibility();
				// Only this adapter is notified here.
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
	PublishIndexView indexView;
	public class ViewHoder{
		TextView tv_name;
		ImageView iv_zi_xuan;
		TextView tv_lei_jie_zhang_die;
		TextView tv_price;
		TextView tv_zhang_die_fu;
	}

}
