package com.pelrevia.yeniu.my.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.adapter.ParentAdapter;
import com.pelrevia.yeniu.bean.SacticsBean;
import com.pelrevia.yeniu.constant.Constants;
import com.pelrevia.yeniu.fragment.HttpFragment;
import com.pelrevia.yeniu.selection.activity.SingleStockDetailsFragmentActivity;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;
import com.pelrevia.yeniu.utils.UtilsHttpRequest;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 策略股票池：策略当前持有的股票（名称代码、现价、涨跌幅、信号），点击进入个股详情。
 */
public class StockPoolFragment extends HttpFragment {
	private ListView listView;
	private StockPoolAdapter adapter;
	/**
	 * Page size sent as "count"; the list shows the first page only.
	 */
	private int count = 20;

	public static StockPoolFragment instantiation(int position, String stockCode, String id) {
		StockPoolFragment fragment = new StockPoolFragment();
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

	@Override
	public void initData() {
		adapter = new StockPoolAdapter(mContext);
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
	 * 获取策略 股票池成分
	 */
	private void getHttpData() {
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("id", getArguments().getString("id"));
			map.put("start", 0);
			map.put("count", count);
			UtilsHttpRequest.post(Constants.ustyAction_getMyUstyStock, map, mContext, new UtilsHttpRequest.CallBack() {
				@Override
				public void onUpdateViewAuto(String data, String msg, Integer code, Integer dataType) {
					super.onUpdateViewAuto(data, msg, code, dataType);
					// Called with the cached answer first, then with the server's one.
					if (code == 0 && !TextUtils.isEmpty(data)) {
						adapter.list = JSON.parseObject(data, new TypeReference<List<SacticsBean>>() {
						});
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

	/**
	 * One row per stock: name and code, price, change badge and signal.
	 */
	class StockPoolAdapter extends ParentAdapter {
		public List<SacticsBean> list = new ArrayList<SacticsBean>();

		public StockPoolAdapter(Context context) {
			super(context);
			log.setTag("StockPoolAdapter");
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHoder hoder;
			if (convertView == null) {
				hoder = new ViewHoder();
				convertView = View.inflate(context, R.layout.adapter_stock_pool, null);
				hoder.layout_root = (LinearLayout) convertView.findViewById(R.id.layout_root);
				hoder.name = (TextView) convertView.findViewById(R.id.name);
				hoder.price = (TextView) convertView.findViewById(R.id.price);
				hoder.zhang_die_fu = (TextView) convertView.findViewById(R.id.zhang_die_fu);
				hoder.xin_hao = (TextView) convertView.findViewById(R.id.xin_hao);
				convertView.setTag(hoder);
			} else {
				hoder = (ViewHoder) convertView.getTag();
			}
			final SacticsBean bean = list.get(position);
			// A malformed code or change is printed and the row keeps what it had.
			try {
				// seccode carries the market prefix, e.g. "sh600000" shows as 600000.
				hoder.name.setText(bean.getStocksname() + "\n" + bean.getSeccode().substring(2));
				hoder.price.setText(bean.getTnow());
				hoder.xin_hao.setText(bean.getAdvice());
				if ("1".equals(bean.getIsStop())) {
					hoder.zhang_die_fu.setText("停牌");
					UtilsDrawableColor.setBackgroundDrawable(hoder.zhang_die_fu, R.drawable.shares_green, context);
				} else if (Float.parseFloat(bean.getTchange()) > 0) {
					hoder.zhang_die_fu.setText("+" + bean.getTchange() + "%");
					UtilsDrawableColor.setBackgroundDrawable(hoder.zhang_die_fu, R.drawable.shares_red, context);
				} else if (Float.parseFloat(bean.getTchange()) < 0) {
					hoder.zhang_die_fu.setText(bean.getTchange() + "%");
					UtilsDrawableColor.setBackgroundDrawable(hoder.zhang_die_fu, R.drawable.shares_green, context);
				} else {
					hoder.zhang_die_fu.setText(bean.getTchange() + "%");
					UtilsDrawableColor.setBackgroundDrawable(hoder.zhang_die_fu, R.drawable.gray_button, context);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			hoder.layout_root.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, SingleStockDetailsFragmentActivity.class);
					intent.putExtra("stockCode", bean.getSeccode());
					intent.putExtra("stockName", bean.getStocksname());
					context.startActivity(intent);
				}
			});
			return convertView;
		}

		class ViewHoder {
			LinearLayout layout_root;
			TextView name, price, zhang_die_fu, xin_hao;
		}
	}
}
