/*
 * Binds a list of history stock beans to rows that show name, code, buy price, buy time, current
 * price and a colored change badge. Each row has an expandable strip with two buttons: one opens
 * the stock detail screen and the other opens the package detail screen. The expanded state is
 * stored on each bean, so recycled views show it correctly. old_position remembers the last tapped
 * row, so tapping another row collapses that one. Callers swap data through updateView, or through
 * againView when the remembered position must also be cleared.
 */
package com.pelrevia.yeniu.my.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.bean.HistoryStockBean;
import com.pelrevia.yeniu.my.activity.JinDangInfoActivity;
import com.pelrevia.yeniu.selection.activity.SingleStockDetailsFragmentActivity;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;
import com.pelrevia.yeniu.utils.UtilsStr;

import java.util.List;
import java.util.Map;

@SuppressLint({ "ResourceAsColor", "InflateParams" })
public class HistoryPackageAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<HistoryStockBean> mItems;
	// Index of the row tapped last, or -1 before any tap. The click handler uses it to collapse
	// the earlier row, and againView resets it.
	private int old_position = -1;

	public HistoryPackageAdapter(Context c, List<HistoryStockBean> items) {
		this.mContext = c;
		this.mItems = items;
		this.mInflater = LayoutInflater.from(mContext);
	}

	// Replaces the backing list and redraws, but keeps old_position. The row click handler also
	// calls this with the same list, to rebind rows after it changes visibility flags.
	public void updateView(List<HistoryStockBean> items) {
		this.mItems = items;
		this.notifyDataSetChanged();
	}

	// Works like updateView but also clears old_position. Without that, the first tap in the new
	// list would collapse whatever sits at the index tapped in the old list.
	public void againView(List<HistoryStockBean> items) {
		this.mItems = items;
		old_position = -1;
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public HistoryStockBean getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder mHolder;
		// 流水单列表各项的实现
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_history_package, null);
			mHolder = new Holder();
			mHolder.findView(convertView);

			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}
		mHolder.setData(mItems.get(position), position);
		return convertView;
	}

	public int getOldPosition(){
		return old_position;
	}
	class Holder {
		private RelativeLayout r_layout;
		private LinearLayout l_layout1;
		private View line;
		private View line1;
		
		private Button bt_single_details;							//个股详情
		private Button bt_package_details;							//锦囊详情
		
		private TextView tv_stock_name;										//股1
		private TextView tv_stock_code;										//股码
		private TextView tv_increase_percent;								//涨幅
		private TextView tv_buy_price;										//买价
		private TextView tv_buy_time;										//买入时间
		private TextView tv_sell_price;										//卖价

		/**
		 * These colors do not depend on the item, so they are set once per inflated view.
		 * tv_sell_price is colored in setData instead, because its color depends on the sign of
		 * the change.
		 */
		public void findView(View view) {
			r_layout = (RelativeLayout) view.findViewById(R.id.r_layout);
			UtilsDrawableColor.setBackgroundColor(r_layout, R.color.white,mContext);
			l_layout1 = (LinearLayout) view.findViewById(R.id.l_layout1);
			UtilsDrawableColor.setBackgroundColor(l_layout1, R.color.red_background,mContext);
			
			line = view.findViewById(R.id.line);
			UtilsDrawableColor.setBackgroundColor(line, R.color.black,mContext);
			line1 = view.findViewById(R.id.line1);
			UtilsDrawableColor.setBackgroundColor(line1, R.color.gray_button,mContext);
			
			bt_single_details = (Button) view.findViewById(R.id.bt_single_details);
			UtilsDrawableColor.setTextColor(bt_single_details, R.color.white,mContext);
			bt_package_details = (Button) view.findViewById(R.id.bt_package_details);
			UtilsDrawableColor.setTextColor(bt_package_details, R.color.white,mContext);
			
			tv_stock_name = (TextView) view.findViewById(R.id.tv_stock_name);
			UtilsDrawableColor.setTextColor(tv_stock_name, R.color.black,mContext);
			tv_stock_code = (TextView) view.findViewById(R.id.tv_stock_code);
			UtilsDrawableColor.setTextColor(tv_stock_code, R.color.black,mContext);
			tv_increase_percent=(TextView) view.findViewById(R.id.tv_increase_percent);
			UtilsDrawableColor.setTextColor(tv_increase_percent, R.color.white,mContext);
			tv_buy_price=(TextView) view.findViewById(R.id.tv_buy_price);
			UtilsDrawableColor.setTextColor(tv_buy_price, R.color.black,mContext);
			tv_buy_time=(TextView) view.findViewById(R.id.tv_buy_time);
			UtilsDrawableColor.setTextColor(tv_buy_time, R.color.black,mContext);
			tv_sell_price=(TextView) view.findViewById(R.id.tv_sell_price);
		}
		
		/**
		 * Listeners are recreated on every bind, so they capture this bean and position rather
		 * than those of the item the view showed before.
		 */
		public void setData(final HistoryStockBean bean, final int position) {
			bt_single_details.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent i=new Intent(mContext,SingleStockDetailsFragmentActivity.class);
					i.putExtra("stockCode",bean.getStockCode());
					i.putExtra("stockName", bean.getStocksName());
					mContext.startActivity(i);
				}
			});
			bt_package_details.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent i=new Intent(mContext,JinDangInfoActivity.class);
					i.putExtra("id", bean.getKitId());
					mContext.startActivity(i);
				}
			});
			
			// The strip follows the bean's own flag, so a recycled view never carries another
			// item's expanded state.
			setVisible(View.GONE);
			if (bean.isVisible()) {
				setVisible(View.VISIBLE);
			} else {
				setVisible(View.GONE);
			}


			// Flips this bean's flag, clears the flag of the previously tapped row if it is a
			// different row, then redraws. Example: tapping row 2 expands it and stores 2. Tapping
			// row 5 then expands 5, collapses 2 and stores 5. Tapping row 5 again collapses it and
			// keeps 5.
			r_layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (bean.isVisible()) {
						setVisible(View.GONE);
						bean.setVisible(false);
					} else {
						setVisible(View.VISIBLE);
						bean.setVisible(true);
					}
					if (old_position == -1 || old_position == position) {

					} else {
						getItem(old_position).setVisible(false);
					}
					old_position = position;
					updateView(mItems);
				}
			});

			tv_stock_name.setText(bean.getStocksName());	// 股1
			// Drops the first two characters of the code, so a value like "ab123456" shows as
			// "123456".
			tv_stock_code.setText(bean.getStockCode().substring(2));	// 股
			tv_buy_price.setText(bean.getTin());
			
			tv_buy_time.setText(getTime(bean.getDate()));
			
			tv_sell_price.setText(bean.getTnow());  //当前价格
			
			// The sign of the parsed change picks the badge drawable and the sell price color. A
			// positive value gets red and a leading "+", so "1.25" becomes "+1.25" plus the
			// percent string. A negative value gets green and keeps its own minus sign. Zero gets
			// gray.
			if (Double.valueOf(bean.getTchange()) > 0) {
				//收益率tv_increase_percent
				UtilsDrawableColor.setBackgroundDrawable(tv_increase_percent, R.drawable.red_buy_sale_button,mContext);
				UtilsDrawableColor.setTextColor(tv_sell_price, R.color.red_stock,mContext);
				tv_increase_percent.setText("+" + bean.getTchange() + mContext.getResources().getString(R.string.percent));
			} else if (Double.valueOf(bean.getTchange()) < 0){
				UtilsDrawableColor.setBackgroundDrawable(tv_increase_percent, R.drawable.green_buy_sale_button,mContext);
				UtilsDrawableColor.setTextColor(tv_sell_price, R.color.green_stock,mContext);
				tv_increase_percent.setText(bean.getTchange() + mContext.getResources().getString(R.string.percent));
			}else if (Double.valueOf(bean.getTchange()) == 0) {
				UtilsDrawableColor.setBackgroundDrawable(tv_increase_percent,R.drawable.gray_button,mContext);
				UtilsDrawableColor.setTextColor(tv_sell_price, R.color.gray_button,mContext);
				tv_increase_percent.setText(bean.getTchange() + mContext.getResources().getString(R.string.percent));
			}  
		}

		/**
		 * Joins the "month2" and "minute1" entries of the map that UtilsStr.formatDateJson builds
		 * from the date string.
		 */
		private String getTime(String dateJson) {
			Map<String, String> map = UtilsStr.formatDateJson(dateJson);
			return map.get("month2") + map.get("minute1");
		}
		private void setVisible(int isVisible) {
			l_layout1.setVisibility(isVisible);
		}
	}
}
