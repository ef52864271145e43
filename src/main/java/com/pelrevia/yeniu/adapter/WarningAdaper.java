/*
 * Thin adapter that passes the warning list to AlreadyTokenStrategyAdapter, with the item layout
 * and View.NO_ID as the last argument. All row behaviour comes from that parent.
 */
package com.pelrevia.yeniu.adapter;

import android.content.Context;
import android.view.View;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.bean.WarningBean;
import com.pelrevia.yeniu.my.adapter.AlreadyTokenStrategyAdapter;

import java.util.List;

/**
 * 处罚警告列表的Adapter。WarningBean没有字段，所以每条警告都是同一个固定的行，行数即警告条数。
 */
public class WarningAdaper extends AlreadyTokenStrategyAdapter {

	public WarningAdaper(Context context, List<WarningBean> list) {
		super(context, list, R.layout.item, View.NO_ID);
	}
}
