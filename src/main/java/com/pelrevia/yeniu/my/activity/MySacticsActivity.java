/*
 * Shows the user's trading strategy: a summary with statistics, plus one pull-to-refresh list that
 * switches between a stock-pool tab and a trade-record tab. getHttpData loads the summary. If a
 * strategy exists, it fills the stats, keeps the parsed bean for edit and delete, and reloads both
 * tab lists. The flags field picks which adapter, endpoint and column titles are active. Pages are
 * requested with start equal to the current list size, so a pull down clears the list first and a
 * pull up appends. Every instance registers in the static activities list, so back navigation can
 * close all of them at once after SettingCeLueNameActivity sets isScess to 1.
 */
package com.pelrevia.yeniu.my.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.activity.ParentActivity;
import com.pelrevia.yeniu.bean.SacticsBean;
import com.pelrevia.yeniu.my.adapter.MySacticsGuPiaoChiAdapter;
import com.pelrevia.yeniu.my.adapter.MySacticsJiaoYiJiLuAdapter;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;
import com.pelrevia.yeniu.utils.UtilsFile;
import com.pelrevia.yeniu.utils.UtilsHttpRequest;
import com.pelrevia.yeniu.utils.UtilsNetWork;
import com.pelrevia.yeniu.utils.UtilsSharedPreferences;
import com.pelrevia.yeniu.utils.UtilsStr;
import com.pelrevia.yeniu.utils.UtilsToast;
import com.pelrevia.yeniu.view.dialog.WarningDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 策略 界面
 */
@SuppressLint("ResourceAsColor")
public class MySacticsActivity extends ParentActivity {
	// 关闭策略页面 用
	public static ArrayList<Activity> activities = new ArrayList<Activity>();
	// 是否有数据显示界面
	RelativeLayout sv_body;
	// 更新时间
	TextView tv_date;
	// 新建时间
	TextView tv_create_date;
	// 个股池界面适配器
	MySacticsGuPiaoChiAdapter adapterGuPiaoChi;
	// 交易记录界面适配器
	MySacticsJiaoYiJiLuAdapter adapterJiaoYiJiLu;
	// 列表
	PullToRefreshListView lv_list;
	/**
	 * Header view inflated from view_my_sactics. It holds the tab row and column-title row and is
	 * added as a list header, so it scrolls with the rows.
	 */
	View view;
	/**
	 * tab must have at least two children, one background per tab. titiles holds one TextView per
	 * column title.
	 */
	LinearLayout tab, titiles;
	/**
	 * Column titles for each tab. viewTab indexes these arrays by child position in titiles, so
	 * each needs at least as many entries as titiles has children.
	 */
	String[] titilsArrGuPiaoChi, titilsArrJiYIJiLu;
	// +号。 按钮
	ImageView imgJia;
	TextView tv_winnum, tv_senum, tv_yrtoday, tv_yrtotal, tv_days, tv_rank, tv_edite;
	/**
	 * Selected tab: 0 means the stock pool (the int default at start), any other value means trade
	 * records.
	 */
	int flags;
	LinearLayout parent_layout;
	/**
	 * Strategy summary parsed from the last getMyUsty response. It is null until then, and edit
	 * and delete refuse to act while it is null.
	 */
	SacticsBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// title, setting, log, paramMap, count and endIndex are not declared here and are
		// inherited from the parent activity chain.
		setContentViewHead(R.layout.activity_my_sactics);
		// Registered so onClickBack can finish every open strategy screen; onDestroy removes it
		// again.
		activities.add(this);
		title.setText(R.string.my_tactics);
		log.setTag("MySacticsActivity");
		// +号。 按钮
		imgJia = (ImageView) findViewById(R.id.img_jia);
		imgJia.setVisibility(View.VISIBLE);
		// 修改按钮
		tv_edite = (TextView) findViewById(R.id.tv_edite);
		// Edit and delete stay hidden until getHttpData finds an existing strategy.
		tv_edite.setVisibility(View.GONE);
		tv_edite.setOnClickListener(this);
		// 设置图片点击
		setting.setVisibility(View.GONE);
		setting.setOnClickListener(this);

		// 是否有数据显示界面
		sv_body = (RelativeLayout) findViewById(R.id.sv_body);
		// The summary body is hidden until a strategy is loaded.
		sv_body.setVisibility(View.GONE);
		adapterGuPiaoChi = new MySacticsGuPiaoChiAdapter(this);
		adapterJiaoYiJiLu = new MySacticsJiaoYiJiLuAdapter(this);
		view = View.inflate(this, R.layout.view_my_sactics, null);
		lv_list = (PullToRefreshListView) findViewById(R.id.lv_list);
		// The header is added before setAdapter, which older ListView versions require.
		lv_list.getRefreshableView().addHeaderView(view);
		lv_list.setAdapter(adapterGuPiaoChi);
		// BOTH enables pull down to reload and pull up to fetch the next page.
		lv_list.setMode(PullToRefreshBase.Mode.BOTH);
		lv_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Clearing first makes the next request start at 0, so the active tab reloads from
				// its first page.
				if (flags == 0) {
					// 更新数据
					adapterGuPiaoChi.list.clear();
					getHttpGuPiaoChi();
				} else {
					adapterJiaoYiJiLu.list.clear();
					getHttpJiaoYiJiLu();
				}
				// 更新时间
				String str = UtilsStr.getDateTheCurrent();
				// Keeps only the text after the first '-' of the current date string. If no '-'
				// exists, indexOf returns -1 and the whole string is kept.
				tv_date.setText("更新时间:" + str.substring(str.indexOf("-") + 1, str.length()));
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Without clearing, start equals the current row count, so the next page is
				// appended.
				if (flags == 0) {
					// 加载更多
					getHttpGuPiaoChi();
				} else {
					getHttpJiaoYiJiLu();
				}
			}

		});
		// 选项卡
		tab = (LinearLayout) view.findViewById(R.id.tab);
		// 列表标题
		titilsArrGuPiaoChi = getResources().getStringArray(R.array.ce_lue_gu_piao_chi_arr);
		titilsArrJiYIJiLu = getResources().getStringArray(R.array.jiao_yi_ji_lu_arr);
		titiles = (LinearLayout) view.findViewById(R.id.titiles);
		// Runs with flags still 0, so the first tab is painted as selected at startup.
		viewTab();

		tv_winnum = (TextView) findViewById(R.id.tv_winnum);
		tv_senum = (TextView) findViewById(R.id.tv_senum);
		tv_yrtoday = (TextView) findViewById(R.id.tv_yrtoday);
		tv_days = (TextView) findViewById(R.id.tv_days);
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_create_date = (TextView) findViewById(R.id.tv_create_date);
		tv_yrtotal = (TextView) findViewById(R.id.tv_yrtotal);
		tv_rank = (TextView) findViewById(R.id.tv_rank);
		getHttpData();
		// Refreshes the strategy catalog cache used by StrategyActivity.
		getHttpSactics();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloading on restart shows edits made in StrategyActivity. Because getHttpData also
		// clears and refetches both lists, they are rebuilt from their first pages.
		getHttpData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 统计页面
		MobclickAgent.onPageStart("MyStrategy");
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 统计页面
		MobclickAgent.onPageEnd("MyStrategy");
	}

	@Override
	protected void onDestroy() {
		activities.remove(this);
		super.onDestroy();
	}

	@Override
	public void initData() {
	}

	@Override
	public void initView() {
	}

	@Override
	protected int getContentViewId() {
		// The layout is set in onCreate through setContentViewHead, so no content id is given
		// here.
		return 0;
	}

	/** 点击事件 */
	@Override
	public void onClick(View v) {
		// The base handler runs first, then this screen's own ids are matched.
		super.onClick(v);
		switch (v.getId()) {
		// 修改技战法
		case R.id.tv_edite:
			// Editing passes the loaded summary as the "bean" extra, so it waits until getHttpData
			// has parsed it.
			if (bean == null) {
				UtilsToast.toast("数据正在加载中。。。", mContext);
				return;
			}
			Intent intent = new Intent(this, StrategyActivity.class);
			intent.putExtra("bean", bean);
			startActivity(intent);
			break;
		// 删除技战法
		case R.id.top_setting:
			deleteCeLue();
			break;
		// 新建技战法
		case R.id.img_jia:
			startActivity(new Intent(this, StrategyActivity.class));
			break;
		// Switching tabs swaps in that tab's existing adapter without a request. onRefreshComplete
		// ends any refresh indicator left running by the other tab.
		case R.id.ce_lue_gu_piao_chi:
			flags = 0;
			viewTab();
			lv_list.setAdapter(adapterGuPiaoChi);
			adapterGuPiaoChi.notifyDataSetChanged();
			lv_list.onRefreshComplete();
			break;
		case R.id.jiao_yi_ji_lu:
			flags = 1;
			viewTab();
			lv_list.setAdapter(adapterJiaoYiJiLu);
			adapterJiaoYiJiLu.notifyDataSetChanged();
			lv_list.onRefreshComplete();
			break;
		}
	}

	private void getHttpData() {
		try {
			// The summary is handled in onUpdateViewNetWorkFailure: null data means the user has
			// no strategy, and non-null data is the strategy object.
			UtilsHttpRequest.post("usty/ustyAction_getMyUsty", null, this, new UtilsHttpRequest.CallBack() {

				@Override
				public void onUpdateViewNetWorkFailure(String data, String msg, Integer code, Integer dataType) {
					super.onUpdateViewNetWorkFailure(data, msg, code, dataType);
					// With no strategy, only the + button shows, and the title goes back to the
					// default text.
					if (data == null) {
						imgJia.setVisibility(View.VISIBLE);
						sv_body.setVisibility(View.GONE);
						setting.setVisibility(View.GONE);
						tv_edite.setVisibility(View.GONE);
						title.setText(R.string.my_tactics);
					} else {
						log.i("onCacheNetWorkFailure 基本策略=" + formatJson(data));
						// Both lists are emptied so their first-page requests below start at 0.
						adapterGuPiaoChi.list.clear();
						adapterJiaoYiJiLu.list.clear();
						getHttpGuPiaoChi();
						getHttpJiaoYiJiLu();
						sv_body.setVisibility(View.VISIBLE);
						imgJia.setVisibility(View.GONE);
						setting.setVisibility(View.VISIBLE);
						tv_edite.setVisibility(View.VISIBLE);

						// The parsed bean is kept for the edit extra and for the delete id.
						bean = JSON.parseObject(data, new TypeReference<SacticsBean>() {
						});
						// Rates are shown with UtilsStr.format2Float and a "%" suffix; days and
						// counts are shown as returned.
						tv_winnum.setText(UtilsStr.format2Float(bean.getWinnum()) + "%");
						tv_senum.setText(bean.getSenum());
						tv_yrtoday.setText(UtilsStr.format2Float(bean.getYrtoday()) + "%");
						tv_days.setText(bean.getDays());
						tv_create_date.setText("创建时间:" + bean.getDate());
						tv_rank.setText("跑赢了" + bean.getRank() + "%的策略");
						tv_yrtotal.setText(UtilsStr.format2Float(bean.getYrtotal()) + "%");
						title.setText(bean.getName());
						// 更新时间
						String str = UtilsStr.getDateTheCurrent();
						// The update time is trimmed the same way as on pull down.
						tv_date.setText("更新时间:" + str.substring(str.indexOf("-") + 1, str.length()));
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取策略 股票池成分
	 * 
	 */
	private void getHttpGuPiaoChi() {
		try {
			paramMap = new HashMap<String, Object>();
			// start is the number of rows already shown. For example, with 20 rows loaded the
			// request asks for the page beginning at 20, of size count.
			paramMap.put("start", adapterGuPiaoChi.list.size());
			paramMap.put("count", count);
			UtilsHttpRequest.post("usty/ustyAction_getMyUstyStock", paramMap, this, new UtilsHttpRequest.CallBack() {

				@Override
				public void onStart() {
					super.onStart();
					// When offline, the HTTP-failure toast is turned off for this request.
					if (!UtilsNetWork.isNetworkConnected(mContext)) {
						isHttpFailureToast = false;
					}
				}

				@Override
				public void onCache(String data, String msg, Integer code) {
					super.onCache(data, msg, code);
					// A code of -1 means no cached copy; otherwise the cached rows are shown at
					// once and their count is kept in endIndex.
					if (-1 == code) {
						// no cache
						return;
					} else {
						List<SacticsBean> list = JSON.parseObject(JSONObject.parse(data).toString(), new TypeReference<List<SacticsBean>>() {
						});
						endIndex = list.size();
						adapterGuPiaoChi.list.addAll(list);
						adapterGuPiaoChi.notifyDataSetChanged();
					}
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, String data, String msg, Integer code) {
					if (code == 0) {
						if (data != null) {
							// Before the fresh rows are appended, the list is passed through the
							// inherited subList, which runs after onCache has set endIndex to the
							// cached row count.
							adapterGuPiaoChi.list = subList(adapterGuPiaoChi.list);
							adapterGuPiaoChi.list.addAll(JSON.parseObject(JSONObject.parse(data).toString(), new TypeReference<List<SacticsBean>>() {
							}));
							adapterGuPiaoChi.notifyDataSetChanged();
						}
					}
				}

				@Override
				public void onFinish() {
					super.onFinish();
					// The refresh indicator is stopped whether the request succeeded or failed.
					lv_list.onRefreshComplete();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 交易记录
	 * 
	 */
	private void getHttpJiaoYiJiLu() {
		try {
			paramMap = new HashMap<String, Object>();
			// Paged the same way as the stock pool: start is the current trade-record count.
			paramMap.put("start", adapterJiaoYiJiLu.list.size());
			paramMap.put("count", count);
			UtilsHttpRequest.post("usty/ustyAction_getMyUstyStockHis", paramMap, this, new UtilsHttpRequest.CallBack() {

				@Override
				public void onHttpStart() {
					super.onHttpStart();
					// This hook is onHttpStart rather than onStart; when offline it also turns off
					// the HTTP-failure toast.
					if (!UtilsNetWork.isNetworkConnected(mContext)) {
						isHttpFailureToast = false;
					}
				}

				@Override
				public void onCache(String data, String msg, Integer code) {
					super.onCache(data, msg, code);
					if (-1 == code) {
						// no cache
						return;
					} else {
						List<SacticsBean> list = JSON.parseObject(JSONObject.parse(data).toString(), new TypeReference<List<SacticsBean>>() {
						});
						// Records the number of cached trade rows for subList to use once the
						// server answers.
						endIndex = list.size();
						adapterJiaoYiJiLu.list.addAll(list);
						adapterJiaoYiJiLu.notifyDataSetChanged();
					}
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, String data, String msg, Integer code) {
					if (code == 0) {
						if (data != null) {
							// Same trim-then-append order as the stock-pool list.
							adapterJiaoYiJiLu.list = subList(adapterJiaoYiJiLu.list);
							adapterJiaoYiJiLu.list.addAll(JSON.parseObject(JSONObject.parse(data).toString(), new TypeReference<List<SacticsBean>>() {
							}));
							adapterJiaoYiJiLu.notifyDataSetChanged();
						}
					}
				}

				@Override
				public void onFinish() {
					super.onFinish();
					// Ends the pull-to-refresh state for this request.
					lv_list.onRefreshComplete();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Marks the selected tab red and the other white, then fills each column title by position
	 * from the matching array.
	 */
	private void viewTab() {
		if (flags == 0) {
			UtilsDrawableColor.setBackgroundColor(tab.getChildAt(0), R.color.red, this);
			UtilsDrawableColor.setBackgroundColor(tab.getChildAt(1), R.color.white, this);
		} else {
			UtilsDrawableColor.setBackgroundColor(tab.getChildAt(0), R.color.white, this);
			UtilsDrawableColor.setBackgroundColor(tab.getChildAt(1), R.color.red, this);
		}
		for (int i = 0; i < titiles.getChildCount(); i++) {
			TextView txt = (TextView) titiles.getChildAt(i);
			if (flags == 0) {
				txt.setText(titilsArrGuPiaoChi[i]);
			} else {
				txt.setText(titilsArrJiYIJiLu[i]);
			}
		}
	}

	@Override
	protected void setThemeDrawableColor() {
	}

	private void getHttpSactics() {
		try {
			UtilsSharedPreferences.getStringValue("strategy", this, "version");
			Map<String, Object> paramMap = new HashMap<String, Object>();
			paramMap.put("version", "");
			// The catalog request sends an empty version.
			UtilsHttpRequest.post("catalog/ustyAction_getUstyCatalog", paramMap, this, new UtilsHttpRequest.CallBack() {
				@Override
				public void onUpdateViewAuto(String data, String msg, Integer code, Integer dataType) {
					super.onUpdateViewAuto(data, msg, code, dataType);
					// On data, it stores the returned version under "strategy" and writes the
					// "list" JSON to the StrategyActivity.data cache file.
					if (data != null) {
						JSONObject json = JSONObject.parseObject(data);
						UtilsSharedPreferences.putStringValue("strategy", mContext, "version", json.getString("version"));
						UtilsFile.writeStringCache(StrategyActivity.data, json.getString("list"));
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onClickBack(int back) {
		// When isScess is 1, every registered strategy activity, including this one, is finished
		// instead of the normal back step.
		if (SettingCeLueNameActivity.isScess == 1) {// 关闭所有策略页面
			for (Activity activity : activities) {
				activity.finish();
			}
		} else {
			super.onClickBack(back);
		}
	}

	// 删除策略
	private void deleteCeLue() {
		// The strategy id comes from bean, so delete waits until the summary has loaded.
		if (bean == null) {
			UtilsToast.toast("数据正在加载中。。。", mContext);
			return;
		}
		final WarningDialog dialog = new WarningDialog(this, "提示", "确定删除吗？");
		dialog.show();
		// The request only goes out after the user confirms in the warning dialog.
		dialog.confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				paramMap = new HashMap<String, Object>();
				paramMap.put("id", bean.getId());
				UtilsHttpRequest.post("usty/ustyAction_delUsty", paramMap, mContext, new UtilsHttpRequest.CallBack() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, String data, String msg, Integer code) {
						super.onSuccess(statusCode, headers, data, msg, code);
						// On code 0, the screen returns to the no-strategy layout with the +
						// button and default title.
						if (code == 0) {
							imgJia.setVisibility(View.VISIBLE);
							sv_body.setVisibility(View.GONE);
							setting.setVisibility(View.GONE);
							tv_edite.setVisibility(View.GONE);
							title.setText(R.string.my_tactics);
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// The dialog closes when the request ends, whether the delete succeeded or
						// not.
						dialog.dismiss();
					}
				});
			}
		});
	}
}
