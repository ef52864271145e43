/*
 * Shows a user's profile page as a single pull-to-refresh list: a header view with the tab buttons
 * and sort bar, and below it either a profile footer or a rows adapter, depending on the tab.
 * initData must run before initView, because initView uses the header built there. Every onStart
 * and every pull-down sends three independent requests, for the profile, the kits and the trade
 * gains, and their callbacks fill the header, the footer and the two adapters. Clicks from the
 * header, the footer and the sort titles all arrive in onClick, which switches tabs, re-sorts the
 * 战绩 rows, follows or unfollows, or opens the editing screens.
 */
package com.pelrevia.yeniu.my.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.activity.BaseViewCallBack;
import com.pelrevia.yeniu.activity.SwipeBackActivity;
import com.pelrevia.yeniu.bean.SharesBean;
import com.pelrevia.yeniu.bean.SuperiorInfo;
import com.pelrevia.yeniu.common.method.Care;
import com.pelrevia.yeniu.common.method.Method;
import com.pelrevia.yeniu.constant.Constants;
import com.pelrevia.yeniu.my.adapter.SuperiorInfoJinNangAdapter;
import com.pelrevia.yeniu.my.adapter.SuperiorInfoZhanJiAdapter;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;
import com.pelrevia.yeniu.utils.UtilsHttpRequest;
import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 高手主页：头部是头像、背景、关注粉丝和收益，三个标签页——主页（个人资料，列表尾部）、锦囊、战绩（可排序的交易记录）。
 * extras: userId（被查看的用户），isThis为"1"时是自己的主页，可编辑资料、换背景，不能关注自己。
 */
public class SuperiorInfoActivity extends SwipeBackActivity implements BaseViewCallBack {
	/**
	 * These values also index the ids array in showTab, so they must stay 0, 1 and 2 in this
	 * order.
	 */
	private final int tab_main = 0;
	private final int tab_jin_nang = 1;
	private final int tab_zhan_ji = 2;
	private int current_tab = tab_main;

	private String userId;
	/**
	 * Compared with "1" to decide whether the page is the viewer's own; any other value, null
	 * included, is treated as another user's page.
	 */
	private String isThis;
	/**
	 * Last profile parsed in getSuperDetail; null until the first successful answer.
	 */
	private SuperiorInfo info;

	private PullToRefreshListView mListView;
	private ListView listView;
	private SuperiorInfoListHeader header;
	private SuperiorInfoListFooter footer;
	private View ll_personal_theme;
	private SuperiorInfoJinNangAdapter jinNangAdapter;
	private SuperiorInfoZhanJiAdapter zhanJiAdapter;
	private Care care;

	/**
	 * 战绩 sort state: the column last sorted (an index of header.tab, -1 none) and its direction.
	 */
	private int sort_column = -1;
	private boolean sort_desc = true;

	@Override
	protected int getContentViewId() {
		return R.layout.activity_superior_info;
	}

	@Override
	public void initData() {
		log.setTag("SuperiorInfoActivity");
		userId = getIntent().getStringExtra("userId");
		isThis = getIntent().getStringExtra("isThis");
		log.i("userId=" + userId + " isThis=" + isThis);
		care = new Care(mContext);
		jinNangAdapter = new SuperiorInfoJinNangAdapter(mContext);
		zhanJiAdapter = new SuperiorInfoZhanJiAdapter(mContext);
		// Both forward their clicks to onClick(View) through BaseViewCallBack.
		header = new SuperiorInfoListHeader(mContext, this);
		footer = new SuperiorInfoListFooter(mContext, this);
	}

	@Override
	public void initView() {
		// The theme entry lives in the header view, so the header must already exist from
		// initData.
		ll_personal_theme = header.getView().findViewById(R.id.ll_personal_theme);
		ll_personal_theme.setOnClickListener(this);
		// An own page hides the follow icon; another user's page hides the background-change
		// entry.
		if ("1".equals(isThis)) {
			header.iv_care.setVisibility(View.GONE);
		} else {
			ll_personal_theme.setVisibility(View.GONE);
		}
		mListView = (PullToRefreshListView) findViewById(R.id.list);
		// Only pulling down from the top refreshes; there is no load-more at the end of the list.
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				getHttpData();
			}
		});
		listView = mListView.getRefreshableView();
		// Added before showTab sets any adapter, because adding a header after setAdapter is not
		// allowed before Android 4.4.
		listView.addHeaderView(header.getView());
		showTab(current_tab);
	}

	/**
	 * Reloads on every start, so a new background or edited profile shows on return.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		getHttpData();
	}

	private void getHttpData() {
		// Only this request's onFinish ends the pull-refresh spinner, so the spinner may stop
		// before the kit and gains lists arrive.
		getSuperDetail();
		getSuperKit();
		getKitGains();
	}

	/**
	 * 大神详情: header and 主页 tab.
	 */
	private void getSuperDetail() {
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("userId", userId);
			UtilsHttpRequest.post(Constants.userAction_superDetial, map, mContext, new UtilsHttpRequest.CallBack() {
				@Override
				public void onStart() {
					super.onStart();
					isCodeFailureToast = true;
				}

				@Override
				public void onUpdateViewAuto(String data, String msg, Integer code, Integer dataType) {
					super.onUpdateViewAuto(data, msg, code, dataType);
					// Called with the cached answer first, then with the server's one.
					if (code == 0 && !TextUtils.isEmpty(data)) {
						info = JSON.parseObject(data, SuperiorInfo.class);
						header.updateView(info, isThis);
						footer.updateView(info);
					}
				}

				@Override
				public void onFinish() {
					super.onFinish();
					mListView.onRefreshComplete();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 大神人气锦囊: the 锦囊 tab.
	 */
	private void getSuperKit() {
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("userId", userId);
			UtilsHttpRequest.post(Constants.userAction_superKit, map, mContext, new UtilsHttpRequest.CallBack() {
				@Override
				public void onUpdateViewAuto(String data, String msg, Integer code, Integer dataType) {
					super.onUpdateViewAuto(data, msg, code, dataType);
					if (code == 0 && !TextUtils.isEmpty(data)) {
						// The list is replaced, not appended to, so each answer shows the full
						// set; the rows are on screen only while the 锦囊 tab is shown.
						jinNangAdapter.list = JSON.parseArray(data, SharesBean.class);
						jinNangAdapter.notifyDataSetChanged();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 锦囊收益: the 战绩 tab, one row per closed trade. A new list keeps the chosen sort.
	 */
	private void getKitGains() {
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("userId", userId);
			UtilsHttpRequest.post(Constants.userAction_kitGains, map, mContext, new UtilsHttpRequest.CallBack() {
				@Override
				public void onUpdateViewAuto(String data, String msg, Integer code, Integer dataType) {
					super.onUpdateViewAuto(data, msg, code, dataType);
					if (code == 0 && !TextUtils.isEmpty(data)) {
						zhanJiAdapter.list = JSON.parseArray(data, SharesBean.class);
						// sortZhanJi reapplies the current column and direction and notifies the
						// adapter, so no separate notify is needed here.
						sortZhanJi();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 主页 shows the profile as the list footer and no rows; 锦囊 and 战绩 show their rows, 战绩
	 * with its sort bar.
	 */
	private void showTab(int tab) {
		current_tab = tab;
		int[] ids = { R.id.header_main, R.id.header_jin_nang, R.id.header_zhan_ji };
		header.fbutColor(ids[tab]);
		header.layout_sort.setVisibility(tab == tab_zhan_ji ? View.VISIBLE : View.GONE);
		// The list also holds the pull-to-refresh footer, so the profile footer is removed and
		// added by itself.
		listView.removeFooterView(footer.getView());
		if (tab == tab_main) {
			listView.addFooterView(footer.getView());
			// A null adapter leaves the list holding only its header and the profile footer.
			mListView.setAdapter(null);
		} else {
			mListView.setAdapter(tab == tab_jin_nang ? jinNangAdapter : zhanJiAdapter);
		}
	}

	/**
	 * A click on the sorted column flips its direction; another column sorts descending first.
	 */
	private void sortBy(int column) {
		// For example, a first click on column 1 sorts descending, a second click on it sorts
		// ascending, and a click on column 0 after that sorts descending again.
		sort_desc = column == sort_column ? !sort_desc : true;
		sort_column = column;
		sortZhanJi();
	}

	private void sortZhanJi() {
		// While no column has been chosen, the server's order is kept and the arrows are left
		// unchanged.
		if (sort_column != -1) {
			final int column = sort_column;
			Collections.sort(zhanJiAdapter.list, new Comparator<SharesBean>() {
				@Override
				public int compare(SharesBean a, SharesBean b) {
					int result;
					if (column == 0) {
						// The change is compared as a number, so "10" sorts above "9"; dates are
						// compared as text, which orders correctly only when they share one
						// fixed-width format. A null date becomes the text "null" and sorts after
						// any date that starts with a digit.
						result = Float.compare(parse(a.getTchange()), parse(b.getTchange()));
					} else if (column == 1) {
						result = String.valueOf(a.getInDate()).compareTo(String.valueOf(b.getInDate()));
					} else {
						result = String.valueOf(a.getOutDate()).compareTo(String.valueOf(b.getOutDate()));
					}
					// sort_desc is read at compare time rather than captured; negating the result
					// turns ascending order into descending.
					return sort_desc ? -result : result;
				}
			});
			// The sorted column shows a red down arrow for descending or a red up arrow for
			// ascending, and the others show the black triangle; iv_status is indexed by column: 0
			// change, 1 buy date, 2 sell date.
			for (int i = 0; i < header.iv_status.length; i++) {
				int drawable = R.drawable.triangle_black;
				if (i == column) {
					drawable = sort_desc ? R.drawable.red_add_down : R.drawable.red_add_up;
				}
				UtilsDrawableColor.setImageDrawable(header.iv_status[i], drawable, mContext);
			}
		}
		zhanJiAdapter.notifyDataSetChanged();
	}

	/**
	 * A missing or non-numeric change sorts as 0.
	 */
	private float parse(String value) {
		try {
			// For example, "3.5" gives 3.5, while null or "--" throws and gives 0, which places
			// those rows among the zero changes.
			return Float.parseFloat(value);
		} catch (Exception e) {
			return 0;
		}
	}

	@Override
	public void onClick(View v) {
		// The base class sees the click first; the switch then serves the ids of this screen, the
		// header and the footer.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.im_back:
			onBackPressed();
			break;
		case R.id.header_main:
			showTab(tab_main);
			break;
		case R.id.header_jin_nang:
			showTab(tab_jin_nang);
			break;
		case R.id.header_zhan_ji:
			showTab(tab_zhan_ji);
			break;
		// The title layout and its text share one action, so a click on either one sorts the
		// column.
		case R.id.layout_title_zhang_fu:
		case R.id.tv_title_zhang_fu:
			sortBy(0);
			break;
		case R.id.layout_title_buy_dete:
		case R.id.tv_title_buy_dete:
			sortBy(1);
			break;
		case R.id.layout_title_sell_dete:
		case R.id.tv_title_sell_dete:
			sortBy(2);
			break;
		case R.id.iv_care:
			care();
			break;
		case R.id.iv_tou_xiang:
		case R.id.tv_descrip:
			// 自己的主页：编辑资料
			if ("1".equals(isThis)) {
				startActivity(new Intent(mContext, MyProfileActivity.class));
			}
			break;
		case R.id.ll_personal_theme:
			startActivity(new Intent(mContext, ChangeThemeActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * Follows or unfollows by the icon's tag (0 not followed, 1 followed); on success the header is
	 * reloaded, so the icon and the fans count change together.
	 */
	private void care() {
		Method.Callback callback = new Method.Callback() {
			@Override
			public void onClick(String data, String msg, Integer code) {
				// Only code 0 reloads the header; a failed request leaves the icon and the fans
				// count unchanged.
				if (code == 0) {
					getSuperDetail();
				}
			}
		};
		// Integer.valueOf(0).equals copes with a null or non-Integer tag; in those cases the else
		// branch unfollows.
		if (Integer.valueOf(0).equals(header.iv_care.getTag())) {
			care.addCarePerson(userId, callback);
		} else {
			care.deleteCarePerson(userId, callback);
		}
	}

	@Override
	protected void setThemeDrawableColor() {
	}
}
