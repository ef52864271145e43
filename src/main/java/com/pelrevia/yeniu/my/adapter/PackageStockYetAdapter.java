/*
 * Lists bought stock items in recycled rows, each showing name, code, change percent, buy price,
 * current price and buy time. getView reuses a Holder stored in the view tag. findView looks up
 * the views and applies fixed colors once per inflated row, and setData rewrites every text and
 * the sign-dependent colors on each bind. updateView swaps in a new list reference and redraws.
 */
package com.pelrevia.yeniu.my.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.bean.KitStockBean;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;

import java.util.List;

/**
 * 已买的金股 适配器
 */
@SuppressLint({ "ResourceAsColor", "InflateParams" })
public class PackageStockYetAdapter extends BaseAdapter {
	private Context mContext;
	private List<KitStockBean> mItems;
	private LayoutInflater mInflater;

	public PackageStockYetAdapter(Context context, List<KitStockBean> items) {
		super();
		this.mContext = context;
		this.mItems = items;
		this.mInflater = LayoutInflater.from(context);
	}

	// The list is kept by reference, not copied; getCount reads its size, so it must not be null.
	public void updateView(List<KitStockBean> items) {
		this.mItems = items;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public KitStockBean getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 每个convert view都会调用此方法，获得当前所需要的view样式
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder mHolder = null;
		if (convertView == null) {
			convertView = mInflater
					.inflate(R.layout.adapter_yet_buy_package, null);
			mHolder = new Holder();
			mHolder.findView(convertView);
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}
		mHolder.setData(getItem(position));
		return convertView;
	}

	class Holder {
		private TextView tv_stock_name;
		private TextView tv_stock_code;
		private TextView tv_buy_time;
		private TextView tv_buy_price;
		private TextView tv_new_price;
		private TextView tv_increase_percent;
		private RelativeLayout r_layout;

		/* 初始化布局 */
		public void findView(View view) {
			// Only colors that never change per item are set here; the price and percent colors
			// are chosen in setData on every bind.
			r_layout = (RelativeLayout) view.findViewById(R.id.r_layout);
			UtilsDrawableColor.setBackgroundColor(r_layout,
					R.color.gray_background, mContext);
			tv_stock_name = (TextView) view.findViewById(R.id.tv_stock_name);
			UtilsDrawableColor.setTextColor(tv_stock_name, R.color.black,
					mContext);
			tv_stock_code = (TextView) view.findViewById(R.id.tv_stock_code);
			UtilsDrawableColor.setTextColor(tv_stock_code, R.color.black,
					mContext);
			tv_increase_percent = (TextView) view
					.findViewById(R.id.tv_increase_percent);
			tv_buy_price = (TextView) view.findViewById(R.id.tv_buy_price);
			tv_buy_time = (TextView) view.findViewById(R.id.tv_buy_time);
			UtilsDrawableColor.setTextColor(tv_buy_time, R.color.black,
					mContext);
			tv_new_price = (TextView) view.findViewById(R.id.tv_new_price);

		}

		/* 设置布局数据 */
		public void setData(KitStockBean bean) {
			tv_stock_name.setText(bean.getStocksName());
			// Drops the first two characters of the stock code, so codes must have at least two
			// characters.
			tv_stock_code.setText(bean.getStockCode().substring(2));
			tv_increase_percent.setText(bean.getTchange()
					+ mContext.getResources().getString(R.string.percent));
			tv_buy_price.setText(bean.getTin());
			// The displayed time comes from getTime, which needs a date part and a time part
			// separated by a space.
			tv_buy_time.setText(getTime(bean.getDate()));
			tv_new_price.setText(bean.getTnow());
			// A non-numeric change string throws NumberFormatException. A positive change colors
			// percent, buy price and current price red, while zero or a negative change colors all
			// three green, so an unchanged price shares the falling color.
			if (Double.valueOf(bean.getTchange()) > 0) {
				UtilsDrawableColor.setTextColor(tv_increase_percent,
						R.color.red_font, mContext);
				UtilsDrawableColor.setTextColor(tv_buy_price, R.color.red_font,
						mContext);
				UtilsDrawableColor.setTextColor(tv_new_price, R.color.red_font,
						mContext);
			} else {
				UtilsDrawableColor.setTextColor(tv_increase_percent,
						R.color.green, mContext);
				UtilsDrawableColor.setTextColor(tv_buy_price, R.color.green,
						mContext);
				UtilsDrawableColor.setTextColor(tv_new_price, R.color.green,
						mContext);
			}

		}

		/**
		 * 转化时间格式
		 * 
		 * @param dataStrng
		 */
		private String getTime(String dataStrng) {
			// Removing "-0" and the Integer.valueOf calls drop leading zeros from month, day, hour
			// and minute, and a "." between hour and minute is treated like ":". The output lists
			// month and day with Chinese markers, then hour:minute. Input missing the space or a
			// date field throws ArrayIndexOutOfBoundsException.
			dataStrng = dataStrng.replace("-0", "-");
			dataStrng = dataStrng.replace(".", ":");
			String[] times = dataStrng.split(" ");
			String[] times1 = times[0].split("-");
			String[] times2 = times[1].split(":");
			return Integer.valueOf(times1[1]) + "月"
					+ Integer.valueOf(times1[2]) + "日 "
					+ Integer.valueOf(times2[0]) + ":"
					+ Integer.valueOf(times2[1]);
		}
	}
}
