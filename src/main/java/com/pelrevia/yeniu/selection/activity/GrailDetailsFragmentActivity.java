/*
 * Shows a live quote screen for one stock or index, with charts and lists in fragment panes below
 * it. initData reads the code and name from the intent, allocates the view arrays and builds the
 * fragments and their adapters. initView, which needs those arrays and stockCode, binds the views
 * and sends the first request. Each response fills the quote fields and the current chart
 * fragment. After each request finishes, a Timer sends message 2 to mHandler every rate seconds,
 * and each message requests again. onPause, a manual or pull refresh, and a non-trading status
 * stop that timer, while onResume and the end of a request start it again.
 */
package com.pelrevia.yeniu.selection.activity;

import android.annotation.SuppressLint;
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
import android.widget.TextView;

import com.pelrevia.yeniu.MyApplication;
import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.activity.fragment.activity.SwipeBackFragmentActivity;
import com.pelrevia.yeniu.adapter.FragmentAdapter;
import com.pelrevia.yeniu.bean.MarketDetailBean;
import com.pelrevia.yeniu.constant.Constants;
import com.pelrevia.yeniu.selection.activity.fragment.FailListFragment;
import com.pelrevia.yeniu.selection.activity.fragment.IncreaseListFragment;
import com.pelrevia.yeniu.selection.activity.fragment.KDayFragment;
import com.pelrevia.yeniu.selection.activity.fragment.KMonthFragment;
import com.pelrevia.yeniu.selection.activity.fragment.KWeekFragment;
import com.pelrevia.yeniu.selection.activity.fragment.QuantizeStrategyFragment;
import com.pelrevia.yeniu.selection.activity.fragment.TimeShareFragment;
import com.pelrevia.yeniu.utils.Utils;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;
import com.pelrevia.yeniu.utils.UtilsHttpRequest;
import com.pelrevia.yeniu.utils.UtilsSharedPreferences;
import com.pelrevia.yeniu.utils.UtilsStr;
import com.pelrevia.yeniu.view.PullDownElasticImp;
import com.pelrevia.yeniu.view.PullDownScrollView;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity listens for clicks on the K-line and list tab buttons itself, and handles the
 * pull-down refresh of the outer scroll view through onRefresh.
 */
@SuppressLint("HandlerLeak")
public class GrailDetailsFragmentActivity extends SwipeBackFragmentActivity implements View.OnClickListener, PullDownScrollView.RefreshListener {

	private PullDownScrollView pl_refresh;
	private RelativeLayout r_layout;
	private LinearLayout l_layout;

	private View mView_one;
	/**
	 * Current price, change and change percent, recolored together in setData: green when the
	 * change is negative, red otherwise.
	 */
	private TextView[] red_tv;
	private RelativeLayout r_top_layout;
	private ImageButton ib_back;
	private ImageButton ib_refresh;
	private TextView tv_title;
	private TextView tv_price;
	private TextView tv_increase_price;
	private TextView tv_increase_rate;

	private View mView_two;
	private TextView[] tv_top_title;
	/**
	 * Filled in setData in this index order: open, high, the value of getTvPrice, low, previous
	 * close, volume.
	 */
	private TextView[] tv_top_content;
	
	private View mView_three;
	
	private Button[] k_tag;
	private View[] line;
	
	private Button[] increase_fail_list;//增加涨跌列表标识
	
	private FrameLayout increase_fail_container;//涨跌列表容器
	private FrameLayout k_container;//k线容器
	private FrameLayout analyze_container;//分析容器
	private FragmentAdapter increase_fail_fragment_adapter;//涨跌列表适配
	private FragmentAdapter k_fragment_adapter;//k线适配
	private FragmentAdapter analyze_fragment_adapter;//分析适配
	private Fragment[] increase_fail_fragments;//增加涨跌列表切换
	private Fragment[] k_fragments;//k线切换
	private Fragment[] analyze_fragments;//分析切换

	private final int red_tv_num = 3;
	private final int tv_top_title_num = 6;
	private final int tv_top_content_num = 6;

	private final int line_num = 3;
	private final int k_line_num = 4;
	private final int increase_fail_list_num = 2;

	/**
	 * Each current/old pair lets setClickFragment clear the previously selected button and skip
	 * reloading when the same tab is clicked again.
	 */
	private int increase_fail_current_fragment = 0;//目前加载Fragment
	private int increase_fail_old_fragment = increase_fail_current_fragment;//之前加载Fragment
	private int k_current_fragment = 0;//目前k线加载Fragment
	private int k_old_fragment = k_current_fragment;//之前k线加载Fragment
	private int analyze_current_fragment = 0;//分析目前加载Fragment
	
	/**
	 * Positions in k_fragments and increase_fail_fragments that the tab buttons select.
	 */
	private final int tab_one = 0;
	private final int tab_two = 1;
	private final int tab_three = 2;
	private final int tab_four = 3;
	

	private String stockCode = null;
	private String stockName = null;	

	/**
	 * Row codes passed to setClickFragment: row one is the K-line buttons, row two is the list
	 * buttons.
	 */
	private final int tab_row_one = 0;
	private final int tab_row_two = 1;
	
	
	/**
	 * Seconds between polling requests, set by getRefreshRate. startTimeRequest treats 0 as 5, and
	 * -1 starts no timer.
	 */
	private int rate;
	/**
	 * Null means no polling is running. startTimeRequest creates a timer only while this is null,
	 * so it must be set back to null after cancel.
	 */
	private Timer timer;
	private String t_Volume = "";
	
	private Animation animation;
	/**
	 * Keeps startAnimation and stopAnimation from restarting or clearing the spin more than once.
	 */
	private boolean isStartAnim = false;
	/**
	 * Set after the first request finishes. From then on the animation end listener stops the spin
	 * instead of repeating it.
	 */
	private boolean isRefreshed = false;
	/**
	 * True while the quote panel has scrolled up out of view, so the header shows the price
	 * instead of the status and time.
	 */
	private boolean isTitleChange = false;
	/**
	 * False while the last bean reports a status other than "1". This blocks startTimeRequest.
	 */
	private boolean isStartTime = true;
	private boolean isPaused = false;
	//bean
	private MarketDetailBean bean;
	/**
	 * Rounded change value from the last bean.
	 */
	private String price;

	private void startAnimation() {
		if(!isStartAnim){
			isStartAnim = true;
			ib_refresh.startAnimation(animation);
		}
		
	}
	
	private void stopAnimation() {
		if(isStartAnim){
			isStartAnim = false;
			ib_refresh.clearAnimation();
		}
	}
	
	@Override
	public void initView() {
		pl_refresh = (PullDownScrollView) findViewById(R.id.pl_refresh);
		pl_refresh.setRefreshListener(this);
		pl_refresh.setPullDownElastic(new PullDownElasticImp(this));
		
		r_layout = (RelativeLayout) findViewById(R.id.r_layout);
		r_layout.setVisibility(View.GONE);
		
		l_layout = (LinearLayout) findViewById(R.id.l_layout);
		UtilsDrawableColor.setBackgroundColor(l_layout, R.color.white, mContext);

		mView_one = findViewById(R.id.include_one);
		
		r_top_layout = (RelativeLayout) mView_one.findViewById(R.id.r_top);
		UtilsDrawableColor.setBackgroundColor(r_top_layout, R.color.red_background,mContext);
		
		tv_title = (TextView) mView_one.findViewById(R.id.tv_title_top);
		// substring(2) drops the two-letter exchange prefix: "sh000001" shows as "000001".
		// stockCode must be non-null and at least two characters long.
		tv_title.setText(stockName + "(" + stockCode.substring(2) + ")");
		UtilsDrawableColor.setTextColor(tv_title, R.color.white,mContext);
		
		tv_price = (TextView) mView_one.findViewById(R.id.tv_price_top);
		UtilsDrawableColor.setTextColor(tv_price, R.color.white,mContext);
		
		tv_increase_price = (TextView) mView_one.findViewById(R.id.tv_increase_price_top);
		UtilsDrawableColor.setTextColor(tv_increase_price, R.color.white,mContext);
		
		tv_increase_rate = (TextView) mView_one.findViewById(R.id.tv_increase_rate_top);
		UtilsDrawableColor.setTextColor(tv_increase_rate, R.color.white,mContext);
		
		ib_back = (ImageButton) mView_one.findViewById(R.id.ib_back);
		UtilsDrawableColor.setImageDrawable(ib_back, R.drawable.back_left, mContext);
		ib_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				exitAnim();
			}
		});
		
		ib_refresh = (ImageButton) mView_one.findViewById(R.id.ib_refresh);
		UtilsDrawableColor.setImageDrawable(ib_refresh, R.drawable.refresh, mContext);
		ib_refresh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The timer is cancelled first, so when this request finishes it starts a fresh
				// timer whose first tick is immediate.
				stopTimeRequest();
				startAnimation();
				sendRequest(true);
				// Also asks the currently shown fragment of each pane to reload.
				sendRefreshAll(true);
			}
		});
		
		
		mView_two = findViewById(R.id.include_two);
		
		red_tv[0] = (TextView) mView_two.findViewById(R.id.tv_top_price);
		red_tv[1] = (TextView) mView_two.findViewById(R.id.tv_top_increate_price);
		red_tv[2] = (TextView) mView_two.findViewById(R.id.tv_top_increate_percent);
		setButtonColor(red_tv,R.color.red_font);
		
		tv_top_title[0] = (TextView) mView_two.findViewById(R.id.tv_today_open);
		tv_top_title[1] = (TextView) mView_two.findViewById(R.id.tv_make_amount);
		tv_top_title[2] = (TextView) mView_two.findViewById(R.id.tv_best_high);
		tv_top_title[3] = (TextView) mView_two.findViewById(R.id.tv_yesterday_collect);
		tv_top_title[4] = (TextView) mView_two.findViewById(R.id.tv_best_low);
		tv_top_title[5] = (TextView) mView_two.findViewById(R.id.tv_exchange_hand_rate);
		setButtonColor(tv_top_title,R.color.gray_button);
		
		tv_top_content[0] = (TextView) mView_two.findViewById(R.id.tv_today_open_content);
		tv_top_content[1] = (TextView) mView_two.findViewById(R.id.tv_best_high_content);
		
		tv_top_content[2] = (TextView) mView_two.findViewById(R.id.tv_make_amount_content);
		tv_top_content[3] = (TextView) mView_two.findViewById(R.id.tv_best_low_content);
		
		tv_top_content[4] = (TextView) mView_two.findViewById(R.id.tv_yesterday_collect_content);
		tv_top_content[5] = (TextView) mView_two.findViewById(R.id.tv_exchange_hand_rate_content);
		
		setButtonColor(tv_top_content,R.color.gray_button);
		
		// Each scroll reads the panel's window position. More than 60 pixels above the top
		// switches the header to the price (e.g. y = -80). Otherwise the header shows the market
		// status and time.
		mView_two.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
			public void onScrollChanged() {
				int[] location = new int[2];
				mView_two.getLocationInWindow(location);
				if (-60 > location[1]) {
					isTitleChange = true;
					setChangeTitle(true);
				}else{
					isTitleChange = false;
					setChangeTitle(false);
				}
				
			}
		});
		
		mView_three = findViewById(R.id.include_three);
		
		line[0] = mView_three.findViewById(R.id.line1);
		line[1] = mView_three.findViewById(R.id.line2);
		line[2] = mView_three.findViewById(R.id.line3);
		setBackground(line,R.color.gray);
		
		//K线切换
		k_tag[0] = (Button) mView_three.findViewById(R.id.bt_time_share);
		k_tag[1] = (Button) mView_three.findViewById(R.id.bt_k_day);
		k_tag[2] = (Button) mView_three.findViewById(R.id.bt_k_week);
		k_tag[3] = (Button) mView_three.findViewById(R.id.bt_k_month);
		
		setButtonColor(k_tag,R.color.red_font);
		setButtonDrawable(k_tag,R.drawable.single_k_button_no_right,R.drawable.single_k_button);
		setOnClick(k_tag);
		
		//增涨列表标识切换
		increase_fail_list[0] = (Button) mView_three.findViewById(R.id.bt_increase_list);
		increase_fail_list[1] = (Button) mView_three.findViewById(R.id.bt_fail_list);
		setOnClick(increase_fail_list);
		
		//K线容器
		k_container = (FrameLayout) mView_three.findViewById(R.id.f_layout1);
		//分析容器
		analyze_container = (FrameLayout) mView_three.findViewById(R.id.f_layout2);
		//涨跌列表容器
		increase_fail_container = (FrameLayout) mView_three.findViewById(R.id.f_layout3);
		
		// Loads fragment 0 of each pane, so the first list, the time-share chart and the analysis
		// fragment show on open.
		setFragments(increase_fail_fragment_adapter,increase_fail_container,increase_fail_current_fragment);
		setFragments(k_fragment_adapter,k_container,k_current_fragment);
		setFragments(analyze_fragment_adapter,analyze_container,analyze_current_fragment);
		
		increase_fail_list[increase_fail_current_fragment].setSelected(true);//涨跌列表状态
		k_tag[k_current_fragment].setSelected(true);//k线状态
		
		startAnimation();
		
		// The first load passes false, so no pull-down header is finished when it completes.
		sendRequest(false);
	}
	/**
	 * 发送请求
	 */
	private void sendRequest(final boolean isRefresh) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("stockCode", stockCode);

		UtilsHttpRequest.post(Constants.InterfaceName.USERSTOCKACTION_GETMARKETINFO.getMethod(), map, mContext, new UtilsHttpRequest.CallBack() {
			@Override
			public void onUpdateViewAuto(String data, String msg, Integer code, Integer dataType) {
				super.onUpdateViewAuto(data, msg, code, dataType);
				// An empty payload leaves the previous bean and views unchanged, but onFinish
				// still runs and restarts polling.
				if(!TextUtils.isEmpty(data)){
					Gson g = new Gson();
					bean = g.fromJson(data, MarketDetailBean.class);
					setData(bean);
				}
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
				
				if(isRefresh){
					// The pull-down header shows the time the refresh completed.
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					pl_refresh.finishRefresh("刷新时间:" + df.format(new Date()));
				}
				// Lets the spinning refresh icon stop at the end of its current cycle.
				isRefreshed = true;
				// This is a no-op while a timer already exists. After a manual or pull refresh has
				// cancelled the timer, it starts a new one whose first tick is immediate. While the
				// screen is paused nothing starts; onResume starts the timer again.
				if(!isPaused){
					startTimeRequest();
				}
				
			}
		});
	}
	
	/**
	 * Each current fragment must implement IRefresh, or the cast throws. The analysis pane has one
	 * fragment, so index 0 is always used.
	 */
	private void sendRefreshAll(boolean isRefresh) {
		if(isRefresh){
			((IRefresh) increase_fail_fragments[increase_fail_current_fragment]).onRefreshing();
			((IRefresh) k_fragments[k_current_fragment]).onRefreshing();
			((IRefresh) analyze_fragments[0]).onRefreshing();
		}
	}
	
	/**
	 * With rate 5 the timer fires at once and then every 5000 ms. Its thread only posts message 2,
	 * so the request and the view updates run through mHandler.
	 */
	private void startTimeRequest() {
		if(rate == 0){
			rate =5;
		}
		// Starts nothing while polling is already running, while the market isn't trading
		// (isStartTime false), or when rate is -1.
		if(rate != 0 && rate != -1 && isStartTime &&timer == null){
			timer = new Timer();
			timer.schedule(new TimerTask() {
				
				@Override
				public void run() {
					mHandler.sendEmptyMessage(2);
				}
			}, 0, rate*1000);
		}
	}
	
	/**
	 * Clearing the field is what lets startTimeRequest create a new timer later.
	 */
	private void stopTimeRequest() {
		if(timer != null){
			timer.cancel();
			timer = null;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		isPaused = false;
		// The rate is reread on each resume, so a change in network type or stored settings takes
		// effect before polling starts again.
		getRefreshRate();
		
		// Only these three index codes report page views to the analytics service; every other
		// code is untracked.
		if(stockCode.equals("sh000001")){
			MobclickAgent.onPageStart("SHCompositeIndex");
		}else if(stockCode.equals("sz399001")){
			MobclickAgent.onPageStart("SZCompositeIndex");
		}else if(stockCode.equals("sz399006")){
			MobclickAgent.onPageStart("CYCompositeIndex");
		}
		
		startTimeRequest();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		if(stockCode.equals("sh000001")){
			MobclickAgent.onPageEnd("SHCompositeIndex");
		}else if(stockCode.equals("sz399001")){
			MobclickAgent.onPageEnd("SZCompositeIndex");
		}else if(stockCode.equals("sz399006")){
			MobclickAgent.onPageEnd("CYCompositeIndex");
		}
		isPaused = true;
		// Polling stops while the screen is hidden. isPaused also keeps a request that finishes
		// later from starting it again.
		stopTimeRequest();
	}
	private void setData(MarketDetailBean bean) {
		
		// tPrice and tChange must be numeric strings: Float.parseFloat throws on null or
		// non-numeric text.
		if(Float.parseFloat(bean.gettPrice()) < 0){
			setButtonColor(red_tv,R.color.green);
		}else{
			setButtonColor(red_tv,R.color.red_font);
		}
		red_tv[0].setText(bean.gettNow());
		
		// A "+" is added only for a strictly positive change. Zero and negative values show as
		// rounded.
		if(Float.parseFloat(bean.gettPrice()) > 0){
			red_tv[1].setText("+"+Utils.round2(bean.gettPrice()));
		}else{
			red_tv[1].setText(Utils.round2(bean.gettPrice()));
		}
		
		price = Utils.round2(bean.gettPrice());
		
		if(Float.parseFloat(bean.gettChange()) > 0){
			red_tv[2].setText("+"+Utils.round2(bean.gettChange())+getResources().getString(R.string.percent));
		}else{
			red_tv[2].setText(Utils.round2(bean.gettChange())+getResources().getString(R.string.percent));
		}
		
		tv_top_content[0].setText(bean.gettOpen());
		tv_top_content[1].setText(bean.gettHigh());
		
		tv_top_content[2].setText(bean.getTvPrice());
		tv_top_content[3].setText(bean.gettLow());
		tv_top_content[4].setText(bean.getlClose());
		tv_top_content[5].setText(bean.gettVolume());
		t_Volume = bean.gettVolume();
		
		// Refreshes the header with the new bean. This also rechecks the trading status and can
		// stop polling.
		setChangeTitle(isTitleChange);
		
		((IUpdate) k_fragments[k_current_fragment]).update(null,bean);
	}
	/**
	 * 设置加载不同的fargment
	 * @param adapter
	 * @param container
	 * @param postion
	 */
	protected void setFragments(FragmentAdapter adapter,FrameLayout container,int postion){
		//加载指定位置的fragment
		Fragment fragment = (Fragment)adapter.instantiateItem(container,postion);
		// The three calls follow the PagerAdapter update order: get or create the item, mark it
		// primary, then finish the update on the container.
		adapter.setPrimaryItem(container, 0, fragment);
		adapter.finishUpdate(container);
	}
	
	private void setChangeTitle(boolean isChange){
		if(bean != null){
			// Status "1" means trading. Any other value stops the timer, and isStartTime keeps
			// onResume and finished requests from restarting it. Polling resumes only after a
			// manual or pull refresh returns status "1".
			if(!bean.getStatus().equals("1")){//非交易时间，停止定时刷新
				isStartTime = false;
				stopTimeRequest();
			}else{
				isStartTime = true;
			}
		}
		
		if(isChange){
			// Here the "+" prefix depends on tChange, and all three fields fall back to the
			// placeholder string if any value is missing.
			if(bean != null && !TextUtils.isEmpty(bean.gettNow()) && !TextUtils.isEmpty(bean.gettPrice()) && !TextUtils.isEmpty(bean.gettChange())){
				tv_price.setText(bean.gettNow()+"");
				if(Float.parseFloat(bean.gettChange())>0){
					tv_increase_price.setText("+"+bean.gettPrice());
					tv_increase_rate.setText("+"+bean.gettChange()+""+getResources().getString(R.string.percent));
				}else{
					tv_increase_price.setText(bean.gettPrice()+"");
					tv_increase_rate.setText(bean.gettChange()+""+getResources().getString(R.string.percent));
				}
			}else{
				tv_price.setText(getResources().getString(R.string.small_bridge));
				tv_increase_price.setText(getResources().getString(R.string.small_bridge));
				tv_increase_rate.setText(getResources().getString(R.string.small_bridge));
			}
		}else{
			
			if(bean != null){
				String str = "";
				// Status codes 0 to 4 map to label strings. Any other code leaves the price field
				// empty.
				if(bean.getStatus().equals("0")){
					str = getResources().getString(R.string.stop_plate);
				}else if(bean.getStatus().equals("1")){
					str = getResources().getString(R.string.dealing);
				}else if(bean.getStatus().equals("2")){
					str = getResources().getString(R.string.rest_business);
				}else if(bean.getStatus().equals("3")){
					str = getResources().getString(R.string.closing_dish);
				}else if(bean.getStatus().equals("4")){
					str = getResources().getString(R.string.not_open_dish);
				}
				tv_price.setText(str);
			}
			
			if(bean != null){
				tv_increase_price.setText((CharSequence) UtilsStr.formatDateJson(bean.getNow()).get("month1"));
				// Shows the second space-separated token of getNow. A value with no space makes
				// index 1 throw.
				tv_increase_rate.setText(bean.getNow().split(" ")[1]);
			}
		}
	}
	
	/**
	 * All buttons share this activity as their listener, and onClick tells them apart by view id.
	 */
	private void setOnClick(Button[] bt){
		int len = bt.length;
		for (int i = 0; i < len; i++) {
			bt[i].setOnClickListener(this);
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}
	
	@Override
	public void initData() {
		
		stockName = getIntent().getStringExtra("stockName");
		stockCode = getIntent().getStringExtra("stockCode");
		
		// Array sizes match the number of views initView looks up for each group.
		red_tv = new TextView[red_tv_num];
		
		tv_top_title = new TextView[tv_top_title_num];
		tv_top_content = new TextView[tv_top_content_num];
		
		increase_fail_list = new Button[increase_fail_list_num];
		k_tag = new Button[k_line_num];
		line = new View[line_num];
		
		// The index passed to each instantiation matches the fragment's position in its array.
		increase_fail_fragments = new Fragment[]{IncreaseListFragment.instantiation(0,stockCode), FailListFragment.instantiation(1,stockCode)};
		
		k_fragments = new Fragment[]{TimeShareFragment.instantiation(0,stockCode,true,stockName),
				KDayFragment.instantiation(1,stockCode,stockName,true),
				KWeekFragment.instantiation(2,stockCode,stockName,true),
				KMonthFragment.instantiation(3,stockCode,stockName,true)};
		
		analyze_fragments = new Fragment[]{QuantizeStrategyFragment.instantiation(0,stockCode,true)};
		
		// All three adapters share the support fragment manager. They differ only in their
		// fragment arrays.
		increase_fail_fragment_adapter = new FragmentAdapter(getSupportFragmentManager(), increase_fail_fragments);
		k_fragment_adapter = new FragmentAdapter(getSupportFragmentManager(), k_fragments);
		analyze_fragment_adapter = new FragmentAdapter(getSupportFragmentManager(), analyze_fragments);
		
		
		animation = AnimationUtils.loadAnimation(mContext,R.anim.refresh);
		// 使用ImageView显示动画
        LinearInterpolator lir = new LinearInterpolator();  
        animation.setInterpolator(lir);  
        // The end listener repeats the refresh animation until the first request finishes, then
        // clears it.
        animation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				if(!isRefreshed){
					isStartAnim = false;
					startAnimation();
				}else{
					// isStartAnim is set to true first, so the guard in stopAnimation passes and
					// clearAnimation runs.
					isStartAnim = true;
					stopAnimation();
				}
				
			}
		});
        
        ((QuantizeStrategyFragment)analyze_fragments[0]).setRootHandler(mHandler);
	}

	@Override
	protected void setThemeDrawableColor() {

	}

	private void setButtonColor(TextView[] v,int color){
		int len = v.length;
		
		for (int i = 0; i < len; i++) {
			UtilsDrawableColor.setTextColor(v[i], color,mContext);
		}
	}
	
	/**
	 * The last button gets the second drawable and all others the first. With four K-line buttons,
	 * 0 to 2 get the first and 3 gets the second.
	 */
	private void setButtonDrawable(Button[] v,int color,int endcolor){
		int len = v.length;
		
		for (int i = 0; i < len; i++) {
			if(i == len -1 ){
				UtilsDrawableColor.setBackgroundDrawable(v[i], endcolor,mContext);
			}else{
				UtilsDrawableColor.setBackgroundDrawable(v[i], color,mContext);
			}
		}
	}
	
	private void setBackground(View[] v,int color){
		int len = v.length;
		
		for (int i = 0; i < len; i++) {
			UtilsDrawableColor.setBackgroundColor(v[i], color,mContext);
		}
	}
	
	@Override
	public void onClick(View v) {
		// An unknown id leaves this at -1, which setClickFragment ignores.
		int tab_row = -1;
		
		switch (v.getId()) {
			case R.id.bt_time_share://分时线
				k_current_fragment = tab_one;
				tab_row = tab_row_one;
				break;
			case R.id.bt_k_day://日k
				k_current_fragment = tab_two;
				tab_row = tab_row_one;
				break;
			case R.id.bt_k_week://周k
				k_current_fragment = tab_three;
				tab_row = tab_row_one;
				break;
			case R.id.bt_k_month://月k
				k_current_fragment = tab_four;
				tab_row = tab_row_one;
				break;
			case R.id.bt_increase_list://涨跌幅列表
				increase_fail_current_fragment = tab_one;
				tab_row = tab_row_two;
				break;
			case R.id.bt_fail_list://失败列表
				increase_fail_current_fragment = tab_two;
				tab_row = tab_row_two;
				break;
			default:
				break;
		}
		
		setClickFragment(tab_row);
	}

	private void setClickFragment(int row) {
		
		switch (row) {
		case 0:
			
			// Clicking the selected tab again does nothing, so the fragment is not reloaded.
			if(k_old_fragment != k_current_fragment){
				
				k_tag[k_old_fragment].setSelected(false);
				// The newly chosen chart gets the last bean before it is shown, so it doesn't wait
				// for the next poll.
				if(bean != null){
					((IUpdate) k_fragments[k_current_fragment]).update(null,bean);
				}
				
				setFragments(k_fragment_adapter, k_container, k_current_fragment);
				
				k_tag[k_current_fragment].setSelected(true);
				k_old_fragment = k_current_fragment;
			}
			
			break;
		case 1:
			if(increase_fail_old_fragment != increase_fail_current_fragment){
				
				increase_fail_list[increase_fail_old_fragment].setSelected(false);
				
				setFragments(increase_fail_fragment_adapter,increase_fail_container,increase_fail_current_fragment);
				
				increase_fail_list[increase_fail_current_fragment].setSelected(true);
				increase_fail_old_fragment = increase_fail_current_fragment;
			}
			break;
		}
	}

	@Override
	public void onRefresh(PullDownScrollView view) {
		stopTimeRequest();
		startAnimation();
		sendRequest(true);
		sendRefreshAll(true);
	}
	
	/**
	 * Created with the default constructor while the activity is built, so it runs on the main
	 * thread. This lets the timer thread post work that touches views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Message 2 comes from the polling timer. Each tick spins the icon and requests
			// without finishing the pull-down header.
			case 2:
				startAnimation();
				sendRequest(false);
				break;
			case 3:
				((KDayFragment)k_fragments[1]).setQuantizeId(msg.obj.toString());
				break;
			}
		};
	};
	
	/**
	 * On mobile data the stored phone rate is used as read, and wifi maps a stored 0 to 5. With no
	 * network it tries the wifi rate, then the phone rate if that is -1, then 5.
	 */
	private void getRefreshRate(){
		int type = MyApplication.getIsNetType();
    	
    	if(type != -1){
			//有网
			rate = -1;
			if(type == 0){
				//手机网
				rate = UtilsSharedPreferences.getIntValue("phone_refresh",mContext, "phone_rate");
			}else{
				//wifi
				rate = UtilsSharedPreferences.getIntValue("wifi_refresh",mContext, "wifi_rate");
				if(rate == 0){
					rate = 5;
				}
			}
		}else{
			//查询出来的是没网
			rate = -1;
			rate = UtilsSharedPreferences.getIntValue("wifi_refresh",mContext, "wifi_rate");
			if(rate == -1){
				rate = UtilsSharedPreferences.getIntValue("phone_refresh",mContext, "phone_rate");
				if(rate == -1){
					rate = 5;
				}
			}
		}
	}
	
	@Override
	protected int getContentViewId() {
		// The layout must contain every view id that initView looks up.
		return R.layout.activity_grail_details;
	}
}
