/*
 * Lists pending client entries from "promote/promoteAction_getOpenDetail" in a pull-to-refresh
 * list, one page at a time, and offers an edit mode in which checked entries are approved (state
 * "1") or deleted (state "2") through "promote/promoteAction_saveOpenDetial". mList is shared with
 * CheckComfirmAdapter, which also receives the select-all, pass and delete buttons. showDeteState
 * derives everything visible from two inputs, whether mList is empty and isDelteShow: the empty
 * hint, the list, the edit button, the bottom bar, the checkboxes and the pull mode. onStart
 * reloads from offset 0 each time the screen is shown. Pulling down reloads, pulling up appends,
 * and both leave edit mode first.
 */
package com.pelrevia.yeniu.my.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.activity.SwipeBackActivity;
import com.pelrevia.yeniu.bean.CheckComfirmBean;
import com.pelrevia.yeniu.my.adapter.CheckComfirmAdapter;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;
import com.pelrevia.yeniu.utils.UtilsHttpRequest;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 
 * 审核通过以及审核通过删除 {@link CheckComfirmActivity} <br>
 * <p>
 * 
 */
public class CheckComfirmActivity extends SwipeBackActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
	/**
	 * Action codes passed from onClick to checkPerson and cofirmCustomers. DELETCLIENT maps to
	 * state "2"; any other value is sent as state "1".
	 */
	private final int COFIRMCLIENT = 0;// 审核通过
	private final int DELETCLIENT = 1;// 删除客户
	// 判断是否显示删除相关控件
	private boolean isDelteShow = false;
	// 判断是否是加载更多
	private boolean isLoadMore = false;
	private ImageView top_back;
	private TextView top_title;
	private TextView top_setting;
	private PullToRefreshListView listview;
	private List<CheckComfirmBean> mList;
	private CheckComfirmAdapter mAdapter;
	private LinearLayout ll_nomessagehint;
	private LinearLayout ll_delete;
	private TextView tv_all_check;
	private TextView tv_pass;
	private TextView tv_delet;
	/**
	 * Kept as a field so the dialog's OK and cancel listeners can dismiss it; it is assigned
	 * before show, and the listeners read it only when clicked.
	 */
	private AlertDialog dialog;

	@Override
	protected int getContentViewId() {
		return R.layout.activity_checkcomfirm;
	}

	@Override
	public void initData() {
		// 初始化变量
		start = 0;
		// Filled by the request callbacks. mList is also reassigned from mAdapter.getList() before
		// paging or approving.
		mList = new ArrayList<CheckComfirmBean>();
	}

	@Override
	public void initView() {
		try {
			top_back = (ImageView) findViewById(R.id.top_back);
			top_back.setOnClickListener(this);
			top_title = (TextView) findViewById(R.id.top_title);
			top_title.setText(R.string.check);
			top_setting = (TextView) findViewById(R.id.top_setting);
			top_setting.setText(getResources().getString(R.string.editing));
			top_setting.setBackgroundResource(0); // 初始状态为编辑，无背景
			top_setting.setOnClickListener(this);
			ll_nomessagehint = (LinearLayout) findViewById(R.id.ll_nomessagehint);
			tv_all_check = (TextView) findViewById(R.id.tv_all_check);
			tv_all_check.setOnClickListener(this);
			tv_pass = (TextView) findViewById(R.id.tv_pass);
			tv_pass.setOnClickListener(this);
			tv_pass.setBackgroundResource(R.drawable.rounded_rectangle_gray);
			tv_delet = (TextView) findViewById(R.id.tv_delet);
			tv_delet.setOnClickListener(this);
			tv_delet.setBackgroundResource(R.drawable.rounded_rectangle_gray);
			ll_delete = (LinearLayout) findViewById(R.id.ll_delete);

			// 初始化列表
			listview = (PullToRefreshListView) findViewById(R.id.listview);
			listview.setMode(PullToRefreshBase.Mode.BOTH);
			listview.setOnRefreshListener(this);
			// The adapter gets the three bottom-bar buttons as well as the list, so checking rows
			// can act on those buttons directly.
			mAdapter = new CheckComfirmAdapter(mContext, mList, tv_all_check, tv_pass, tv_delet);
			listview.setAdapter(mAdapter);
			// The screen starts outside edit mode. mList is still empty here, so showDeteState
			// shows the empty hint until the first reply arrives.
			isDelteShow = false;
			showDeteState();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 主题颜色处理
	 */
	@Override
	@SuppressLint("ResourceAsColor")
	protected void setThemeDrawableColor() {
		UtilsDrawableColor.setImageDrawable(top_back, R.drawable.back_left, mContext);
		UtilsDrawableColor.setTextColor(top_title, R.color.white, mContext);
		UtilsDrawableColor.setTextColor(top_setting, R.color.white, mContext);

		UtilsDrawableColor.setImageDrawable((ImageView) findViewById(R.id.iv_nomessagehint), R.drawable.common_nocontent_hint, mContext);

		UtilsDrawableColor.setTextColor(tv_all_check, R.color.white, mContext);
		UtilsDrawableColor.setBackgroundDrawable(tv_all_check, R.drawable.rounded_rectangle_red, mContext);

		UtilsDrawableColor.setTextColor(tv_pass, R.color.white, mContext);
		UtilsDrawableColor.setBackgroundDrawable(tv_pass, R.drawable.rounded_rectangle_gray, mContext);

		UtilsDrawableColor.setTextColor(tv_delet, R.color.white, mContext);
		UtilsDrawableColor.setBackgroundDrawable(tv_delet, R.drawable.rounded_rectangle_gray, mContext);

		UtilsDrawableColor.setBackgroundColor(ll_delete, R.color.gray_background, mContext);

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs every time the activity becomes visible. It resets isLoadMore first, so returning
		// from another screen refreshes from the start.
		isLoadMore = false;
		requestData();
	}

	private void requestData() {
		try {

			Map<String, Object> maps = new HashMap<String, Object>();
			if (isLoadMore) {// 加载更多
				// Load-more uses the number of rows already held as the offset; for example, with
				// 20 rows the request asks from "20". Any other request starts at 0.
				start = mList.size();
			} else {// 第一次请求和下拉刷新的起始值
				start = 0;
			}

			maps.put("start", start + "");
			// start is sent as a string; count is an inherited field and is sent as it is.
			maps.put("count", count);

			UtilsHttpRequest.post("promote/promoteAction_getOpenDetail", maps, mContext, new UtilsHttpRequest.CallBack() {
					@Override
					public void onStart() {
						super.onStart();
						// The list request turns on both callback flags, unlike the approve
						// request, which turns isCache off.
						isCache = true;
						isCodeFailureToast = true;
					}

					@Override
					public void onCache(String data, String msg, Integer code) {
						super.onCache(data, msg, code);
						// parseData never returns null, so size() is always safe here. On a
						// refresh, parseData also empties mList before the cached rows are
						// appended.
						List<CheckComfirmBean> cacheList = parseData(data);
						endIndex = cacheList.size();
						mList.addAll(cacheList);
						mAdapter.notifyDataSetChanged();
					};

					@Override
					public void onSuccess(int statusCode, Header[] headers, String data, String msg, Integer code) {
						// mList is replaced by what subList returns, then the parsed page is
						// appended. The adapter is updated in onFinish, not here.
						mList = subList(mList);
						mList.addAll(parseData(data));
					};

					@Override
					public void onFinish() {
						super.onFinish();
						// Stops the pull indicator, hands mList to the adapter and recomputes what
						// is visible.
						listview.onRefreshComplete();
						mAdapter.refreshView(mList);
						showDeteState();
					};
				});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected List<CheckComfirmBean> parseData(String str) {
		// Always returns a list, empty for empty input. If an element fails to parse, the
		// exception is swallowed and the beans built so far are returned.
		List<CheckComfirmBean> list = new ArrayList<CheckComfirmBean>();
		try {
			if (!TextUtils.isEmpty(str)) {
				// On a refresh (isLoadMore false) this clears the shared mList as a side effect,
				// so the caller's addAll ends up with only the new page. The following addAll
				// copies the now-empty list and adds nothing.
				if (!isLoadMore) {
					// 刷新时清空原有数据
					mList.clear();
					list.addAll(mList);
				}

				JSONArray array = JSONArray.parseArray(str);
				for (int i = 0; i < array.size(); i++) {
					JSONObject object = array.getJSONObject(i);
					CheckComfirmBean bean = new CheckComfirmBean();
					bean.setIdentity(object.getString("identity"));
					bean.setLevel(object.getString("level"));
					bean.setPhone_num(object.getString("phone_num"));
					bean.setName(object.getString("name"));
					bean.setState(object.getString("state"));
					bean.setUserid(object.getString("userid"));
					bean.setPic_path(object.getString("pic_path"));
					bean.setDate(object.getString("date"));
					list.add(bean);

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_all_check: // 全选
			mAdapter.checkAllorCancel();
			break;

		case R.id.tv_pass: // 审核通过
			checkPerson(COFIRMCLIENT);
			break;

		case R.id.tv_delet: // 删除申请
			checkPerson(DELETCLIENT);
			break;

		case R.id.top_back: // 返回
			onBackPressed();
			break;

		case R.id.top_setting: // 显示删除客户状态
			if (isDelteShow) {
				isDelteShow = false;
			} else {
				isDelteShow = true;
			}
			showDeteState();
			break;
		}
	}

	/**
	 * 客户审核操作
	 */
	private void checkPerson(int type) {
		// Counts the checked rows from the adapter's list, so the dialog text and the later
		// request use the same selection.
		mList = mAdapter.getList();
		int checkedNumber = 0;
		for (CheckComfirmBean bean : mList) {
			if (bean.isChecked()) {
				checkedNumber++;
			}
		}
		if (checkedNumber == 0) {
			Toast.makeText(mContext, "请至少选择一个客户", Toast.LENGTH_SHORT).show();
		} else {
			String msg = null;
			switch (type) {
			case COFIRMCLIENT: // 审核通过
				// For example, three checked rows with COFIRMCLIENT give the prompt text with the
				// number 3.
				msg = "您确定审核通过这" + checkedNumber + "个客户么？";
				break;

			case DELETCLIENT: // 删除客户
				msg = "您确定删除这" + checkedNumber + "个客户么？";
				break;
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			View view = View.inflate(mContext, R.layout.dialog_view, null);
			TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
			tv_content.setText(msg);
			TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
			// OK sends the request first, then leaves edit mode. Both buttons end by hiding the
			// checkboxes through showDeteState.
			tv_ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					cofirmCustomers(type);
					isDelteShow = false;
					dialog.dismiss();
					showDeteState();
				};
			});
			TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
			tv_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					isDelteShow = false;
					dialog.dismiss();
					showDeteState();
				};
			});
			dialog = builder.create();
			dialog.setView(view, 0, 0, 0, 0);
			dialog.show();
		}

	}

	/**
	 * 客户审核 通过以及审核删除
	 */
	protected void cofirmCustomers(int type) {
		try {
			List<CheckComfirmBean> list = new ArrayList<CheckComfirmBean>();
			// Collects the checked beans from mList at the moment OK is clicked. The same list is
			// later removed from mList on success.
			for (CheckComfirmBean checkComfirmBean : mList) {
				if (checkComfirmBean.isChecked()) {
					list.add(checkComfirmBean);
				}
			}
			String identitys = "";
			String state = "1"; // 审核通过
			if (type == DELETCLIENT) {
				state = "2"; // 客户删除
			}

			// Joins the identities with commas and no trailing comma; for example, identities 11
			// and 12 give "11,12".
			for (int i = 0; i < list.size(); i++) {
				if (i == 0) {
					identitys = list.get(i).getIdentity();
				} else {
					identitys = identitys + "," + list.get(i).getIdentity();
				}
			}

			Map<String, Object> maps = new HashMap<String, Object>();
			maps.put("identitys", identitys);// 待审核ID
			maps.put("state", state);
			UtilsHttpRequest.post("promote/promoteAction_saveOpenDetial", maps, mContext, new UtilsHttpRequest.CallBack() {
					@Override
					public void onStart() {
						super.onStart();
						isCache = false;
					};

					@Override
					public void onSuccess(int i, Header[] headers, String s, String msg, Integer code) {
						// A non-zero code shows the server's message and leaves mList unchanged.
						if (code != 0) { toast(msg); return; }
						toast(getResources().getString(R.string.oprea_success));
						// Only the sent entries are dropped, and the list is redrawn without
						// reloading from the server.
						mList.removeAll(list);
						mAdapter.refreshView(mList);
					}
				});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示客户编辑，删除状态
	 */
	private void showDeteState() {
		// An empty list always forces edit mode off and hides the edit button and the bottom bar,
		// so there is no selection mode with nothing to select.
		if (mList.size() == 0) {
			ll_nomessagehint.setVisibility(View.VISIBLE);
			listview.setVisibility(View.GONE);
			top_setting.setVisibility(View.GONE);
			ll_delete.setVisibility(View.GONE);
			isDelteShow = false;
			top_setting.setText(null);
		} else {
			ll_nomessagehint.setVisibility(View.GONE);
			top_setting.setVisibility(View.VISIBLE);
			listview.setVisibility(View.VISIBLE);
			// Both pull directions are enabled by default. Edit mode below narrows this to
			// pull-down only, so paging cannot add rows while rows are being checked.
			listview.setMode(PullToRefreshBase.Mode.BOTH);
			if (!isDelteShow) {
				// 显示编辑状态
				top_setting.setText(R.string.editing);
				ll_delete.setVisibility(View.GONE);
				// 隐藏checkbox
				mAdapter.hideCheckState();
			} else if (isDelteShow) {
				// 编辑时只允许下拉刷新
				listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				top_setting.setText(R.string.cancel);
				ll_delete.setVisibility(View.VISIBLE);
				// 显示checkbox
				mAdapter.showCheckState();
			}
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Leaves edit mode before reloading, so the checkboxes are hidden while the list is
		// replaced.
		isDelteShow = false;
		showDeteState();
		// mList is taken back from the adapter, so the load-more offset in requestData counts
		// exactly the rows the adapter holds.
		mList = mAdapter.getList();
		isLoadMore = false;
		requestData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		isDelteShow = false;
		showDeteState();
		mList = mAdapter.getList();
		isLoadMore = true;
		requestData();
	}

	@Override
	public void onBackPressed() {
		// In edit mode, back only leaves edit mode; a second back closes the screen.
		if (isDelteShow) {
			isDelteShow = false;
			showDeteState();
		} else {
			super.onBackPressed();
		}

	}
}
