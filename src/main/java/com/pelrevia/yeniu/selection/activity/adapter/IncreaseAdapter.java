/*
 * Lists rising stocks from IncreaseFailBean entries, showing name, shortened code, price and a
 * change value with a leading plus sign, plus an icon chosen by plate. Each row is inflated once
 * and its views held in a Holder tag; findView applies fixed colors and a red background to the
 * change view, and setData fills values on each bind. updateView stores the new list and ListView,
 * runs the height helper, then redraws.
 */
package com.pelrevia.yeniu.selection.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.bean.IncreaseFailBean;
import com.pelrevia.yeniu.utils.Utils;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;
import com.pelrevia.yeniu.utils.UtilsView;

import java.util.List;

/**
 * 筛选-涨跌排行-上涨排行
 *
 */
@SuppressLint("InflateParams")
public class IncreaseAdapter extends BaseAdapter {
	private Context mContext;
	private List<IncreaseFailBean> mItems;
	private ListView mList;
	private LayoutInflater mInflater;

	public IncreaseAdapter(Context context, List<IncreaseFailBean> items) {
		mContext = context;
		mItems = items;
		mInflater = LayoutInflater.from(mContext);
	}
	
	/**
	 * The list is replaced before UtilsView.setListViewHeightBasedOnChildren runs and the redraw
	 * comes after it.
	 */
	public void updateView(ListView list,List<IncreaseFailBean> items){
		mItems = items;
		mList = list;
		UtilsView.setListViewHeightBasedOnChildren(mList);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public IncreaseFailBean getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder mHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_increase_item,null);
			mHolder = new Holder();
			mHolder.findView(convertView);
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}
		mHolder.setData(mItems.get(position));

		return convertView;
	}

	class Holder {
		/**
		 * 股票名称
		 */
		private TextView tv_name;
		/**
		 * 股票代码
		 */
		private TextView tv_stock_code;
		/**
		 * 股票价格
		 */
		private TextView tv_price;
		/**
		 * 涨跌幅
		 */
		private TextView tv_change;
		/**
		 * 图标
		 */
		private ImageView iv;

		/**
		 * 查找view
		 * @param v 
		 */
		public void findView(View v) {
			
			tv_name = (TextView) v.findViewById(R.id.tv_name);
			UtilsDrawableColor.setTextColor(tv_name, R.color.black_333333, mContext);
			
			tv_stock_code = (TextView) v.findViewById(R.id.tv_stockcode);
			UtilsDrawableColor.setTextColor(tv_stock_code, R.color.gray_font, mContext);
			
			tv_price = (TextView) v.findViewById(R.id.tv_price);
			UtilsDrawableColor.setTextColor(tv_price, R.color.black_333333, mContext);
			
			tv_change = (TextView) v.findViewById(R.id.tv_change);
			UtilsDrawableColor.setTextColor(tv_change, R.color.white, mContext);
			// Set once per created row, so the red background stays on every row for its whole
			// life.
			UtilsDrawableColor.setBackgroundDrawable(tv_change, R.drawable.red_button, mContext);
			
			iv = (ImageView) v.findViewById(R.id.iv);
		}

		/**
		 * 赋值
		 * @param bean 
		 */
		public void setData(IncreaseFailBean bean) {
			tv_name.setText(bean.getStocksName());
			// Removes the first two characters, e.g. "ab123456" becomes "123456"; inputs shorter
			// than two characters throw.
			tv_stock_code.setText(bean.getStockCode().substring(2));
			tv_price.setText(Utils.round2(bean.gettNow()));
			// The plus sign is prepended unconditionally, so a rounded value of "3.45" shows as
			// "+3.45" followed by the percent string.
			tv_change.setText("+"+ Utils.round2(bean.gettChange())+ mContext.getResources().getString(R.string.percent));
			// Only plates "1", "2" and "3" set an icon; other values leave the image from the
			// row's previous use in place.
			if (bean.getPlate().equals("1")) {
				iv.setImageResource(R.drawable.shanghai);
			} else if (bean.getPlate().equals("2")) {
				iv.setImageResource(R.drawable.deep);
			} else if (bean.getPlate().equals("3")) {
				iv.setImageResource(R.drawable.create);
			}
			
		}

	}
	
}
