package com.pelrevia.yeniu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.bean.WarningBean;

import java.util.List;

/**
 * 处罚警告列表的Adapter。WarningBean没有字段，所以每条警告都是同一个固定的行，行数即警告条数。
 */
public class WarningAdaper extends ParentAdapter {
	private List<WarningBean> list;

	public WarningAdaper(Context context, List<WarningBean> list) {
		super(context);
		log.setTag("WarningAdaper");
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
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item, null);
		}
		return convertView;
	}
}
