/*
 * Shows a strategy's trade history by reusing StockPoolFragment's request, list and visibility
 * handling, with its own layout, endpoint and row adapter.
 */
package com.pelrevia.yeniu.my.fragment;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.constant.Constants;
import com.pelrevia.yeniu.my.adapter.MySacticsJiaoYiJiLuAdapter;

/**
 * 策略交易记录：每笔买卖一行（日期、名称代码、方向、成交价、信号、盈亏）。
 */
public class JiaoYiJiLuFragment extends StockPoolFragment {

	public static JiaoYiJiLuFragment instantiation(int position, String stockCode, String id) {
		return withArguments(new JiaoYiJiLuFragment(), position, stockCode, id);
	}

	@Override
	protected int getContentView() {
		return R.layout.fragment_jiao_yi_ji_lu;
	}

	@Override
	protected String getAction() {
		return Constants.ustyAction_getMyUstyStockHis;
	}

	@Override
	public void initData() {
		MySacticsJiaoYiJiLuAdapter adapter = new MySacticsJiaoYiJiLuAdapter(mContext);
		// list must be the adapter's own list, because the inherited request refills list in place
		// and then notifies this adapter.
		list = adapter.list;
		this.adapter = adapter;
	}
}
