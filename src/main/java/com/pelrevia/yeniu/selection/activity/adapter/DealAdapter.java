/*
 * Feeds trade-record rows from a list of DealBean to a list view, inflating each row only when no
 * recycled view is offered and keeping its text views in a Holder stored as the view's tag.
 * getView binds every row through Holder.setData, while Holder.findView fixes the base colors
 * once, when the row is first created. upDateView swaps the whole list and redraws. setData writes
 * only into the tv_sell views, with the bean's advice value choosing the label and its color; the
 * buy views get colors in findView and no text.
 */
package com.pelrevia.yeniu.selection.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.bean.DealBean;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;

import java.util.List;

/**
 * 交易记录
 */
@SuppressLint({ "ResourceAsColor", "InflateParams" })
public class DealAdapter extends BaseAdapter {
	private Context mContext;
	private List<DealBean> mItems;
	private LayoutInflater mInflater;

	public DealAdapter(Context context, List<DealBean> items) {
		mContext = context;
		mItems = items;
		mInflater = LayoutInflater.from(mContext);
	}
	
	// Keeps the caller's list reference rather than a copy made here, so later edits to that list
	// show on the next redraw.
	public void upDateView(List<DealBean> items){
		mItems = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// mItems must be non-null; an empty list gives zero rows.
		return mItems.size();
	}

	@Override
	public DealBean getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order and change when the list is
		// replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder mHolder;
		if (convertView == null) {
			// With a null parent the root layout parameters of the row layout are not applied.
			convertView = mInflater.inflate(R.layout.adapter_quantize_deal_item,null);
			mHolder = new Holder();
			mHolder.findView(convertView);
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}
		// Binding runs on every call, so a recycled row is fully overwritten with this position's
		// data.
		mHolder.setData(mItems.get(position));

		return convertView;
	}

	class Holder {
		/**
		 * 卖出时间
		 */
		private TextView tv_sell_time;
		/**
		 * 卖出单位
		 */
		private TextView tv_sell;
		/**
		 * 卖出价格
		 */
		private TextView tv_sell_price;
		/**
		 * 买入时间
		 */
		private TextView tv_buy_time;
		/**
		 * 买入单位
		 */
		private TextView tv_buy;
		/**
		 * 买入价格
		 */
		private TextView tv_buy_price;

		/**
		 * 查找view
		 * @param v 
		 */
		public void findView(View v) {
			
			tv_sell_time = (TextView) v.findViewById(R.id.tv_sell_time);
			UtilsDrawableColor.setTextColor(tv_sell_time, R.color.gray_font, mContext);
			
			tv_sell = (TextView) v.findViewById(R.id.tv_sell);
			UtilsDrawableColor.setTextColor(tv_sell, R.color.red_font, mContext);
			
			tv_sell_price = (TextView) v.findViewById(R.id.tv_sell_price);
			UtilsDrawableColor.setTextColor(tv_sell_price, R.color.gray_font, mContext);
			
			tv_buy_time = (TextView) v.findViewById(R.id.tv_buy_time);
			UtilsDrawableColor.setTextColor(tv_buy_time, R.color.gray_font, mContext);
			
			tv_buy = (TextView) v.findViewById(R.id.tv_buy);
			UtilsDrawableColor.setTextColor(tv_buy, R.color.orange, mContext);
			
			tv_buy_price = (TextView) v.findViewById(R.id.tv_buy_price);
			UtilsDrawableColor.setTextColor(tv_buy_price, R.color.gray_font, mContext);
		}

		/**
		 * 赋值
		 * @param bean 
		 */
		public void setData(DealBean bean) {
		
			// Only the exact string "0" selects the saling label in red; any other value selects
			// buying in orange, and a null advice throws NullPointerException. The color is set in
			// both branches because a recycled row may still carry the other one.
			if(bean.getAdvice().equals("0")) {
				tv_sell_time.setText(bean.getDate());
				UtilsDrawableColor.setTextColor(tv_sell, R.color.red_font, mContext);
				tv_sell.setText(mContext.getResources().getString(R.string.saling));
				tv_sell_price.setText(bean.getPrice());
			}else {
				tv_sell_time.setText(bean.getDate());
				UtilsDrawableColor.setTextColor(tv_sell, R.color.orange, mContext);
				tv_sell.setText(mContext.getResources().getString(R.string.buying));
				tv_sell_price.setText(bean.getPrice());
			}
			
		}

	}

}
