/*
 * Lists trade records, each of which can show a sell section, a buy section, both or neither,
 * depending on its sale and buy state flags. getView splits a date-time string into a dotted date,
 * the day of month and an hour-minute time. It fills each visible section from the bean and hides
 * any section whose flag is not "1". The caller fills the public list directly.
 */
package com.pelrevia.yeniu.my.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.adapter.ParentAdapter;
import com.pelrevia.yeniu.bean.SharesBean;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;
import com.pelrevia.yeniu.utils.UtilsStr;

import java.util.ArrayList;

public class JinDangInfoList2Adapter extends ParentAdapter {
	/**
	 * Filled by the caller; getView reads it by position.
	 */
	public ArrayList<SharesBean> list;
	public JinDangInfoList2Adapter(Context context) {
		this.context = context;
		list = new ArrayList<SharesBean>();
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
		try {
			ViewHoder hoder;
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.adapter_jin_dang_info_list2, null);
				hoder = new ViewHoder();
				hoder.initView(convertView);
				convertView.setTag(hoder);
			}else {
				hoder = (ViewHoder) convertView.getTag();
			}
			SharesBean bean = list.get(position);
			log.i("操盘流水 bean="+UtilsStr.formatJson(bean));
			
			String str;
			// A sold record uses its sale date, otherwise its buy-in date. The buy section
			// below re-parses the buy-in date for its own date, day and time strings.
			if ("1".equals(bean.getSaleState())) {
				str = bean.getSaledate();
			}else {
				str = bean.getDatein();
			}
			// For a string shaped "Y-M-D h:m:s", date becomes "Y.M日", day becomes "D" and time
			// becomes "h:m". The string needs a '-', a space and a ':' in that order, or substring
			// throws.
			String date = str.substring(0, str.lastIndexOf("-")).replace("-", ".") + "日";
			log.i("str=" + str);
			String day = str.substring(str.lastIndexOf("-")+1, str.indexOf(" "));
			log.i("str day="+ day);
			String time = str.substring(str.indexOf(" ")+1, str.lastIndexOf(":"));
			if ("1".equals(bean.getSaleState())) {
				hoder.layout_sell.setVisibility(View.VISIBLE);
				hoder.tv_date.setText(date);
				hoder.tv_time.setText(time);
				String stockcode = bean.getStockcode();
				// Drops the first two characters of the code, as the buy section below also does.
				stockcode = stockcode.substring(2,stockcode.length());
				hoder.tv_code.setText(bean.getStocksname()+"\n"+stockcode);
				hoder.tv_sell_price.setText(bean.getTout());
				// Zero counts as a gain here, so "0" shows as "+0%" in red. A negative value keeps
				// its own minus sign and turns green.
				if (Float.parseFloat(bean.getChang()) >= 0) {
					hoder.tv_total.setText("+"+ bean.getChang() + "%");
					UtilsDrawableColor.setTextColor(hoder.tv_total, R.color.red_stock, context);
				}else {
					hoder.tv_total.setText(bean.getChang() + "%");
					UtilsDrawableColor.setTextColor(hoder.tv_total, R.color.green_stock, context);
				}
				
				log.i("str sell day="+day);
				hoder.tv_day.setText(day);
			}else {
				hoder.layout_sell.setVisibility(View.GONE);
			}
			// The buy state is checked separately from the sale state, so one record can show both
			// sections.
			if ("1".equals(bean.getBuyState())) {
				str = bean.getDatein();
				date = str.substring(0, str.lastIndexOf("-")).replace("-", ".") + "日";
				day = str.substring(str.lastIndexOf("-")+1, str.indexOf(" "));
				time = str.substring(str.indexOf(" ")+1, str.lastIndexOf(":"));
				hoder.layout_buy.setVisibility(View.VISIBLE);
				hoder.tv_date2.setText(date);
				hoder.tv_time2.setText(time);
				String stockcode = bean.getStockcode();
				stockcode = stockcode.substring(2,stockcode.length());
				hoder.tv_code2.setText(bean.getStocksname()+"\n"+ stockcode);
				hoder.tv_buy_price.setText(bean.getTin());
				log.i("str buy day="+day);
				hoder.tv_day2.setText(day);
			}else {
				hoder.layout_buy.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
	public class ViewHoder {
		LinearLayout layout_buy;
		LinearLayout layout_sell;
		TextView tv_date;
		TextView tv_time;
		TextView tv_code;
		TextView tv_sell_price;
		TextView tv_total;
		TextView tv_day;
		

		TextView tv_date2;
		TextView tv_time2;
		TextView tv_code2;
		TextView tv_buy_price;
		TextView tv_day2;
		
		/**
		 * Looks up the views of both sections once per inflated row; the fields ending in 2 belong
		 * to the buy section.
		 */
		public void initView(View convertView) {
			layout_buy = (LinearLayout) convertView.findViewById(R.id.layout_buy);//买入
			layout_sell = (LinearLayout) convertView.findViewById(R.id.layout_sell);//卖出
			tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			tv_code = (TextView) convertView.findViewById(R.id.tv_code);
			tv_sell_price = (TextView) convertView.findViewById(R.id.tv_sell_price);
			tv_total = (TextView) convertView.findViewById(R.id.tv_total);
			tv_day = (TextView) convertView.findViewById(R.id.tv_day);
			
			
			tv_date2 = (TextView) convertView.findViewById(R.id.tv_date2);
			tv_time2 = (TextView) convertView.findViewById(R.id.tv_time2);
			tv_code2 = (TextView) convertView.findViewById(R.id.tv_code2);
			tv_buy_price = (TextView) convertView.findViewById(R.id.tv_buy_price);
			tv_day2 = (TextView) convertView.findViewById(R.id.tv_day2);
		}
		
	}

}
