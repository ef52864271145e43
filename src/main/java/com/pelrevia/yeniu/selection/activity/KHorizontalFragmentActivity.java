/*
 * Full-screen activity with four tabs that switch between time-share, day, week and month chart
 * fragments for a stock or an index. The header shows the name, price, volume and the time the
 * activity was opened. initData reads the intent extras, allocates mTabs, and builds the fragments
 * and their adapter. initView indexes all of these, so initData has to run before it. Before a
 * fragment is shown, it receives both beans through IUpdate.
 */
package com.pelrevia.yeniu.selection.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.activity.fragment.activity.HttpFragmentActivity;
import com.pelrevia.yeniu.adapter.FragmentAdapter;
import com.pelrevia.yeniu.bean.MarketDetailBean;
import com.pelrevia.yeniu.bean.StockDataBean;
import com.pelrevia.yeniu.selection.activity.fragment.KDayHorizontalFragment;
import com.pelrevia.yeniu.selection.activity.fragment.KWeekHorizontalFragment;
import com.pelrevia.yeniu.selection.activity.fragment.KmonthHorizontalFragment;
import com.pelrevia.yeniu.selection.activity.fragment.TimeShareHorizontalFragment;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 大盘投资（分时图 和k图）
 */
public class KHorizontalFragmentActivity extends HttpFragmentActivity implements
		View.OnClickListener {
	private ImageButton ib_back;
	private TextView tv_company_name, tv_price, tv_make_head, tv_make,
			tv_time_content, tv_time;
	/**
	 * Four buttons indexed by the tab constants; the array is allocated in initData, not here.
	 */
	private Button mTabs[];

	protected FrameLayout mContainer;
	protected FragmentAdapter mFragmentAdapter;
	private Fragment fragments[];
	private String stockCode;// 股票代码
	private String stockName;// 股票名称
	private final int tab_one = 0;
	private final int tab_two = 1;
	private final int tab_three = 2;
	private final int tab_four = 3;
	private final int mTabs_sum = 4;
	/**
	 * current_fragment is the tab just chosen; old_fragment is the one on screen, which onClick
	 * compares against to skip re-showing the same tab.
	 */
	private int current_fragment = tab_one;// 当前fragment
	private int old_fragment = current_fragment;// 先前fragment
	private String t_Volume;// 成交量
	private String price;// 现价
	private boolean isGrail;// 是否是大盘
	private String time;// 时间
	private MarketDetailBean marketBean;
	private StockDataBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window feature and fullscreen flags are set before super.onCreate, because
		// requestWindowFeature has to come before any content view is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		tv_company_name = (TextView) findViewById(R.id.tv_company_name);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_make = (TextView) findViewById(R.id.tv_make);
		tv_make_head = (TextView) findViewById(R.id.tv_make_head);

		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_time_content = (TextView) findViewById(R.id.tv_time_content);

		mTabs[tab_one] = (Button) findViewById(R.id.bt_time_share);
		mTabs[tab_one].setOnClickListener(this);
		mTabs[tab_two] = (Button) findViewById(R.id.bt_k_day);
		mTabs[tab_two].setOnClickListener(this);
		mTabs[tab_three] = (Button) findViewById(R.id.bt_k_week);
		mTabs[tab_three].setOnClickListener(this);
		mTabs[tab_four] = (Button) findViewById(R.id.bt_k_month);
		mTabs[tab_four].setOnClickListener(this);

		ib_back = (ImageButton) findViewById(R.id.ib_back);
		ib_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mContainer = (FrameLayout) findViewById(R.id.f_layout);

		// The starting tab comes from the "current" intent extra read in initData.
		mTabs[current_fragment].setSelected(true);
		setFragment(current_fragment);
		setData();

	}

	/**
	 * Gets the fragment at postion from the adapter, makes it the primary item and commits the
	 * change with finishUpdate, all inside mContainer.
	 */
	protected void setFragment(int postion) {
		Fragment fragment = (Fragment) mFragmentAdapter.instantiateItem(mContainer,postion);
		mFragmentAdapter.setPrimaryItem(mContainer, 0, fragment);
		mFragmentAdapter.finishUpdate(mContainer);
		
	}

	@Override
	public void initData() {
		// isGrail decides whether volume and price come from the "market" bean or the "select"
		// bean; a null bean leaves both null, and setData then shows the placeholder.
		isGrail = getIntent().getBooleanExtra("isGrail", false);// 大盘（区别沪深两股）

		stockCode = getIntent().getStringExtra("stockCode");// 股票代码
		stockName = getIntent().getStringExtra("stockName");// 股票名称
		
		marketBean = (MarketDetailBean) getIntent().getSerializableExtra("market");
		bean = (StockDataBean) getIntent().getSerializableExtra("select");
		if (isGrail) {
			if (marketBean!=null) {
				t_Volume = marketBean.gettVolume();// 成交量
				price = marketBean.gettNow();// 现价
			}
			
		} else {
			if (bean !=null) {
				t_Volume = bean.gettVolume();// 成交量
				price = bean.gettNow();// 现价
			}
			
		}

		// Formatted once as HH:mm, for example "14:05", and never refreshed afterwards.
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");// 设置日期格式
		Date now = new Date();
		time = sdf.format(now);// 当前时间

		// Must be 0 to 3, because it indexes both mTabs and fragments.
		current_fragment = getIntent().getIntExtra("current", 0);
		old_fragment = current_fragment;

		mTabs = new Button[mTabs_sum];

		fragments = new Fragment[] {
				TimeShareHorizontalFragment.instantiation(0, stockCode,
						isGrail),
				KDayHorizontalFragment.instantiation(1, stockCode),
				KWeekHorizontalFragment.instantiation(2, stockCode),
				KmonthHorizontalFragment.instantiation(3, stockCode) };
		
		// The first fragment gets its beans here, before the adapter exists; later tabs get them
		// in onClick.
		IUpdate ud = (IUpdate) fragments[current_fragment];
		ud.update(bean, marketBean);

		// 添加适配器
		mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(),
				fragments);

	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_k_horizontal;
	}

	@Override
	protected void setThemeDrawableColor() {
		UtilsDrawableColor.setTextColor(tv_company_name, R.color.black_333333,
				mContext);
		UtilsDrawableColor.setTextColor(tv_price, R.color.green_stock, mContext);
		UtilsDrawableColor.setTextColor(tv_make, R.color.black, mContext);
		UtilsDrawableColor.setTextColor(tv_make_head, R.color.black_333333,
				mContext);
		UtilsDrawableColor.setTextColor(tv_time, R.color.black, mContext);
		UtilsDrawableColor.setTextColor(tv_time_content, R.color.black_333333,
				mContext);
		UtilsDrawableColor.setBackgroundDrawable(mTabs[tab_one],
				R.drawable.single_k_button_no_right, mContext);
		UtilsDrawableColor.setBackgroundDrawable(mTabs[tab_two],
				R.drawable.single_k_button_no_right, mContext);
		UtilsDrawableColor.setBackgroundDrawable(mTabs[tab_three],
				R.drawable.single_k_button_no_right, mContext);
		// The last tab uses a different background drawable from the first three.
		UtilsDrawableColor.setBackgroundDrawable(mTabs[tab_four],
				R.drawable.single_k_button, mContext);
		
		
		
		UtilsDrawableColor.setImageDrawable(ib_back, R.drawable.close, mContext);
	}

	/**
	 * 设置显示数据
	 */
	private void setData() {
		tv_company_name.setText(stockName);
		// A null or empty price shows the small_bridge string instead; volume below is handled the
		// same way.
		if (TextUtils.isEmpty(price)) {
			tv_price.setText(getResources().getString(R.string.small_bridge));
		} else {
			tv_price.setText(price);
		}

		if (TextUtils.isEmpty(t_Volume)) {
			tv_make_head.setText(getResources().getString(R.string.small_bridge));
		} else {
			tv_make_head.setText(t_Volume);
		}

		tv_time_content.setText(time);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_time_share:
			current_fragment = tab_one;
			break;
		case R.id.bt_k_day:
			current_fragment = tab_two;
			break;
		case R.id.bt_k_week:
			current_fragment = tab_three;
			break;
		case R.id.bt_k_month:
			current_fragment = tab_four;
			break;
		default:
			break;
		}

		// Tapping the tab already shown does nothing. Example: old 0, tap week; current becomes 2,
		// tab 0 is deselected, fragment 2 is updated and shown, tab 2 is selected, and old becomes
		// 2.
		if (old_fragment !=current_fragment) {
			mTabs[old_fragment].setSelected(false);
			IUpdate ud = (IUpdate) fragments[current_fragment];
			ud.update(bean, marketBean);
			setFragment(current_fragment);
			mTabs[current_fragment].setSelected(true);
			old_fragment = current_fragment;
		}
	}

	/**
	 * super is not called, so nothing is saved and the system has no fragment state to restore;
	 * initData builds fresh fragments each time.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		//禁止Activity保存任何东西，让Fragment都消失
	}
	
}
