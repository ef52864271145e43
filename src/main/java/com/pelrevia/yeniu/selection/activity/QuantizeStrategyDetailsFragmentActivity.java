/*
 * Shows the details of one quantitative strategy taken from the launching Intent's extras
 * "stockCode", "strategy" and "isGrail". It fills a fourteen-cell statistics grid, asks the server
 * for chart data for the QuantizeView, and hosts three tab fragments that the FragmentAdapter
 * swaps into a single FrameLayout. The action button's label, colour and click behaviour depend on
 * the strategy's state: state 0 asks for confirmation and then buys, state 1 uses, and state 3
 * renews. Every action needs a stored login token. initData must run before initView, because it
 * allocates the tab array, builds the fragments and adapter, and reads the bean that initView and
 * setData use.
 */
package com.pelrevia.yeniu.selection.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.activity.fragment.activity.SwipeBackFragmentActivity;
import com.pelrevia.yeniu.adapter.FragmentAdapter;
import com.pelrevia.yeniu.bean.QuantizeStrategyBean;
import com.pelrevia.yeniu.constant.Constants;
import com.pelrevia.yeniu.my.activity.LoginActivity;
import com.pelrevia.yeniu.selection.activity.fragment.DealFragment;
import com.pelrevia.yeniu.selection.activity.fragment.ProfitFragment;
import com.pelrevia.yeniu.selection.activity.fragment.StrategyFragment;
import com.pelrevia.yeniu.utils.Utils;
import com.pelrevia.yeniu.utils.UtilsDialog;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;
import com.pelrevia.yeniu.utils.UtilsHttpRequest;
import com.pelrevia.yeniu.utils.UtilsUser;
import com.pelrevia.yeniu.view.QuantizeView;
import com.pelrevia.yeniu.view.TopBarView;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

/**
 * Implements OnClickListener only for the three tab buttons; the action button gets its own
 * anonymous listener in setData.
 */
@SuppressLint("ResourceAsColor")
public class QuantizeStrategyDetailsFragmentActivity extends SwipeBackFragmentActivity implements View.OnClickListener{

    protected FragmentAdapter mFragmentAdapter;
    protected FrameLayout mContainer;
    /**
     * Order matches the tab indices 0 to 2; setDealRequest casts index 2 to DealFragment, so the
     * deal fragment must stay last.
     */
    private Fragment fragments[];
    private Button mTabs[];
    private View include_one;
    private LinearLayout l_layout,l_layout_parent;
    /**
     * Tab indices used both as array positions in fragments and mTabs and as adapter positions.
     */
    private final int tab_one = 0, tab_two = 1, tab_three = 2;
    private int current_fragment = 0;
    /**
     * Remembers the tab currently shown so onClick can deselect it; both start at 0, so the first
     * tab opens first.
     */
    private int old_fragment = current_fragment;
    private final int mTabs_sum = 3;
   	/**
   	 * These sizes must match the number of findViewById assignments in initView (14 titles, 14
   	 * contents, 7 cells per row), or an index there goes out of bounds or leaves a null slot.
   	 */
   	private final int titile_num=14;
	private final int content_num=14;
	private final int one_line_num=7;
	private final int two_line_num=7;
    private TopBarView top_bar;
    /**
     * initData overwrites this with getStringExtra, which gives null when the extra is absent.
     */
    private String stockCode = "";
    private QuantizeStrategyBean bean;
    private boolean isGrail;
    private QuantizeView iv;
    private UtilsDialog dialog;
    private Button bt_using;
    private TextView tv_name,tv_iv_type;
    private TextView[] title_tv,content_tv;
    private LinearLayout[] one_line,two_line;

	/**
	 * Relies on initData having run: mTabs is allocated there, and bean and isGrail are read
	 * there.
	 */
	@Override
	public void initView() {
		top_bar=(TopBarView) findViewById(R.id.top_bar);
		include_one = findViewById(R.id.include_one);
		mTabs[0]=(Button) findViewById(R.id.bt_obtain_profit);
		mTabs[0].setOnClickListener(this);
		mTabs[1]=(Button) findViewById(R.id.bt_strategy);
		mTabs[1].setOnClickListener(this);
		mTabs[2]=(Button) findViewById(R.id.bt_deal);
		mTabs[2].setOnClickListener(this);
		mContainer= (FrameLayout) findViewById(R.id.f_layout);
		title_tv=new TextView[titile_num];
		content_tv=new TextView[content_num];
		one_line=new LinearLayout[one_line_num];
		two_line=new LinearLayout[two_line_num];
        l_layout_parent = (LinearLayout) include_one.findViewById(R.id.l_layout_parent);
        l_layout=(LinearLayout) findViewById(R.id.l_layout);
        // Colours are applied in code here rather than left to the layout.
        UtilsDrawableColor.setBackgroundColor(l_layout,R.color.white, mContext);
        tv_name=(TextView) findViewById(R.id.tv_quantize_name);
        UtilsDrawableColor.setTextColor(tv_name,R.color.red_font,mContext);
		iv = (QuantizeView) include_one.findViewById(R.id.iv);
		bt_using = (Button) include_one.findViewById(R.id.bt_using);
		UtilsDrawableColor.setBackgroundColor(bt_using,R.color.red_background,mContext);
		tv_iv_type = (TextView) include_one.findViewById(R.id.tv_iv_type);
		//1 标题
		title_tv[0] = (TextView) include_one.findViewById(R.id.tv_subscription_price_title);
		title_tv[1] = (TextView) include_one.findViewById(R.id.tv_open_store_time_title);
		title_tv[2] = (TextView) include_one.findViewById(R.id.tv_obtain_profit_title);
		title_tv[3] = (TextView) include_one.findViewById(R.id.tv_sharp_rate_title);
		title_tv[4] = (TextView) include_one.findViewById(R.id.tv_deal_rate_title);
		title_tv[5] = (TextView) include_one.findViewById(R.id.tv_independence_title);
		title_tv[6] = (TextView) include_one.findViewById(R.id.tv_income_maximum_than_title);
		title_tv[7] = (TextView) include_one.findViewById(R.id.tv_yet_subscription_user_title);
		title_tv[8] = (TextView) include_one.findViewById(R.id.tv_init_fund_title);
		title_tv[9] = (TextView) include_one.findViewById(R.id.tv_now_fund_title);
		title_tv[10] = (TextView) include_one.findViewById(R.id.tv_income_maximum_retract_than_title);
		title_tv[11] = (TextView) include_one.findViewById(R.id.tv_net_value_linear_fit_doodness_title);
		title_tv[12] = (TextView) include_one.findViewById(R.id.tv_fund_capacity_title);
		title_tv[13] = (TextView) include_one.findViewById(R.id.tv_sortnino_ratio_rate_title);
		// Titles are grey and values black; both arrays must be fully filled before these loops,
		// since every slot is dereferenced.
		setTextColor(title_tv,R.color.gray_font);
		//2 内容
		content_tv[0] = (TextView) include_one.findViewById(R.id.tv_subscription_price_title_content);
		content_tv[1] = (TextView) include_one.findViewById(R.id.tv_open_store_time_title_content);
		content_tv[2] = (TextView) include_one.findViewById(R.id.tv_obtain_profit_title_content);
		content_tv[3] = (TextView) include_one.findViewById(R.id.tv_sharp_rate_title_content);
		content_tv[4] = (TextView) include_one.findViewById(R.id.tv_deal_rate_content);
		content_tv[5] = (TextView) include_one.findViewById(R.id.tv_independence_title_content);
		content_tv[6] = (TextView) include_one.findViewById(R.id.tv_income_maximum_than_title_content);
		content_tv[7] = (TextView) include_one.findViewById(R.id.tv_yet_subscription_user_content);
		content_tv[8] = (TextView) include_one.findViewById(R.id.tv_init_fund_content);
		content_tv[9] = (TextView) include_one.findViewById(R.id.tv_now_fund_content);
		content_tv[10] = (TextView) include_one.findViewById(R.id.tv_income_maximum_retract_than_content);
		content_tv[11] = (TextView) include_one.findViewById(R.id.tv_net_value_linear_fit_doodness_content);
		content_tv[12] = (TextView) include_one.findViewById(R.id.tv_fund_capacity_content);
		content_tv[13] = (TextView) include_one.findViewById(R.id.tv_sortnino_ratio_rate_content);
		setTextColor(content_tv,R.color.black);
		//3 one_line
        one_line[0] = (LinearLayout) include_one.findViewById(R.id.l_layout);
        one_line[1] = (LinearLayout) include_one.findViewById(R.id.l_layout2);
        one_line[2] = (LinearLayout) include_one.findViewById(R.id.l_layout3);
        one_line[3] = (LinearLayout) include_one.findViewById(R.id.l_layout4);
        one_line[4] = (LinearLayout) include_one.findViewById(R.id.l_layout5);
        one_line[5] = (LinearLayout) include_one.findViewById(R.id.l_layout6);
        one_line[6] = (LinearLayout) include_one.findViewById(R.id.l_layout7);
        // The top row uses one drawable for its first six cells and a different one for the
        // closing cell; the bottom row repeats this with borders that omit the top edge.
        setbackgroundOneLine(one_line,R.drawable.quantize_bold_no_right, R.drawable.quantize_frame_stroke);
        //4 two_line
        two_line[0] = (LinearLayout) include_one.findViewById(R.id.l_layout8);
        two_line[1] = (LinearLayout) include_one.findViewById(R.id.l_layout9);
        two_line[2] = (LinearLayout) include_one.findViewById(R.id.l_layout10);
        two_line[3] = (LinearLayout) include_one.findViewById(R.id.l_layout11);
        two_line[4] = (LinearLayout) include_one.findViewById(R.id.l_layout12);
        two_line[5] = (LinearLayout) include_one.findViewById(R.id.l_layout13);
        two_line[6] = (LinearLayout) include_one.findViewById(R.id.l_layout14);
        setbackgroundOneLine(two_line,R.drawable.quantize_bold_no_top_no_right, R.drawable.quantize_bold_no_top);
		// Shows the tab whose index is in current_fragment (0 at start) and marks its button, so
		// the first view matches the old_fragment bookkeeping.
		setFragment(current_fragment);//创建并关联当前的fragment
		mTabs[current_fragment].setSelected(true);
        // With isGrail set, the third cell of both rows is hidden.
        if(isGrail){
            one_line[2].setVisibility(View.GONE);
            two_line[2].setVisibility(View.GONE);
        }
        // Without a strategy extra, the title, chart request and statistics are skipped and the
        // layout's own text stays; the fragments were still built with "" as the id.
        if(bean!=null){
        	top_bar.setTitle(bean.getName());
    		sendRequest();
        	setData(bean);
        }
	}

	/**
	 * Posts the stock code and strategy id (key "ids"). The reply is a JSON object keyed by
	 * strategy id, and the string under this strategy's id is passed to the chart. An empty reply
	 * leaves the chart as it was.
	 */
	private void sendRequest() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("stockCode", stockCode);
		map.put("ids", bean.getId());
		UtilsHttpRequest.post(Constants.InterfaceName.USERSTOCKACTION_GETSTRATEGYPHOTO.getMethod(), map, mContext, new UtilsHttpRequest.CallBack() {
			@Override
			public void onUpdateViewAuto(String data, String msg, Integer code, Integer dataType) {
				super.onUpdateViewAuto(data, msg, code, dataType);
				if(!TextUtils.isEmpty(data)){
					JSONObject jobj = JSONObject.parseObject(data);
					String str = jobj.getString(bean.getId());
					iv.setData(str);
				}
			}
		});
		
	}

	/**
	 * Asks the adapter for the fragment at the given position inside the container, marks it
	 * primary, then finishes the update, in PagerAdapter call order.
	 */
	protected void setFragment(int postion) {
		Fragment fragment = (Fragment) mFragmentAdapter.instantiateItem(mContainer, postion);
        mFragmentAdapter.setPrimaryItem(mContainer, 0, fragment);
        mFragmentAdapter.finishUpdate(mContainer);
	}

	@Override
	public void initData() {
		stockCode = getIntent().getStringExtra("stockCode");
		bean = (QuantizeStrategyBean) getIntent().getSerializableExtra("strategy");
		isGrail=getIntent().getBooleanExtra("isGrail", false);
		mTabs = new Button[mTabs_sum];
		// Each fragment receives its tab index, the stock code and the strategy id, or "" with no
		// bean. They are built once, so every tab switch reuses the same instances.
		fragments = new Fragment[] { ProfitFragment.instantiation(tab_one, stockCode,bean!=null?bean.getId():""),
                StrategyFragment.instantiation(tab_two, stockCode,bean!=null?bean.getId():""),
                DealFragment.instantiation(tab_three, stockCode,bean!=null?bean.getId():"")};
		mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);

	}
	
	/**
	 * Only type "1" gets the radical label; any other value, including a different number, gets
	 * the steady label.
	 */
	private void setData(final QuantizeStrategyBean bean){
		if(bean.getType().equals("1")){
			tv_iv_type.setText(mContext.getResources().getString(R.string.radical_strategy));
		}else{
			tv_iv_type.setText(mContext.getResources().getString(R.string.steady_strategy));
		}
		/**
		 * 0  未订阅
		 */
		int str_id = 0;
		// Maps the state to a button label and background. State 2 is the only grey one. Any other
		// value leaves str_id at 0, so the guard below keeps the layout's text.
		switch (Integer.parseInt(bean.getState())) {
		case 0:
			str_id = R.string.subscription;
			UtilsDrawableColor.setBackgroundColor(bt_using,R.color.red_background,mContext);
			break;
		case 1: 
			str_id = R.string.yet_subscription;
			UtilsDrawableColor.setBackgroundColor(bt_using,R.color.red_background,mContext);
			break;
		case 2: 
			str_id = R.string.default_strategy;
			UtilsDrawableColor.setBackgroundColor(bt_using,R.color.gray_button2,mContext);
			break;
		case 3:
			str_id = R.string.subscription_past;
			UtilsDrawableColor.setBackgroundColor(bt_using,R.color.red_background,mContext);
			break;
		default:
			break;
		}
		if(str_id != 0){
			bt_using.setText(mContext.getResources().getString(str_id));
		}
		tv_name.setText(bean.getName());
		content_tv[0].setText(bean.getCredit());
		// Each "-" in the opening date becomes ".".
		content_tv[1].setText(bean.getOpenDate().replace("-", "."));
		content_tv[2].setText(bean.getInterest());
		// Indices 3 to 6, 10, 11 and 13 go through Utils.round2, and only indices 6 and 11 get the
		// percent suffix; the rest are shown as the bean holds them.
		content_tv[3].setText(Utils.round2(bean.getXpRate()));
		content_tv[4].setText(Utils.round2(bean.getTradeRate()));
		content_tv[5].setText(Utils.round2(bean.getStand()));
		content_tv[6].setText(Utils.round2(bean.getYmyRate())+mContext.getResources().getString(R.string.percent));
		content_tv[7].setText(bean.getOrderNum());
		content_tv[8].setText(bean.getMoney());
		content_tv[9].setText(bean.getTotal());
		content_tv[10].setText(Utils.round2(bean.getYmrRate()));
		content_tv[11].setText(Utils.round2(bean.getGoodnessFit())+mContext.getResources().getString(R.string.percent));
		content_tv[12].setText(bean.getCapitalCapacity());
		content_tv[13].setText(Utils.round2(bean.getSortinoRate()));
        bt_using.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
            	// The login check runs before the state switch, so a user without a token is sent
            	// to LoginActivity whatever the state is.
            	String token = UtilsUser.getUser().getToken(mContext);
                if(TextUtils.isEmpty(token)){
                    startLogin();
                    return;
                }
                // The state is read from the bean passed in, which the requests below never
                // update, so a successful buy or renewal removes this listener instead. State 2
                // and unknown states do nothing.
                switch (Integer.parseInt(bean.getState())) {
                    case 0:
                    	if (bean!=null) {
						// The confirmation text includes the credit cost from the bean; only the
						// dialog's OK button goes on to sendSubscription.
						showDialog("该策略消耗" + bean.getCredit() + "智慧点您确定订阅吗？", bean.getId());
                        }
                        break;
					case 1:
						sendUsing(stockCode, bean.getId());
						break;
                    case 3:
                    	sendUseSubscription(stockCode, bean.getId());
                        break;
                    default:
                        break;
                }
            }
        });
        
	}

    private void startLogin() {
        startActivity(new Intent(mContext, LoginActivity.class));
    }

	/**
	 * Handles state 3. Only a transport failure reaches onFailure and shows the renewal-failed
	 * toast; a non-zero code in onSuccess is silent.
	 */
	private void sendUseSubscription(String stockName,String id) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("stockCode", stockName);
		map.put("id", id);
		UtilsHttpRequest.post(Constants.InterfaceName.USERSTOCK_USERSTOCKACTION_USESTRATEGY.getMethod(), map, mContext, new UtilsHttpRequest.CallBack() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String data, String msg, Integer code) {
				// Code 0 means success. The label changes but the background color is kept; a tap
				// no longer renews again.
				if (code==0) {
					bt_using.setText(mContext.getResources().getString(R.string.default_strategy));
					bt_using.setOnClickListener(null);
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error,Context context, String url) {
				super.onFailure(statusCode, headers, responseBody, error, context, url);
				toast(R.string.using_subscription_fail);
			}

		});
	}

	/**
	 * Handles the buy after confirmation. On code 0 it greys the button, relabels it and removes
	 * its listener so repeat taps send nothing, then refreshes the deal tab. Code 802 shows a
	 * toast, and other codes are silent.
	 */
	private void sendSubscription(String stockName,String id) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("stockCode", stockName);
		map.put("id", id);
		UtilsHttpRequest.post(Constants.InterfaceName.USERSTOCKACTION_BUYSTRATEGY.getMethod(), map, mContext, new UtilsHttpRequest.CallBack() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String data, String msg, Integer code) {
				if (code==0) {
					UtilsDrawableColor.setBackgroundColor(bt_using,R.color.gray_button2,mContext);
					bt_using.setText(mContext.getResources().getString(R.string.default_strategy));
					bt_using.setOnClickListener(null);
					// Refreshes the deal tab so it picks up the purchase.
					setDealRequest(true);
				}
				if (code==802) {
					toast(R.string.subscription_fail);
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error,Context context, String url) {
				super.onFailure(statusCode, headers, responseBody, error, context, url);
			}

		});
	}

	/**
	 * isRefresh为true时刷新交易信息
	 */
	private void setDealRequest(boolean isRefresh){
		((DealFragment)fragments[2]).requestRefresh(isRefresh);
	}
	
	/**
	 * Handles state 1. On code 0 only the label changes; the listener stays, so another tap sends
	 * the request again. Code 803 shows a toast.
	 */
	private void sendUsing(String stockName,String id) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("stockCode", stockName);
		map.put("id", id);
		UtilsHttpRequest.post(Constants.InterfaceName.MARKET_USERSTOCKACTION_USESTRATEGY.getMethod(), map, mContext, new UtilsHttpRequest.CallBack() {

			@Override
			public void onUpdateViewAuto(String data, String msg, Integer code, Integer dataType) {
				super.onUpdateViewAuto(data, msg, code, dataType);
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, String data, String msg, Integer code) {
				if (code==0) {
					bt_using.setText(mContext.getResources().getString(R.string.default_strategy));
				}
				if (code==803) {
					toast(R.string.using_fail);
				}
			}

		});
		
	}

	@Override
	protected int getContentViewId() {
		// The layout must contain every id looked up in initView.
		return R.layout.fragment_quantize_strategy_details;
	}

	@Override
	protected void setThemeDrawableColor() {
	}

	/**
	 * A click on an unknown view leaves current_fragment unchanged, and tapping the tab already
	 * shown also fails the check below, so nothing is re-created in either case.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_obtain_profit:
			current_fragment = tab_one;
			break;
		case R.id.bt_strategy:
			current_fragment = tab_two;
			break;
		case R.id.bt_deal:
			current_fragment = tab_three;
			break;
		default:
			break;
		}
		if (old_fragment != current_fragment) {
			// Deselect first and update old_fragment last, so exactly one tab button stays
			// selected.
			mTabs[old_fragment].setSelected(false);
			setFragment(current_fragment);
			mTabs[current_fragment].setSelected(true);
			old_fragment = current_fragment;
		}
	}
	/**
	 * 最后一个设置为第二个参数，其余为第一个参数
	 */
	private void setbackgroundOneLine(View[] v,int colorone,int colortwo){
		// The last view gets the second drawable and every other view the first; for the 7-cell
		// rows, indices 0 to 5 get colorone and index 6 gets colortwo. A one-element array gets
		// only colortwo.
		int len=v.length;
		for(int i =0;i<len;i++){
			if(i!=len-1){
				UtilsDrawableColor.setBackgroundDrawable(v[i],colorone,mContext);
			}else{
				UtilsDrawableColor.setBackgroundDrawable(v[i],colortwo,mContext);
			}
		}
	}
	/**
	 * Applies one colour resource to every view in the array.
	 */
	private void setTextColor(TextView[] v,int color){
		int len=v.length;
		for(int i =0;i<len;i++){
			UtilsDrawableColor.setTextColor(v[i],color,mContext);
		}
	}
	/**
	 * Kept in a field so the inner listeners can dismiss it. OK sends the buy request and closes
	 * the dialog right away without waiting for the reply; Cancel only closes it.
	 */
	private void showDialog(String content, final String id) {
        dialog = UtilsDialog.getInstance(R.layout.dialog_view, mContext);
        View mView=dialog.getDialogView();
        dialog.showDialog();
        TextView tv_content=(TextView) mView.findViewById(R.id.tv_content);
        tv_content.setText(content);
        TextView tv_ok=(TextView) mView.findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                sendSubscription(stockCode, id);
                dialog.dissmiss();
            }
        });
        TextView tv_cancel=(TextView) mView.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                dialog.dissmiss();
            }
        });
	}


}
