package com.pelrevia.yeniu.my.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.adapter.ParentAdapter;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;

import java.util.List;

/**
 * 卖点详情列表，每行一条卖点说明。
 */
public class SellDetailAdapter extends ParentAdapter {
	private List<String> list;

	/**
	 * The list is shared with the caller, so rows it adds show after notifyDataSetChanged.
	 */
	public SellDetailAdapter(Context context, List<String> list) {
		super(context);
		log.setTag("SellDetailAdapter");
		this.list = list;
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
			convertView = View.inflate(context, R.layout.adapter_sell_details, null);
			hoder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			UtilsDrawableColor.setTextColor(hoder.tv_content, R.color.black, context);
			convertView.setTag(hoder);
		} else {
			hoder = (ViewHoder) convertView.getTag();
		}
		hoder.tv_content.setText(list.get(position));
		return convertView;
	}

	public class ViewHoder {
		TextView tv_content;
	}
}
