package com.pelrevia.yeniu.my.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.adapter.ParentAdapter;
import com.pelrevia.yeniu.bean.SacticsBean;
import com.pelrevia.yeniu.constant.Constants;
import com.pelrevia.yeniu.fragment.HttpFragment;
import com.pelrevia.yeniu.my.adapter.MySacticsGuPiaoChiAdapter;
import com.pelrevia.yeniu.utils.UtilsHttpRequest;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 策略股票池：策略当前持有的股票（名称代码、现价、涨跌幅、信号），点击进入个股详情。
 * JiaoYiJiLuFragment is this page with its own layout, endpoint and adapter.
 */
public class StockPoolFragment extends HttpFragment {
	private ListView listView;
	protected ParentAdapter adapter;
	/**
	 * The adapter's rows; each answer replaces them.
	 */
	protected List<SacticsBean> list;
	/**
	 * Page size sent as "count"; the list shows the first page only.
	 */
	private int count = 20;

	public static StockPoolFragment instantiation(int position, String stockCode, String id) {
		return withArguments(new StockPoolFragment(), position, stockCode, id);
	}

	static <T extends StockPoolFragment> T withArguments(T fragment, int position, String stockCode, String id) {
		Bundle args = new Bundle();
		args.putInt("position", position);
		args.putString("stockCode", stockCode);
		args.putString("id", id);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected int getContentView() {
		return R.layout.fragment_stock_pool;
	}

	/**
	 * The endpoint that lists this page's rows.
	 */
	protected String getAction() {
		return Constants.ustyAction_getMyUstyStock;
	}

	@Override
	public void initData() {
		MySacticsGuPiaoChiAdapter adapter = new MySacticsGuPiaoChiAdapter(mContext);
		list = adapter.list;
		this.adapter = adapter;
	}

	@Override
	public void initView() {
		listView = (ListView) mView.findViewById(R.id.list);
		listView.setAdapter(adapter);
	}

	@Override
	public void onStart() {
		super.onStart();
		getHttpData();
	}

	/**
	 * 获取策略 股票池成分 / 交易记录
	 */
	private void getHttpData() {
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("id", getArguments().getString("id"));
			map.put("start", 0);
			map.put("count", count);
			UtilsHttpRequest.post(getAction(), map, mContext, new UtilsHttpRequest.CallBack() {
				@Override
				public void onUpdateViewAuto(String data, String msg, Integer code, Integer dataType) {
					super.onUpdateViewAuto(data, msg, code, dataType);
					// Called with the cached answer first, then with the server's one.
					if (code == 0 && !TextUtils.isEmpty(data)) {
						list.clear();
						list.addAll(JSON.parseObject(data, new TypeReference<List<SacticsBean>>() {
						}));
						adapter.notifyDataSetChanged();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The host shows its tabs in one FrameLayout, so a page that is not selected hides its view.
	 */
	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		if (getView() != null) {
			getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
		}
	}
}
