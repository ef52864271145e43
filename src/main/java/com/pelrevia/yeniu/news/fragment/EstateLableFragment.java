/*
 * Shows the ESTATE news category as a pull-to-refresh list filled from the
 * "news/newsAction_getNewsMain" endpoint. A start or a pull-down clears the list and asks for
 * items from offset 0, while a pull-up asks for the next page from offset mList.size(). The
 * request callback runs cached and fresh JSON through parseData into mList, and onFinish hands
 * mList to the adapter. isLoadMore is read both when the request is built and inside parseData, so
 * it is set before each request.
 */
package com.pelrevia.yeniu.news.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.bean.ImportantBean;
import com.pelrevia.yeniu.fragment.HttpFragment;
import com.pelrevia.yeniu.news.activity.NewsPath;
import com.pelrevia.yeniu.news.adapter.ImportantAdapter;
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

public class EstateLableFragment extends HttpFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {
	private PullToRefreshListView mListview;
	private ImportantAdapter adapter;
	private LinearLayout ll_net_state_error;

	/**
	 * True only for a pull-up load; it picks the start offset and stops parseData from clearing
	 * mList.
	 */
	private boolean isLoadMore = false;
	private List<ImportantBean> mList;
	/**
	 * Page size sent as "count". After two pages (40 items), a pull-up sends start 40 and count
	 * 20.
	 */
	private int count = 20;

	@Override
	protected int getContentView() {
		return R.layout.fragment_impantant;
	}

	public static EstateLableFragment instantiation(int position) {
		EstateLableFragment fragment = new EstateLableFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("position", position);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Must run before initView, which binds the adapter created here over the empty mList.
	 */
	public void initData() {
		mList = new ArrayList<ImportantBean>();
		adapter = new ImportantAdapter(mContext, mList, NewsPath.ESTATE.getType(mContext));
	}

	public void initView() {
		ll_net_state_error = (LinearLayout) mView.findViewById(R.id.ll_net_state_error);
		mListview = (PullToRefreshListView) mView.findViewById(R.id.list);
		mListview.setMode(PullToRefreshBase.Mode.BOTH);
		mListview.setOnRefreshListener(this);
		mListview.setAdapter(adapter);
	}

	@Override
	public void onStart() {
		super.onStart();

		isLoadMore = false;
		getImportantNewsData();
	}

	private void getImportantNewsData() {
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("classCode", NewsPath.ESTATE.getClassCode());

			// Start offset: 0 for a refresh, otherwise the number of items already held, e.g. 20
			// after one page.
			int carLoadStart = 0;

			if (isLoadMore) {
				carLoadStart = mList.size();
			} else {
				mList.clear();
				adapter.updateView(mList);
			}

			map.put("start", carLoadStart + "");
			map.put("count", count + "");

			UtilsHttpRequest.post("news/newsAction_getNewsMain", map, mContext, new UtilsHttpRequest.CallBack() {
				@Override
				public void onStart() {
					super.onStart();
					isCache = true;
					isCodeFailureToast = true;
				}

				@Override
				public void onCache(String data, String msg, Integer code) {
					super.onCache(data, msg, code);
					// A code of -1 skips the cached payload. Otherwise the cached items are
					// appended and shown at once, and endIndex records how many there were.
					if (code != -1) {
						List<ImportantBean> caheList = parseData(data);
						endIndex = caheList.size();
						mList.addAll(caheList);
						adapter.updateView(mList);
					}
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, String data, String msg, Integer code) {
					mListview.setVisibility(View.VISIBLE);
					ll_net_state_error.setVisibility(View.GONE);
					// mList is replaced by what subList returns, and the new items are added to
					// that list. The adapter sees the result only in onFinish.
					mList = subList(mList);
					mList.addAll(parseData(data));
				}

				@Override
				public void onUpdateViewNetWorkFailure(String data, String msg, Integer code, Integer dataType) {
					super.onUpdateViewNetWorkFailure(data, msg, code, dataType);
					// The error layout replaces the list only when the failure carries no data.
					if (TextUtils.isEmpty(data)) {
						ll_net_state_error.setVisibility(View.VISIBLE);
						mListview.setVisibility(View.GONE);
					}
				}

				@Override
				public void onFinish() {
					super.onFinish();
					mListview.onRefreshComplete();
					adapter.updateView(mList);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds one bean per object in a JSON array string, and absent keys give null fields. Null or
	 * empty input gives an empty list, and a parse error returns the beans built before it. On a
	 * refresh it also clears mList first.
	 */
	protected List<ImportantBean> parseData(String data) {
		List<ImportantBean> list = new ArrayList<ImportantBean>();
		try {
			if (!TextUtils.isEmpty(data)) {
				JSONArray array = JSONArray.parseArray(data);
				if (!isLoadMore) {
					mList.clear();
				}
				for (int i = 0; i < array.size(); i++) {
					JSONObject object = array.getJSONObject(i);

					ImportantBean bean = new ImportantBean();
					bean.setGuid(object.getString("guid"));
					bean.setSummary(object.getString("summary"));

					bean.setAutor(object.getString("autor"));
					bean.setDeclareDate(object.getString("declareDate"));
					bean.setAutorUnit(object.getString("autorUnit"));

					bean.setTitleMain(object.getString("titleMain"));
					bean.setTxtContent(object.getString("txtContent"));
					list.add(bean);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		isLoadMore = false;
		getImportantNewsData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Appends the next page, starting at the current list size.
		isLoadMore = true;
		getImportantNewsData();
	}
}
