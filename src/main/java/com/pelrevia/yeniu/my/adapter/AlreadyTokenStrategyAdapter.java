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
 * 已购策略列表，每行一个策略名称。
 */
public class AlreadyTokenStrategyAdapter extends ParentAdapter {
	private List<String> list;

	/**
	 * The list is shared with the caller, so rows it adds show after notifyDataSetChanged.
	 */
	public AlreadyTokenStrategyAdapter(Context context, List<String> list) {
		super(context);
		log.setTag("AlreadyTokenStrategyAdapter");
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
			convertView = View.inflate(context, R.layout.adapter_already_tokean_strategy, null);
			hoder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			UtilsDrawableColor.setTextColor(hoder.tv_name, R.color.black, context);
			convertView.setTag(hoder);
		} else {
			hoder = (ViewHoder) convertView.getTag();
		}
		hoder.tv_name.setText(list.get(position));
		return convertView;
	}

	public class ViewHoder {
		TextView tv_name;
	}
}
