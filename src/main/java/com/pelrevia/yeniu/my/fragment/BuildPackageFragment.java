/*
 * Shows a paged, pull-to-refresh list of SharesBean rows loaded from "kit/kitAction_getSelfKit".
 * initData binds the adapter and asks for the first page. Pulling down clears the list and reloads
 * it from offset zero. Pulling up appends the next page, starting at the adapter's current size.
 * Each response is parsed with Gson into adapter.list. When the request finishes, either the list
 * or the no-message hint is shown, depending on whether the list is empty.
 */
package com.pelrevia.yeniu.my.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.bean.SharesBean;
import com.pelrevia.yeniu.found.activity.adapter.GenJinNangAdapter;
import com.pelrevia.yeniu.fragment.HttpFragment;
import com.pelrevia.yeniu.utils.UtilsHttpRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

// 创建锦囊
@SuppressLint("ResourceAsColor")
public class BuildPackageFragment extends HttpFragment {
	GenJinNangAdapter adapter;
	PullToRefreshListView mList;
	/**
	 * Page size sent as "count" on every request.
	 */
	int count = 10;
	private LinearLayout ll_nomessagehint;

	@Override
	protected int getContentView() {
		return R.layout.fragment_build_package;
	}

	public static BuildPackageFragment instantiation(int position){
		BuildPackageFragment fragment = new BuildPackageFragment();
		Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void initData() {
		adapter = new GenJinNangAdapter(mContext, "BuildPackageFragment");
		// The list view is looked up here rather than in initView because the request issued just
		// below needs mList and the adapter ready.
		mList = (PullToRefreshListView) mView.findViewById(R.id.lv_list);
		mList.setMode(PullToRefreshBase.Mode.BOTH);
		mList.setAdapter(adapter);
		getHttpData(0);
	}
	@Override
	public void initView() {
		// Modes are BOTH, so both callbacks fire: pull down passes 1 (reset) and pull up passes 0
		// (append).
		mList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getHttpData(1);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getHttpData(0);
			}
		});
		// onFinish reads this hint view, so it must be found before a response arrives.
		ll_nomessagehint = (LinearLayout) mView.findViewById(R.id.ll_nomessagehint);
	}

	/**
	 * clear == 1 empties the adapter before the request, so the offset below becomes zero; any
	 * other value keeps the rows and asks for the next page.
	 */
	public void getHttpData(final int clear) {
		try {
			if(1==clear){
				adapter.list.clear();
				adapter.notifyDataSetChanged();
			}
			Map<String, Object> paramMap = new HashMap<String, Object>();
			// The offset is the number of rows already held; with 20 rows loaded, a pull up sends
			// start=20, count=10.
			paramMap.put("start", adapter.list.size());
				paramMap.put("count", count);
			UtilsHttpRequest.post("kit/kitAction_getSelfKit", paramMap,
					mContext, new UtilsHttpRequest.CallBack() {

						@Override
						public void onUpdateViewAuto(String data,
								String heed, Integer statulCode,
								Integer dataViewCode) {
							super.onUpdateViewAuto(data, heed,
									statulCode, dataViewCode);
							try {
								ArrayList<SharesBean> list = null;
								// A dataViewCode of 0 appends the parsed page and records its row
								// count in endIndex; a null data string leaves the list unchanged.
								if (dataViewCode == 0) {
									if (null != data) {
										Gson gson = new Gson();
										list = gson
												.fromJson(
														data,
														new TypeToken<ArrayList<SharesBean>>() {
														}.getType());
										endIndex = list.size();
										adapter.list.addAll(list);
									}
								} else {
									if (null != data) {
										Gson gson = new Gson();
										list = gson.fromJson(data,
												new TypeToken<ArrayList<SharesBean>>() {
												}.getType());
									}
									// Any other code keeps only the first
									// subList(adapter.list).size() entries, drops the rest, and
									// then appends the parsed rows.
									adapter.list.subList(subList(adapter.list).size(), adapter.list.size()).clear();
									adapter.list.addAll(list);
								}
								adapter.notifyDataSetChanged();

							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFinish() {
							super.onFinish();
							mList.onRefreshComplete();

							// Runs on success and on failure alike, so the empty hint also shows
							// when the first request fails.
							if (adapter.list.size() == 0) {
								ll_nomessagehint.setVisibility(View.VISIBLE);
								mList.setVisibility(View.GONE);
							} else {
								ll_nomessagehint.setVisibility(View.GONE);
								mList.setVisibility(View.VISIBLE);
							}
						}
					});
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		if (this.getView() != null)
			this.getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
	}
}
