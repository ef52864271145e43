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
 * 已购策略列表，每行一个策略名称。SellDetailAdapter and WarningAdaper are this list with their own row.
 */
public class AlreadyTokenStrategyAdapter extends ParentAdapter {
	private List<?> list;
	private int layout, textId;

	public AlreadyTokenStrategyAdapter(Context context, List<String> list) {
		this(context, list, R.layout.adapter_already_tokean_strategy, R.id.tv_name);
	}

	/**
	 * The list is shared with the caller, so rows it adds show after notifyDataSetChanged. A row is layout,
	 * showing its item's text in the TextView textId; with View.NO_ID the row shows no text.
	 */
	protected AlreadyTokenStrategyAdapter(Context context, List<?> list, int layout, int textId) {
		super(context);
		log.setTag(getClass().getSimpleName());
		this.list = list;
		this.layout = layout;
		this.textId = textId;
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
			convertView = View.inflate(context, layout, null);
			hoder.tv_name = (TextView) convertView.findViewById(textId);
			if (hoder.tv_name != null) {
				UtilsDrawableColor.setTextColor(hoder.tv_name, R.color.black, context);
			}
			convertView.setTag(hoder);
		} else {
			hoder = (ViewHoder) convertView.getTag();
		}
		if (hoder.tv_name != null) {
			hoder.tv_name.setText(String.valueOf(list.get(position)));
		}
		return convertView;
	}

	public class ViewHoder {
		TextView tv_name;
	}
}
