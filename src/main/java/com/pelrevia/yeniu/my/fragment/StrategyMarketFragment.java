/*
 * Loads the strategy list from the server whenever the page starts and shows only each strategy's
 * name. The response is parsed into QuantizeStrategyBean objects and their names are copied into
 * datas. The adapter holds the same list, so it is then told to redraw.
 */
package com.pelrevia.yeniu.my.fragment;

import android.os.Bundle;
import android.view.View;
import android.text.TextUtils;
import android.widget.ListView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.bean.QuantizeStrategyBean;
import com.pelrevia.yeniu.constant.Constants;
import com.pelrevia.yeniu.fragment.HttpFragment;
import com.pelrevia.yeniu.my.adapter.AlreadyTokenStrategyAdapter;
import com.pelrevia.yeniu.utils.UtilsHttpRequest;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * 策略超市：列出尚未购买的策略名称（已购买的在另一个标签页）。
 */
public class StrategyMarketFragment extends HttpFragment {
	/**
	 * The adapter reads this same object, so it must be changed in place and never reassigned, or
	 * the adapter keeps showing the old list.
	 */
	private List<String> datas;
	private AlreadyTokenStrategyAdapter adapter;
	private ListView mListView;

	public static StrategyMarketFragment instantiation(int position) {
		StrategyMarketFragment fragment = new StrategyMarketFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("position", position);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void initView() {
		mListView = (ListView) mView.findViewById(R.id.lv);
		// adapter is built in initData; if initView ran first, the list would get null and show
		// nothing.
		mListView.setAdapter(adapter);
	}

	@Override
	public void initData() {
		datas = new ArrayList<String>();
		adapter = new AlreadyTokenStrategyAdapter(mContext, datas);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs on every start, so coming back to the page fetches again and replaces the names.
		getHttpData();
	}

	/**
	 * 未购买策略列表. The adapter shares datas, so the names are refilled in place.
	 */
	private void getHttpData() {
		try {
			UtilsHttpRequest.post(Constants.InterfaceName.USERSTOCKACTION_GETSTRATEGY.getMethod(), null, mContext,
					new UtilsHttpRequest.CallBack() {
						@Override
						public void onUpdateViewAuto(String data, String msg, Integer code, Integer dataType) {
							super.onUpdateViewAuto(data, msg, code, dataType);
							// Called with the cached answer first, then with the server's one.
							if (code == 0 && !TextUtils.isEmpty(data)) {
								datas.clear();
								// Order and duplicate names from the answer are kept as they come.
								for (QuantizeStrategyBean bean : JSON.parseArray(data, QuantizeStrategyBean.class)) {
									datas.add(bean.getName());
								}
								adapter.notifyDataSetChanged();
							}
						}
					});
		} catch (Exception e) {
			// Errors thrown by the post call itself are printed here, and the names already shown
			// stay on screen.
			e.printStackTrace();
		}
	}

	@Override
	protected int getContentView() {
		return R.layout.fragment_strategy_market;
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
