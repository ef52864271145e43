/*
 * Shows the comments on one shared item passed in as the "kit" intent extra, with paging, posting
 * and a like button. The item's id goes with every request. adapter.list holds the comments loaded
 * so far, and its size sets the offset of the next page request. getHttpData loads pages, and send
 * posts a comment and then reloads through getHttpData(2). zan switches the like state, whose
 * first success comes from the server. When the user goes back, the comment ids the adapter
 * collected are posted in one comma-joined parameter.
 */
package com.pelrevia.yeniu.my.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.activity.ParentActivity;
import com.pelrevia.yeniu.bean.Discuss;
import com.pelrevia.yeniu.bean.SharesBean;
import com.pelrevia.yeniu.common.NoDataResultView;
import com.pelrevia.yeniu.common.method.Method;
import com.pelrevia.yeniu.common.method.Praise;
import com.pelrevia.yeniu.my.adapter.DiscussAdapter;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;
import com.pelrevia.yeniu.utils.UtilsHttpRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;

public class DiscussActivity extends ParentActivity {
	/** 论坛对象 */
	SharesBean kit;
	/** 笔记评论列表 */
	public PullToRefreshListView lv_list;
	/** 评论列表适配器 */
	DiscussAdapter adapter;
	/** 键盘使用 */
	InputMethodManager imm;
	/** 评论输入框 */
	public EditText et_input;
	/** 评论 */
	LinearLayout layout_tab;
	/** 评论输入 */
	LinearLayout layout_input;
	/** 有数据展示 */
	RelativeLayout layout_yes_data;
	/** 无数据展示 */
	RelativeLayout layout_no_data;
	/**
	 * Its view is added into layout_no_data, which isVisiblet shows when the first load returns no
	 * data.
	 */
	NoDataResultView noDataResultView;
	/** 根布局 */
	RelativeLayout layout_root;
	/** 点赞 */
	TextView tv_zan;
	/** 点赞 */
	int isFirst;
	/** 点赞 */
	Praise praise;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentViewHead(R.layout.activity_discuss);
			log.setTag("DiscussActivity");
			title.setText("评论");
			settingImgHide("");
			praise = new Praise(mContext);
			imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			lv_list = (PullToRefreshListView) findViewById(R.id.lv_list);
			// BOTH allows both gestures: pulling down calls getHttpData(1), which clears and
			// reloads from the start, and pulling up calls getHttpData(0), which appends the next
			// page.
			lv_list.setMode(PullToRefreshBase.Mode.BOTH);
			adapter = new DiscussAdapter(this, praise);
			lv_list.setAdapter(adapter);
			// The kit extra is required, since its getters are called below; any exception in this
			// setup is caught and printed, and the remaining lines are skipped.
			kit = (SharesBean) getIntent().getSerializableExtra("kit");
			noDataResultView = new NoDataResultView(this, this);
			layout_no_data = (RelativeLayout) findViewById(R.id.layout_no_data);
			layout_no_data.addView(noDataResultView.getView());
			layout_yes_data = (RelativeLayout) findViewById(R.id.layout_yes_data);
			layout_tab = (LinearLayout) findViewById(R.id.layout_tab);
			layout_input = (LinearLayout) findViewById(R.id.layout_input);
			et_input = (EditText) findViewById(R.id.tv_input);
			tv_zan = (TextView) findViewById(R.id.tv_zan);
			tv_zan.setOnClickListener(this);
			tv_zan.setText("点赞" + "   " + kit.getZan());
			// The tag "0" marks the not-liked state, and zan reads this tag to choose between
			// adding and removing a like.
			tv_zan.setTag("0");
			layout_root = (RelativeLayout) findViewById(R.id.layout_root);
			// The first load uses mode 0, so it asks for 3 rows from offset 0 because the list is
			// still empty.
			getHttpData(0);
			lv_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
				@Override
				public void onPullDownToRefresh(
						PullToRefreshBase<ListView> refreshView) {
					getHttpData(1);
				}
				@Override
				public void onPullUpToRefresh(
						PullToRefreshBase<ListView> refreshView) {
					getHttpData(0);
				}
			});
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	@Override
	public void initView() {
	}

	@Override
	public void initData() {
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_discuss:
			// The tag is sent as the "id" parameter in send, so it must be non-null before
			// sending; it is reset to an empty string here.
			et_input.setTag("");
			showInput();
			break;
		case R.id.tv_zan:
			zan();
			break;
		case R.id.tv_send:
			// Nothing is sent and the keyboard stays open when the input is empty.
			if (!"".equals(et_input.getText().toString())) {
				log.i("发评论");
				send();
				hideInput(v);
			}
			break;
		}
	}
	
	@Override
	protected int getContentViewId() {
		return 0;
	}

	@Override
	protected void setThemeDrawableColor() {
		
	}
	
	/** 显示无数据界面或列表界面 */
	private void isVisiblet(int isv) {
		if (1 == isv) {
			layout_no_data.setVisibility(View.GONE);
			layout_yes_data.setVisibility(View.VISIBLE);
		} else {
			layout_no_data.setVisibility(View.VISIBLE);
			layout_yes_data.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 获取网络数据
	 * 
	 * @param clear
	 *            0上拉请求 1下拉刷新 2评论刷新
	 */
	public void getHttpData(final int clear) {
		// Clearing before the parameters are built makes the mode 1 request start at offset 0.
		if (1 == clear) {
			adapter.list.clear();
		}
		paramMap = new HashMap<String, Object>();
		paramMap.put("kitid", kit.getId());
		// Mode 2 reloads everything loaded so far plus one row for the new comment. For example,
		// with 6 loaded it asks for start 0, count 7, while modes 0 and 1 ask for start 6 (or 0
		// after clearing), count 3.
		if (2 == clear) {
			paramMap.put("start", 0);
			paramMap.put("count", adapter.list.size() + 1);
		} else {
			paramMap.put("start", adapter.list.size());
			paramMap.put("count", 3);
		}
		UtilsHttpRequest.post("kit/kitAction_getKitComment", paramMap,
				mContext, new UtilsHttpRequest.CallBack() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String data, String msg, Integer code) {
						super.onSuccess(statusCode, headers, data, msg, code);
						if (data != null && code == 0) {
							isVisiblet(1);
							// Modes 1 and 2 replace the whole list, and mode 0 appends the parsed
							// page.
							if (1 == clear || 2 == clear) {
								adapter.list = (ArrayList<Discuss>) new Gson()
										.fromJson(data,
												new TypeToken<ArrayList<Discuss>>() {
												}.getType());
							} else {
								ArrayList<Discuss> list = (ArrayList<Discuss>) new Gson()
										.fromJson(data,
												new TypeToken<ArrayList<Discuss>>() {
												}.getType());
								adapter.list.addAll(list);
							}
							adapter.notifyDataSetChanged();
						} else if (data == null && code == 0 && adapter.list.isEmpty()) {
							isVisiblet(0);
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// Ends the pull-to-refresh indicator when the request finishes.
						lv_list.onRefreshComplete();
					}
				});
	}

	/** 发表评论 */
	public void send() {
		if (!"".equals(et_input.getText().toString())) {
			paramMap = new HashMap<String, Object>();
			paramMap.put("kitid", kit.getId());
			// The reply target comes from the input's tag, and the comment text comes from its
			// content.
			paramMap.put("id", et_input.getTag().toString());
			paramMap.put("comment", et_input.getText().toString());
			UtilsHttpRequest.post("kit/kitAction_saveKitComment", paramMap,
					mContext, new UtilsHttpRequest.CallBack() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								String data, String msg, Integer code) {
							super.onSuccess(statusCode, headers, data, msg,
									code);
							if (code == 0) {
								et_input.setText("");
								// Clears the input and reloads through mode 2 so that the new
								// comment shows up within the current range.
								getHttpData(2);
							}
						}
					});
		}
	}

	/** 显示输入框 */
	public void showInput() {
		et_input.requestFocus();
		layout_tab.setVisibility(View.GONE);
		layout_input.setVisibility(View.VISIBLE);
		// The values 2 and 2 match InputMethodManager.SHOW_FORCED and HIDE_NOT_ALWAYS.
		imm.toggleSoftInput(2, 2);
	}

	/**
	 * 隐藏输入框 onClickListener 点击事件
	 */
	public void hideInput(View v) {
		// Uses the clicked view's window token to close the keyboard, then swaps the input bar
		// back for the tab bar.
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		layout_tab.setVisibility(View.VISIBLE);
		layout_input.setVisibility(View.GONE);
	}
	
	/** 提交已浏览的评论 id */
	@Override
	protected void onClickBack(int back) {
		super.onClickBack(back);
		// The size check keeps the substring below from running on an empty string.
		if (adapter.ids.size() != 0) {
			log.i("onClickSettingids=" + formatJson(adapter.ids));
			paramMap = new HashMap<String, Object>();
			String ids = "";
			for (String id : adapter.ids) {
				ids += id + ",";
			}
			// Drops the trailing comma; for example, ids 4 and 9 give "4,9," and then "4,9".
			paramMap.put("ids", ids.substring(0, ids.length() - 1));
			UtilsHttpRequest.post("kit/kitAction_criticizeComment", paramMap,
					mContext, new UtilsHttpRequest.CallBack() {
						@Override
						public void onStart() {
							super.onStart();
							// Turns off both the code and HTTP failure toasts for this request.
							isCodeFailureToast = false;
							isHttpFailureToast = false;
						}

						@Override
						public void onFinish() {
							super.onFinish();
						}
					});
		}
	}

	/** 点击点赞 */
	private void zan() {
		// The first like goes to the server and changes the UI only when the reply code is 0. If
		// it fails, isFirst stays 0 and the next click tries the server again.
		if (isFirst == 0) {
			praise.function(kit.getId(), new Method.Callback() {
				@Override
				public void onClick(String data, String msg, Integer code) {
					log.i("data=" + data);
					if (code == 0) {
						// The count is stored as a string and must parse as an integer; for
						// example, "5" becomes "6", and the tag becomes "1".
						kit.setZan((Integer.parseInt(kit.getZan()) + 1) + "");
						tv_zan.setText("点赞" + "   " + kit.getZan());
						tv_zan.setTag("1");
						isFirst = 1;
						UtilsDrawableColor.setTextColor(tv_zan, R.color.red_font,
								mContext);
						UtilsDrawableColor.setCompoundDrawablesWithIntrinsicBoundsLeft(tv_zan, R.drawable.cancel_zan,mContext);
					}
				}
			});
		} else {
			// After the first success, clicks move between liked and not liked without a request:
			// from 6 the count goes to 5 with tag "0", then back to 6 with tag "1".
			if ("0".equals(tv_zan.getTag().toString())) {
				kit.setZan((Integer.parseInt(kit.getZan()) + 1) + "");
				tv_zan.setText("点赞" + "   " + kit.getZan());
				tv_zan.setTag("1");
				UtilsDrawableColor.setTextColor(tv_zan, R.color.red_font, mContext);
				UtilsDrawableColor.setCompoundDrawablesWithIntrinsicBoundsLeft(tv_zan, R.drawable.cancel_zan,mContext);
			} else {
				kit.setZan((Integer.parseInt(kit.getZan()) - 1) + "");
				tv_zan.setText("点赞" + "   " + kit.getZan());
				tv_zan.setTag("0");
				UtilsDrawableColor.setTextColor(tv_zan, R.color.white, mContext);
				UtilsDrawableColor.setCompoundDrawablesWithIntrinsicBoundsLeft(tv_zan, R.drawable.zan_img,mContext);
			}
		}
	}
}
