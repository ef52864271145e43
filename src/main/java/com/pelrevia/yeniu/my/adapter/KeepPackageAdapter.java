/*
 * Shows a list of HistoryStockBean rows, each with a collapsible detail panel (l_layout1) and two
 * buttons that open a single-stock screen or a package screen. getView reuses inflated rows
 * through a Holder kept in the view's tag, and Holder.setData binds a bean on every call. Each
 * bean's visible flag is the panel state, so that state survives row recycling. Tapping a row
 * header flips that flag, clears the flag of the row tapped before (tracked in old_position) and
 * refreshes the list. updateView swaps the data and keeps old_position, while againView swaps the
 * data and forgets it.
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
public class KeepPackageAdapter extends BaseAdapter {
	private List<HistoryStockBean> mItems;
	private LayoutInflater mInflater;
	private Context mContext;
	// Stays -1 until a row header is tapped, then holds the position of the last tapped row; it
	// indexes the current mItems, so it only fits the list it was recorded against.
	private int old_position = -1;// 代表的是旧数据的上一个位置

	public KeepPackageAdapter(Context context, List<HistoryStockBean> items) {
		this.mContext = context;
		this.mItems = items;
		this.mInflater = LayoutInflater.from(context);
	}

	public void updateView(List<HistoryStockBean> data) {
		this.mItems = data;
		notifyDataSetChanged();
	}

	// Resetting old_position means a later tap will not clear the flag of whatever bean now sits
	// at the old position in the new list.
	public void againView(List<HistoryStockBean> data) {
		this.mItems = data;
		old_position = -1;
		notifyDataSetChanged();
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
	public View getView(int position, View convertView,
			final ViewGroup parent) {
		// Only a freshly inflated row gets findView and its colours; a recycled row already has
		// them and is just rebound.
		Holder mHolder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_keep_package_stock, null);
			mHolder = new Holder();
			mHolder.findView(convertView);
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}
		mHolder.setData(mItems.get(position), position);
		return convertView;
	}

	class Holder {
		private LinearLayout l_layout,l_layout1;
		private Button bt_single_details, bt_package_details;
		TextView tv_stock_name, tv_stock_code, tv_increase_percent,
				tv_buy_price, tv_buy_time, tv_sell_price;
		private View line, line1;
		private RelativeLayout r_layout;

		/**
		 * Looks up the row's views once and applies fixed colours through UtilsDrawableColor;
		 * nothing here depends on the bean.
		 */
		public void findView(View view) {
			l_layout = (LinearLayout) view.findViewById(R.id.l_layout);
			
			r_layout = (RelativeLayout) view.findViewById(R.id.r_layout);
			UtilsDrawableColor.setBackgroundColor(r_layout, R.color.white,
					mContext);
			l_layout1 = (LinearLayout) view.findViewById(R.id.l_layout1);
			UtilsDrawableColor.setBackgroundColor(l_layout1, R.color.red_background, mContext);
			line = view.findViewById(R.id.line);
			UtilsDrawableColor.setBackgroundColor(line, R.color.gray_d9d9d9,
					mContext);
			line1 = view.findViewById(R.id.line1);
			UtilsDrawableColor.setBackgroundColor(line1, R.color.gray_button,
					mContext);
			bt_single_details = (Button) view
					.findViewById(R.id.bt_single_details);
			UtilsDrawableColor.setTextColor(bt_single_details, R.color.white,
					mContext);
			bt_single_details.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});

			bt_package_details = (Button) view
					.findViewById(R.id.bt_package_details);
			UtilsDrawableColor.setTextColor(bt_package_details, R.color.white,
					mContext);
			bt_package_details.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});

			tv_stock_name = (TextView) view.findViewById(R.id.tv_stock_name);
			UtilsDrawableColor.setTextColor(tv_stock_name, R.color.black,
					mContext);
			tv_stock_code = (TextView) view.findViewById(R.id.tv_stock_code);
			UtilsDrawableColor.setTextColor(tv_stock_code, R.color.black,
					mContext);
			tv_increase_percent = (TextView) view
					.findViewById(R.id.tv_increase_percent);
			UtilsDrawableColor.setTextColor(tv_increase_percent, R.color.white,
					mContext);

			tv_buy_price = (TextView) view.findViewById(R.id.tv_buy_price);
			tv_buy_time = (TextView) view.findViewById(R.id.tv_buy_time);
			UtilsDrawableColor.setTextColor(tv_buy_time, R.color.gray_font,
					mContext);

			tv_sell_price = (TextView) view.findViewById(R.id.tv_sell_price);
		}

		/**
		 * Listeners are set again on every bind so they capture the bean and position this
		 * recycled row now shows.
		 */
		public void setData(final HistoryStockBean bean,final int position) {
			l_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
						// The panel is flipped at once here; the bean flag is what later binds
						// read back.
						if (bean.isVisible()) {
							setVisible(View.GONE);
							bean.setVisible(false);
						} else {
							setVisible(View.VISIBLE);
							bean.setVisible(true);
						}

					// Collapses the previously tapped row when a different row is tapped, e.g.
					// tapping row 2 then row 5 leaves only row 5 open, and tapping row 5 again
					// closes it.
					if (old_position != -1 && old_position != position) {
						getItem(old_position).setVisible(false);
					}
					old_position = position;
					// Passing the same list only triggers notifyDataSetChanged, so the other
					// visible rows rebind and the collapsed previous row hides its panel.
					updateView(mItems);
				}
			});

			bt_single_details.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(mContext,
							SingleStockDetailsFragmentActivity.class);
					intent.putExtra("stockCode", bean.getStockCode());
					intent.putExtra("stockName", bean.getStocksName());
					mContext.startActivity(intent);
				}

			});

			bt_package_details.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(mContext,
							JinDangInfoActivity.class);
					intent.putExtra("id", bean.getKitId());
					mContext.startActivity(intent);
				}
			});
			// Panel state comes from the bean alone, replacing whatever state the recycled view
			// had.
			setVisible(View.GONE);
			if (bean.isVisible()) {
				setVisible(View.VISIBLE);
			} else {
				setVisible(View.GONE);
			}

			tv_stock_name.setText(bean.getStocksName());// 名称
			// Drops the first two characters of the code, e.g. "ab600000" shows as "600000"; a
			// code shorter than two characters throws StringIndexOutOfBoundsException.
			tv_stock_code.setText(bean.getStockCode().substring(2));// 代码

			tv_buy_price.setText(bean.getTin());
			tv_buy_time.setText(getTime(bean.getDate()));
			tv_sell_price.setText(bean.getTnow());//现价

			// The change string is parsed for each test: positive gets a red badge and red price
			// with an explicit "+", so "1.5" shows as "+1.5" followed by the percent resource;
			// negative keeps its own minus sign and turns green; zero is gray. A null or
			// non-numeric value throws.
			if (Double.valueOf(bean.getTchange()) > 0) {
				UtilsDrawableColor.setBackgroundDrawable(tv_increase_percent,
						R.drawable.red_buy_sale_button, mContext);
				UtilsDrawableColor
						.setTextColor(tv_sell_price, R.color.red_stock, mContext);
				tv_increase_percent.setText("+" + bean.getTchange()
						+ mContext.getResources().getString(R.string.percent));
			} else if (Double.valueOf(bean.getTchange()) < 0) {
				UtilsDrawableColor.setBackgroundDrawable(tv_increase_percent,
						R.drawable.green_buy_sale_button, mContext);
				UtilsDrawableColor.setTextColor(tv_sell_price,
						R.color.green_stock, mContext);
				tv_increase_percent.setText(bean.getTchange()
						+ mContext.getResources().getString(R.string.percent));
			} else if (Double.valueOf(bean.getTchange()) == 0) {
				UtilsDrawableColor.setBackgroundDrawable(tv_increase_percent,
						R.drawable.gray_button, mContext);
				UtilsDrawableColor.setTextColor(tv_sell_price,
						R.color.gray_button, mContext);
				tv_increase_percent.setText(bean.getTchange()
						+ mContext.getResources().getString(R.string.percent));
			}
		}

		/**
		 * Joins the "month2" and "minute1" values from UtilsStr.formatDateJson with no separator;
		 * a missing key shows as the text "null".
		 */
		private String getTime(String time) {
			Map<String, String> map = UtilsStr.formatDateJson(time);
			return map.get("month2") + map.get("minute1");
		}

		private void setVisible(int isVisible) {
			l_layout1.setVisibility(isVisible);
		}
	}

	public int getOldPosition() {
		return old_position;
	}
}
