/*
 * Shows one stock's detail screen: a header with the price or trading status, a grid of thirteen
 * quote figures, and four rows of tabs (tags, chart periods, analysis, company) that each swap
 * fragments into their own container. initData must run before initView, because it reads the
 * stock code and name from the intent and builds the button arrays, fragment arrays and adapters
 * that initView fills and shows. Quote data comes from sendRequest, which parses the JSON on a
 * worker thread into the shared bean field and posts message 1, so mHandler calls setData on the
 * main thread. A Timer started in onResume and stopped in onPause posts message 2 every rate
 * seconds; that tick refetches only while the last status was "1", and pull-down and the refresh
 * button feed the same request path.
 */
package com.pelrevia.yeniu.selection.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrevia.yeniu.MyApplication;
import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.activity.fragment.activity.SwipeBackFragmentActivity;
import com.pelrevia.yeniu.adapter.FragmentAdapter;
import com.pelrevia.yeniu.bean.StockCodeBean;
import com.pelrevia.yeniu.bean.StockDataBean;
import com.pelrevia.yeniu.bean.TagBean;
import com.pelrevia.yeniu.constant.Constants;
import com.pelrevia.yeniu.db.DBOpera;
import com.pelrevia.yeniu.my.activity.LoginActivity;
import com.pelrevia.yeniu.selection.activity.fragment.BuySellSignalFragment;
import com.pelrevia.yeniu.selection.activity.fragment.CompanyAnalyzeFragment;
import com.pelrevia.yeniu.selection.activity.fragment.ConceptTagFragment;
import com.pelrevia.yeniu.selection.activity.fragment.GreenTagFragment;
import com.pelrevia.yeniu.selection.activity.fragment.IAddTag;
import com.pelrevia.yeniu.selection.activity.fragment.KDayFragment;
import com.pelrevia.yeniu.selection.activity.fragment.KMonthFragment;
import com.pelrevia.yeniu.selection.activity.fragment.KWeekFragment;
import com.pelrevia.yeniu.selection.activity.fragment.QuantizeStrategyFragment;
import com.pelrevia.yeniu.selection.activity.fragment.RedTagFragment;
import com.pelrevia.yeniu.selection.activity.fragment.SingleStockFinanceFragment;
import com.pelrevia.yeniu.selection.activity.fragment.SingleStockNewsFragment;
import com.pelrevia.yeniu.selection.activity.fragment.SingleStockProfileFragment;
import com.pelrevia.yeniu.selection.activity.fragment.StockForecastFragment;
import com.pelrevia.yeniu.selection.activity.fragment.TimeShareFragment;
import com.pelrevia.yeniu.selection.activity.fragment.TrendAnalyzeNewFragment;
import com.pelrevia.yeniu.utils.Utils;
import com.pelrevia.yeniu.utils.UtilsDimen;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;
import com.pelrevia.yeniu.utils.UtilsHttpRequest;
import com.pelrevia.yeniu.utils.UtilsSharedPreferences;
import com.pelrevia.yeniu.utils.UtilsStr;
import com.pelrevia.yeniu.utils.UtilsUser;
import com.pelrevia.yeniu.view.PullDownElasticImp;
import com.pelrevia.yeniu.view.PullDownScrollView;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;

/**
 * 单个股票分析界面
 */
@SuppressLint({"ResourceAsColor", "HandlerLeak"})
public class SingleStockDetailsFragmentActivity extends SwipeBackFragmentActivity implements PullDownScrollView.RefreshListener, View.OnClickListener {

	/**
	 * 整体根布局
	 */
	private LinearLayout l_layout;
	/**
	 * 第一个View包含的木板
	 */
	private View mView_one;
	/**
	 * 顶部第一部分根布局
	 */
	private RelativeLayout r_top_layout;
	/**
	 * 返回键
	 */
	private ImageButton ib_back;

	/**
	 * 刷新
	 */
	private ImageButton ib_refresh;

	/**
	 * 添加自选股
	 */
	private ImageButton ib_add;

	/**
	 * 刷新动画
	 */
	private Animation animation;
	// Guards startAnimation and stopAnimation so the spin is started or cleared once per state
	// change; startAnimation does nothing while this is true.
	private boolean isStartAnim = false;

	/**
	 * 标题
	 */
	private TextView tv_title;
	/**
	 * 显示价格或交易状态
	 */
	private TextView tv_price;
	/**
	 * 涨跌额
	 */
	private TextView tv_increase_price;

	/**
	 * 涨跌幅
	 */
	private TextView tv_increase_rate;

	// mView_two holds the quote grid, and its window position drives the header switch;
	// mView_three holds the four tab rows and their fragment containers.
	private View mView_two, mView_three;
	// Scrolled to a computed offset by handler message 4.
	private ScrollView scroll1;

	/**
	 * 用于下拉刷新
	 */
	private PullDownScrollView pl_refresh;

	// These are static; initData clears them so a new page does not show the last stock's tags.
	public static String concept_tag = null;
	public static String red_tag = null;
	public static String green_tag = null;

	// Array sizes for the tab rows: three tag buttons, and four buttons in each of the chart,
	// analysis and company rows; initData allocates the button arrays with these sizes.
	private final int tag_num = 3;
	private final int k_line_num = 4;
	private final int analyze_num = 4;
	private final int company_num = 4;

	private Button[] bt_tag, k_tag, analyze_tag, company_tag;

	// red_tv holds the large price, change amount and change percent of the quote block; setData
	// colours it by the sign of the change.
	private TextView[] red_tv;
	private final int red_tv_num = 3;

	// The quote grid has thirteen label views and thirteen value views, indices 0 to 12, bound in
	// initView and filled in setData.
	private final int tv_top_title_num = 13;
	private final int tv_top_content_num = 13;

	private TextView[] tv_top_title, tv_top_content;
	// Each row's selected fragment is shown in its own container by setFragments.
	private FrameLayout tag_container, k_container, analyze_container, company_container;

	/**
	 * fragment布局
	 */
	private FragmentAdapter tag_fragment_adapter, k_fragment_adapter, analyze_fragment_adapter, company_fragment_adapter;

	/**
	 * 根据adapter的类型创建相应的fragment对象
	 */
	private Fragment[] tag_fragments, k_fragments, analyze_fragments, company_fragments;

	// Each row keeps the selected index and the one shown before it; setClickFragment switches
	// only when they differ and then copies current into old. All start at 0, so initView selects
	// the first button of each row.
	private int tag_current_fragment = 0, tag_old_fragment = tag_current_fragment;
	private int k_current_fragment = 0, k_old_fragment = k_current_fragment;
	private int analyze_current_fragment = 0, analyze_old_fragment = analyze_current_fragment;
	private int company_current_fragment = 0, company_old_fragment = company_current_fragment;

	// tab_* values are indices into the button arrays; tab_row_* values identify which row onClick
	// touched and serve as case labels in setClickFragment.
	private final int tab_one = 0, tab_two = 1, tab_three = 2, tab_four = 3;
	private final int tab_row_one = 0, tab_row_two = 1, tab_row_three = 2, tab_row_four = 3;
	private String stockCode = null;
	private String stockName = null;
	// Static, so these values are shared by every instance of this activity; isStop defaults to
	// "1" when the intent lacks it.
	private static String price;
	private static String isStop;
	// Latest parsed quote, null until the first response parses. It is written by the worker
	// thread in sendRequest and read on the main thread by setData, setChangeTitle and the chart
	// tab switch.
	private StockDataBean bean;

	// isTitleChange is true once the quote grid has scrolled far enough up that the header shows
	// the live price instead of status and time. isUpSlide comes from the intent and is passed to
	// the tag fragment when tags arrive.
	private boolean isTitleChange = false;
	private boolean isUpSlide = false;

	// Null while auto refresh is stopped; startTimeRequest creates a timer only when this is null,
	// so repeated starts do not stack timers.
	private Timer timer;
	// True between onPause and onResume, so a late request does not start the timer.
	private boolean isPaused = false;
	// Refresh period in seconds, set by getRefreshRate; startTimeRequest treats 0 as 5, and -1
	// turns auto refresh off.
	private int rate;
	// Set true by setChangeTitle only when the quote status is "1"; each timer tick passes it to
	// sendRequest, so ticks in any other status do not hit the network.
	private boolean bAutoRefresh = false;

	// Formatted volume from the last setData; static, so it is shared across instances.
	private static String t_Volume = "";

	@Override
	protected int getContentViewId() {
		return R.layout.activity_single_stock_details;
	}

	@Override
	protected void setThemeDrawableColor() {

	}

	// Binds views, sets colours and listeners, selects the first tab of each row, and starts the
	// first tag and quote requests. It reads stockCode, stockName and the arrays built in
	// initData, so initData must already have run.
	@Override
	public void initView() {
		l_layout = (LinearLayout) findViewById(R.id.l_layout);
		UtilsDrawableColor.setBackgroundColor(l_layout, R.color.white, mContext);

		mView_one = findViewById(R.id.include_one);
		r_top_layout = (RelativeLayout) mView_one.findViewById(R.id.r_top);
		UtilsDrawableColor.setBackgroundColor(r_top_layout, R.color.red_background, mContext);

		tv_title = (TextView) mView_one.findViewById(R.id.tv_title_top);
		UtilsDrawableColor.setTextColor(tv_title, R.color.white, mContext);

		tv_price = (TextView) mView_one.findViewById(R.id.tv_price_top);
		UtilsDrawableColor.setTextColor(tv_price, R.color.white, mContext);

		tv_increase_price = (TextView) mView_one.findViewById(R.id.tv_increase_price_top);
		UtilsDrawableColor.setTextColor(tv_increase_price, R.color.white, mContext);

		tv_increase_rate = (TextView) mView_one.findViewById(R.id.tv_increase_rate_top);
		UtilsDrawableColor.setTextColor(tv_increase_rate, R.color.white, mContext);

		ib_back = (ImageButton) mView_one.findViewById(R.id.ib_back);
		UtilsDrawableColor.setImageDrawable(ib_back, R.drawable.back_left, mContext);
		ib_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SingleStockDetailsFragmentActivity.this.finish();
				exitAnim();
			}
		});

		ib_refresh = (ImageButton) mView_one.findViewById(R.id.ib_refresh);
		UtilsDrawableColor.setImageDrawable(ib_refresh, R.drawable.refresh, mContext);
		// Manual refresh spins the icon, reloads the tags and the quote, and asks the visible
		// fragment of the chart, analysis and company rows to refresh; the tag row is reloaded
		// through sendRequestTag instead.
		ib_refresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startAnimation();
				sendRequestTag();
				sendRequest(true);
				sendRefreshAll(true);
			}
		});

		ib_add = (ImageButton) mView_one.findViewById(R.id.ib_add);
		// The add button starts hidden. When a user token exists, it is shown only if this stock's
		// local row exists and is not yet marked added (isAdd != 1); with no token it is always
		// shown, so a tap can lead to login.
		ib_add.setVisibility(View.GONE);
		// Local row for this code, or null if the database has none; in that case a logged-in user
		// never sees the add button, and a tap does nothing.
		final StockCodeBean stockBean = (StockCodeBean) DBOpera.getInstance(mContext).queryFirst(StockCodeBean.class, stockCode);

		if (!TextUtils.isEmpty(UtilsUser.getUser().getToken(mContext))) {

			if (stockBean != null) {
				if (stockBean.getIsAdd() == 1) {
					ib_add.setVisibility(View.GONE);
				} else {
					ib_add.setVisibility(View.VISIBLE);
				}
			}

		} else {
			ib_add.setVisibility(View.VISIBLE);
		}

		ib_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 先判断是否已经登陆，没有登陆则跳到登录界面
				if (TextUtils.isEmpty(UtilsUser.getUser().getToken(mContext))) {
					// 跳到登录界面
					Intent i = new Intent(SingleStockDetailsFragmentActivity.this, LoginActivity.class);
					startActivity(i);
				} else {
					if (stockBean != null) {
						addSelectStock(stockBean);
					}
				}
			}
		});

		// *********************第二个View
		mView_two = findViewById(R.id.include_two);
		// red_tv indices are 0 for price, 1 for change amount and 2 for change percent, matching
		// what setData writes.
		red_tv[tab_one] = (TextView) mView_two.findViewById(R.id.tv_top_price);
		red_tv[tab_two] = (TextView) mView_two.findViewById(R.id.tv_top_increate_price);
		red_tv[tab_three] = (TextView) mView_two.findViewById(R.id.tv_top_increate_percent);
		setButtonColor(red_tv, R.color.red_font);

		// Label and value arrays share indices, so tv_top_title[i] names the figure that setData
		// writes into tv_top_content[i].
		tv_top_title[tab_one] = (TextView) mView_two.findViewById(R.id.tv_today_open);
		tv_top_title[tab_two] = (TextView) mView_two.findViewById(R.id.tv_make_amount);
		tv_top_title[tab_three] = (TextView) mView_two.findViewById(R.id.tv_yesterday_collect);
		tv_top_title[3] = (TextView) mView_two.findViewById(R.id.tv_exchange_hand_rate);
		tv_top_title[4] = (TextView) mView_two.findViewById(R.id.tv_best_high);
		tv_top_title[5] = (TextView) mView_two.findViewById(R.id.tv_best_low);
		tv_top_title[6] = (TextView) mView_two.findViewById(R.id.tv_make_amount_forehead);
		tv_top_title[7] = (TextView) mView_two.findViewById(R.id.tv_inner_dish);
		tv_top_title[8] = (TextView) mView_two.findViewById(R.id.tv_out_dish);
		tv_top_title[9] = (TextView) mView_two.findViewById(R.id.tv_total_market_value);
		tv_top_title[10] = (TextView) mView_two.findViewById(R.id.tv_pe_ratio);
		tv_top_title[11] = (TextView) mView_two.findViewById(R.id.tv_swing);
		tv_top_title[12] = (TextView) mView_two.findViewById(R.id.tv_circulation_market_value);
		setButtonColor(tv_top_title, R.color.gray_button);
		

		tv_top_content[tab_one] = (TextView) mView_two.findViewById(R.id.tv_today_open_content);
		tv_top_content[tab_two] = (TextView) mView_two.findViewById(R.id.tv_make_amount_content);
		tv_top_content[tab_three] = (TextView) mView_two.findViewById(R.id.tv_yesterday_collect_content);
		tv_top_content[3] = (TextView) mView_two.findViewById(R.id.tv_exchange_hand_rate_content);
		tv_top_content[4] = (TextView) mView_two.findViewById(R.id.tv_best_high_content);
		tv_top_content[5] = (TextView) mView_two.findViewById(R.id.tv_best_low_content);
		tv_top_content[6] = (TextView) mView_two.findViewById(R.id.tv_make_amount_forehead_content);
		tv_top_content[7] = (TextView) mView_two.findViewById(R.id.tv_inner_dish_content);
		tv_top_content[8] = (TextView) mView_two.findViewById(R.id.tv_out_dish_content);
		tv_top_content[9] = (TextView) mView_two.findViewById(R.id.tv_total_market_value_content);
		tv_top_content[10] = (TextView) mView_two.findViewById(R.id.tv_pe_ratio_content);
		tv_top_content[11] = (TextView) mView_two.findViewById(R.id.tv_swing_content);
		tv_top_content[12] = (TextView) mView_two.findViewById(R.id.tv_circulation_market_value_content);
		setButtonColor(tv_top_content, R.color.gray_button);

		// This activity is the pull-down listener, so a pull calls onRefresh.
		pl_refresh = (PullDownScrollView) findViewById(R.id.pl_refresh);
		// 设置下拉刷新的监听接口去重新加载数据
		pl_refresh.setRefreshListener(this);
		// 设置拉伸刷新时候的头部视图
		pl_refresh.setPullDownElastic(new PullDownElasticImp(this));

		scroll1 = (ScrollView) findViewById(R.id.scroll1);

		// ************************第三个view;
		mView_three = findViewById(R.id.include_three);
		// ************************顶部三个按钮
		bt_tag[tab_one] = (Button) mView_three.findViewById(R.id.bt_concept_tag);
		bt_tag[tab_two] = (Button) mView_three.findViewById(R.id.bt_red_tag);
		bt_tag[tab_three] = (Button) mView_three.findViewById(R.id.bt_green_tag);
		// The tag row passes the same background twice, so all three buttons look alike, while the
		// other rows give their last button a different drawable.
		setButtonTextDrawable(bt_tag, R.drawable.single_stock_btn_text_color);
		setButtonDrawable(bt_tag, R.drawable.single_stock_btn_text_background, R.drawable.single_stock_btn_text_background);
		setOnClick(bt_tag);

		// ************************k图
		k_tag[tab_one] = (Button) mView_three.findViewById(R.id.bt_time_share);
		k_tag[tab_two] = (Button) mView_three.findViewById(R.id.bt_k_day);
		k_tag[tab_three] = (Button) mView_three.findViewById(R.id.bt_k_week);
		k_tag[tab_four] = (Button) mView_three.findViewById(R.id.bt_k_month);
		setButtonColor(k_tag, R.color.red_font);
		setButtonDrawable(k_tag, R.drawable.single_k_button_no_right, R.drawable.single_k_button);
		setOnClick(k_tag);

		// ************************分析
		analyze_tag[tab_one] = (Button) mView_three.findViewById(R.id.bt_quantize_strategy);
		analyze_tag[tab_two] = (Button) mView_three.findViewById(R.id.bt_buy_sell_signal);
		analyze_tag[tab_three] = (Button) mView_three.findViewById(R.id.bt_stock_forecast);
		analyze_tag[3] = (Button) mView_three.findViewById(R.id.bt_trend_analyze);
		setButtonColor(analyze_tag, R.color.red_font);
		setButtonDrawable(analyze_tag, R.drawable.single_k_button_no_right, R.drawable.single_k_button);
		setOnClick(analyze_tag);

		// *******************公司
		company_tag[tab_one] = (Button) mView_three.findViewById(R.id.bt_single_stock_news);
		company_tag[tab_two] = (Button) mView_three.findViewById(R.id.bt_company_analyze);
		company_tag[tab_three] = (Button) mView_three.findViewById(R.id.bt_single_stock_profile);
		company_tag[3] = (Button) mView_three.findViewById(R.id.bt_single_stock_finance);
		setButtonColor(company_tag, R.color.red_font);
		setButtonDrawable(company_tag, R.drawable.single_k_button_no_right, R.drawable.single_k_button);
		setOnClick(company_tag);

		// ****************************fragment
		tag_container = (FrameLayout) mView_three.findViewById(R.id.f_layout);
		k_container = (FrameLayout) mView_three.findViewById(R.id.f_layout1);
		analyze_container = (FrameLayout) mView_three.findViewById(R.id.f_layout2);
		company_container = (FrameLayout) mView_three.findViewById(R.id.f_layout3);

		// Each row shows its index 0 fragment first, and the matching button is marked selected so
		// a later switch can clear it.
		setFragments(tag_fragment_adapter, tag_container, tag_current_fragment);
		setFragments(k_fragment_adapter, k_container, k_current_fragment);
		setFragments(analyze_fragment_adapter, analyze_container, analyze_current_fragment);
		setFragments(company_fragment_adapter, company_container, company_current_fragment);
		bt_tag[tag_current_fragment].setSelected(true);
		k_tag[k_current_fragment].setSelected(true);
		analyze_tag[analyze_current_fragment].setSelected(true);
		company_tag[company_current_fragment].setSelected(true);

		// Recomputed on every scroll of the view tree: once the quote grid's top is more than 105
		// px above the window's top, the header swaps to the live price. A top at -200 sets
		// isTitleChange true, and a top at -50 sets it false.
		mView_two.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {

			@Override
			public void onScrollChanged() {
				int[] location = new int[2];
				mView_two.getLocationInWindow(location); // 获取在窗口内的坐标
				if (-105 > location[1]) {
					isTitleChange = true;
				} else {
					isTitleChange = false;
				}
				setChangeTitle(isTitleChange);
			}
		});

		// substring(2) drops the first two characters of the code, so a code of eight characters
		// shows its last six; a code shorter than two characters throws here.
		tv_title.setText(stockName + "(" + stockCode.substring(2) + ")");
		// The spin keeps restarting itself until isRefreshed becomes true in a request's onFinish.
		startAnimation();
		sendRequestTag();
		sendRequest(true);
		// The handler currently ignores REFRESH_TITLE_NAME.
		mHandler.sendEmptyMessageDelayed(REFRESH_TITLE_NAME, 3000);
	}

	/**
	 * 请求标签
	 * 
	 * @Title: sendRequestTag
	 */
	private void sendRequestTag() {
		// Posts the stock code, parses the reply into a TagBean, and stores the concept, up and
		// down labels in the static fields before calling addTag on whichever tag fragment is
		// selected. An empty reply leaves the previous values, which initData cleared to null.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("stockCode", stockCode);
		UtilsHttpRequest.post(Constants.InterfaceName.USERSTOCKACTION_GETLABLE.getMethod(), map, mContext, new UtilsHttpRequest.CallBack() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, String data, String msg, Integer code) {
				super.onSuccess(arg0, arg1, data, msg, code);
				if (!TextUtils.isEmpty(data)) {
					TagBean bean = JSONObject.parseObject(data, new TypeReference<TagBean>() {
					}.getType());
					concept_tag = bean.getLabel();
					red_tag = bean.getUp();
					green_tag = bean.getDown();

					((IAddTag) tag_fragments[tag_current_fragment]).addTag(isUpSlide);
				}

			}
		});
	}

	/**
	 * 开启股票信息自动刷新功能
	 * 
	 * @Title: startTimeRequest
	 */
	private void startTimeRequest() {
		// A stored rate of 0 means the default of five seconds, so after this check only -1 can
		// still block the start. For example, rate 5 posts message 2 at once and then every 5000
		// ms.
		if (rate == 0) {
			rate = 5;
		}
		if (rate == 0 || rate == -1) {
			return;
		}
		// Only one timer exists at a time; stopTimeRequest cancels it and sets it to null, so the
		// next start builds a fresh one, since a cancelled java.util.Timer cannot take new tasks.
		if (timer == null) {
			timer = new Timer();
			TimerTask task = new TimerTask() {

				@Override
				public void run() {
					// The TimerTask runs on the timer's own thread, so it only posts message 2 and
					// lets mHandler do the view work on the main thread.
					mHandler.sendEmptyMessage(2);
				}
			};
			timer.schedule(task, 0, rate * 1000);
		}

	}

	/**
	 * 停止股票信息自动刷新功能
	 * 
	 * @Title: stopTimeRequest
	 */
	private void stopTimeRequest() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng page tracking is paired: onPageStart here and onPageEnd in onPause, with the same
		// page name.
		MobclickAgent.onPageStart("StockDetail");
		// Clearing isPaused before starting the timer lets later request completions restart it.
		isPaused = false;
		startTimeRequest();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("StockDetail");
		// Set before the timer stops, so an onFinish that arrives after the pause skips
		// startTimeRequest.
		isPaused = true;
		stopTimeRequest();
	}

	// Built with no Looper argument, so it handles messages on the thread that created the
	// activity, the main thread. The quote worker thread and the timer post here, and initData
	// also hands this handler to two fragments.
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Message 1 means a quote was parsed; it renders whatever bean holds when the message
			// is handled.
			case 1:
				setData(bean);
				break;
			// Message 3 hands the text of the message object to the day chart fragment at index 1
			// as its quantize id; msg.obj must not be null.
			case 3:
				((KDayFragment) k_fragments[1]).setQuantizeId(msg.obj.toString());
				break;
			// Message 2 is a timer tick. The icon spins on every tick, but sendRequest fetches
			// only when bAutoRefresh is true.
			case 2:
				startAnimation();
				sendRequest(bAutoRefresh);
				break;
			// Message 4 scrolls the page to a dp offset taken from arg1. A nonzero arg1 gives 583
			// + (arg1 - 1) * 45 dp, so arg1 = 3 gives 673 dp; arg1 = 0 gives 573 dp. dip2px
			// converts the result to pixels for the screen density.
			case 4:
				if (msg.arg1 != 0) {

					int distance = UtilsDimen.dip2px(mContext, 583 + (msg.arg1 - 1) * 45);
					scroll1.smoothScrollTo(0, distance);
				} else {
					int distance = UtilsDimen.dip2px(mContext, 560 + 13 * 1);
					scroll1.smoothScrollTo(0, distance);
				}

				break;
			case REFRESH_TITLE_NAME:
				break;
			}

		}
	};

	// Starts the refresh icon spin once; calls made while it is already spinning are ignored.
	private void startAnimation() {
		if (!isStartAnim) {
			isStartAnim = true;
			ib_refresh.startAnimation(animation);
		}
	}

	// Clears the spin and resets the guard, so the next startAnimation can begin again.
	private void stopAnimation() {
		if (isStartAnim) {
			isStartAnim = false;
			ib_refresh.clearAnimation();
		}
	}

	// Set true when any quote request finishes, after which the animation listener stops the spin
	// at the end of its current cycle. Nothing in this class sets it back to false, so after the
	// first finish each later spin runs a single cycle.
	private boolean isRefreshed = false;

	/**
	 * 请求股票数据
	 * 
	 * @Title: sendRequest
	 * @param isRefresh
	 */
	private void sendRequest(boolean isRefresh) {
		// Does nothing when isRefresh is false, which is how timer ticks are skipped outside
		// status "1". Parsing runs on a new thread, and only the message crosses back to the main
		// thread.
		if (isRefresh) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("stockCode", stockCode);
			UtilsHttpRequest.post(Constants.InterfaceName.USERSTOCKACTION_STOCKDETIAL.getMethod(), map, mContext, new UtilsHttpRequest.CallBack() {

				@Override
				public void onSuccess(int arg0, Header[] arg1, final String data, String msg, Integer code) {
					super.onSuccess(arg0, arg1, data, msg, code);
					if (!TextUtils.isEmpty(data)) {
						new Thread(new Runnable() {
							@Override
							public void run() {
								Gson g = new Gson();
								// bean is replaced even if an earlier message 1 has not been
								// handled yet; that message then renders the newer quote.
								bean = g.fromJson(data, StockDataBean.class);
								if (bean != null) {
									mHandler.sendEmptyMessage(1);
								}
							}
						}).start();
					}
				}

				// Ends the pull-down header with the current time. The timer is restarted only if
				// isStartTime is set and the screen is not paused; onResume starts it again.
				@Override
				public void onFinish() {
					super.onFinish();
					if (isRefresh) {
						// The pull-down header is closed with a timestamp in this pattern even
						// when the refresh came from the button or the timer.
						SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						pl_refresh.finishRefresh("刷新时间:" + df.format(new Date()));
					}
					isRefreshed = true;
					if (isStartTime && !isPaused) {
						startTimeRequest();
					}
				}
			});

		}

	}

	// Tells the visible fragment of the chart, analysis and company rows to reload; each of those
	// fragments must implement IRefresh, or the cast fails.
	private void sendRefreshAll(boolean isRefresh) {
		if (isRefresh) {
			((IRefresh) k_fragments[k_current_fragment]).onRefreshing();
			((IRefresh) analyze_fragments[analyze_current_fragment]).onRefreshing();
			((IRefresh) company_fragments[company_current_fragment]).onRefreshing();
		}
	}

	// Message code 10 for mHandler; as a constant it can serve as a case label, and initView posts
	// it three seconds after start.
	private final int REFRESH_TITLE_NAME = 10;
	// Gates the timer restart in sendRequest's onFinish; it is true by default, and setChangeTitle
	// leaves its value as it found it.
	private boolean isStartTime = true;

	/**
	 * 滑动头部改变价格显示
	 * 
	 * @Title: setChangeTitle
	 * @param isChange
	 */
	private void setChangeTitle(boolean isChange) {
		// When a quote exists and its status is not "1", auto refresh stops here; it comes back
		// through onResume or through a later onFinish while isStartTime is true.
		if (bean != null && !bean.getStatus().equals("1")) {
			stopTimeRequest();
			if (!isStartTime) {
				isStartTime = false;
			} else {
				isStartTime = true;
			}

		}

		// true means the grid is scrolled away, so the header shows price, change amount and
		// change percent; a positive change gets a leading +, and otherwise no sign is added. If
		// any of the three fields is missing, all three show the placeholder string.
		if (isChange) {
			double dtChangePrice;
			if (bean != null && !TextUtils.isEmpty(bean.gettNow()) && !TextUtils.isEmpty(bean.gettPrice()) && !TextUtils.isEmpty(bean.gettChange())) {
				tv_price.setText(bean.gettNow());
				// gettChange must parse as a float: text like "1.5" passes, and anything
				// non-numeric throws NumberFormatException.
				dtChangePrice = Float.parseFloat(bean.gettChange());
				if (dtChangePrice > 0) {
					tv_increase_price.setText("+" + Utils.round2(bean.gettPrice()));
					tv_increase_rate.setText("+" + Utils.round2(bean.gettChange()) + getResources().getString(R.string.percent));
				} else {
					tv_increase_price.setText(Utils.round2(bean.gettPrice()));
					tv_increase_rate.setText(Utils.round2(bean.gettChange()) + getResources().getString(R.string.percent));
				}

			}else{
				tv_price.setText(getResources().getString(R.string.small_bridge));
				tv_increase_price.setText(getResources().getString(R.string.small_bridge));
				tv_increase_rate.setText(getResources().getString(R.string.small_bridge));
			}

		} else {
			// false means the grid is visible, so the header shows a word for status codes "0" to
			// "4" and the quote time. bAutoRefresh is reset on each pass and set only for status
			// "1"; an unknown code shows an empty string.
			String str = "";
			if (bean != null) {
				bAutoRefresh = false;
				if (bean.getStatus().equals("0")) {
					str = getResources().getString(R.string.stop_plate);
				} else if (bean.getStatus().equals("1")) {
					bAutoRefresh = true;
					str = getResources().getString(R.string.dealing);
				} else if (bean.getStatus().equals("2")) {
					str = getResources().getString(R.string.rest_business);
				} else if (bean.getStatus().equals("3")) {
					str = getResources().getString(R.string.closing_dish);
				} else if (bean.getStatus().equals("4")) {
					str = getResources().getString(R.string.not_open_dish);
				}

				tv_price.setText(str);
			}

			if (bean != null) {
				// getNow must contain a space, because the rate line shows the second
				// space-separated part: "A B" shows "B", and text with no space throws.
				tv_increase_price.setText((CharSequence) UtilsStr.formatDateJson(bean.getNow()).get("month1"));
				tv_increase_rate.setText(bean.getNow().split(" ")[1]);
			}

		}

	}

	// Renders a parsed quote: it colours and fills the big price block, fills the thirteen grid
	// values, refreshes the header, and pushes the quote to the visible chart fragment and the
	// trend fragment. It runs on the main thread through message 1, and bean must be non-null with
	// numeric price and change text.
	private void setData(StockDataBean bean) {

		double dtPrice;
		t_Volume = Utils.getVolumNum(mContext, bean.gettVolume());
		// gettPrice is the change amount here: below 0 turns the block green, above 0 red, and
		// exactly 0 gray. For example, "0.35" turns red and is shown with a leading +, while
		// "-0.35" turns green and gets no added sign.
		dtPrice = Float.parseFloat(bean.gettPrice());
		if (dtPrice < 0) {
			setButtonColor(red_tv, R.color.green);
		} else if (dtPrice > 0) {
			setButtonColor(red_tv, R.color.red_font);
		} else {
			setButtonColor(red_tv, R.color.gray_font);
		}

		red_tv[0].setText(bean.gettNow());
		if (dtPrice > 0) {
			red_tv[1].setText("+" + Utils.round2(bean.gettPrice()));
		} else {
			red_tv[1].setText(Utils.round2(bean.gettPrice()));
		}

		// Stored in a static field, so the value outlives this instance.
		price = bean.gettPrice();
		if (Float.parseFloat(bean.gettChange()) > 0) {
			red_tv[2].setText("+" + Utils.round2(bean.gettChange()) + getResources().getString(R.string.percent));
		} else {
			red_tv[2].setText(Utils.round2(bean.gettChange()) + getResources().getString(R.string.percent));
		}

		// Grid values go to the same indices as their labels in initView: 0 open, 1 volume, 2
		// previous close, 3 turnover rate, 4 high, 5 low, 6 amount, 7 inner dish, 8 out dish, 9
		// total value, 10 P/E, 11 swing, 12 circulating value.
		tv_top_content[tab_one].setText(bean.gettOpen());
		tv_top_content[tab_two].setText(Utils.getVolumNum(mContext, bean.gettVolume()));

		tv_top_content[tab_three].setText(bean.getlClose());
		tv_top_content[3].setText(bean.getTurnoverRate());
		tv_top_content[4].setText(bean.gettHigh());

		tv_top_content[5].setText(bean.gettLow());

		tv_top_content[6].setText(Utils.gettvPriceStr(mContext, bean.getTvPrice()));
		tv_top_content[7].setText(bean.getSell());
		tv_top_content[8].setText(bean.getBuy());

		tv_top_content[9].setText(bean.getTotalValue());

		tv_top_content[10].setText(bean.getPe());

		tv_top_content[11].setText(bean.getSwing());
		tv_top_content[12].setText(bean.getCircleValue());

		// Called again so the header follows the new quote even when no scroll has happened.
		setChangeTitle(isTitleChange);

		((IUpdate) k_fragments[k_current_fragment]).update(bean, null);
		// Only the visible chart fragment gets the quote, which is why switching chart tabs pushes
		// bean again in setClickFragment; the trend fragment at index 3 gets it whether or not it
		// is shown.
		if (bean != null) {
			((TrendAnalyzeNewFragment) analyze_fragments[3]).update(bean, null);
		}
	}

	// Routes every button in the row to this activity's onClick, which tells them apart by view
	// id.
	private void setOnClick(Button[] bt) {
		int len = bt.length;
		for (int i = 0; i < len; i++) {
			bt[i].setOnClickListener(this);
		}
	}

	// Does not call super, so nothing, including fragment state, is saved for recreation.
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	// Reads the intent, clears the static tags, allocates the view arrays, and builds each row's
	// fragments and adapter; fragment i of each row is created with index i, so it lines up with
	// button i. It also loads the spin animation and the refresh rate, and it must run before
	// initView.
	@Override
	public void initData() {
		stockCode = getIntent().getStringExtra("stockCode");
		stockName = getIntent().getStringExtra("stockName");
		isUpSlide = getIntent().getBooleanExtra("isUpSlide",false);
		concept_tag = red_tag = green_tag = null;
		// With no name in the intent, the name comes from the local stock table; that row must
		// exist, or this line throws a NullPointerException.
		if(TextUtils.isEmpty(stockName)){
			stockName = ((StockCodeBean) DBOpera.getInstance(mContext).queryFirst(StockCodeBean.class, stockCode)).getStocksName();
		}

		isStop = getIntent().getStringExtra("isStop");
		if (TextUtils.isEmpty(isStop)) {
			isStop = "1";
		}

		bt_tag = new Button[tag_num];
		k_tag = new Button[k_line_num];
		analyze_tag = new Button[analyze_num];
		company_tag = new Button[company_num];

		red_tv = new TextView[red_tv_num];
		tv_top_title = new TextView[tv_top_title_num];
		tv_top_content = new TextView[tv_top_content_num];

		tag_fragments = new Fragment[] { ConceptTagFragment.instantiation(0, stockCode), RedTagFragment.instantiation(1, stockCode),
				GreenTagFragment.instantiation(2, stockCode) };

		k_fragments = new Fragment[] { TimeShareFragment.instantiation(0, stockCode, false, stockName), KDayFragment.instantiation(1, stockCode, stockName, false),
				KWeekFragment.instantiation(2, stockCode, stockName, false), KMonthFragment.instantiation(3, stockCode, stockName, false) };

		analyze_fragments = new Fragment[] { QuantizeStrategyFragment.instantiation(0, stockCode, false),
				BuySellSignalFragment.instantiation(1, stockCode), StockForecastFragment.instantiation(2, stockCode),
				TrendAnalyzeNewFragment.instantiation(3, stockCode) };

		company_fragments = new Fragment[] { SingleStockNewsFragment.instantiation(0, stockCode), CompanyAnalyzeFragment.instantiation(1, stockCode),
				SingleStockProfileFragment.instantiation(2, stockCode), SingleStockFinanceFragment.instantiation(3, stockCode) };
		// The four adapters share one FragmentManager, and each shows its fragments only in the
		// container passed to setFragments.
		tag_fragment_adapter = new FragmentAdapter(getSupportFragmentManager(), tag_fragments);
		k_fragment_adapter = new FragmentAdapter(getSupportFragmentManager(), k_fragments);
		analyze_fragment_adapter = new FragmentAdapter(getSupportFragmentManager(), analyze_fragments);
		company_fragment_adapter = new FragmentAdapter(getSupportFragmentManager(), company_fragments);

		((ConceptTagFragment) tag_fragments[0]).setmHandler(mHandler);
		// A linear interpolator keeps the spin at a constant speed, with no easing where one cycle
		// joins the next.
		animation = AnimationUtils.loadAnimation(mContext, R.anim.refresh);
		LinearInterpolator lir = new LinearInterpolator();
		animation.setInterpolator(lir);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// At the end of each cycle the spin restarts until a request has finished, and
				// then it stops.
				if (!isRefreshed) {
					startAnimation();
				} else {
					stopAnimation();
				}
			}
		});
		((QuantizeStrategyFragment) analyze_fragments[0]).setRootHandler(mHandler);

		// rate must be known before onResume calls startTimeRequest.
		getRefreshRate();
	}

	// A pull-down does the same work as the refresh button.
	@Override
	public void onRefresh(PullDownScrollView view) {
		startAnimation();
		sendRequestTag();
		sendRequest(true);
		sendRefreshAll(true);
	}

	@Override
	public void onClick(View v) {

		// Stays -1 for an unknown id, which setClickFragment ignores. Each case sets the row's new
		// index and the row to update, and some cases also log a Umeng event.
		int tab_row = -1;
		switch (v.getId()) {
		case R.id.bt_time_share:
			k_current_fragment = 0;
			tab_row = tab_row_two;
			break;
		case R.id.bt_k_day:
			MobclickAgent.onEvent(mContext,"optional_DayLine");
			k_current_fragment = 1;
			tab_row = tab_row_two;
			break;
		case R.id.bt_k_week:
			k_current_fragment = 2;
			tab_row = tab_row_two;
			break;
		case R.id.bt_k_month:
			k_current_fragment = 3;
			tab_row = tab_row_two;
			break;

		case R.id.bt_concept_tag:
			MobclickAgent.onEvent(mContext,"optional_NotionLabel");
			tag_current_fragment = 0;
			tab_row = tab_row_one;
			break;
		case R.id.bt_red_tag:
			MobclickAgent.onEvent(mContext,"optional_RedLabel");
			tag_current_fragment = 1;
			tab_row = tab_row_one;
			break;
		case R.id.bt_green_tag:
			MobclickAgent.onEvent(mContext,"optional_GreenLabel");
			tag_current_fragment = 2;
			tab_row = tab_row_one;
			break;
		case R.id.bt_quantize_strategy:
			analyze_current_fragment = 0;
			tab_row = tab_row_three;
			break;
		case R.id.bt_buy_sell_signal:
			MobclickAgent.onEvent(mContext,"optional_TransactionSignals");
			analyze_current_fragment = 1;
			tab_row = tab_row_three;
			break;
		case R.id.bt_stock_forecast:
			MobclickAgent.onEvent(mContext,"optional_StockPricePrediction");
			analyze_current_fragment = 2;
			tab_row = tab_row_three;
			break;
		case R.id.bt_trend_analyze:
			MobclickAgent.onEvent(mContext,"optional_TrendAnalysis");
			analyze_current_fragment = 3;
			tab_row = tab_row_three;
			break;
		case R.id.bt_single_stock_news:
			MobclickAgent.onEvent(mContext,"optional_StockNews");
			company_current_fragment = 0;
			tab_row = tab_row_four;
			break;
		case R.id.bt_company_analyze:
			MobclickAgent.onEvent(mContext,"optional_CompanyAnalysis");
			company_current_fragment = 1;
			tab_row = tab_row_four;
			break;
		case R.id.bt_single_stock_profile:
			MobclickAgent.onEvent(mContext,"optional_StockProfiles");
			company_current_fragment = 2;
			tab_row = tab_row_four;
			break;
		case R.id.bt_single_stock_finance:
			MobclickAgent.onEvent(mContext,"optional_SockFinance");
			company_current_fragment = 3;
			tab_row = tab_row_four;
			break;
		default:
			break;
		}
		setClickFragment(tab_row);
	}

	// Switches a row only when its index changed: it clears the old button, shows the new
	// fragment, selects the new button, then records the new index as old. A tap on the already
	// selected button does nothing.
	private void setClickFragment(int row) {
		switch (row) {
		case tab_row_one:
			if (tag_old_fragment != tag_current_fragment) {
				bt_tag[tag_old_fragment].setSelected(false);
				setFragments(tag_fragment_adapter, tag_container, tag_current_fragment);
				// After the new tag fragment is shown, it is told to add its tags with false,
				// whereas sendRequestTag passes isUpSlide.
				bt_tag[tag_current_fragment].setSelected(true);
				((IAddTag) tag_fragments[tag_current_fragment]).addTag(false);
				tag_old_fragment = tag_current_fragment;
			}
			break;
		case tab_row_two:
			if (k_old_fragment != k_current_fragment) {
				k_tag[k_old_fragment].setSelected(false);
				// Pushes the latest quote before showing the chart, so a newly chosen period has
				// data at once; before any quote arrives, the fragment gets nothing here.
				if (bean != null) {
					((IUpdate) k_fragments[k_current_fragment]).update(bean, null);
				}
				setFragments(k_fragment_adapter, k_container, k_current_fragment);
				k_tag[k_current_fragment].setSelected(true);
				k_old_fragment = k_current_fragment;
			}
			break;
		case tab_row_three:
			if (analyze_old_fragment != analyze_current_fragment) {
				analyze_tag[analyze_old_fragment].setSelected(false);
				setFragments(analyze_fragment_adapter, analyze_container, analyze_current_fragment);
				analyze_tag[analyze_current_fragment].setSelected(true);
				analyze_old_fragment = analyze_current_fragment;
			}
			break;
		case tab_row_four:
			if (company_old_fragment != company_current_fragment) {
				company_tag[company_old_fragment].setSelected(false);
				setFragments(company_fragment_adapter, company_container, company_current_fragment);
				company_tag[company_current_fragment].setSelected(true);
				company_old_fragment = company_current_fragment;
			}
			break;
		default:
			break;
		}
	}

	// Gets the fragment for postion from the adapter, marks it primary, and ends the update with
	// finishUpdate. The position passed to setPrimaryItem is always 0; only the fragment object
	// identifies which one is primary.
	protected void setFragments(FragmentAdapter fragmentAdapter, FrameLayout container, int postion) {
		Fragment fragment = (Fragment) fragmentAdapter.instantiateItem(container, postion);
		fragmentAdapter.setPrimaryItem(container, 0, fragment);
		fragmentAdapter.finishUpdate(container);
	}

	// Applies one colour resource to every view in the array; it is used for both buttons and
	// plain text views.
	private void setButtonColor(TextView[] v, int color) {
		int len = v.length;
		for (int i = 0; i < len; i++) {
			UtilsDrawableColor.setTextColor(v[i], color, mContext);
		}
	}

	// Applies the same state-based colour resource to each view, so the text can follow the
	// selected state that setSelected sets.
	private void setButtonTextDrawable(TextView[] v, int color) {
		int len = v.length;
		for (int i = 0; i < len; i++) {
			UtilsDrawableColor.setColorStateList(v[i], color, mContext);
		}
	}

	// The last view gets endcolor and all others get color: in a row of four, indices 0 to 2 get
	// the first drawable and index 3 the second.
	private void setButtonDrawable(Button[] v, int color, int endcolor) {
		int len = v.length;
		for (int i = 0; i < len; i++) {
			if (i == len - 1) {
				UtilsDrawableColor.setBackgroundDrawable(v[i], endcolor, mContext);
			} else {
				UtilsDrawableColor.setBackgroundDrawable(v[i], color, mContext);
			}
		}
	}

	/**
	 * 获取刷新频率
	 * 
	 * @Title: getRefreshRate
	 */
	private void getRefreshRate() {

		// Chooses the refresh period by network type. Type 0 reads the phone key; any other known
		// type reads the wifi key and turns 0 into 5. Type -1 tries the wifi key, then the phone
		// key, and uses 5 if both give -1. The -1 assigned before each read is replaced by the
		// read.
		int type = MyApplication.getIsNetType();
		if (type != -1) {
			rate = -1;
			if (type == 0) {
				rate = UtilsSharedPreferences.getIntValue("phone_refresh", mContext, "phone_rate");
			} else {
				rate = UtilsSharedPreferences.getIntValue("wifi_refresh", mContext, "wifi_rate");
				if (rate == 0) {
					rate = 5;
				}
			}

		} else {
			rate = -1;
			rate = UtilsSharedPreferences.getIntValue("wifi_refresh", mContext, "wifi_rate");
			if (rate == -1) {
				rate = UtilsSharedPreferences.getIntValue("phone_refresh", mContext, "phone_rate");
				if (rate == -1) {
					rate = 5;
				}
			}

		}

	}

	/**
	 * 添加自选股
	 * 
	 * @Title: addSelectStock
	 * @param bean
	 */
	private void addSelectStock(final StockCodeBean bean) {

		// Adds the stock to the user's list on the server and mirrors the result in the local row.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("stockCode", bean.getStockCode());

		UtilsHttpRequest.post(Constants.InterfaceName.USERSTOCKACTION_ADDUSERSTOCK.getMethod(), map, mContext, new UtilsHttpRequest.CallBack() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, String data, String msg, Integer code) {
				// Code 0 means added: the button hides, the local row is marked isAdd = 1 and
				// saved, and the app-wide stock flag is set. Code 1001 shows the server's message
				// and marks the row added if it was not. Any other code leaves the button visible
				// for another try.
				if (code == 0) {
					ib_add.setVisibility(View.GONE);
					bean.setIsAdd(1);
					DBOpera.getInstance(mContext).updateData(bean);
					MyApplication.setStockstatus(true);
					Toast.makeText(mContext, "已添加:" + bean.getStocksName(), Toast.LENGTH_LONG).show();
				} else if (code == 1001) {
					Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
					if (bean.getIsAdd() != 1) {
						bean.setIsAdd(1);
						DBOpera.getInstance(mContext).updateData(bean);
						ib_add.setVisibility(View.GONE);
					}

				} else {
					ib_add.setVisibility(View.VISIBLE);
				}
			}
		});
	}
}
