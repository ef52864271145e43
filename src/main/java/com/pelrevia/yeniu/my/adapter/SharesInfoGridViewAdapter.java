/*
 * Binds a list of SharesBean items to grid cells, showing each item's conditions text in a
 * red-bordered TextView. The list starts empty and is read on every bind, so changes show after
 * notifyDataSetChanged.
 */
package com.pelrevia.yeniu.my.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.adapter.ParentAdapter;
import com.pelrevia.yeniu.bean.SharesBean;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;

import java.util.ArrayList;

/**
 * 买点/股票详情页的条件格子，每格显示一个条件。
 */
public class SharesInfoGridViewAdapter extends ParentAdapter {
	/**
	 * Filled by the owning activity, which also passes it on as the publish conditions.
	 */
	public ArrayList<SharesBean> list;

	public SharesInfoGridViewAdapter(Context context) {
		super(context);
		log.setTag("SharesInfoGridViewAdapter");
		list = new ArrayList<SharesBean>();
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
			convertView = View.inflate(context, R.layout.adapter_shares_info_grid_view, null);
			hoder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			// The border is set once, when the cell is inflated; recycled cells keep it, so only
			// the text changes on each bind.
			UtilsDrawableColor.setBackgroundDrawable(hoder.tv_name, R.drawable.common_boder_red, context);
			convertView.setTag(hoder);
		} else {
			hoder = (ViewHoder) convertView.getTag();
		}
		// A null conditions value shows an empty cell, because TextView treats null text as empty.
		hoder.tv_name.setText(list.get(position).getConditions());
		return convertView;
	}

	public class ViewHoder {
		TextView tv_name;
	}
}
