/*
 * Loads customer records into a pull-to-refresh list and lets the user set the star level of
 * chosen customers or give them points through one shared dialog. The unfiltered view fills mList
 * from one endpoint, and picking a level in the drop-down panel fills one of six per-level lists
 * from another endpoint, with currentLevel choosing the list. A pull down reloads from offset 0
 * and a pull up appends from the current list size, with loadMore carrying that choice until each
 * request's onFinish clears it. The flags isoperateShow and isPullDownAreaShow drive
 * isOperateShow() and isPullDownAreaShow(), which set what is shown, what can be clicked and the
 * refresh mode. The dialog confirm button reads isOpreateCustomers to either post the chosen star
 * level or first fetch the user's credit and then post a point grant.
 */
package com.pelrevia.yeniu.my.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.activity.HttpActivity;
import com.pelrevia.yeniu.bean.UserManagementBean;
import com.pelrevia.yeniu.constant.Constants.InterfaceName;
import com.pelrevia.yeniu.my.adapter.UserManagementAdapter;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;
import com.pelrevia.yeniu.utils.UtilsHttpRequest;
import com.pelrevia.yeniu.utils.UtilsHttpRequest.CallBack;
import com.pelrevia.yeniu.utils.log.CommonLog;
import com.pelrevia.yeniu.utils.log.LogFactory;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;

/**
 * 用户管理页面
 */
@SuppressLint("ClickableViewAccessibility")
public class UserManagementActivity extends HttpActivity implements OnClickListener, OnRefreshListener2<ListView> {
	private PullToRefreshListView plistview;
	/**
	 * Backing list for the unfiltered view (currentLevel -1); the adapter is built on it, and
	 * after each default request onFinish hands the current list to the adapter again, because
	 * onSuccess may replace the reference.
	 */
	private List<UserManagementBean> mList;
	private UserManagementAdapter mAdapter;
	private ImageView iv_top_left;
	private TextView tv_top_title;
	private TextView tv_top_right;
	private ImageView iv_messsagehint;
	private TextView tv_messagehint;
	private TextView tv_operate_customers;
	private LinearLayout ll_operate;
	private LinearLayout ll_pulldown;
	private LinearLayout ll_nomessagehint;
	private TextView tv_pulldown_level1;
	private TextView tv_pulldown_level2;
	private TextView tv_pulldown_level3;
	private TextView tv_pulldown_level4;
	private TextView tv_pulldown_level5;
	private TextView tv_pulldown_normal;
	private RelativeLayout rl_top_left;
	private ImageView iv_pulldown_arr;
	/**
	 * True only while a pull-up request is in flight; the request's onFinish resets it, so parsing
	 * in onSuccess still sees the value that the request was started with.
	 */
	private boolean loadMore = false;
	private RelativeLayout rl_title;// 管理中心顶部
	private RelativeLayout rl_messagehint;// 管理中心顶部下面提示区
	private RelativeLayout rl_pulldown_arr;// 管理中下拉箭头
	private LinearLayout ll_top;
	private TextView tv_gift_of_wisdom;
	private TextView tv_dialog;
	private TextView tv_dialog_point;
	// 赠送智慧分数的dialog
	private AlertDialog dialog;
	private View dialogView;
	private TextView tv_confirm;
	private TextView tv_cancel;
	private SeekBar seekBar;
	private LinearLayout ll_give_wisdom_point;

	/**
	 * Also used as the index into mLevelString and as the selector in every per-level switch, so
	 * its only values are -1 and 0 to 5.
	 */
	private int currentLevel = -1;// 是否是默认状态(如果是，就是-1),若不是默认状态，就是指定的具体值
	private CommonLog log = LogFactory.createLog("UserManagementActivity");
	/**
	 * Only the normal list starts non-null; the five star lists stay null until their level is
	 * first fetched in parseDataAndFreshList.
	 */
	private List<UserManagementBean> mNormalCustomerList = new ArrayList<UserManagementBean>();// 普通客户列表
	private List<UserManagementBean> mCustomerLevel1List;// 一星级客户数据
	private List<UserManagementBean> mCustomerLevel2List;// 二星级客户数据
	private List<UserManagementBean> mCustomerLevel3List;// 三星级客户数据
	private List<UserManagementBean> mCustomerLevel4List;// 四星级客户数据
	private List<UserManagementBean> mCustomerLevel5List;// 五星级客户数据

	private boolean isoperateShow = false;// 标识操作页面是否显示(true显示，false不显示)
	private boolean isPullDownAreaShow = false;// 标识下拉箭头页面是否显示(true显示，false不显示)

	// 操作星级dialog控件
	private LinearLayout ll_customers_operate;
	private ImageView iv_level1, iv_level2, iv_level3, iv_level4, iv_level5;// 星级
	private LinearLayout ll_stars;
	private RelativeLayout rl_level1, rl_level2, rl_level3, rl_level4, rl_level5;// 这些控件的目的，只是为了拿到各个星级图标的宽度
	/**
	 * Holds the five star icons in order iv_level1 to iv_level5, filled in initDialogView;
	 * selectStar indexes it 0 to 4, so it must be filled before selectStar first runs.
	 */
	private List<ImageView> imageViewsList = new ArrayList<ImageView>();

	/**
	 * Filled by the pre-draw listeners in initDialogView and re-read on each draw; they stay 0
	 * until the dialog has been laid out, and the touch handler adds them up into hit boundaries.
	 */
	private int rl_level1Width, rl_level2Width, rl_level3Width,
			rl_level4Width, rl_level5Width;// 注意，5个星级区域宽度不一样
	/**
	 * Number of selected stars, 0 to 5, written only by selectStar and sent as the level value
	 * when star levels are set.
	 */
	private int currentStar;// 当前选择的是几星级后面的程序方便引用
	// 每个图标都是有两个状态的，一个选中，一个没选中
	private int[] mStarNormal = new int[] { R.drawable.customers_level1_normal,
			R.drawable.customers_level2_normal,
			R.drawable.customers_level3_normal,
			R.drawable.customers_level2_normal,
			R.drawable.customers_level1_normal };
	private int[] mStarSelected = new int[] {
			R.drawable.customers_level1_selected,
			R.drawable.customers_level2_selected,
			R.drawable.customers_level3_selected,
			R.drawable.customers_level2_selected,
			R.drawable.customers_level1_selected };

	private String normal;// 普通客户个数
	private String level1; // 一星客户个数
	private String level2; // 二星客户个数
	private String level3; // 三星客户个数
	private String level4; // 四星客户个数
	private String level5; // 五星客户个数

	/**
	 * Index 0 is the normal-customer label and indexes 1 to 5 are the star levels, matching
	 * currentLevel and the pcount keys level0 to level5.
	 */
	private int[] mLevelString = new int[] {
			R.string.usermanager_normalcustomers,
			R.string.usermanager_level1customers,
			R.string.usermanager_level2customers,
			R.string.usermanager_level3customers,
			R.string.usermanager_level4customers,
			R.string.usermanager_level5customers };
	/**
	 * Set only from the credit request in getPersonPoint and compared against the total grant in
	 * setLevelOrWisdom; it keeps its previous value, initially 0, if that request does not
	 * succeed.
	 */
	private int mCredit;// 用户当前拥有智慧分
	/**
	 * Chooses the action of the dialog confirm button: true posts the selected star level, false
	 * fetches credit and then posts a point grant.
	 */
	private boolean isOpreateCustomers = true; // 标识是否是操作客户:true是，false不是
	/**
	 * The touch handler compares downX with moveX to tell a tap, which moved less than 5 px, from
	 * a drag across the stars.
	 */
	int downX;// 手指点下时的x坐标
	int moveX = -1;// 手指移动或抬起时的x坐标

	@Override
	protected int getContentViewId() {
		return R.layout.activity_usermanagement;
	}

	@Override
	public void initData() {
		// Creates the list before initView hands it to the adapter.
		mList = new ArrayList<UserManagementBean>();
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void initView() {
		// Looks up the views, wires the click and refresh listeners, and starts with the drop-down
		// panel, the operate bar and the hint area hidden; any exception is printed and the
		// remaining setup is skipped.
		try {
			rl_top_left = (RelativeLayout) findViewById(R.id.rl_top_left);
			rl_top_left.setOnClickListener(this);
			iv_top_left = (ImageView) findViewById(R.id.iv_top_left);
			ll_top = (LinearLayout) findViewById(R.id.ll_top);
			tv_top_title = (TextView) findViewById(R.id.tv_top_title);
			rl_pulldown_arr = (RelativeLayout) findViewById(R.id.rl_pulldown_arr);
			rl_pulldown_arr.setVisibility(View.VISIBLE);
			iv_pulldown_arr = (ImageView) findViewById(R.id.iv_pulldown_arr);
			tv_top_right = (TextView) findViewById(R.id.tv_top_right);
			tv_top_right.setOnClickListener(this);
			rl_title = (RelativeLayout) findViewById(R.id.rl_title);
			rl_title.setOnClickListener(this);
			rl_title.setClickable(true);
			rl_messagehint = (RelativeLayout) findViewById(R.id.rl_messagehint);
			rl_messagehint.setVisibility(View.GONE);
			iv_messsagehint = (ImageView) findViewById(R.id.iv_messsagehint);
			tv_messagehint = (TextView) findViewById(R.id.tv_messagehint);
			ll_operate = (LinearLayout) findViewById(R.id.ll_operate);
			ll_operate.setVisibility(View.GONE);
			tv_operate_customers = (TextView) findViewById(R.id.tv_operate_customers);
			tv_operate_customers.setOnClickListener(this);
			tv_gift_of_wisdom = (TextView) findViewById(R.id.tv_gift_of_wisdom);
			tv_gift_of_wisdom.setText(getResources().getString(
					R.string.gift_of_wisdom));
			tv_gift_of_wisdom.setOnClickListener(this);

			ll_pulldown = (LinearLayout) findViewById(R.id.ll_pulldown);
			ll_pulldown.setVisibility(View.GONE);
			tv_pulldown_level1 = (TextView) findViewById(R.id.tv_pulldown_level1);
			tv_pulldown_level1.setOnClickListener(this);

			tv_pulldown_level2 = (TextView) findViewById(R.id.tv_pulldown_level2);
			tv_pulldown_level2.setOnClickListener(this);
			tv_pulldown_level3 = (TextView) findViewById(R.id.tv_pulldown_level3);
			tv_pulldown_level3.setOnClickListener(this);
			tv_pulldown_level4 = (TextView) findViewById(R.id.tv_pulldown_level4);
			tv_pulldown_level4.setOnClickListener(this);
			tv_pulldown_level5 = (TextView) findViewById(R.id.tv_pulldown_level5);
			tv_pulldown_level5.setOnClickListener(this);
			tv_pulldown_normal = (TextView) findViewById(R.id.tv_pulldown_normal);
			tv_pulldown_normal.setOnClickListener(this);

			ll_nomessagehint = (LinearLayout) findViewById(R.id.ll_nomessagehint);
			ll_nomessagehint.setVisibility(View.GONE);
			plistview = (PullToRefreshListView) findViewById(R.id.plistview);
			// BOTH lets the user pull down to reload and pull up to load the next page;
			// isOperateShow narrows this to pull-down only while in operate mode.
			plistview.setMode(Mode.BOTH);
			plistview.setOnRefreshListener(this);
			// The adapter is given the two bottom buttons as well as the data list.
			mAdapter = new UserManagementAdapter(mContext, mList,
					tv_operate_customers, tv_gift_of_wisdom);
			plistview.setAdapter(mAdapter);
			// With mList still empty this shows the no-data state and disables the title drop-down
			// until the first load brings rows.
			isOperateShow();
			initDialogView();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Every time the activity becomes visible the default list is requested again; with
		// loadMore false it starts from offset 0 and clears mList.
		getDefaultData();

	}

	/**
	 * Requests one page of the unfiltered customer list; the offset is 0 for a refresh and the
	 * current mList size for a pull-up, for example 20 after two pages of 10.
	 */
	private void getDefaultData() {
		try {
			int start = 0;
			HashMap<String, Object> hashMap = new HashMap<String, Object>();
			// A refresh must empty mList first, or the new first page would be appended after the
			// old rows.
			if (loadMore == false) {
				start = 0;// 刷新请求的时候，都应该是从服务器的头开始请求
				mList.clear();// 清空数据源
			} else {
				start = mList.size();// 下一页时，start是以当前数据源中有多少个数据为基础
			}
			hashMap.put("start", start + "");
			hashMap.put("count", count);

			// The page size count is sent unchanged; the level request later sends it as a string.
			UtilsHttpRequest.post(InterfaceName.GETCLIENTDETAIL.getMethod(),
					hashMap, mContext, new CallBack() {
						@Override
						public void onCache(String responseinfo, String status,
								Integer statusCode) {
							super.onCache(responseinfo, status, statusCode);
							if (!TextUtils.isEmpty(responseinfo)) {
								// A cached response is shown at once: its rows are appended to
								// mList, its size is stored in endIndex, and the adapter is told
								// to redraw before the network reply arrives.
								List<UserManagementBean> cacheList = parseData(responseinfo);
								endIndex = cacheList.size();
								mList.addAll(parseData(responseinfo));
								mAdapter.notifyDataSetChanged();
							}
						}

						@Override
						public void onSuccess(int statusCode,
								Header[] headers, String responseinfo,
								String status, Integer serverStatusCode) {
							// mList is first passed through subList and then the fresh rows are
							// appended; the adapter only sees the result when onFinish calls
							// refreshList.
							mList = subList(mList);
							mList.addAll(parseData(responseinfo));
						}

						@Override
						public void onFinish() {
							super.onFinish();
							loadMore = false;// 每次请求完数据，都必须将此标识设置成false，这样的话，否则刷新请求就变成了加载请求了
							plistview.onRefreshComplete();

							mAdapter.refreshList(mList);
							isOperateShow();
						}
					});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Expects an object whose "person" field holds an array of customer records and whose "pcount"
	 * field holds the per-level counts; a null or blank response shows a no-data toast and returns
	 * an empty list.
	 */
	protected List<UserManagementBean> parseData(String responseinfo) {
		List<UserManagementBean> list = new ArrayList<UserManagementBean>();
		try {
			if (responseinfo != null
					&& !TextUtils.isEmpty(responseinfo.trim())) {
				JSONObject obj = JSONObject.parseObject(responseinfo);// 把第一层封装成json对象
				String person = obj.getString("person");// 从第一层的json对象中取出用户详细数据
				JSONObject pCount = obj.getJSONObject("pcount");// 从第一层的json对象中取出各星级数目
				// The level counts are applied before the rows are parsed, so the drop-down labels
				// update even if a record later fails to parse.
				setPullDownLevel(pCount);

				if (person != null && !TextUtils.isEmpty(person)) {
					// getString returns the array as JSON text, so it is parsed a second time
					// here; if an exception is thrown, the rows parsed so far are still returned
					// because the catch falls through to the return.
					JSONArray array = JSONArray.parseArray(person);// person是json数组，具体存数据

					for (int i = 0; i < array.size(); i++) {
						UserManagementBean bean = new UserManagementBean();
						JSONObject object = array.getJSONObject(i);
						bean.setDate(object.getString("date"));
						bean.setIdentity(object.getString("identity"));
						bean.setLevel(object.getString("level"));
						bean.setName(object.getString("name"));
						bean.setPhone_num(object.getString("phone_num"));
						bean.setPic_path(object.getString("pic_path"));
						bean.setState(object.getString("state"));
						bean.setUserid(object.getString("userid"));
						list.add(bean);
					}
				}
			} else {
				Toast.makeText(mContext,
						getResources().getString(R.string.nodata),
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;

	}

	/**
	 * Name:setPullDownLevel Description:在每次获取数据时，都顺便把下拉箭头中的各个星级数量设置一下
	 */
	private void setPullDownLevel(JSONObject pCount) {
		// Reads keys level0 to level5 as strings and writes each into its drop-down label; a null
		// argument leaves all six labels unchanged.
		if (pCount != null) {
			try {
				normal = pCount.getString("level0");
				level1 = pCount.getString("level1");
				level2 = pCount.getString("level2");
				level3 = pCount.getString("level3");
				level4 = pCount.getString("level4");
				level5 = pCount.getString("level5");
				// Each label is the level name followed by its count in brackets, for example a
				// level1 value of "3" gives the one-star name followed by "(3)".
				tv_pulldown_level1.setText(getResources().getString(
						mLevelString[1])
						+ "(" + level1 + ")");// 这里必须排除普通用户的id
				tv_pulldown_level2.setText(getResources().getString(
						mLevelString[2])
						+ "(" + level2 + ")");
				tv_pulldown_level3.setText(getResources().getString(
						mLevelString[3])
						+ "(" + level3 + ")");
				tv_pulldown_level4.setText(getResources().getString(
						mLevelString[4])
						+ "(" + level4 + ")");
				tv_pulldown_level5.setText(getResources().getString(
						mLevelString[5])
						+ "(" + level5 + ")");
				tv_pulldown_normal.setText(getResources().getString(
						mLevelString[0])
						+ "(" + normal + ")");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View view) {
		// Dispatches on the clicked view's id; the level entries all go through onLevelClicked
		// with 1 to 5 for stars and 0 for normal customers.
		switch (view.getId()) {
		/* 顶部区域内响应点击事件 */
		case R.id.tv_top_right:
			// The top-right button toggles operate mode, and isOperateShow then swaps the button
			// text, the bottom bar and the adapter's check state together.
			if (isoperateShow) {
				isoperateShow = false;
			} else {
				isoperateShow = true;
			}
			isOperateShow();
			break;
		case R.id.rl_top_left:
			// The top-left button closes the drop-down panel if it is open; only when the panel is
			// closed does it act as back.
			if (isPullDownAreaShow) {
				isPullDownAreaShow = false;
				isPullDownAreaShow();
			} else {
				onBackPressed();
			}
			break;

		case R.id.rl_title:
			// Tapping the title only opens the panel; it is closed again by a level choice or the
			// top-left button, because isPullDownAreaShow makes the title unclickable while the
			// panel is open.
			isPullDownAreaShow = true;
			isPullDownAreaShow();
			break;

		/* 顶部下面的下拉箭头区域响应点击事件 */
		case R.id.tv_pulldown_level1:
			onLevelClicked(1);
			break;
		case R.id.tv_pulldown_level2:
			onLevelClicked(2);
			break;
		case R.id.tv_pulldown_level3:
			onLevelClicked(3);
			break;
		case R.id.tv_pulldown_level4:
			onLevelClicked(4);
			break;

		case R.id.tv_pulldown_level5:
			onLevelClicked(5);
			break;

		case R.id.tv_pulldown_normal:
			onLevelClicked(0);
			break;
		/* 底部区域内响应点击事件 */
		/** 设置用户的星级 */
		case R.id.tv_operate_customers:
			// The flag must be set before opening the dialog, since the dialog confirm button
			// reads it later to decide what to post.
			isOpreateCustomers = true;
			operateCustomers();
			break;

		/** 赠送智慧分数 */
		case R.id.tv_gift_of_wisdom:
			isOpreateCustomers = false;
			give_wisdom_point();
			break;

		default:

			break;

		}

	}

	/**
	 * Name:getPersonPoint Description:获取用户所拥有的智慧分
	 */
	private void getPersonPoint() {
		// Fetches the user's current credit without caching, then calls setLevelOrWisdom from
		// onFinish, so the balance check runs after the request ends whether or not it succeeded.
		try {
			/** person/userAction_getCredit */
			UtilsHttpRequest.post("person/userAction_getCredit", null, mContext,
					new CallBack() {
						@Override
						public void onStart() {
							super.onStart();
							// 设置为不缓存
							isCache = false;
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								String responseinfo, String status,
								Integer serverStatusCode) {
							// The credit field is parsed as an int; if it is missing or not
							// numeric, the exception is not caught here and mCredit keeps its old
							// value.
							mCredit = Integer.parseInt(JSONObject.parseObject(
									responseinfo).getString("credit"));

						}

						@Override
						public void onFinish() {
							super.onFinish();
							setLevelOrWisdom();

						}
					});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Name:give_wisdom_point Description:赠送智慧分
	 */
	private void give_wisdom_point() {
		try {
			// Counts the checked rows in the adapter's list; with none checked it shows a toast
			// and the dialog stays closed.
			List<UserManagementBean> list = mAdapter.getList();
			int checkdNumber = 0;
			for (UserManagementBean bean : list) {
				if (bean.isChecked()) {
					checkdNumber++;
				}
			}
			if (checkdNumber == 0) {
				Toast.makeText(
						mContext,
						getResources().getString(
								R.string.please_check_atleast_one_customer),
						Toast.LENGTH_SHORT).show();
				return;
			}
			// The same dialog serves both actions, and only one of its two panels is visible at a
			// time: here the point slider panel.
			ll_customers_operate.setVisibility(View.GONE);
			ll_give_wisdom_point.setVisibility(View.VISIBLE);
			// Resetting the slider to 0 means each grant starts from zero points; the label
			// follows through the progress listener when the value changes.
			seekBar.setProgress(0);
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Name:operateCustomers Description:用于用户设置星级
	 */
	private void operateCustomers() {
		try {
			// Same checked-row guard as give_wisdom_point, then opens the dialog on its star
			// panel.
			List<UserManagementBean> list = mAdapter.getList();
			int checkdNumber = 0;
			for (UserManagementBean bean : list) {
				if (bean.isChecked()) {
					checkdNumber++;
				}
			}
			if (checkdNumber == 0) {
				Toast.makeText(
						mContext,
						getResources().getString(
								R.string.please_check_atleast_one_customer),
						Toast.LENGTH_SHORT).show();
				return;
			}
			showSetStarDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Name:showSetStarDialog Description:显示设置星级框
	 */
	private void showSetStarDialog() {
		selectStar(0);// 每次打开，默认所有星级都未选中
		ll_customers_operate.setVisibility(View.VISIBLE);
		ll_give_wisdom_point.setVisibility(View.GONE);
		dialog.show();
	}

	/**
	 * Name:initDialogView Description:初始化dialog
	 */
	private void initDialogView() {
		// Builds the single reused dialog: confirm and cancel buttons, two switchable panels, five
		// star icons driven by touch, and a slider whose label moves with the thumb.
		try {
			currentStar = 0;// 现在显示一个星级都没选中
			dialogView = View.inflate(mContext,
					R.layout.usermanagetment_dialog1, null);
			tv_confirm = (TextView) dialogView.findViewById(R.id.tv_confirm);
			tv_confirm.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// In point mode the confirm button does not close the dialog; setLevelOrWisdom
					// closes it once the balance check passes, and leaves it open with a toast if
					// the balance is too low.
					if (!isOpreateCustomers) {
						// 说明此时是赠送智慧
						getPersonPoint();
					} else {
						// 说明此时设置星级
						setLevelOrWisdom();
						// setLevelOrWisdom already dismisses the dialog on its normal path; this
						// second dismiss also closes it when that method returns early through its
						// catch.
						dialog.dismiss();
					}

				}
			});
			tv_cancel = (TextView) dialogView.findViewById(R.id.tv_cancel);
			tv_cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Cancel also leaves operate mode, so the check boxes and the bottom bar go
					// away with the dialog.
					dialog.dismiss();
					isOpreateCustomers = false;// 说明此时不操作客户了
					isoperateShow = false;
					isOperateShow();

				}
			});

			ll_give_wisdom_point = (LinearLayout) dialogView
					.findViewById(R.id.ll_give_wisdom_point);
			ll_customers_operate = (LinearLayout) dialogView
					.findViewById(R.id.ll_customers_operate);

			// 注意：必须添加星级全部选择监听
			ll_stars = (LinearLayout) dialogView.findViewById(R.id.ll_stars);
			rl_level1 = (RelativeLayout) dialogView.findViewById(R.id.rl_level1);
			rl_level2 = (RelativeLayout) dialogView.findViewById(R.id.rl_level2);
			rl_level3 = (RelativeLayout) dialogView.findViewById(R.id.rl_level3);
			rl_level4 = (RelativeLayout) dialogView.findViewById(R.id.rl_level4);
			rl_level5 = (RelativeLayout) dialogView.findViewById(R.id.rl_level5);

			// Widths are only known after layout, so each star area records its measured width
			// just before every draw instead of once here.
			ViewTreeObserver vto = rl_level1.getViewTreeObserver();
			vto.addOnPreDrawListener(new OnPreDrawListener() {

				@Override
				public boolean onPreDraw() {
					rl_level1Width = rl_level1.getMeasuredWidth();
					// Returning true lets the draw go ahead; the listener stays registered and
					// updates the width on every pass.
					return true;
				}
			});
			ViewTreeObserver vto2 = rl_level2.getViewTreeObserver();
			vto2.addOnPreDrawListener(new OnPreDrawListener() {

				@Override
				public boolean onPreDraw() {
					rl_level2Width = rl_level2.getMeasuredWidth();
					return true;
				}
			});
			ViewTreeObserver vto3 = rl_level3.getViewTreeObserver();
			vto3.addOnPreDrawListener(new OnPreDrawListener() {

				@Override
				public boolean onPreDraw() {
					rl_level3Width = rl_level3.getMeasuredWidth();
					return true;
				}
			});
			ViewTreeObserver vto4 = rl_level4.getViewTreeObserver();
			vto4.addOnPreDrawListener(new OnPreDrawListener() {

				@Override
				public boolean onPreDraw() {
					rl_level4Width = rl_level4.getMeasuredWidth();
					return true;
				}
			});
			ViewTreeObserver vto5 = rl_level5.getViewTreeObserver();
			vto5.addOnPreDrawListener(new OnPreDrawListener() {

				@Override
				public boolean onPreDraw() {
					rl_level5Width = rl_level5.getMeasuredWidth();
					return true;
				}
			});

			// Hit-tests the touch x position against the running sum of the five star-area widths:
			// a tap toggles the star under the finger, and a drag selects every star up to the
			// finger.
			ll_stars.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// With five areas of 60 px the boundaries come out as 60, 120, 180, 240 and
					// 300, so x = 130 falls in the third star's range.
					final int level1Width = rl_level1Width;
					final int level2Width = rl_level1Width + rl_level2Width;
					final int level3Width = rl_level1Width + rl_level2Width
							+ rl_level3Width;
					final int level4Width = rl_level1Width + rl_level2Width
							+ rl_level3Width + rl_level4Width;
					final int level5Width = rl_level1Width + rl_level2Width
							+ rl_level3Width + rl_level4Width + rl_level5Width;
					switch (event.getAction()) {
					// 手指按下时，记录按下的x坐标
					case MotionEvent.ACTION_DOWN:
						downX = (int) event.getX();
						break;
					case MotionEvent.ACTION_UP:
						try {
							// 手指抬起时，判断手指抬起与按下的x坐标差值，
							// 若差值相差不大，则认为是点击而不是滑动
							moveX = (int) event.getX();
							// Movement under 5 px between down and up counts as a tap; larger
							// movements were already handled by ACTION_MOVE.
							if (Math.abs(downX - moveX) < 5) {
								// A touch exactly on a boundary, or past the last star, matches no
								// branch and leaves the selection unchanged.
								if (moveX > 0 && moveX < level1Width) {
									// 判断第一星选中还是未选中

									int tag = (Integer) iv_level1.getTag();
									if (tag == 0) {
										// 点击的地方是未选，把他变成选中
										selectStar(1);
									} else {
										// 点击的地方是选中，把他变成未选
										selectStar(0);
									}
								} else if (moveX > level1Width
										&& moveX <= level2Width) {
									// 判断第二星选中还是未选中
									int tag = (Integer) iv_level2.getTag();
									if (tag == 0) {
										selectStar(2);
									} else {
										selectStar(1);
									}
								} else if (moveX > level2Width
										&& moveX <= level3Width) {
									// 判断第三星选中还是未选中
									int tag = (Integer) iv_level3.getTag();
									if (tag == 0) {
										selectStar(3);
									} else {
										selectStar(2);
									}
								} else if (moveX > level3Width
										&& moveX <= level4Width) {
									// 判断第四星选中还是未选中
									int tag = (Integer) iv_level4.getTag();
									if (tag == 0) {
										selectStar(4);
									} else {
										selectStar(3);
									}
								} else if (moveX > level4Width
										&& moveX <= level5Width) {
									// 判断第五星选中还是未选中
									int tag = (Integer) iv_level5.getTag();
									if (tag == 0) {
										selectStar(5);
									} else {
										selectStar(4);
									}
								} else if (moveX <= 0) {
									// 移到了第一星的左侧，则全部变成未选中
									selectStar(0);
								}

							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case MotionEvent.ACTION_MOVE:
						try {
							if (downX == -1) { // 如果手指按下与移动的x坐标相减，值过小，就会导致down事件不会执行
								downX = (int) event.getX();
							}
							moveX = (int) event.getX();
							// Once the finger has moved 5 px or more, each move event sets the
							// selection to the star under the finger, so sliding right fills stars
							// and sliding left past x = 0 clears them all.
							if (Math.abs(downX - moveX) >= 5) {
								if (moveX > 0 && moveX < level1Width) {
									selectStar(1);
								} else if (moveX > level1Width
										&& moveX <= level2Width) {
									selectStar(2);
								} else if (moveX > level2Width
										&& moveX <= level3Width) {
									selectStar(3);
								} else if (moveX > level3Width
										&& moveX <= level4Width) {
									selectStar(4);
								} else if (moveX > level4Width
										&& moveX <= level5Width) {
									selectStar(5);
								} else if (moveX <= 0) {
									selectStar(0);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					default:
						break;
					}
					// The handler always consumes the event, so the star row receives the full
					// down, move and up sequence.
					return true;
				}
			});
			iv_level1 = (ImageView) dialogView.findViewById(R.id.iv_level1);
			UtilsDrawableColor.setImageDrawable(iv_level1,
					R.drawable.customers_level1_normal, mContext);
			// Tag 0 means unselected; the touch handler casts it back to Integer, so every icon
			// must have a tag before the first touch.
			iv_level1.setTag(0);// 首先把默认是否选中状态赋值为false
			// Adding to the list in icon order is what lets selectStar address the stars by index.
			imageViewsList.add(iv_level1);
			iv_level2 = (ImageView) dialogView.findViewById(R.id.iv_level2);
			UtilsDrawableColor.setImageDrawable(iv_level2,
					R.drawable.customers_level2_normal, mContext);
			iv_level2.setTag(0);
			imageViewsList.add(iv_level2);

			iv_level3 = (ImageView) dialogView.findViewById(R.id.iv_level3);
			UtilsDrawableColor.setImageDrawable(iv_level3,
					R.drawable.customers_level3_normal, mContext);
			iv_level3.setTag(0);
			imageViewsList.add(iv_level3);

			iv_level4 = (ImageView) dialogView.findViewById(R.id.iv_level4);
			UtilsDrawableColor.setImageDrawable(iv_level4,
					R.drawable.customers_level2_normal, mContext);
			iv_level4.setTag(0);
			imageViewsList.add(iv_level4);

			iv_level5 = (ImageView) dialogView.findViewById(R.id.iv_level5);
			UtilsDrawableColor.setImageDrawable(iv_level5,
					R.drawable.customers_level1_normal, mContext);
			iv_level5.setTag(0);
			imageViewsList.add(iv_level5);

			tv_dialog = (TextView) dialogView.findViewById(R.id.tv_dialog);
			tv_dialog_point = (TextView) dialogView
					.findViewById(R.id.tv_dialog_point);

			seekBar = (SeekBar) dialogView.findViewById(R.id.seekBar);
			seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {

				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {

				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					// 动态设置 tv_dialog_point 的位置
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					// The product and divisions are done in int arithmetic before the result is
					// stored in the float: a 400 px bar at progress 50 with an 80 px label gives
					// 200 - 40 = 160.
					float x = (seekBar.getWidth() * progress / 100)
							- tv_dialog_point.getWidth() / 2;

					// The result is shifted by a fixed amount chosen by its range; 160 falls in
					// the second range, so it becomes 183.
					if (100 > x) {
						x = x + 38;
					} else if (x < 200) {
						x = x + 23;
					} else if (300 > x && x > 200) {
						x = x - 14;
					} else if (400 > x && x > 300) {
						x = x - 24;
					} else if (x > 400) {
						x = x - 60;
					}

					lp.setMargins((int) x, 0, 0, 0);
					tv_dialog_point.setLayoutParams(lp);

					// 显示智慧分数
					tv_dialog_point.setText((progress * 1000 / 100) + "");
				}
			});

			// The dialog is created once and only shown and dismissed after that; an outside touch
			// does not close it, so cancel or confirm must be used.
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			dialog = builder.create();
			dialog.setCanceledOnTouchOutside(false);
			dialog.setView(dialogView, 0, 0, 0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Name:setLevelOrWisdom Description:设置星级或赠送智慧
	 */
	protected void setLevelOrWisdom() {
		try {
			// Collects the checked rows, joins their identity values with commas, and posts either
			// the selected star level with an empty credit or the total credit with an empty
			// level.
			List<UserManagementBean> list = new ArrayList<UserManagementBean>();// 以后做的事情就是以这个list为基础,这个list总是当前checkbox选中的项目
			String identity = "";// 把所有选中项的identity都拼成一个字符串，让它们都赋值成此时用户选中的星级
			HashMap<String, Object> hashMap = new HashMap<String, Object>();
			// 获取选中的项目
			for (UserManagementBean bean : mAdapter.getList()) {
				if (bean.isChecked()) {
					list.add(bean);
				}
			}
			// The first identity starts the string and each later one adds a comma and its value,
			// giving the form "id1,id2,id3".
			for (UserManagementBean userManagementBean : list) {
				if ("".equals(identity)) {
					identity = userManagementBean.getIdentity();
				} else {
					identity = identity + ","
							+ userManagementBean.getIdentity();
				}
			}
			hashMap.put("identitys", identity);
			// Both parameters are always sent; the one that does not apply to the current action
			// is an empty string.
			if (isOpreateCustomers) {
				hashMap.put("level", currentStar);
				hashMap.put("credit", "");
			} else {
				hashMap.put("level", "");
				// Reads back the slider label; the total charged is the per-customer amount times
				// the number of checked rows, for example 3 rows at 200 gives 600.
				int point = Integer.parseInt(tv_dialog_point.getText()
						.toString().trim());
				int totalPoint = list.size() * point;
				// If the total is higher than the fetched credit, a toast is shown and the method
				// returns before the dialog is dismissed or anything is posted.
				if (mCredit < totalPoint) {
					Toast.makeText(
							mContext,
							getResources().getString(
									R.string.your_balance_is_not_enough),
							Toast.LENGTH_SHORT).show();
					return;
				}
				hashMap.put("credit", totalPoint);
			}
			// The dialog is dismissed before the request starts, so it is closed whatever the
			// server replies.
			dialog.dismiss();

			UtilsHttpRequest.post(InterfaceName.SETLEVELANDCREDIT.getMethod(),
					hashMap, mContext, new CallBack() {
						@Override
						public void onCache(String responseinfo, String status,
								Integer statusCode) {
							super.onCache(responseinfo, status, statusCode);
							isCache = false;
						}

						@Override
						public void onSuccess(int statusCode,
								Header[] headers, String responseinfo,
								String status, Integer serverStatusCode) {
							try {
								// A non-zero server status shows the server's message and skips
								// the success toast and the list updates.
								if (serverStatusCode != 0) {
									toast(status);
									return;
								}
								if (isOpreateCustomers) {
									toast(getResources().getString(
											R.string.operate_customers_sucess));
								} else {
									toast(getResources()
											.getString(
													R.string.give_customers_wisdom_sucess));
								}
								JSONObject object = JSONObject
										.parseObject(responseinfo);

								// The level counts are read from the top level of this reply, not
								// from a pcount field as in parseData.
								setPullDownLevel(object);
								// Only when a single level is shown and a star level was changed
								// to a different value do the changed rows leave the visible list;
								// they are removed locally without a new request.
								if (currentLevel != -1
										&& isOpreateCustomers
										&& currentLevel != currentStar) {// 判断所操作的地方是否是某个星级
									switch (currentLevel) {
									case 0:
										mNormalCustomerList.removeAll(list);
										mAdapter.refreshList(mNormalCustomerList);
										break;
									case 1:
										mCustomerLevel1List.removeAll(list);
										mAdapter.refreshList(mCustomerLevel1List);
										break;
									case 2:
										mCustomerLevel2List.removeAll(list);
										mAdapter.refreshList(mCustomerLevel2List);
										break;
									case 3:
										mCustomerLevel3List.removeAll(list);
										mAdapter.refreshList(mCustomerLevel3List);
										break;
									case 4:
										mCustomerLevel4List.removeAll(list);
										mAdapter.refreshList(mCustomerLevel4List);
										break;
									case 5:
										mCustomerLevel5List.removeAll(list);
										mAdapter.refreshList(mCustomerLevel5List);
										break;
									default:
										break;

									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFinish() {
							super.onFinish();
							isoperateShow = false;
							isOpreateCustomers = false;
							// onFinish runs on success and on failure alike, so the screen always
							// leaves operate mode and the confirm action goes back to points.
							isOperateShow();
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Name:selectStar Description:选中前tag个星级，其余设为未选中
	 */
	private void selectStar(int tag) {
		// 0 -- 1这里应该是tag的值
		for (int i = 0; i < 5; i++) {
			// Marks the first tag icons selected with tag 1 and the rest unselected with tag 0;
			// selectStar(3) lights positions 1 to 3 and clears 4 and 5, and 0 clears all.
			if (i < tag) {
				imageViewsList.get(i).setTag(1);
				UtilsDrawableColor.setImageDrawable(imageViewsList.get(i),
						mStarSelected[i], mContext);
			} else {
				imageViewsList.get(i).setTag(0);
				UtilsDrawableColor.setImageDrawable(imageViewsList.get(i),
						mStarNormal[i], mContext);
			}
		}
		// The dialog text shows the chosen count, and this value is what setLevelOrWisdom sends as
		// the level.
		currentStar = tag;
		tv_dialog.setText("分配：" + currentStar + "星级");

	}

	/**
	 * Name:onLevelClicked Description:当点击下拉箭头列表中任一一个具体星级时，所处理的操作
	 */
	private void onLevelClicked(int i) {
		// 立即隐藏下拉列表
		isPullDownAreaShow = false;
		// currentLevel must be set before isPullDownAreaShow runs, because that method titles the
		// bar from mLevelString[currentLevel].
		currentLevel = i;
		isPullDownAreaShow();
		getLevelCustomersData();
	}

	/**
	 * Name:getLevelCustomersData Description:请求指定星级的客户数据
	 */
	private void getLevelCustomersData() {
		// Requests one page of customers at currentLevel; for a pull-up the offset is the size of
		// that level's list, for a refresh it is 0.
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		int start = 0;
		if (loadMore) {
			switch (currentLevel) {
			case 0:
				start = mNormalCustomerList.size();
				break;
			case 1:
				start = mCustomerLevel1List.size();
				break;
			case 2:
				start = mCustomerLevel2List.size();
				break;
			case 3:
				start = mCustomerLevel3List.size();
				break;
			case 4:
				start = mCustomerLevel4List.size();
				break;
			case 5:
				start = mCustomerLevel5List.size();
				break;
			default:
				break;
			}
		}
		// All three parameters are sent as strings.
		hashMap.put("level", currentLevel + "");
		hashMap.put("start", start + "");
		hashMap.put("count", count + "");

		UtilsHttpRequest.post(InterfaceName.GETCLIENTBYLEVEL.getMethod(),
				hashMap, mContext, new CallBack() {
					@Override
					public void onSuccess(int statusCode, Header[] header,
							String responseinfo, String status,
							Integer serverStatusCode) {
						// currentLevel is read when the reply arrives, so the rows go to the level
						// that is selected at that moment.
						parseDataAndFreshList(responseinfo, currentLevel);

					}

					@Override
					public void onFinish() {
						super.onFinish();
						// Resetting loadMore here, after onSuccess has parsed, keeps the append or
						// replace choice consistent for this reply.
						loadMore = false;
						plistview.onRefreshComplete();
						isoperateShow = false;
						isOperateShow();

					}
				});

	}

	/**
	 * Parses a bare JSON array of customer records and either replaces the level's list (refresh)
	 * or appends to it (pull-up), then shows that list in the adapter.
	 */
	private void parseDataAndFreshList(String responseinfo, int level) {

		try {
			List<UserManagementBean> list = new ArrayList<UserManagementBean>();
			if (responseinfo != null
					&& !TextUtils.isEmpty(responseinfo.trim())) {
				// Unlike the default endpoint there is no wrapper object here, so no per-level
				// counts come with this reply.
				JSONArray array = JSONArray.parseArray(responseinfo);
				for (int i = 0; i < array.size(); i++) {
					UserManagementBean bean = new UserManagementBean();
					JSONObject object = (JSONObject) array.get(i);
					bean.setDate(object.getString("date"));
					bean.setIdentity(object.getString("identity"));
					bean.setLevel(object.getString("level"));
					bean.setName(object.getString("name"));
					bean.setPhone_num(object.getString("phone_num"));
					bean.setPic_path(object.getString("pic_path"));
					bean.setState(object.getString("state"));
					bean.setUserid(object.getString("userid"));
					list.add(bean);
				}
			}

			// A refresh replaces the list reference, so the adapter must be handed the new list by
			// refreshList each time.
			switch (level) {
			case 0:
				if (loadMore == false) {
					mNormalCustomerList = list;
				} else {
					mNormalCustomerList.addAll(list);
				}
				mAdapter.refreshList(mNormalCustomerList);
				break;

			case 1:
				if (loadMore == false) {
					mCustomerLevel1List = list;
				} else {
					mCustomerLevel1List.addAll(list);
				}
				mAdapter.refreshList(mCustomerLevel1List);
				break;
			case 2:
				if (loadMore == false) {
					mCustomerLevel2List = list;
				} else {
					mCustomerLevel2List.addAll(list);
				}
				mAdapter.refreshList(mCustomerLevel2List);
				break;

			case 3:
				if (loadMore == false) {
					mCustomerLevel3List = list;
				} else {
					mCustomerLevel3List.addAll(list);
				}
				mAdapter.refreshList(mCustomerLevel3List);
				break;

			case 4:
				if (loadMore == false) {
					mCustomerLevel4List = list;
				} else {
					mCustomerLevel4List.addAll(list);
				}
				mAdapter.refreshList(mCustomerLevel4List);
				break;

			case 5:
				if (loadMore == false) {
					mCustomerLevel5List = list;
				} else {
					mCustomerLevel5List.addAll(list);
				}
				mAdapter.refreshList(mCustomerLevel5List);
				break;
			default:
				break;
			}
			// The view leaves operate mode after each load, so check boxes from an earlier list
			// are not carried over.
			isoperateShow = false;
			isOperateShow();
		} catch (Exception e) {
			e.printStackTrace();
			log.e(e);
		}
	}

	/**
	 * Name:isPullDownAreaShow Description:显示或隐藏下拉区域
	 */
	private void isPullDownAreaShow() {
		// Opening the panel shows the generic title, hides the arrow and the manage button and
		// turns the back icon into a close icon; closing it restores these and titles the bar with
		// the chosen level's name.
		try {
			if (isPullDownAreaShow) {
				tv_top_title.setText(getResources().getString(
						R.string.usermanagement));
				ll_pulldown.setVisibility(View.VISIBLE);
				rl_title.setClickable(false);
				rl_pulldown_arr.setVisibility(View.GONE);
				tv_top_right.setVisibility(View.INVISIBLE);
				UtilsDrawableColor.setImageDrawable(iv_top_left,
						R.drawable.user_management_pulldownclose, mContext);

			} else if (!isPullDownAreaShow) {
				// 显示指定星级信息
				ll_pulldown.setVisibility(View.GONE);

				rl_title.setClickable(true);
				rl_pulldown_arr.setVisibility(View.VISIBLE);
				tv_top_right.setVisibility(View.VISIBLE);
				UtilsDrawableColor.setImageDrawable(iv_top_left,
						R.drawable.back_left, mContext);

				// -1 has no entry in mLevelString, so the default view keeps the generic title.
				if (currentLevel != -1) {
					tv_top_title.setText(getResources().getString(
							mLevelString[currentLevel]));
				} else {
					tv_top_title.setText(getResources().getString(
							R.string.usermanagement));
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Name:isOperateShow Description:标识操作按钮是否显示
	 */
	private void isOperateShow() {
		// Chooses between the no-data view and the list for whichever source currentLevel selects,
		// then in the list case applies normal or operate mode.
		try {
			// 还需要判断当前数据是否为空,如果为空，就显示暂无数据
			if ((currentLevel == -1 && mList.size() == 0)
					|| (currentLevel == 0 && mNormalCustomerList.size() == 0)
					|| (currentLevel == 1 && mCustomerLevel1List.size() == 0)
					|| (currentLevel == 2 && mCustomerLevel2List.size() == 0)
					|| (currentLevel == 3 && mCustomerLevel3List.size() == 0)
					|| (currentLevel == 4 && mCustomerLevel4List.size() == 0)
					|| (currentLevel == 5 && mCustomerLevel5List.size() == 0)) {

				tv_top_right.setVisibility(View.INVISIBLE);
				ll_nomessagehint.setVisibility(View.VISIBLE);
				plistview.setVisibility(View.GONE);
				rl_messagehint.setVisibility(View.GONE);
				ll_operate.setVisibility(View.GONE);
				// With no data in the default view there is nothing to filter, so the title
				// drop-down is disabled; an empty level view keeps it so another level can be
				// chosen.
				switch (currentLevel) {
				case -1:
					rl_title.setClickable(false);
					rl_pulldown_arr.setVisibility(View.GONE);
					break;
				default:
					rl_title.setClickable(true);
					rl_pulldown_arr.setVisibility(View.VISIBLE);
					break;
				}
			} else {
				// 并不为空的情况下，再去判断管理按钮，到底该添加什么内容
				ll_nomessagehint.setVisibility(View.GONE);
				plistview.setVisibility(View.VISIBLE);
				tv_top_right.setVisibility(View.VISIBLE);
				plistview.setMode(Mode.BOTH);
				// Normal mode: the manage label, the hint bar and the drop-down arrow are shown,
				// and the adapter hides its check controls.
				if (!isoperateShow) {
					tv_top_right.setText(getResources().getString(
							R.string.management));

					rl_messagehint.setVisibility(View.VISIBLE);
					ll_operate.setVisibility(View.GONE);
					mAdapter.hideDelet();// 隐藏删除按钮
					rl_title.setClickable(true);
					rl_pulldown_arr.setVisibility(View.VISIBLE);
				}
				if (isoperateShow) {
					tv_top_right.setText(getResources().getString(
							R.string.cancel));

					rl_messagehint.setVisibility(View.GONE);
					ll_operate.setVisibility(View.VISIBLE);
					mAdapter.showDelet();
					rl_title.setClickable(false);
					rl_pulldown_arr.setVisibility(View.GONE);
					// In operate mode paging is turned off so that pulling up cannot append rows
					// while customers are being checked.
					plistview.setMode(Mode.PULL_DOWN_TO_REFRESH);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull gestures are ignored while the drop-down panel is open; otherwise the view leaves
		// operate mode and reloads the current source from offset 0.
		if (isPullDownAreaShow) {
			return;
		}
		isoperateShow = false;
		isOperateShow();
		loadMore = false;
		if (currentLevel == -1) {
			getDefaultData();
		} else {
			getLevelCustomersData();
		}

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (isPullDownAreaShow) {
			return;
		}
		isoperateShow = false;
		isOperateShow();
		// Set before the request so the offset is the current list size and the reply is appended.
		loadMore = true;
		if (currentLevel == -1) {
			getDefaultData();
		} else {
			getLevelCustomersData();
		}
	}

	@Override
	@SuppressLint("ResourceAsColor")
	protected void setThemeDrawableColor() {
		// Applies the theme colours and drawables to the header, hint areas, drop-down labels and
		// bottom buttons through UtilsDrawableColor.
		try {
			UtilsDrawableColor.setBackgroundColor(ll_top,
					R.color.red_background, mContext);
			UtilsDrawableColor.setImageDrawable(iv_top_left,
					R.drawable.back_left, mContext);
			UtilsDrawableColor.setTextColor(tv_top_title, R.color.white,
					mContext);
			UtilsDrawableColor.setTextColor(tv_top_right, R.color.white,
					mContext);
			UtilsDrawableColor.setImageDrawable(iv_messsagehint,
					R.drawable.common_hintcontent_icon, mContext);
			UtilsDrawableColor.setTextColor(tv_messagehint, R.color.gray_font,
					mContext);
			UtilsDrawableColor.setImageDrawable(iv_pulldown_arr,
					R.drawable.usermanagement_pulldown_arr, mContext);

			UtilsDrawableColor.setImageDrawable(
					(ImageView) findViewById(R.id.iv_nomessagehint),
					R.drawable.common_nocontent_hint, mContext);
			UtilsDrawableColor.setTextColor(
					(TextView) findViewById(R.id.tv_nomessagehint),
					R.color.black, mContext);
			UtilsDrawableColor.setBackgroundColor(ll_pulldown, R.color.red_background,
					mContext);
			UtilsDrawableColor.setTextColor(tv_pulldown_level1, R.color.gray_font,
					mContext);
			UtilsDrawableColor.setTextColor(tv_pulldown_level2, R.color.gray_font,
					mContext);
			UtilsDrawableColor.setTextColor(tv_pulldown_level3, R.color.gray_font,
					mContext);
			UtilsDrawableColor.setTextColor(tv_pulldown_level4, R.color.gray_font,
					mContext);
			UtilsDrawableColor.setTextColor(tv_pulldown_level5, R.color.gray_font,
					mContext);
			UtilsDrawableColor.setTextColor(tv_pulldown_normal, R.color.gray_font,
					mContext);

			UtilsDrawableColor.setTextColor(tv_operate_customers, R.color.white,
					mContext);
			UtilsDrawableColor.setBackgroundDrawable(tv_operate_customers, R.drawable.rounded_rectangle_button_orange, mContext);

			UtilsDrawableColor.setTextColor(tv_gift_of_wisdom, R.color.white,
					mContext);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Name:onBackPressed Description:点击返回键按钮的重写方法
	 */
	@Override
	public void onBackPressed() {

		// Back first leaves operate mode; only a second press with operate mode off closes the
		// activity.
		if (isoperateShow) {

			isoperateShow = false;
			isOperateShow();
		} else {

			super.onBackPressed();
		}
	}

	/**
	 * Each constant carries the same 0 to 5 value that currentLevel and the mLevelString indexes
	 * use for normal and one- to five-star customers.
	 */
	public enum CurrentCustomersLevel {
		NORMALCUSTOMERS(0), CUSTOMERSLEVEL1(1), CUSTOMERSLEVEL2(2), CUSTOMERSLEVEL3(
				3), CUSTOMERSLEVEL4(4), CUSTOMERSLEVEL5(5);
		private int level;

		CurrentCustomersLevel(int level) {
			this.level = level;
		}

		public int getLevel() {
			return level;
		}
	}
}
