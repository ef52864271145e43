/*
 * Shows two strategy cards for one stock code, one for beans of type "1" and one for every other
 * type (the "0" card), both filled from a list fetched over HTTP. initView fills view arrays that
 * initData allocates, so initData must have run first. initView ends by posting message 1 to
 * mhandler, which calls sendRequest. sendRequest parses the list into datas, renders it through
 * setData, and then asks sendHeadRequest for per-strategy chart strings keyed by id. Button taps
 * choose subscribe, use or reuse from each bean's state, and every successful call fetches the
 * list again.
 */
package com.pelrevia.yeniu.selection.activity.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrevia.yeniu.MyApplication;
import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.bean.QuantizeStrategyBean;
import com.pelrevia.yeniu.bean.StockCodeBean;
import com.pelrevia.yeniu.constant.Constants;
import com.pelrevia.yeniu.db.DBOpera;
import com.pelrevia.yeniu.fragment.HttpFragment;
import com.pelrevia.yeniu.my.activity.LoginActivity;
import com.pelrevia.yeniu.selection.activity.IRefresh;
import com.pelrevia.yeniu.selection.activity.QuantizeStrategyDetailsFragmentActivity;
import com.pelrevia.yeniu.selection.activity.QuantizeStrategyMoreActivity;
import com.pelrevia.yeniu.utils.Utils;
import com.pelrevia.yeniu.utils.UtilsDialog;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;
import com.pelrevia.yeniu.utils.UtilsHttpRequest;
import com.pelrevia.yeniu.utils.UtilsUser;
import com.pelrevia.yeniu.view.QuantizeView;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * The HandlerLeak suppression covers the anonymous Handler subclass stored in mhandler.
 */
@SuppressLint({ "ResourceAsColor", "HandlerLeak" })
public class QuantizeStrategyFragment extends HttpFragment implements
		IRefresh {
	private ImageButton iv_radical_more,iv_steady_more;
	private TextView tv_radical, tv_steady, no_radical_strategy,
			no_stead_strategy,tv_radical_name,tv_steady_name;
	private View line,line2,line3,line4;
	private LinearLayout radical_l_layout_parent, stead_l_layout_parent;
	private Button radical_using, steady_using;
	private View view_one, view_two;
	// These views receive the chart string for the type "1" strategy and the other-type strategy
	// from sendQuantizeHead.
	private QuantizeView radical_iv, steady_iv;
	
	// Each card has 14 title slots and 14 content slots. initView fills indices 0 to 13, and
	// setDataContent writes into the same indices.
	private final int radical_titile_num = 14;
	private final int radical_content_num = 14;
	private final int stead_titile_num = 14;
	private final int stead_content_num = 14;
	// The cells form two rows of 7, and 7 + 7 = 14, one cell per title/content pair.
	private final int one_line_num = 7;
	private final int two_line_num = 7;
	private TextView[] radical_title_tv;
	private TextView[] radical_content_tv;
	private TextView[] stead_title_tv;
	private TextView[] stead_content_tv;
	private LinearLayout[] ratical_one_line;
	private LinearLayout[] ratical_two_line;
	private LinearLayout[] stead_one_line;
	private LinearLayout[] stead_two_line;
	// Holds the most recently parsed strategy list. It is replaced only when a response body is
	// non-empty, and the click handlers read it.
	private List<QuantizeStrategyBean> datas;
	// Keeps the last dialog opened by showDialog so that its OK and cancel listeners can dismiss
	// it.
	private UtilsDialog dialog;
	// Set from outside through setRootHandler. It receives what=3 messages whose obj is a strategy
	// id. It is a different field from the private mhandler below.
	private Handler mHandler;
	// Builds the fragment with its arguments bundle. Every later getArguments() read in this class
	// depends on the "stockCode" and "isGrail" keys written here. This class never reads
	// "position".
	public static QuantizeStrategyFragment instantiation(int position,
			String stockCode, boolean isGrail) {
		QuantizeStrategyFragment mFragment = new QuantizeStrategyFragment();
		Bundle mBundle = new Bundle();
		mBundle.putInt("position", position);
		mBundle.putString("stockCode", stockCode);
		mBundle.putBoolean("isGrail", isGrail);
		mFragment.setArguments(mBundle);
		return mFragment;
	}

	public void setRootHandler(Handler handler){
		this.mHandler=handler;
	}
	// Both cards come from included layouts that reuse the same view ids. For that reason each
	// card's views are looked up inside view_one or view_two rather than mView.
	@Override
	public void initView() {
		line= mView.findViewById(R.id.line);
		UtilsDrawableColor.setBackgroundColor(line,
				R.color.gray_background_c8, mContext);
		line2= mView.findViewById(R.id.line2);
		UtilsDrawableColor.setBackgroundColor(line2,
				R.color.gray_background_c8, mContext);
		line3= mView.findViewById(R.id.line3);
		UtilsDrawableColor.setBackgroundColor(line3,
				R.color.gray_background_c8, mContext);
		line4= mView.findViewById(R.id.line4);
		UtilsDrawableColor.setBackgroundColor(line4,
				R.color.gray_background_c8, mContext);
		iv_radical_more = (ImageButton) mView.findViewById(R.id.iv_radical_more);
		UtilsDrawableColor.setImageDrawable(iv_radical_more,
				R.drawable.more, mContext);
		// Opens the list of more strategies for the type "1" card. The "type" extra uses the same
		// code that beans carry in getType().
		iv_radical_more.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
					Intent i = new Intent(mContext,
							QuantizeStrategyMoreActivity.class);
					i.putExtra("title", getResources().getString(R.string.radical));
					i.putExtra("stockCode", getArguments().getString("stockCode"));
					i.putExtra("isGrail",getArguments().getBoolean("isGrail"));
					i.putExtra("type","1");
					startActivity(i);
			}
		});
		tv_radical = (TextView) mView.findViewById(R.id.tv_radical);
		UtilsDrawableColor.setTextColor(tv_radical, R.color.gray_button,
				mContext);
		view_one = mView.findViewById(R.id.include_one);
		// Opens the details screen for the type "1" strategy. The loop keeps overwriting
		// "strategy", so if several type "1" beans exist, the last one is sent. With datas null or
		// no match, the intent carries no strategy.
		view_one.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					Intent intent = new Intent(mContext,
							QuantizeStrategyDetailsFragmentActivity.class);
					intent.putExtra("stockCode", getArguments().getString("stockCode"));
					intent.putExtra("isGrail",getArguments().getBoolean("isGrail"));
					Bundle mBundle=new Bundle();
					if (datas!=null) {
						for (int i = 0; i < datas.size(); i++) {
							if (datas.get(i).getType().equals("1")) {
								mBundle.putSerializable("strategy", datas.get(i));
							}
						}
					}
					intent.putExtras(mBundle);
					mContext.startActivity(intent);
			}
		});
		radical_l_layout_parent = (LinearLayout) view_one
				.findViewById(R.id.l_layout_parent);
		// The inner parent layout gets the same listener as view_one because a clickable child
		// takes the taps that land inside it.
		radical_l_layout_parent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					Intent intent = new Intent(mContext,
							QuantizeStrategyDetailsFragmentActivity.class);
					intent.putExtra("stockCode", getArguments().getString("stockCode"));
					intent.putExtra("isGrail", getArguments().getBoolean("isGrail"));
					Bundle mBundle=new Bundle();
					if (datas!=null) {
						for (int i = 0; i < datas.size(); i++) {
							if (datas.get(i).getType().equals("1")) {
								mBundle.putSerializable("strategy", datas.get(i));
							}
						}
					}
					intent.putExtras(mBundle);
					mContext.startActivity(intent);
			}
		});
		tv_radical_name= (TextView) view_one
				.findViewById(R.id.tv_quantize_name);
		UtilsDrawableColor.setBackgroundColor(tv_radical_name, R.color.white,
				mContext);
		UtilsDrawableColor.setTextColor(tv_radical_name, R.color.red_font,
				mContext);
		radical_using = (Button) view_one.findViewById(R.id.bt_using);
		UtilsDrawableColor.setBackgroundColor(radical_using,
				R.color.red_background, mContext);
		radical_using.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
					// A missing login token is checked first, so a logged-out user is always sent
					// to login, whatever the loaded state.
					if (TextUtils.isEmpty(UtilsUser.getUser().getToken(
							mContext))) {
						startLogin();
					} else if (datas != null) {
						StockCodeBean bean = (StockCodeBean) DBOpera.getInstance(mContext)
								.queryFirst(StockCodeBean.class,
										getArguments().getString("stockCode"));
						// datas stays null until the first successful response, and a tap before it does
						// nothing. The action runs for every bean of type "1",
						// not just the first one.
						for (QuantizeStrategyBean data : datas) {
							if (data.getType().equals("1")) {
								// State codes handled here are 0 (ask to subscribe, showing the
								// credit cost in the dialog), 1 (use now) and 3 (use an expired
								// strategy). State 2 and any other number do nothing. A state that
								// is not a number makes Integer.parseInt throw.
								switch (Integer.parseInt(data.getState())) {
								case 0:
									showDialog("该策略消耗"+data.getCredit()+"智慧点您确定订阅吗？",data.getId());
									break;
								case 1:// 立即使用
									sendUsing(getArguments().getString("stockCode"),
											data.getId());
									break;
								case 3:// 使用过期策略
									sendUseSubscription(
											getArguments().getString("stockCode"),
											data.getId());
									break;
								default:
									break;
								}
							}
						}

					}
			}
		});
		radical_iv = (QuantizeView) view_one.findViewById(R.id.iv);
		no_radical_strategy = (TextView) mView
				.findViewById(R.id.tv_include_one);
		// The title order set here fixes what each index means. setDataContent writes content by
		// the same indices, so both lists must stay in step.
		radical_title_tv[0] = (TextView) view_one
				.findViewById(R.id.tv_subscription_price_title);
		radical_title_tv[1] = (TextView) view_one
				.findViewById(R.id.tv_open_store_time_title);
		radical_title_tv[2] = (TextView) view_one
				.findViewById(R.id.tv_obtain_profit_title);
		radical_title_tv[3] = (TextView) view_one
				.findViewById(R.id.tv_sharp_rate_title);
		radical_title_tv[4] = (TextView) view_one
				.findViewById(R.id.tv_deal_rate_title);
		radical_title_tv[5] = (TextView) view_one
				.findViewById(R.id.tv_independence_title);
		radical_title_tv[6] = (TextView) view_one
				.findViewById(R.id.tv_income_maximum_than_title);
		radical_title_tv[7] = (TextView) view_one
				.findViewById(R.id.tv_yet_subscription_user_title);
		radical_title_tv[8] = (TextView) view_one
				.findViewById(R.id.tv_init_fund_title);
		radical_title_tv[9] = (TextView) view_one
				.findViewById(R.id.tv_now_fund_title);
		radical_title_tv[10] = (TextView) view_one
				.findViewById(R.id.tv_income_maximum_retract_than_title);
		radical_title_tv[11] = (TextView) view_one
				.findViewById(R.id.tv_net_value_linear_fit_doodness_title);
		radical_title_tv[12] = (TextView) view_one
				.findViewById(R.id.tv_fund_capacity_title);
		radical_title_tv[13] = (TextView) view_one
				.findViewById(R.id.tv_sortnino_ratio_rate_title);
		// This call runs only after all 14 slots are assigned. An unassigned slot would still be
		// null when the color is applied.
		setTextColor(radical_title_tv, R.color.gray_font);

		radical_content_tv[0] = (TextView) view_one
				.findViewById(R.id.tv_subscription_price_title_content);
		radical_content_tv[1] = (TextView) view_one
				.findViewById(R.id.tv_open_store_time_title_content);
		radical_content_tv[2] = (TextView) view_one
				.findViewById(R.id.tv_obtain_profit_title_content);
		radical_content_tv[3] = (TextView) view_one
				.findViewById(R.id.tv_sharp_rate_title_content);
		radical_content_tv[4] = (TextView) view_one
				.findViewById(R.id.tv_deal_rate_content);
		radical_content_tv[5] = (TextView) view_one
				.findViewById(R.id.tv_independence_title_content);
		radical_content_tv[6] = (TextView) view_one
				.findViewById(R.id.tv_income_maximum_than_title_content);
		radical_content_tv[7] = (TextView) view_one
				.findViewById(R.id.tv_yet_subscription_user_content);
		radical_content_tv[8] = (TextView) view_one
				.findViewById(R.id.tv_init_fund_content);
		radical_content_tv[9] = (TextView) view_one
				.findViewById(R.id.tv_now_fund_content);
		radical_content_tv[10] = (TextView) view_one
				.findViewById(R.id.tv_income_maximum_retract_than_content);
		radical_content_tv[11] = (TextView) view_one
				.findViewById(R.id.tv_net_value_linear_fit_doodness_content);
		radical_content_tv[12] = (TextView) view_one
				.findViewById(R.id.tv_fund_capacity_content);
		radical_content_tv[13] = (TextView) view_one
				.findViewById(R.id.tv_sortnino_ratio_rate_content);
		setTextColor(radical_content_tv, R.color.black);
		// Cells 0 to 6 form the top row and cells l_layout8 to l_layout14 form the second row.
		// Content index i sits in top-row cell i, and content index 7 + i sits in second-row cell
		// i.
		ratical_one_line[0] = (LinearLayout) view_one
				.findViewById(R.id.l_layout);
		ratical_one_line[1] = (LinearLayout) view_one
				.findViewById(R.id.l_layout2);
		ratical_one_line[2] = (LinearLayout) view_one
				.findViewById(R.id.l_layout3);
		ratical_one_line[3] = (LinearLayout) view_one
				.findViewById(R.id.l_layout4);
		ratical_one_line[4] = (LinearLayout) view_one
				.findViewById(R.id.l_layout5);
		ratical_one_line[5] = (LinearLayout) view_one
				.findViewById(R.id.l_layout6);
		ratical_one_line[6] = (LinearLayout) view_one
				.findViewById(R.id.l_layout7);
		// Every top-row cell except the last gets the first drawable, and the last cell gets the
		// second one.
		setbackgroundOneLine(ratical_one_line,
				R.drawable.quantize_bold_no_right,
				R.drawable.quantize_frame_stroke);
		ratical_two_line[0] = (LinearLayout) view_one
				.findViewById(R.id.l_layout8);
		ratical_two_line[1] = (LinearLayout) view_one
				.findViewById(R.id.l_layout9);
		ratical_two_line[2] = (LinearLayout) view_one
				.findViewById(R.id.l_layout10);
		ratical_two_line[3] = (LinearLayout) view_one
				.findViewById(R.id.l_layout11);
		ratical_two_line[4] = (LinearLayout) view_one
				.findViewById(R.id.l_layout12);
		ratical_two_line[5] = (LinearLayout) view_one
				.findViewById(R.id.l_layout13);
		ratical_two_line[6] = (LinearLayout) view_one
				.findViewById(R.id.l_layout14);
		setbackgroundOneLine(ratical_two_line,
				R.drawable.quantize_bold_no_top_no_right,
				R.drawable.quantize_bold_no_top);
		// In isGrail mode, cell 2 of each row is hidden. That matches content slots 2 and 9, which
		// setDataContent leaves unwritten under the same flag.
		if (getArguments().getBoolean("isGrail")) {
			ratical_one_line[2].setVisibility(View.GONE);
			ratical_two_line[2].setVisibility(View.GONE);
		}
		
		iv_steady_more = (ImageButton) mView.findViewById(R.id.iv_steady_more);
		UtilsDrawableColor.setImageDrawable(iv_steady_more,
				R.drawable.more, mContext);
		// This card's list screen is opened with type "0", matching the beans that setData renders
		// on the steady card.
		iv_steady_more.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					Intent i = new Intent(mContext,QuantizeStrategyMoreActivity.class);
					i.putExtra("title", getResources().getString(R.string.steady));
					i.putExtra("stockCode", getArguments().getString("stockCode"));
					i.putExtra("isGrail",getArguments().getBoolean("isGrail"));
					i.putExtra("type","0");
					startActivity(i);
			}
		});
		tv_steady = (TextView) mView.findViewById(R.id.tv_steady);
		UtilsDrawableColor.setTextColor(tv_steady, R.color.gray_button,
				mContext);
		// Mirrors the type "1" card, but forwards the last bean of type "0". A bean with any other
		// type still shows on this card but is never sent from here.
		view_two = mView.findViewById(R.id.include_two);
		view_two.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					Intent intent = new Intent(mContext,
							QuantizeStrategyDetailsFragmentActivity.class);
					intent.putExtra("stockCode", getArguments().getString("stockCode"));
					intent.putExtra("isGrail",getArguments().getBoolean("isGrail"));
					Bundle mBundle=new Bundle();
					if (datas!=null) {
						for (int i = 0; i < datas.size(); i++) {
							if (datas.get(i).getType().equals("0")) {
								mBundle.putSerializable("strategy", datas.get(i));
							}
						}
					}
					intent.putExtras(mBundle);
					mContext.startActivity(intent);
			}
		});
		stead_l_layout_parent = (LinearLayout) view_two
				.findViewById(R.id.l_layout_parent);
		stead_l_layout_parent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					Intent intent = new Intent(mContext,
							QuantizeStrategyDetailsFragmentActivity.class);
					intent.putExtra("stockCode", getArguments().getString("stockCode"));
					intent.putExtra("isGrail",getArguments().getBoolean("isGrail"));
					Bundle mBundle=new Bundle();
					if (datas!=null) {
						for (int i = 0; i < datas.size(); i++) {
							if (datas.get(i).getType().equals("0")) {
								mBundle.putSerializable("strategy", datas.get(i));
							}
						}
					}
					intent.putExtras(mBundle);
					mContext.startActivity(intent);
			}
		});
		// Unlike the radical name, only the text color is set here. No background is applied.
		tv_steady_name= (TextView) view_two
				.findViewById(R.id.tv_quantize_name);
		UtilsDrawableColor.setTextColor(tv_steady_name, R.color.red_font,
				mContext);
		steady_using = (Button) view_two.findViewById(R.id.bt_using);
		UtilsDrawableColor.setBackgroundColor(steady_using,
				R.color.red_background, mContext);
		// Same flow as the radical button, but it acts on every bean of type "0".
		steady_using.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					if (TextUtils.isEmpty(UtilsUser.getUser().getToken(
							mContext))) {
						startLogin();
					} else if (datas != null) {
						StockCodeBean bean = (StockCodeBean) DBOpera.getInstance(mContext)
								.queryFirst(StockCodeBean.class,
										getArguments().getString("stockCode"));
						for (QuantizeStrategyBean data : datas) {
							if (data.getType().equals("0")) {
								switch (Integer.parseInt(data.getState())) {
								case 0:
									showDialog("该策略消耗"+data.getCredit()+"智慧点您确定订阅吗？",data.getId());
									break;
								case 1:// 立即使用
									sendUsing(getArguments().getString("stockCode"),data.getId());
									break;
								case 3:// 使用过期策略
									sendUseSubscription(getArguments().getString("stockCode"),data.getId());
									break;
								default:
									break;
								}
							}
						}

					}
			}
		});
		steady_iv = (QuantizeView) view_two.findViewById(R.id.iv);
		no_stead_strategy = (TextView) mView
				.findViewById(R.id.tv_include_two);
		stead_title_tv[0] = (TextView) view_two
				.findViewById(R.id.tv_subscription_price_title);
		stead_title_tv[1] = (TextView) view_two
				.findViewById(R.id.tv_open_store_time_title);
		stead_title_tv[2] = (TextView) view_two
				.findViewById(R.id.tv_obtain_profit_title);
		stead_title_tv[3] = (TextView) view_two
				.findViewById(R.id.tv_sharp_rate_title);
		stead_title_tv[4] = (TextView) view_two
				.findViewById(R.id.tv_deal_rate_title);
		stead_title_tv[5] = (TextView) view_two
				.findViewById(R.id.tv_independence_title);
		stead_title_tv[6] = (TextView) view_two
				.findViewById(R.id.tv_income_maximum_than_title);
		stead_title_tv[7] = (TextView) view_two
				.findViewById(R.id.tv_yet_subscription_user_title);
		stead_title_tv[8] = (TextView) view_two
				.findViewById(R.id.tv_init_fund_title);
		stead_title_tv[9] = (TextView) view_two
				.findViewById(R.id.tv_now_fund_title);
		stead_title_tv[10] = (TextView) view_two
				.findViewById(R.id.tv_income_maximum_retract_than_title);
		stead_title_tv[11] = (TextView) view_two
				.findViewById(R.id.tv_net_value_linear_fit_doodness_title);
		stead_title_tv[12] = (TextView) view_two
				.findViewById(R.id.tv_fund_capacity_title);
		stead_title_tv[13] = (TextView) view_two
				.findViewById(R.id.tv_sortnino_ratio_rate_title);
		setTextColor(stead_title_tv, R.color.gray_font);

		stead_content_tv[0] = (TextView) view_two
				.findViewById(R.id.tv_subscription_price_title_content);
		stead_content_tv[1] = (TextView) view_two
				.findViewById(R.id.tv_open_store_time_title_content);
		stead_content_tv[2] = (TextView) view_two
				.findViewById(R.id.tv_obtain_profit_title_content);
		stead_content_tv[3] = (TextView) view_two
				.findViewById(R.id.tv_sharp_rate_title_content);
		stead_content_tv[4] = (TextView) view_two
				.findViewById(R.id.tv_deal_rate_content);
		stead_content_tv[5] = (TextView) view_two
				.findViewById(R.id.tv_independence_title_content);
		stead_content_tv[6] = (TextView) view_two
				.findViewById(R.id.tv_income_maximum_than_title_content);
		stead_content_tv[7] = (TextView) view_two
				.findViewById(R.id.tv_yet_subscription_user_content);
		stead_content_tv[8] = (TextView) view_two
				.findViewById(R.id.tv_init_fund_content);
		stead_content_tv[9] = (TextView) view_two
				.findViewById(R.id.tv_now_fund_content);
		stead_content_tv[10] = (TextView) view_two
				.findViewById(R.id.tv_income_maximum_retract_than_content);
		stead_content_tv[11] = (TextView) view_two
				.findViewById(R.id.tv_net_value_linear_fit_doodness_content);
		stead_content_tv[12] = (TextView) view_two
				.findViewById(R.id.tv_fund_capacity_content);
		stead_content_tv[13] = (TextView) view_two
				.findViewById(R.id.tv_sortnino_ratio_rate_content);
		setTextColor(stead_content_tv, R.color.black);
		
		stead_one_line[0] = (LinearLayout) view_two
				.findViewById(R.id.l_layout);
		stead_one_line[1] = (LinearLayout) view_two
				.findViewById(R.id.l_layout2);
		stead_one_line[2] = (LinearLayout) view_two
				.findViewById(R.id.l_layout3);
		stead_one_line[3] = (LinearLayout) view_two
				.findViewById(R.id.l_layout4);
		stead_one_line[4] = (LinearLayout) view_two
				.findViewById(R.id.l_layout5);
		stead_one_line[5] = (LinearLayout) view_two
				.findViewById(R.id.l_layout6);
		stead_one_line[6] = (LinearLayout) view_two
				.findViewById(R.id.l_layout7);
		setbackgroundOneLine(stead_one_line,
				R.drawable.quantize_bold_no_right,
				R.drawable.quantize_frame_stroke);
		stead_two_line[0] = (LinearLayout) view_two
				.findViewById(R.id.l_layout8);
		stead_two_line[1] = (LinearLayout) view_two
				.findViewById(R.id.l_layout9);
		stead_two_line[2] = (LinearLayout) view_two
				.findViewById(R.id.l_layout10);
		stead_two_line[3] = (LinearLayout) view_two
				.findViewById(R.id.l_layout11);
		stead_two_line[4] = (LinearLayout) view_two
				.findViewById(R.id.l_layout12);
		stead_two_line[5] = (LinearLayout) view_two
				.findViewById(R.id.l_layout13);
		stead_two_line[6] = (LinearLayout) view_two
				.findViewById(R.id.l_layout14);
		setbackgroundOneLine(stead_two_line,
				R.drawable.quantize_bold_no_top_no_right,
				R.drawable.quantize_bold_no_top);
		// Hides the same pair of cells as on the radical card, for the same reason.
		if(getArguments().getBoolean("isGrail")){
			stead_one_line[2].setVisibility(View.GONE);
			stead_two_line[2].setVisibility(View.GONE);
		}
		// The first fetch is posted to mhandler instead of called directly, so sendRequest runs on
		// a later pass of the handler's message loop, after initView has returned.
		mhandler.sendEmptyMessage(1);
	}


	// Only what=1 is handled, which starts the strategy fetch. Any other message is ignored.
	private Handler mhandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				sendRequest();
				break;
			}
		}
	};

	// Posts the stock code and strategy id to the endpoint used for state-3 strategies. Despite
	// its name, the first parameter receives the stock code. A result code of 0 refreshes the
	// list, other codes are ignored, and transport failures show a toast after the base handler
	// runs.
	private void sendUseSubscription(final String stockName, final String id) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("stockCode", stockName);
		map.put("id", id);
		UtilsHttpRequest.post(
				Constants.InterfaceName.USERSTOCK_USERSTOCKACTION_USESTRATEGY
						.getMethod(), map, mContext,
				new UtilsHttpRequest.CallBack() {
					@Override
					public void onSuccess(int arg0, Header[] arg1, String data,
							String msg, Integer code) {
						if (code == 0) {
							sendRequest();
						}
					}

					@Override
					public void onFailure(int arg0, Header[] arg1,
							byte[] arg2, Throwable arg3, Context context,String url) {
						super.onFailure(arg0, arg1, arg2, arg3, context,url);
						toast(R.string.using_subscription_fail);
					}
				});
	}
	// Reached only from the confirmation dialog's OK button. Code 0 refreshes the list and sets
	// the application-wide stock status flag. Code 802 shows a failure toast, and other codes are
	// silent.
	private void sendSubscription(final String stockName, final String id) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("stockCode", stockName);
		map.put("id", id);
		UtilsHttpRequest.post(
				Constants.InterfaceName.USERSTOCKACTION_BUYSTRATEGY
						.getMethod(), map, mContext,
				new UtilsHttpRequest.CallBack() {
					@Override
					public void onSuccess(int arg0, Header[] arg1, String data,
							String msg, Integer code) {
						if (code == 0) {
							sendRequest();
							MyApplication.setStockstatus(true);
						}
						if (code==802) {
							toast(R.string.subscription_fail);
						}
					}

					@Override
					public void onFailure(int arg0, Header[] arg1,
							byte[] arg2, Throwable arg3, Context context,String url) {
						super.onFailure(arg0, arg1, arg2, arg3, context,url);
					}
				});
	}

	// Code 0 refreshes the list and then sends what=3 with the strategy id to the root handler.
	// Code 803 shows a failure toast. Failures fall to the CallBack's default onFailure, because
	// none is overridden here.
	private void sendUsing(final String stockName, final String id) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("stockCode", stockName);
		map.put("id", id);
		UtilsHttpRequest.post(
				Constants.InterfaceName.MARKET_USERSTOCKACTION_USESTRATEGY
						.getMethod(), map, mContext,
				new UtilsHttpRequest.CallBack() {
					@Override
					public void onSuccess(int arg0, Header[] arg1, String data,
							String msg, Integer code) {
						if (code == 0) {
							sendRequest();
							Message message=new Message();
							message.obj=id;
							message.what=3;
							mHandler.sendMessage(message);
						}
						if (code == 803) {
							toast(R.string.using_fail);
						}
					}
				});
	}

	// Fetches every strategy for this fragment's stock code. An empty body hides both cards and
	// shows both placeholders, but leaves datas at its previous value. The click handlers can
	// therefore still act on the old list.
	private void sendRequest() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("stockCode", getArguments().getString("stockCode"));
		UtilsHttpRequest.post(
				Constants.InterfaceName.USERSTOCKACTION_GETSTRATEGY
						.getMethod(), map, mContext,
				new UtilsHttpRequest.CallBack() {
					@Override
					public void onSuccess(int arg0, Header[] arg1, String data,
							String msg, Integer code) {
						if (!TextUtils.isEmpty(data)) {
							Gson g = new Gson();
							// The TypeToken carries the generic List<QuantizeStrategyBean> type,
							// which a plain class literal cannot express to Gson.
							datas = g.fromJson(
									data,
									new TypeToken<List<QuantizeStrategyBean>>() {
									}.getType());
							setData(datas);
							sendHeadRequest(datas);
						} else {
							no_radical_strategy.setVisibility(View.VISIBLE);
							no_stead_strategy.setVisibility(View.VISIBLE);
							view_one.setVisibility(View.GONE);
							view_two.setVisibility(View.GONE);
						}
					}
				});
	}

	private void sendHeadRequest(List<QuantizeStrategyBean> beans) {
		// nothing to request for an empty strategy list
		if (beans.isEmpty()) {
			return;
		}
		// Joins the ids with a trailing comma that the substring removes. For example, ids "12"
		// and "34" give "12,34," and then "12,34". The earlier empty check prevents substring(0,
		// -1).
		StringBuilder sb = new StringBuilder();
		for (QuantizeStrategyBean bean : beans) {
			sb.append(bean.getId()).append(",");
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("ids", sb.substring(0, sb.length() - 1));
		map.put("stockCode", getArguments().getString("stockCode"));
		sendQuantizeHead(beans, map, radical_iv, steady_iv);
	}

	// The response is a JSON object whose keys are strategy ids. Each bean's string goes to the
	// radical view if its type is "1" and to the steady view otherwise. When several beans share a
	// card, the last one processed is what stays shown.
	private void sendQuantizeHead(final List<QuantizeStrategyBean> beans,
			Map<String, Object> map, final QuantizeView ratidcal_head,
			final QuantizeView steady_head) {
		UtilsHttpRequest.post(Constants.InterfaceName.USERSTOCKACTION_GETSTRATEGYPHOTO.getMethod(), map, mContext,
				new UtilsHttpRequest.CallBack() {

					@Override
					public void onSuccess(int arg0, Header[] arg1,
							String data, String msg, Integer code) {
						super.onSuccess(arg0, arg1, data, msg, code);
						if (!TextUtils.isEmpty(data)) {
							JSONObject jobj = JSONObject.parseObject(data);
							for(QuantizeStrategyBean bean:beans){
								 String str= jobj.getString(bean.getId());
								if (bean.getType().equals("1")) {
									ratidcal_head.setData(str);
								}else {
									steady_head.setData(str);
								}
							}
						}
					}
				});
	}

	// Both cards start hidden with placeholders showing, and each bean then reveals its card. An
	// empty list leaves both placeholders visible. Any type other than "1" is treated as the
	// steady card. If two beans share a card, the later one's text overwrites the earlier one's.
	private void setData(List<QuantizeStrategyBean> beans) {
		no_radical_strategy.setVisibility(View.VISIBLE);
		no_stead_strategy.setVisibility(View.VISIBLE);
		view_one.setVisibility(View.GONE);
		view_two.setVisibility(View.GONE);
		for (QuantizeStrategyBean bean : beans) {
			if (bean.getType().equals("1")) {
				view_one.setVisibility(View.VISIBLE);
				no_radical_strategy.setVisibility(View.GONE);
				setDataContent(radical_using, tv_radical_name, radical_content_tv, bean);
			} else {
				view_two.setVisibility(View.VISIBLE);
				no_stead_strategy.setVisibility(View.GONE);
				setDataContent(steady_using,tv_steady_name, stead_content_tv, bean);
			}
		}
	}

	// The state decides the button label and color: 0, 1 and 3 use a red background with their own
	// labels, and 2 is grey. State 2 also forwards the id to the root handler as what=3, the same
	// message sendUsing sends after a successful use. Any other state leaves str_id at 0, so the
	// button keeps its previous label.
	private void setDataContent(Button btn_using,TextView tv_name,TextView[] tv_content, QuantizeStrategyBean bean) {
		int str_id=0;
		switch (Integer.parseInt(bean.getState())) {
		case 0:
			str_id=R.string.subscription;
			UtilsDrawableColor.setBackgroundColor(btn_using, R.color.red_background, mContext);
			break;
		case 1:
			str_id=R.string.yet_subscription;
			UtilsDrawableColor.setBackgroundColor(btn_using, R.color.red_background, mContext);
			break;
		case 2:
			str_id=R.string.default_strategy;
			UtilsDrawableColor.setBackgroundColor(btn_using, R.color.gray_button2, mContext);
			Message message=new Message();
			message.obj=bean.getId();
			message.what=3;
			mHandler.sendMessage(message);
			break;
		case 3:
			str_id=R.string.subscription_past;
			UtilsDrawableColor.setBackgroundColor(btn_using, R.color.red_background, mContext);
			break;

		default:
			break;
		}
		if (str_id!=0) {
			btn_using.setText(getResources().getString(str_id));
		}
		tv_name.setText(bean.getName());
		tv_content[0].setText(bean.getCredit());
		// Each "-" in the open date becomes "." before display.
		tv_content[1].setText(bean.getOpenDate().replace("-", "."));
		if(!getArguments().getBoolean("isGrail")){
			tv_content[2].setText(bean.getInterest());
		}
		tv_content[3].setText(Utils.round2(bean.getXpRate()));
		tv_content[4].setText(Utils.round2(bean.getTradeRate()));
		tv_content[5].setText(Utils.round2(bean.getStand()));
		// The percent string is appended only to slots 6 and 11. The other rounded values are
		// shown without a unit.
		tv_content[6].setText(Utils.round2(bean.getYmyRate())+""+getResources().getString(R.string.percent));
		tv_content[7].setText(bean.getOrderNum());
		tv_content[8].setText(bean.getMoney());
		if(!getArguments().getBoolean("isGrail")){
			tv_content[9].setText(bean.getTotal());
		}
		tv_content[10].setText(Utils.round2(bean.getYmrRate()));
		tv_content[11].setText(Utils.round2(bean.getGoodnessFit())+""+getResources().getString(R.string.percent));
		tv_content[12].setText(bean.getCapitalCapacity());
		tv_content[13].setText(Utils.round2(bean.getSortinoRate()));
	}

	// Allocates the eight view arrays that initView fills. Calling initView before this would
	// write into null arrays.
	@Override
	public void initData() {
		radical_title_tv = new TextView[radical_titile_num];
		radical_content_tv = new TextView[radical_content_num];
		stead_title_tv = new TextView[stead_titile_num];
		stead_content_tv = new TextView[stead_content_num];
		ratical_one_line = new LinearLayout[one_line_num];
		ratical_two_line = new LinearLayout[two_line_num];
		stead_one_line = new LinearLayout[one_line_num];
		stead_two_line = new LinearLayout[two_line_num];
	}

	@Override
	protected int getContentView() {
		return R.layout.fragment_quantize_strategy;
	}

	// Despite the names colorone and colortwo, these are drawable ids. With the length of 7 used
	// here, indices 0 to 5 get colorone and index 6 gets colortwo.
	private void setbackgroundOneLine(View[] v, int colorone, int colortwo) {
		int len = v.length;
		for (int i = 0; i < len; i++) {
			if (i != len - 1) {
				UtilsDrawableColor.setBackgroundDrawable(v[i], colorone,
						mContext);
			} else {
				UtilsDrawableColor.setBackgroundDrawable(v[i], colortwo,
						mContext);
			}
		}
	}

	private void setTextColor(TextView[] v, int color) {
		int len = v.length;
		for (int i = 0; i < len; i++) {
			UtilsDrawableColor.setTextColor(v[i], color, mContext);
		}
	}

	// The refresh callback simply refetches the strategy list, which re-renders both cards on
	// success.
	@Override
	public void onRefreshing() {
		sendRequest();
	}

	private void startLogin() {
		Intent intent = new Intent(mContext, LoginActivity.class);
		startActivity(intent);
	}

	// Builds the subscription confirmation dialog. The local mView here is the dialog's view and
	// hides the fragment's root view inside this method. OK subscribes with the given strategy id
	// and then dismisses the dialog, while cancel only dismisses it.
	private void showDialog(String content,final String id) {
		dialog = UtilsDialog.getInstance(R.layout.dialog_view, mContext);
		View mView = dialog.getDialogView();
		dialog.showDialog();
		TextView tv_content = (TextView) mView.findViewById(R.id.tv_content);
		tv_content.setText(content);
		TextView tv_ok = (TextView) mView.findViewById(R.id.tv_ok);
		tv_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				sendSubscription(getArguments().getString("stockCode"), id);
				dialog.dissmiss();
			}
		});
		TextView tv_cancel = (TextView) mView.findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dissmiss();
			}
		});
	}
	// Hides the root view whenever the fragment is marked not menu-visible and shows it again when
	// it becomes visible. Before the view exists there is nothing to toggle, so the call only
	// updates the base state.
	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		if (getView() == null) {  
		    return;  
		}  
		getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
	}
	
}
