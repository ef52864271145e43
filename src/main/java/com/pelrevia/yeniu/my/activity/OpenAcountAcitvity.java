/*
 * Shows the accounts the user has already opened and lets them start opening a new one. On each
 * start and each pull-down, it posts to kit/kitAction_getMyOpen through UtilsHttpRequest. Cached
 * rows are shown first, then parserData turns the response into OpenAcountBean rows, and onFinish
 * hands the final list to the adapter and ends the pull-to-refresh spinner. mList is shared by the
 * adapter, the request callbacks and the refresh handler, and initView passes it to the adapter,
 * so initData must already have created it.
 */
package com.pelrevia.yeniu.my.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.activity.SwipeBackActivity;
import com.pelrevia.yeniu.bean.OpenAcountBean;
import com.pelrevia.yeniu.my.adapter.OpenAcountAdapter;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;
import com.pelrevia.yeniu.utils.UtilsHttpRequest;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 开户界面页面
 * 
 */
@SuppressLint("ResourceAsColor")
public class OpenAcountAcitvity extends SwipeBackActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

	private ImageView top_back;
	private TextView top_title;
	private TextView top_setting;

	/**
	 * Tapping this row opens SelectManagersActivity, the first step of opening a new account.
	 */
	private RelativeLayout rl_addcount;
	
	/**列表控件*/
	private PullToRefreshListView plistviw;
 
	/**开户列表*/
	private List<OpenAcountBean> mList;
	
	/**开户列表数据适配器*/
	private OpenAcountAdapter mAdapter;
	
	@Override
	protected int getContentViewId() {
		return R.layout.activity_openacount;
	}
	
	@Override
	public void initData() {
		mList = new ArrayList<OpenAcountBean>();
	}


	@Override
	public void initView() {
		top_back = (ImageView) findViewById(R.id.top_back);
		top_back.setOnClickListener(this);
		top_title = (TextView) findViewById(R.id.top_title);
		top_title.setText(R.string.open_acount);
		top_setting = (TextView) findViewById(R.id.top_setting);
		top_setting.setVisibility(View.INVISIBLE);
		
		rl_addcount = (RelativeLayout) findViewById(R.id.rl_addcount);
		rl_addcount.setOnClickListener(this);
		
		plistviw = (PullToRefreshListView) findViewById(R.id.plistviw);
		plistviw.setOnRefreshListener(this);
		// The adapter starts with the same list object as mList, but onSuccess later points mList
		// at a new list, so onFinish passes the current mList to refreshView.
		mAdapter = new OpenAcountAdapter(mContext, mList);
		plistviw.setAdapter(mAdapter);
	}
	
	@Override
	protected void setThemeDrawableColor() {
		UtilsDrawableColor.setImageDrawable(top_back, R.drawable.back_left, mContext);
		UtilsDrawableColor.setTextColor(top_title, R.color.white, mContext);
		
		UtilsDrawableColor.setBackgroundColor(rl_addcount, R.color.white, mContext);
		UtilsDrawableColor.setImageDrawable((ImageView)findViewById(R.id.iv_add), R.drawable.add_new_account, mContext);
		UtilsDrawableColor.setTextColor((TextView)findViewById(R.id.tv_add), R.color.gray_font, mContext);
		
		UtilsDrawableColor.setBackgroundColor((RelativeLayout)findViewById(R.id.rl_hint), R.color.white, mContext);
		UtilsDrawableColor.setImageDrawable((ImageView)findViewById(R.id.iv_openacount_hint), R.drawable.common_hintcontent_icon, mContext);
		UtilsDrawableColor.setTextColor((TextView)findViewById(R.id.tv_hint), R.color.gray_font, mContext);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			onBackPressed();
			break;
		case R.id.rl_addcount:
			Intent intent = new Intent(mContext, SelectManagersActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, so coming back to this screen reloads the list.
		getAccountData();
	}

	/**
	 * Loads the user's opened accounts with no request parameters. Cached rows replace mList
	 * first, then onSuccess replaces mList with the network result.
	 */
	private void getAccountData() {
		try {
			UtilsHttpRequest.post("kit/kitAction_getMyOpen", null, mContext, new UtilsHttpRequest.CallBack() {
				
				@Override
				public void onStart() {
					super.onStart();
					// Both callback flags are set before the request goes out; this list screen
					// turns isCache on, while the form screen posts with it off.
					isCache = true;
					isCodeFailureToast = true;
				}
				
				@Override
				public void onCache(String data, String msg, Integer code) {
					super.onCache(data, msg, code);
					// A code of -1 skips the cache, and any other code replaces the rows with the
					// cached ones. parserData runs twice here, once for the endIndex count and
					// once for the rows, and both runs give the same result for the same string.
					if (-1 != code) {
						endIndex = parserData(data).size();
						mList.clear();
						mList.addAll(parserData(data));
						mAdapter.refreshView(mList);
					}
				}
				
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						String data, String msg, Integer code) {
					
					mList = this.subList(mList);
					
					// mList now points to a new list built from the response rather than the
					// object first given to the adapter; an empty body gives an empty list, which
					// onFinish then shows.
					mList = parserData(data);
				}

				@Override
				public void onFinish() {
					super.onFinish();
					plistviw.onRefreshComplete();
					// Stops the spinner and gives the adapter whatever mList holds at this point,
					// either cached or fresh rows.
					mAdapter.refreshView(mList);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 数据解析
	 */
	protected List<OpenAcountBean> parserData(String data) {
		
		// Null or empty data, or a parse error before the loop, returns this empty list; an error
		// inside the loop returns the rows read so far, because the exception is caught and only
		// logged.
		List<OpenAcountBean> list = new ArrayList<OpenAcountBean>();
		try {
			if (!TextUtils.isEmpty(data)) {
				JSONArray jsonObject = com.alibaba.fastjson.JSONArray
						.parseArray(data);
				for (int i = 0; i < jsonObject.size(); i++) {
					JSONObject jsonObject2 = jsonObject.getJSONObject(i);
					OpenAcountBean openAcountBean = new OpenAcountBean();
					// Each field is read as a string, so a missing key leaves null in the bean.
					openAcountBean.setName(jsonObject2.getString("name"));
					openAcountBean.setDate(jsonObject2.getString("date"));
					openAcountBean.setState(jsonObject2.getString("state"));
					openAcountBean.setvUserId(jsonObject2.getString("vUserId"));
					openAcountBean.setIsRemind(jsonObject2.getString("isRemind"));
					list.add(openAcountBean);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Empties the rows before reloading; onCache and onSuccess then fill them again.
		mList.clear();
		getAccountData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

	}
}
