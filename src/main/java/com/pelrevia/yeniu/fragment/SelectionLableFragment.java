/*
 * Shows the user's chosen stocks in a list under a header of three fixed index codes, and keeps
 * both current with network requests. initData builds the view arrays and the adapter. initView
 * wires the list, the top bar and the header, and initHeader asks once for market info. Resume and
 * visibility changes send the index request and, with a login token, the stock-list request. Their
 * onFinish callbacks start a Timer whose ticks go through mHandler to sendTimeRefresh, which
 * refreshes all prices in one request; isResume, isViewVisible and isStartTime gate the timer, and
 * isRefreshed ends the looping refresh animation.
 */
package com.pelrevia.yeniu.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrevia.yeniu.MyApplication;
import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.activity.Updateable;
import com.pelrevia.yeniu.adapter.SelectionAdapter;
import com.pelrevia.yeniu.bean.MarketBean;
import com.pelrevia.yeniu.bean.MarketDetailBean;
import com.pelrevia.yeniu.bean.SelectStockBean;
import com.pelrevia.yeniu.bean.SelectStockRefreshBean;
import com.pelrevia.yeniu.bean.StockCodeBean;
import com.pelrevia.yeniu.bean.StockCodeHistoryBean;
import com.pelrevia.yeniu.constant.Constants;
import com.pelrevia.yeniu.db.DBOpera;
import com.pelrevia.yeniu.my.activity.LoginActivity;
import com.pelrevia.yeniu.selection.activity.GrailDetailsFragmentActivity;
import com.pelrevia.yeniu.selection.activity.SearchStockActivity;
import com.pelrevia.yeniu.selection.activity.SelectEditActivity;
import com.pelrevia.yeniu.selection.activity.SingleStockDetailsFragmentActivity;
import com.pelrevia.yeniu.utils.Utils;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;
import com.pelrevia.yeniu.utils.UtilsHttpRequest;
import com.pelrevia.yeniu.utils.UtilsSharedPreferences;
import com.pelrevia.yeniu.utils.UtilsUser;
import com.pelrevia.yeniu.view.TopBarView;
import com.alibaba.fastjson.JSONArray;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 精选
 *
 */
@SuppressLint({ "ValidFragment", "ResourceAsColor", "HandlerLeak", "InflateParams" })
public class SelectionLableFragment extends HttpFragment implements Updateable {

	/**
	 * 设置标签title等布局
	 */
	private PullToRefreshListView mListView;
	private TopBarView top_bar;
	private RelativeLayout r_layout1;//没有个股时显示
	private TextView tv_add;
	private TextView tv_prompt;
	private ImageButton ib_add;

	private SelectionAdapter adapter;

	private LinearLayout add_layout;

	// Each parsed stock-list response replaces this list. The adapter gets the new list through
	// updateView, and sendRefreshSelect reads it to build its code list.
	private List<SelectStockBean> datas; // 添加的个股
	private List<MarketBean> marketDatas; // 头部数据
	// Price rows from sendRefreshSelect: the first three entries fill the header, and the whole
	// list goes to the adapter.
	private List<SelectStockRefreshBean> market_datas; // 头部数据

	private LinearLayout shangz_layout;
	private LinearLayout shenz_layout;
	private LinearLayout create_layout;
	private View line1;
	private View line2;

	// Each header array holds one slot per fixed index: slot 0 for sh000001, 1 for sz399001 and 2
	// for sz399006, matching setData and setTimeData.
	private final int btn_num = 3;
	private final int iv_num = 3;
	private final int stock_name_num = 3;
	private final int tNow_num = 3;
	private final int tPrice_num = 3;
	private final int tChange_num = 3;
	private ImageView iv_diagnose[];
	private Button[] btn;
	private TextView stock_name[];
	private TextView tv_tNow[];
	private TextView tv_tPrice[];
	private TextView tv_tChange[];

	private Animation animation;
	// isViewVisible and isResume together decide whether requests are sent and whether a finished
	// request may start the timer.
	private boolean isViewVisible = false;
	private boolean isResume = false;
	// Request callbacks set this flag and startAnimation clears it; the animation listener checks
	// it each time a pass ends.
	private boolean isRefreshed = false;
	private boolean isRefreshSelect = false;
	// Read by sendTimeRefresh when the market status is not "1", and by the onFinish callbacks
	// before they start the timer.
	private boolean isStartTime = true;//false中止第一次跑数据的进入

	// Filled by sendRequest, and only its status is read, by sendTimeRefresh. It is an empty bean
	// until the first response arrives.
	private MarketDetailBean marketDetaibean = null;

	private Timer timer;//自选刷新时间
	// Seconds between timer-driven market-info requests; sendTimeRefresh divides this by rate to
	// get a tick count.
	private final int time = 120;
	private int time_number = 0;//累计的时间
	// Seconds per timer tick. -1 keeps the timer off, and 0 means unset, which startTimeRequest
	// turns into 5.
	private int rate;//刷新的时间

	public SelectionLableFragment() {
		super();
	}

	// Stores position in the argument bundle so the value survives the fragment being recreated
	// from its arguments.
	public static SelectionLableFragment instantiation(int position) {
		SelectionLableFragment fragment = new SelectionLableFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("position", position);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void initData() {
		// initHeader fills these arrays and binds the adapter, so all of them must exist before
		// initView runs.
		iv_diagnose = new ImageView[iv_num];
		btn = new Button[btn_num];
		stock_name = new TextView[stock_name_num];
		tv_tNow = new TextView[tNow_num];
		tv_tPrice = new TextView[tPrice_num];
		tv_tChange = new TextView[tChange_num];
		marketDatas = new ArrayList<MarketBean>();
		market_datas = new ArrayList<SelectStockRefreshBean>();
		datas = new ArrayList<SelectStockBean>();
		// The adapter starts on this list; later responses hand it new lists through updateView.
		adapter = new SelectionAdapter(mContext, datas);
		marketDetaibean = new MarketDetailBean();

		// The animation plays on the top bar's refresh icon. The linear interpolator keeps each
		// pass at an even speed, so the repeated passes join without easing.
		animation = AnimationUtils.loadAnimation(mContext, R.anim.refresh);// 设置加载动画
		LinearInterpolator lir = new LinearInterpolator();//匀速
		animation.setInterpolator(lir);

		animation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation pANimation) {
			}

			@Override
			public void onAnimationRepeat(Animation pAnimation) {
			}

			@Override
			public void onAnimationEnd(Animation pAnimation) {
				// The animation restarts itself each time it ends until a request sets
				// isRefreshed. startAnimation sets it back to false, so each refresh spins until
				// its request ends.
				if (!isRefreshed)
					startAnimation();
				else
					stopAnimation();
			}
		});
	}

	/**
	 * 显示加自选和删自选视图
	 * 
	 * @param isVisible
	 */
	private void setView(boolean isVisible) {
		// true shows the empty-state layout, hides the header's add row and disables pull; false
		// reverses all three.
		if (isVisible) {
			add_layout.setVisibility(View.GONE);
			r_layout1.setVisibility(View.VISIBLE);
			mListView.setMode(Mode.DISABLED);
		} else {
			add_layout.setVisibility(View.VISIBLE);
			r_layout1.setVisibility(View.GONE);
			mListView.setMode(Mode.PULL_DOWN_TO_REFRESH);
		}
	}

	private void startAnimation() {
		// Clearing isRefreshed means a request that already finished cannot stop this new spin;
		// only the next callback that sets the flag does.
		isRefreshed = false;
		top_bar.getRefreshView().startAnimation(animation);
	}

	private void stopAnimation() {
		top_bar.getRefreshView().clearAnimation();
	}

	@Override
	public void initView() {
		mListView = (PullToRefreshListView) mView.findViewById(R.id.list);
		// Pull stays off until setView picks the mode from the login and list state.
		mListView.setMode(Mode.DISABLED);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The timer is stopped so its ticks don't overlap this manual refresh. The
				// request's onFinish restarts it: sendSelect's when logged in, sendMarketRequest's
				// when not.
				stopTimeRequest();
				startAnimation();//显示刷新的动画
				sendMarketRequest();
				sendSelect(true);
			}
		});

		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index,
					long id) {
				// The first two list rows come before the adapter data (one is the header from
				// addHeader), so index 2 maps to datas[0]. Taps on those rows give a negative
				// position and are ignored.
				int position = index - 2;
				if (position >= 0) {
					Intent i = new Intent(mContext,
							SingleStockDetailsFragmentActivity.class);
					i.putExtra("isStop", datas.get(position).getIsStop());
					i.putExtra("stockCode", datas.get(position).getStockCode());
					i.putExtra("stockName", datas.get(position).getStocksName());
					startActivity(i);
				}
			}

		});

		top_bar = (TopBarView) mView.findViewById(R.id.top_bar);
		top_bar.setOnImageListener(R.drawable.refresh,
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// When logged out, only the index request goes out, and its onFinish ends
						// the animation and restarts the timer.
						stopTimeRequest();
						startAnimation();//显示刷新的动画
						sendMarketRequest();
						if (!TextUtils.isEmpty(UtilsUser.getUser().getToken(
								mContext))) {
							sendSelect(true);
						}
					}
				});
		top_bar.setOnImageSearchListener(R.drawable.search_img,
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						MobclickAgent.onEvent(mContext, "optional_SearchButton");
						startActivity(new Intent(mContext,
								SearchStockActivity.class));
					}
				});

		addHeader();
	}

	/**
	 * 自选为空时显示“自选为空”布局
	 */
	private void addHeader() {
		// The empty-state layout is in the fragment view, not the list header, so setView can show
		// it while the list is disabled.
		r_layout1 = (RelativeLayout) mView.findViewById(R.id.r_layout1);
		tv_add = (TextView) mView.findViewById(R.id.tv_add);
		UtilsDrawableColor.setTextColor(tv_add, R.color.gray_font, mContext);
		tv_prompt = (TextView) mView.findViewById(R.id.tv_prompt);
		UtilsDrawableColor.setTextColor(tv_prompt, R.color.black, mContext);
		ib_add = (ImageButton) mView.findViewById(R.id.ib_add);
		ib_add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(mContext, "optional_BigAddButton");
				// An empty token means no login, so the button leads to the login screen instead
				// of search.
				if (!TextUtils.isEmpty(UtilsUser.getUser().getToken(mContext))) {
					startActivity(new Intent(mContext,
							SearchStockActivity.class));
				} else {
					mContext.startActivity(new Intent(mContext, LoginActivity.class));
				}
			}
		});

		/** 添加头部布局 **/
		View mHead = LayoutInflater.from(mContext).inflate(
				R.layout.activity_market, null);

		RelativeLayout r_layout = (RelativeLayout) mHead
				.findViewById(R.id.r_layout);
		UtilsDrawableColor.setBackgroundColor(r_layout, R.color.white, mContext);

		// The header is added before setAdapter. Older Android versions require that order for
		// addHeaderView.
		mListView.getRefreshableView().addHeaderView(mHead);
		mListView.setAdapter(adapter);

		initHeader(mHead);
	}

	private void initHeader(View mHead) {
		line1 = mHead.findViewById(R.id.line1);
		UtilsDrawableColor.setBackgroundColor(line1, R.color.gray_background,
				mContext);
		line2 = mHead.findViewById(R.id.line2);
		UtilsDrawableColor.setBackgroundColor(line2, R.color.gray_background,
				mContext);

		// Each index row and its matching button below open the same detail screen with the same
		// code, so a tap on either goes there.
		shangz_layout = (LinearLayout) mHead.findViewById(R.id.l_layout1);
		shangz_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(mContext,
						GrailDetailsFragmentActivity.class);
				i.putExtra("stockName", getResources().getString(R.string.szzs));
				i.putExtra("stockCode", "sh000001");
				startActivity(i);
			}
		});

		shenz_layout = (LinearLayout) mHead.findViewById(R.id.l_layout2);
		shenz_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(mContext,
						GrailDetailsFragmentActivity.class);
				i.putExtra("stockName", getResources().getString(R.string.szcz));
				i.putExtra("stockCode", "sz399001");
				startActivity(i);
			}

		});

		create_layout = (LinearLayout) mHead.findViewById(R.id.l_layout3);
		create_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(mContext,
						GrailDetailsFragmentActivity.class);
				i.putExtra("stockName", getResources().getString(R.string.aimp));
				i.putExtra("stockCode", "sz399006");
				startActivity(i);
			}
		});
		// add_layout is the header row that setView hides while the empty-state layout shows.
		add_layout = (LinearLayout) mHead.findViewById(R.id.l_layout4);

		// The slot order here must match the codes that sendMarketRequest and sendRefreshSelect
		// map to each slot.
		stock_name[0] = (TextView) mHead.findViewById(R.id.tv_szzs);
		stock_name[1] = (TextView) mHead.findViewById(R.id.tv_szcz);
		stock_name[2] = (TextView) mHead.findViewById(R.id.tv_cybz);
		setTextColor(stock_name, R.color.black_stock);

		iv_diagnose[0] = (ImageView) mHead.findViewById(R.id.iv_state1);
		iv_diagnose[1] = (ImageView) mHead.findViewById(R.id.iv_state2);
		iv_diagnose[2] = (ImageView) mHead.findViewById(R.id.iv_state3);
		// All three slots start with the rising icon until data picks a direction in setTColor.
		setImageView(iv_diagnose, R.drawable.red_add);

		tv_tNow[0] = (TextView) mHead.findViewById(R.id.tv_zs1);
		tv_tNow[1] = (TextView) mHead.findViewById(R.id.tv_zs11);
		tv_tNow[2] = (TextView) mHead.findViewById(R.id.tv_zs12);

		tv_tPrice[0] = (TextView) mHead.findViewById(R.id.tv_zs2);
		tv_tPrice[1] = (TextView) mHead.findViewById(R.id.tv_zs21);
		tv_tPrice[2] = (TextView) mHead.findViewById(R.id.tv_zs22);
		setTextColor(tv_tPrice, R.color.black_stock);

		tv_tChange[0] = (TextView) mHead.findViewById(R.id.tv_zs3);
		tv_tChange[1] = (TextView) mHead.findViewById(R.id.tv_zs31);
		tv_tChange[2] = (TextView) mHead.findViewById(R.id.tv_zs32);
		setTextColor(tv_tChange, R.color.black_stock);

		btn[0] = (Button) mHead.findViewById(R.id.bt_sz);
		btn[0].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(mContext,
						GrailDetailsFragmentActivity.class);
				i.putExtra("stockName", getResources().getString(R.string.szzs));
				i.putExtra("stockCode", "sh000001");
				startActivity(i);
			}
		});

		btn[1] = (Button) mHead.findViewById(R.id.bt_sz1);
		btn[1].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(mContext,
						GrailDetailsFragmentActivity.class);
				i.putExtra("stockName", getResources().getString(R.string.szcz));
				i.putExtra("stockCode", "sz399001");
				startActivity(i);
			}
		});

		btn[2] = (Button) mHead.findViewById(R.id.bt_cy);
		btn[2].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(mContext,
						GrailDetailsFragmentActivity.class);
				i.putExtra("stockName", getResources().getString(R.string.aimp));
				i.putExtra("stockCode", "sz399006");
				startActivity(i);
			}
		});
		setTextColor(btn, R.color.white);
		setViewBackgroundDrawable(btn, R.drawable.red_diagnosis_button);

		// Fetches market info once at setup so sendTimeRefresh has a status to check. Later
		// fetches come from the timer every time/rate ticks.
		sendRequest(false);
	}

	/**
	 * 请求三大指数的状态
	 */
	private void sendMarketRequest() {
		UtilsHttpRequest.post(
				Constants.InterfaceName.USERSTOCKACTION_MARKET.getMethod(),
				null, mContext, new UtilsHttpRequest.CallBack() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String data, String msg, Integer code) {
						super.onSuccess(statusCode, headers, data, msg, code);
						if (!TextUtils.isEmpty(data)) {
							Gson g = new Gson();
							marketDatas = g.fromJson(data,
									new TypeToken<List<MarketBean>>() {
									}.getType());
							
							// Each bean goes to its slot by code, and codes other than the three
							// are ignored, so the order of the response does not matter here.
							for (MarketBean bean : marketDatas) {
								if (bean.getStockCode().equals("sh000001")) {
									setData(bean, 0);
								} else if (bean.getStockCode().equals(
										"sz399001")) {
									setData(bean, 1);
								} else if (bean.getStockCode().equals(
										"sz399006")) {
									setData(bean, 2);
								}
							}
						}
					}
					
					@Override
					public void onFinish() {
						super.onFinish();
						// When logged in, sendSelect's onFinish ends the animation and manages the
						// timer, so this callback does that only when there is no token.
						if(TextUtils.isEmpty(UtilsUser.getUser().getToken(mContext))){
						    isRefreshed = true;
						    
						    if(MyApplication.isConnect()){
						    	// The timer starts only while the fragment is resumed and visible
						    	// and isStartTime holds. Offline, any running timer is stopped.
						    	if(isStartTime&&isResume&&isViewVisible)startTimeRequest();
							}else{
						    	stopTimeRequest();
						    }
						}
					}
				});
	}

	/**
	 * 请求我的自选
	 */
	private void sendSelect(final boolean isRefresh) {
		// Nothing is sent unless isRefresh is true and a token exists, so the timer's
		// sendSelect(false) makes no request. The periodic list update comes from
		// sendRefreshSelect.
		if(isRefresh&&!TextUtils.isEmpty(UtilsUser.getUser().getToken(
				mContext))){
			UtilsHttpRequest.post(
					Constants.InterfaceName.USERSTOCKACTION_USERSTOCK.getMethod(),
					null, mContext, new UtilsHttpRequest.CallBack() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								String data, String msg, Integer code) {
							super.onSuccess(statusCode, headers, data, msg, code);
							// Only code 0 is handled; any other code leaves the list and the views
							// as they were.
							if (code == 0) {
								if (!TextUtils.isEmpty(data)) {
									Gson g = new Gson();
									// datas now points to a new list, which later ticks use to
									// build the price request.
									datas = g.fromJson(data,
											new TypeToken<List<SelectStockBean>>() {
											}.getType());
									if (datas.size() == 0) {
										setView(true);
										// market_datas holds the prices from the last refresh.
										// This call passes false, while sendRefreshSelect passes
										// true.
										adapter.updateView(datas, market_datas, false);
									} else {
										setView(false);
										adapter.updateView(datas, market_datas,
												false);
										//改变状态
										if(!UtilsSharedPreferences.getStringValue("select_stock_code", mContext, "date").equals(Utils.getTimeDaily())||MyApplication.isStockstatus()){
											MyApplication.setStockstatus(false);
											alterSelectStatus(datas);
										}
									}
								} else {
									setView(true);
	
									// Clearing the current list empties the adapter rows and the
									// codes that the next price request sends.
									datas.clear();
									adapter.updateView(datas, market_datas, false);
								}
							}
						}
	
						@Override
						public void onFinish() {
							super.onFinish();
							if(isRefresh)mListView.onRefreshComplete();
							// Setting isRefreshed lets the refresh icon stop after its current
							// pass.
							isRefreshed = true;
							if(MyApplication.isConnect()){
								if(isStartTime&&isResume&&isViewVisible)startTimeRequest();
							}else{
								stopTimeRequest();
							}
						}
					});
		}
	}

	/**
	 * 定时刷新数据
	 */
	private void sendTimeRefresh() {
		// Ticks while offline do nothing; the timer keeps running until a callback or onPause
		// stops it.
		if(MyApplication.isConnect()){
			try {
				if(marketDetaibean!=null){
					// A status other than "1" lets the tick continue only while isStartTime holds;
					// otherwise the timer is cancelled and the tick ends. Any exception in the
					// tick is swallowed below, so that tick just stops early.
					if(!marketDetaibean.getStatus().equals("1")){
						if (!isStartTime) {
							isStartTime = false;
							stopTimeRequest();
							return;
						} else {
							isStartTime = true;
						}
					}
				}
				// Each tick spins the refresh icon, and sendRefreshSelect's onFinish stops it.
				startAnimation();// 显示刷新的动画
				if(rate!=-1&&rate!=0){
					time_number++;
					// With rate 5, time/rate is 120/5 = 24, so market info is re-requested on
					// every 24th tick, about every 120 seconds. With rate 7, integer division
					// gives 17 ticks, about 119 seconds.
					if(time_number==time/rate){//数据的刷新
						time_number = 0;
						sendRequest(false);//请求网络是否开盘
					}
				}
				if(!TextUtils.isEmpty(UtilsUser.getUser().getToken(mContext))){
					isRefreshSelect = true;
					sendSelect(false);
				}else{
					isRefreshSelect = false;
				}
				
				sendRefreshSelect();
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * 更新所有数据价格
	 */
	private void sendRefreshSelect(){
		// The three index codes go first, so the first three response rows map to header slots 0,
		// 1 and 2 in setTimeData.
		StringBuilder sb =new StringBuilder();
		sb.append("sh000001").append(",").append("sz399001").append(",").append("sz399006").append(",");
		if (datas != null && datas.size() != 0) {
			for(SelectStockBean bean:datas){
				sb.append(bean.getStockCode()).append(",");
			}
		}
		Map<String,Object> map = new HashMap<String, Object>();
		// Every code is followed by a comma, so the last character is dropped: with stocks c1 and
		// c2 the value is sh000001,sz399001,sz399006,c1,c2.
		map.put("stockCode",sb.substring(0, sb.length()-1));
		UtilsHttpRequest.post(Constants.InterfaceName.USERSTOCKACTION_GETSTOCKPRICE.getMethod(), map, mContext, new UtilsHttpRequest.CallBack() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, String data, String msg, Integer code) {
				super.onSuccess(statusCode, headers, data, msg, code);
				if(!TextUtils.isEmpty(data)){
					Gson g = new Gson();
					market_datas = g.fromJson(data, new TypeToken<List<SelectStockRefreshBean>>() {}.getType());
					// The response is read by position, so it relies on at least three rows
					// returned in request order.
					setTimeData(market_datas.get(0), 0);
					setTimeData(market_datas.get(1), 1);
					setTimeData(market_datas.get(2), 2);
					if(!TextUtils.isEmpty(UtilsUser.getUser().getToken(
							mContext))){
						// When logged in, the empty-state view follows the current list size; when
						// logged out, it is shown.
						setView(datas.size() == 0);
						adapter.updateView(datas, market_datas, true);
					}else{
						setView(true);
					}
				}else{
					setView(true);
				}
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
				// This request ends the refresh animation that the tick started.
				isRefreshed = true;
			}
		});
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		isViewVisible = isVisibleToUser;
		// This can be called before the fragment has a context, so the views are touched only once
		// mContext is set. Requests go out only while the fragment is resumed and visible. The
		// timer follows visibility once mContext is set; before that the refresh rate is not read
		// yet, and the first request's onFinish starts it.
		if (mContext != null) {
			if (!TextUtils.isEmpty(UtilsUser.getUser().getToken(mContext))) {
				// The edit button is rewired on each visibility change while logged in; when
				// logged out it is hidden instead.
				top_bar.setOnButtonEdit(new OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(mContext,
								SelectEditActivity.class));
					}
				});
				setView(false);
				if(isResume&&isVisibleToUser){
					sendMarketRequest();
					sendSelect(true);
				}
			} else {
				top_bar.setEditVisible(false);
				setView(true);
				if(isResume&&isVisibleToUser)sendMarketRequest();
			}
		}

		if(isVisibleToUser&&mContext!=null){
			startTimeRequest();
		}else{
			stopTimeRequest();
		}
	}

	private void startTimeRequest() {
		// An unset rate of 0 becomes 5 seconds; -1 leaves the timer off.
		if(rate==0){
			rate  = 5;
		}
		if(rate!=0&&rate!=-1){
			// Only one timer runs at a time. A call while one exists changes nothing, even if rate
			// has changed since.
			if (timer == null) {
				timer = new Timer();
				// The first tick fires at once, then one every rate seconds. A TimerTask runs on
				// the timer's own thread, so it only posts message 2, and the work runs on
				// mHandler's thread.
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						mHandler.sendEmptyMessage(2);
					}
				}, 0, rate * 1000);
			}
		}
	}

	private void stopTimeRequest() {
		if (timer != null) {
			// A cancelled Timer cannot be scheduled again, so it is dropped and startTimeRequest
			// builds a new one.
			timer.cancel();
			timer = null;
		}
	}
	
	private void sendRequest(boolean isRefresh) {
		Map<String, Object> map = new HashMap<String, Object>();
		// Only the sh000001 status is fetched, and its result arrives through onUpdateViewAuto
		// rather than onSuccess.
		map.put("stockCode", "sh000001");
		UtilsHttpRequest.post(
				Constants.InterfaceName.USERSTOCKACTION_GETMARKETINFO
						.getMethod(), map, mContext,
				new UtilsHttpRequest.CallBack() {

					@Override
					public void onUpdateViewAuto(String data, String msg,
							Integer code, Integer dataType) {
						super.onUpdateViewAuto(data, msg, code, dataType);
						if (!TextUtils.isEmpty(data)) {
							Gson g = new Gson();
							marketDetaibean = g.fromJson(data,MarketDetailBean.class);
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}
				});
	}

	// Built with the no-argument constructor, this handler runs on the looper of the thread that
	// creates the fragment, so sendTimeRefresh touches views on that thread. Only message 2 is
	// handled.
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				sendTimeRefresh();
				break;
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// The refresh rate is read again on each connected resume. onPause dropped the old timer,
		// so the next timer uses the new rate.
		if(MyApplication.isConnect()){
			getRefreshRate();
		}
		MobclickAgent.onPageStart("Optional");
		isResume = true;
		// Mirrors setUserVisibleHint but also starts the refresh animation. The requests' onFinish
		// callbacks start the timer later.
		if (!TextUtils.isEmpty(UtilsUser.getUser().getToken(mContext))) {
			top_bar.setOnButtonEdit(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(mContext, SelectEditActivity.class));
				}
			});
			setView(false);
			if(isViewVisible){
				startAnimation();
				sendMarketRequest();
				sendSelect(true);
			}
		} else {
			top_bar.setEditVisible(false);
			setView(true);
			if(isViewVisible){
				startAnimation();
				sendMarketRequest();
			}
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Optional");
		// Clearing isResume stops callbacks still in flight from restarting the timer after the
		// pause.
		isResume = false;
		stopTimeRequest();
	}

	@Override
	protected int getContentView() {
		return R.layout.fragment_selection;
	}
	
	/***
	 * 刷新时间与价格
	 * @param postion
	 */
	private void setTimeData(SelectStockRefreshBean bean,int postion){
		// tChange must parse as a float. Below zero, the values are shown green as given; at zero
		// or above they are red with "+" before price and change, so 0.5 shows as "+0.5" followed
		// by the percent string.
		if(Float.parseFloat(bean.gettChange())<0){
			setTColor(false, postion);
			
			tv_tNow[postion].setText(bean.gettNow()+"");
			UtilsDrawableColor.setTextColor(tv_tNow[postion],R.color.green_stock, mContext);
			tv_tPrice[postion].setText(bean.gettPrice()+"");
			tv_tChange[postion].setText(bean.gettChange()+getResources().getString(R.string.percent));
		}else{
			setTColor(true, postion);
			
			UtilsDrawableColor.setTextColor(tv_tNow[postion],R.color.red_stock, mContext);
			tv_tNow[postion].setText(bean.gettNow()+"");
			tv_tPrice[postion].setText("+"+bean.gettPrice());
			tv_tChange[postion].setText("+"+bean.gettChange()+getResources().getString(R.string.percent));
		}
	}

	/***
	 * 设置涨幅数据
	 * @param bean
	 * @param postion
	 */
	private void setData(MarketBean bean, int postion) {
		String str;
		// type must be a numeric string, or this throws. Types 1, 2 and the default restyle only
		// the button at postion. Types 3 and 4 keep whichever background was set before.
		switch (Integer.valueOf(bean.getType())) {
		case 1:
			str = getResources().getString(R.string.look_rise);
			UtilsDrawableColor.setBackgroundDrawable(btn[postion], R.drawable.red_button, mContext);
			break;
		case 2:
			str = getResources().getString(R.string.look_fall);
			UtilsDrawableColor.setBackgroundDrawable(btn[postion], R.drawable.green_stock_button, mContext);
			break;
		case 3:
			str = getResources().getString(R.string.hold_store_house);
			break;
		case 4:
			str = getResources().getString(R.string.null_store_house);
			break;
		default:
			str = getResources().getString(R.string.market_diagnose);
			UtilsDrawableColor.setBackgroundDrawable(btn[postion], R.drawable.red_diagnosis_button, mContext);
			break;
		}

		btn[postion].setText(str);
		// Same colouring rule as setTimeData; this branch also sets the stock name from the bean.
		if(Float.parseFloat(bean.gettChange())<0){
			setTColor(false, postion);
			
			btn[postion].setText(str);
			stock_name[postion].setText(bean.getStocksName());
			tv_tNow[postion].setText(bean.gettNow()+"");
			UtilsDrawableColor.setTextColor(tv_tNow[postion],R.color.green_stock, mContext);
			tv_tPrice[postion].setText(bean.gettPrice()+"");
			tv_tChange[postion].setText(bean.gettChange()+getResources().getString(R.string.percent));
		}else{
			setTColor(true, postion);
			
			UtilsDrawableColor.setTextColor(tv_tNow[postion],R.color.red_stock, mContext);
			tv_tNow[postion].setText(bean.gettNow()+"");
			tv_tPrice[postion].setText("+"+bean.gettPrice());
			tv_tChange[postion].setText("+"+bean.gettChange()+getResources().getString(R.string.percent));
		}
	}

	private void setTextColor(TextView[] v, int color) {
		int len = v.length;
		for (int i = 0; i < len; i++) {
			UtilsDrawableColor.setTextColor(v[i], color, mContext);
		}
	}

	// true means rising: red plus icon and a red current value. false means falling: green minus
	// icon and a green value.
	private void setTColor(boolean isRase, int postion) {
		if (isRase) {
			setImageView(iv_diagnose[postion], R.drawable.red_add);
			setTextColor(tv_tNow[postion], R.color.red_stock);
		} else {
			setImageView(iv_diagnose[postion], R.drawable.greed_sub);
			setTextColor(tv_tNow[postion], R.color.green_stock);
		}
	}

	private void setTextColor(TextView v, int color) {
		UtilsDrawableColor.setTextColor(v, color, mContext);
	}

	private void setImageView(ImageView v, int color) {
		UtilsDrawableColor.setImageDrawable(v, color, mContext);
	}

	private void setImageView(ImageView[] v, int color) {
		int len = v.length;
		for (int i = 0; i < len; i++) {
			UtilsDrawableColor.setImageDrawable(v[i], color, mContext);
		}
	}

	private void setViewBackgroundDrawable(View[] v, int color) {
		int len = v.length;
		for (int i = 0; i < len; i++) {
			UtilsDrawableColor.setBackgroundDrawable(v[i], color, mContext);
		}
	}

	// Parses the array one element at a time. An element missing any of the five keys throws
	// JSONException and is logged and left out, while the rest are kept. type is not read.
	public List<MarketBean> parseMarkert(String data) {
		JSONArray jsonArray = JSONArray.parseArray(data);
		List<MarketBean> items = new ArrayList<MarketBean>();
		for (int i = 0; i < jsonArray.size(); i++) {
			MarketBean bean = new MarketBean();
			try {
				JSONObject obj = new JSONObject(jsonArray.getString(i));
				bean.setStockCode(obj.getString("stockCode"));
				bean.setStocksName(obj.getString("stocksName"));
				bean.settChange(obj.getString("tChange"));
				bean.settNow(obj.getString("tNow"));
				bean.settPrice(obj.getString("tPrice"));
				items.add(bean);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return items;
	}

	// Same approach as parseMarkert with seven keys; an element lacking any of them is dropped.
	public List<SelectStockBean> parseSelect(String data) {
		JSONArray jsonArray = JSONArray.parseArray(data);
		List<SelectStockBean> items = new ArrayList<SelectStockBean>();
		for (int i = 0; i < jsonArray.size(); i++) {
			SelectStockBean bean = new SelectStockBean();
			try {
				JSONObject obj = new JSONObject(jsonArray.getString(i));
				bean.setStockCode(obj.getString("stockCode"));
				bean.setStocksName(obj.getString("stocksName"));
				bean.settChange(obj.getString("tChange"));
				bean.setIsStop(obj.getString("isStop"));
				bean.setPlate(obj.getString("plate"));
				bean.settNow(obj.getString("tNow"));
				bean.setType(obj.getString("type"));
				items.add(bean);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return items;
	}

	// The database work runs on a new thread. The preference date is written after the update, and
	// only when the stock code table query returned a list.
	private void alterSelectStatus(final List<SelectStockBean> beans) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<StockCodeBean> datas = DBOpera.getInstance(mContext)
						.queryAllData(StockCodeBean.class);
				if (datas != null) {
					List<StockCodeBean> codes = getStockCode(datas, beans);
					DBOpera.getInstance(mContext).updataDatas(codes,
							"isAdd");
					UtilsSharedPreferences.putStringValue("select_stock_code",
							mContext, "date", Utils.getTimeDaily());
				}
			}
		}).start();
	}
	
	// Changes the queried beans in place and returns the same list. Each code row gets isAdd 1
	// when any selected stock has its code, and 0 otherwise.
	private List<StockCodeBean> getStockCode(List<StockCodeBean> datas,List<SelectStockBean> beans){
		List<StockCodeBean> stockCodes = datas;
		for(StockCodeBean bean:stockCodes){
			bean.setIsAdd(0);//更新所有得状态
			for(SelectStockBean stockBean:beans){
				if(bean.getStockCode().equals(stockBean.getStockCode())){
					bean.setIsAdd(1);
				}
			}
		}
		
		List<StockCodeHistoryBean> historyBeans = DBOpera.getInstance(mContext).queryAllData(StockCodeHistoryBean.class);
		if(historyBeans!=null&&historyBeans.size()>0){
			// For each history row, a match sets isAdd to 1 and ends the inner loop, and each
			// mismatch before it sets 0. The final value is 1 on any match and 0 otherwise; with
			// an empty selection the row keeps its stored value but is still written.
			for (StockCodeHistoryBean history : historyBeans) {
				for (SelectStockBean stockBean : beans) {
					if (stockBean.getStockCode().equals(history.getStockCode())) {
						history.setIsAdd(1);
						break;
					}
					history.setIsAdd(0);
				}
				DBOpera.getInstance(mContext).updateData(history);//更新历史记录状态
			}
		}
		return stockCodes;
	}
	
	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		// getView is null before the view exists, so then only the menu flag is updated.
		if (this.getView() != null) {
			this.getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
		}
	}

	private void getRefreshRate(){
		// Type -1 reads the wifi preference, then the phone one if wifi is -1, then falls back to
		// 5. Type 0 reads the phone preference as it is: 0 there becomes 5 in startTimeRequest,
		// and -1 keeps the timer off. Any other type reads the wifi preference, with 0 mapped to
		// 5.
		int type = MyApplication.getIsNetType();
		if(type!=-1){
			rate  = -1;
        	if(type==0){
        		rate = UtilsSharedPreferences.getIntValue("phone_refresh", mContext, "phone_rate");
        	}else{
        		rate = UtilsSharedPreferences.getIntValue("wifi_refresh", mContext, "wifi_rate");//没有值是0
        		if(rate==0){
        			rate = 5;//每五秒刷新中心指数和自选
        		}
        	}
       }else{
    	    rate  = -1;
        	rate = UtilsSharedPreferences.getIntValue("wifi_refresh", mContext, "wifi_rate");
        	if(rate==-1){
        		rate = UtilsSharedPreferences.getIntValue("phone_refresh", mContext, "phone_rate");
        		if(rate==-1){
        			rate = 5;//每五秒刷新中心指数和自选
        		}
        	}
       }
	}
}
