/*
 * Reuses the string-list adapter with the sell-details row layout, putting each string into its
 * tv_content TextView.
 */
package com.pelrevia.yeniu.my.adapter;

import android.content.Context;

import com.pelrevia.yeniu.R;

import java.util.List;

/**
 * 卖点详情列表，每行一条卖点说明。
 */
public class SellDetailAdapter extends AlreadyTokenStrategyAdapter {

	public SellDetailAdapter(Context context, List<String> list) {
		super(context, list, R.layout.adapter_sell_details, R.id.tv_content);
	}
}
