/*
 * Callback that reports whether a pager page is shown or hidden.
 */
package com.pelrevia.yeniu.fragment;

public interface OnPagerShow {
		// 显示事件
		public void onPagerShown(boolean shown);
}
