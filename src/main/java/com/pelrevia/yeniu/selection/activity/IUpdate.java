/*
 * Chart fragments implement this; the horizontal chart activity passes them both beans before
 * showing each one.
 */
package com.pelrevia.yeniu.selection.activity;

import com.pelrevia.yeniu.bean.MarketDetailBean;
import com.pelrevia.yeniu.bean.StockDataBean;

public interface IUpdate {
	public void update(StockDataBean bean,MarketDetailBean marketDetailBean);
}
