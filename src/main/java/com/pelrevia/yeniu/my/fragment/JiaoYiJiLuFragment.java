package com.pelrevia.yeniu.my.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.adapter.ParentAdapter;
import com.pelrevia.yeniu.bean.SacticsBean;
import com.pelrevia.yeniu.constant.Constants;
import com.pelrevia.yeniu.fragment.HttpFragment;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;
import com.pelrevia.yeniu.utils.UtilsHttpRequest;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 策略交易记录：每笔买卖一行（日期、名称代码、方向、成交价、信号、盈亏）。
 */
public class JiaoYiJiLuFragment extends HttpFragment {
	private ListView listView;
	private JiaoYiJiLuAdapter adapter;
	/**
	 * Page size sent as "count"; the list shows the first page only.
	 */
	private int count = 20;

	public static JiaoYiJiLuFragment instantiation(int position, String stockCode, String id) {
		JiaoYiJiLuFragment fragment = new JiaoYiJiLuFragment();
		Bundle args = new Bundle();
		args.putInt("position", position);
		args.putString("stockCode", stockCode);
		args.putString("id", id);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected int getContentView() {
		return R.layout.fragment_jiao_yi_ji_lu;
	}

	@Override
	public void initData() {
		adapter = new JiaoYiJiLuAdapter(mContext);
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
	 * 交易记录
	 */
	private void getHttpData() {
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("id", getArguments().getString("id"));
			map.put("start", 0);
			map.put("count", count);
			UtilsHttpRequest.post(Constants.ustyAction_getMyUstyStockHis, map, mContext, new UtilsHttpRequest.CallBack() {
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
	 * One row per trade. type "0" is a buy, any other a sell.
	 */
	class JiaoYiJiLuAdapter extends ParentAdapter {
		public List<SacticsBean> list = new ArrayList<SacticsBean>();

		public JiaoYiJiLuAdapter(Context context) {
			super(context);
			log.setTag("JiaoYiJiLuAdapter");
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
				convertView = View.inflate(context, R.layout.adapter_jiao_yi_ji_lu, null);
				hoder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
				hoder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				hoder.fang_xiang = (TextView) convertView.findViewById(R.id.fang_xiang);
				hoder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
				hoder.xin_hao = (TextView) convertView.findViewById(R.id.xin_hao);
				hoder.ying_kui = (TextView) convertView.findViewById(R.id.ying_kui);
				convertView.setTag(hoder);
			} else {
				hoder = (ViewHoder) convertView.getTag();
			}
			SacticsBean bean = list.get(position);
			// A malformed date, code or yield is printed and the row keeps what it had.
			try {
				// "2016-05-03 10:20" shows as 2016.05.03.
				hoder.tv_date.setText(bean.getDate().split("[ ]")[0].replace("-", "."));
				hoder.tv_name.setText(bean.getStocksname() + "\n" + bean.getSeccode().substring(2));
				hoder.fang_xiang.setText("0".equals(bean.getType()) ? "买入" : "卖出");
				hoder.tv_price.setText(bean.getTclose());
				hoder.xin_hao.setText(bean.getAdvice());
				float yield = Float.parseFloat(bean.getYieldrate());
				if (yield > 0) {
					hoder.ying_kui.setText("+" + bean.getYieldrate() + "%");
					UtilsDrawableColor.setBackgroundDrawable(hoder.ying_kui, R.drawable.shares_red, context);
				} else if (yield < 0) {
					hoder.ying_kui.setText(bean.getYieldrate() + "%");
					UtilsDrawableColor.setBackgroundDrawable(hoder.ying_kui, R.drawable.shares_green, context);
				} else {
					hoder.ying_kui.setText(bean.getYieldrate() + "%");
					UtilsDrawableColor.setBackgroundDrawable(hoder.ying_kui, R.drawable.gray_button, context);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}

		class ViewHoder {
			TextView tv_date, tv_name, fang_xiang, tv_price, xin_hao, ying_kui;
		}
	}
}
