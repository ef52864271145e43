/*
 * Lists share tasks in a pull-to-refresh list and shares the one the user has checked. Pulling
 * down reloads from the start and pulling up appends; both go through getShareData, which sends
 * the current list size as the start offset. A cached response is shown at once, a network
 * response rebuilds the list, and onFinish refreshes the adapter and ends the refresh. Sharing
 * posts the chosen task's id, gets a URL, opens the share dialog and finishes the screen once
 * sharing completes.
 */
package com.pelrevia.yeniu.my.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.activity.HttpActivity;
import com.pelrevia.yeniu.bean.ShareTaskBean;
import com.pelrevia.yeniu.my.adapter.ShareTaskAdapter;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;
import com.pelrevia.yeniu.utils.UtilsHttpRequest;
import com.pelrevia.yeniu.utils.UtilsStr;
import com.pelrevia.yeniu.utils.umeng.share.UtilsUmengShare;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class ShareTaskActivity extends HttpActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener {

	private PullToRefreshListView pListView;
	private boolean isLoadMore = false;
	private List<ShareTaskBean> mList;
	private ShareTaskAdapter mAdapter;
	private ImageView top_back;
	private TextView top_title;
	private TextView top_setting;
	/**
	 * Created with the field so it exists before share() and onActivityResult use it.
	 */
	private UMSocialService mController = UtilsUmengShare.getUMSocialService("com.umeng.login");
	/**
	 * Set in share() and read later by the share callback as the share text.
	 */
	private String title;

	@Override
	protected int getContentViewId() {
		return R.layout.activity_sharetask;
	}

	@Override
	public void initData() {
		mList = new ArrayList<ShareTaskBean>();
		mAdapter = new ShareTaskAdapter(mContext, mList);
	}

	@Override
	public void initView() {
		try {
			pListView = (PullToRefreshListView) findViewById(R.id.plistview);
			pListView.setMode(PullToRefreshBase.Mode.BOTH);
			pListView.setOnRefreshListener(this);
			pListView.setAdapter(mAdapter);

			top_back = (ImageView) findViewById(R.id.top_back);
			top_back.setOnClickListener(this);

			top_title = (TextView) findViewById(R.id.top_title);
			top_title.setText(R.string.wisdom_share_task);

			top_setting = (TextView) findViewById(R.id.top_setting);
			UtilsDrawableColor.setTextColor(top_setting, R.color.white, mContext);
			top_setting.setText(R.string.share);
			top_setting.setOnClickListener(this);

			getShareData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void getShareData() {
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			// A pull-down clears first so start is 0; after 20 loaded items a pull-up sends start
			// 20.
			if (!isLoadMore) {
				mList.clear();
			}
			map.put("start", mList.size());
			map.put("count", count);
			UtilsHttpRequest.post("task/taskAction_getShareKitListTask", map, mContext, new UtilsHttpRequest.CallBack() {
				@Override
				public void onCache(String response, String message, Integer code) {
					super.onCache(response, message, code);
					if (code == 0) {
						List<ShareTaskBean> list = parsData(response);
						// endIndex records how many items the cached page held.
						endIndex = list.size();
						mList.addAll(list);
						mAdapter.refreshView(mList);
					}
				}

				private List<ShareTaskBean> parsData(String response) {
					List<ShareTaskBean> list = new ArrayList<ShareTaskBean>();
					// A null or unparsable response gives an empty list; a bad element stops the
					// loop but keeps the beans parsed before it.
					if (response != null) {
						try {
							JSONArray array = JSONArray.parseArray(response);
							for (int i = 0; i < array.size(); i++) {
								JSONObject object = array.getJSONObject(i);
								ShareTaskBean bean = new ShareTaskBean();
								bean.setPicPath(object.getString("picPath"));
								bean.setId(object.getString("id"));
								bean.setLevel(object.getString("level"));
								bean.setIsCare(object.getString("isCare"));
								bean.setNickName(object.getString("nickName"));
								bean.setZan(object.getString("zan"));
								float f = 0;
								// savg is scaled by 100, so "0.1234" becomes 12.34 before
								// formatting; an empty value gives 0.
								if (!TextUtils.isEmpty(object.getString("savg"))) {
									f = Float.parseFloat(object.getString("savg")) * 100;
								}
								bean.setSavg(UtilsStr.format2Float(f + ""));
								bean.setUserId(object.getString("userId"));
								bean.setName(object.getString("name"));
								bean.setRead(object.getString("read"));
								bean.setIsHot(object.getString("isHot"));
								bean.setDate(object.getString("date"));
								bean.setAdays(object.getString("adays"));
								list.add(bean);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					return list;
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, String response, String message, Integer code) {
					super.onSuccess(statusCode, headers, response, message, code);
					if (code == 0) {
						// The list is rebuilt through subList before the network page is appended.
						mList = subList(mList);
						mList.addAll(parsData(response));
					}
				}

				@Override
				public void onFinish() {
					super.onFinish();
					// Runs after either outcome, so the adapter shows the current list and the
					// refresh indicator is cleared even on failure.
					mAdapter.refreshView(mList);
					pListView.onRefreshComplete();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			onBackPressed();
			break;
		case R.id.top_setting:
			share();
			break;
		default:
			break;
		}
	}

	private void share() {
		try {
			ShareTaskBean shareTaskBean = mAdapter.getCheckedItem();
			// With no checked item only a prompt is shown and no request is made.
			if (shareTaskBean == null) {
				toast(R.string.please_choose_one_at_least);
			} else {
				// The share text is the task name, a line break, the cumulative-rise label and
				// savg with a percent sign.
				title = shareTaskBean.getName() + "\r\n" + mContext.getString(R.string.kit_cumulative_average_rise) + shareTaskBean.getSavg() + "%";
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("kitId", shareTaskBean.getId());
				UtilsHttpRequest.post("kit/kitAction_shareKit", map, mContext, new UtilsHttpRequest.CallBack() {
					@Override
					public void onStart() {
						super.onStart();
						// Turns off isCache for this request so the share URL comes from the
						// network.
						isCache = false;
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String response, String message, Integer code) {
						super.onSuccess(statusCode, headers, response, message, code);
						if (code == 0) {
							String url = JSONObject.parseObject(response).getString("url");
							UtilsUmengShare.sharewithCallBack(ShareTaskActivity.this, mContext, mController, "锦囊在手，弹指间，熊股灰飞烟灭", title, url, R.drawable.jin_nang,
									new UtilsUmengShare.CallBack() {
										@Override
										public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
											// The screen closes after any completed share,
											// whatever platform or status code comes back.
											finish();
										}
									});
						} else {
							toast(R.string.get_share_url_fail);
						}
					}

				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards results so the share controller can finish flows that returned through another
		// activity.
		UtilsUmengShare.onActivityResult(mController, requestCode, resultCode, data);
	}

	@Override
	protected void setThemeDrawableColor() {

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// isLoadMore must be set before getShareData, which decides from it whether to clear the
		// list.
		isLoadMore = false;
		getShareData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		isLoadMore = true;
		getShareData();
	}
}
