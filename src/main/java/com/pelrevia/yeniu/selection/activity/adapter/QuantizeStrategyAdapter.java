/*
 * Lists strategy names from QuantizeHorizontalBean entries and highlights a single selected row.
 * mPosition holds the selected index; setPosition changes it and redraws, and Holder.setData
 * compares each bound position against it to pick red for the match and gray for the rest. Rows
 * are inflated once and their text view cached in a Holder tag, and upDateView swaps the list
 * without changing mPosition.
 */
package com.pelrevia.yeniu.selection.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.adapter.QuantizeHorizontalBean;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;

import java.util.List;

/**
 * 量化策略
 */
@SuppressLint("InflateParams")
public class QuantizeStrategyAdapter extends BaseAdapter {
	private Context mContext;
	private List<QuantizeHorizontalBean> mItems;
	private Handler mHandler;
	private LayoutInflater mInflater;
	/**
	 * Starts at 0, so the first row is highlighted before any setPosition call; an index outside 0
	 * to getCount() minus 1 highlights no row.
	 */
	private int mPosition=0;

	public QuantizeStrategyAdapter(Context context, List<QuantizeHorizontalBean> items,Handler handler) {
		mContext = context;
		mItems = items;
		mInflater = LayoutInflater.from(mContext);
		mHandler = handler;
	}
	
	/**
	 * The selection index is not reset, so if the new list is shorter the old index may match no
	 * row.
	 */
	public void upDateView(List<QuantizeHorizontalBean> items){
		mItems = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public QuantizeHorizontalBean getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Triggers a full redraw so the previously highlighted row is rebound in gray and the new one
	 * in red.
	 */
	public void setPosition(int position){
		mPosition = position;
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder mHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_quantize_strategy_item,null);
			mHolder = new Holder();
			mHolder.findView(convertView);
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}
		mHolder.setData(mItems.get(position),position);

		return convertView;
	}

	class Holder {
		/**
		 * 策略名称
		 */
		private TextView tv_strategy;

		/**
		 * 查找view
		 * @param v 
		 */
		public void findView(View v) {
			tv_strategy = (TextView) v.findViewById(R.id.tv_strategy);
			UtilsDrawableColor.setTextColor(tv_strategy, R.color.gray_font, mContext);
		}

		/**
		 * 赋值
		 * @param bean 
		 * @param position 位置
		 */
		public void setData(QuantizeHorizontalBean bean,int position) {
			// Both branches set a color because a recycled view may still carry the highlight from
			// another position.
			if (mPosition == position) {
				UtilsDrawableColor.setTextColor(tv_strategy, R.color.red_font, mContext);
			}else {
				UtilsDrawableColor.setTextColor(tv_strategy, R.color.gray_font, mContext);
			}
			tv_strategy.setText(bean.getName());
		}

	}

}
