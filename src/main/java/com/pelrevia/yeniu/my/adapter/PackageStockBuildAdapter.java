/*
 * Shows a list of stock items, each with a summary bar that expands a hidden button panel when
 * tapped. Row views are recycled through a Holder kept in the view tag. findView looks up and
 * colors the views once per inflated row, and setData rebinds text, colors and click listeners on
 * every getView. Expansion state lives in each bean's visible flag, while old_position and
 * isOpreatDownArea track the last tapped row and whether the next updateView call comes from such
 * a tap. A tap toggles its own bean, collapses the previously tapped row and calls updateView, so
 * at most one panel stays open after a tap.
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
import com.pelrevia.yeniu.bean.KitStockBean;
import com.pelrevia.yeniu.my.activity.JinDangInfoActivity;
import com.pelrevia.yeniu.selection.activity.SingleStockDetailsFragmentActivity;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;
import com.pelrevia.yeniu.utils.UtilsStr;
import com.pelrevia.yeniu.utils.log.CommonLog;
import com.pelrevia.yeniu.utils.log.LogFactory;

import java.util.List;
import java.util.Map;

@SuppressLint({ "ResourceAsColor", "InflateParams" })
public class PackageStockBuildAdapter extends BaseAdapter {
	private Context mContext;
	private List<KitStockBean> mItems;
	private LayoutInflater mInflater;

	// Position of the row tapped last, or -1 when none; used to collapse that row when a different
	// one is tapped.
	private int old_position = -1;
	// Set by a row tap just before it calls updateView, telling that one call to keep the beans'
	// visible flags.
	private boolean isOpreatDownArea = false;
	CommonLog log = LogFactory.createLog("PackageStockBuildAdapter");

	public PackageStockBuildAdapter(Context context, List<KitStockBean> items) {
		super();
		this.mContext = context;
		this.mItems = items;
		this.mInflater = LayoutInflater.from(context);
	}

	// Unless this call follows a row tap, every item's visible flag and the last tapped row are
	// cleared, so a new list starts with all panels collapsed. This mutates the passed beans. The
	// flag is reset afterwards, so only the one call after a tap keeps the flags.
	public void updateView(List<KitStockBean> items) {
		if (!isOpreatDownArea) {
			for (KitStockBean bsb : items) {
				bsb.setVisible(false);
			}
			old_position = -1;
		}
		this.mItems = items;
		this.notifyDataSetChanged();
		isOpreatDownArea = false;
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
					.inflate(R.layout.adapter_build_package, null);
			mHolder = new Holder();
			mHolder.findView(convertView);
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}
		// The position is passed along so the tap listener can compare it with old_position.
		mHolder.setData(mItems.get(position), position);
		return convertView;
	}

	class Holder {
		private TextView tv_stock_name;
		private TextView tv_stock_code;
		private TextView tv_buy_time;
		private TextView tv_buy_price;
		private TextView tv_increase_percent;
		private LinearLayout l_layout1;
		private RelativeLayout r_layout;
		private Button bt_waring_prompt;
		private Button bt_single_details;
		private Button bt_package_details;

		/* 初始化布局 */
		public void findView(View view) {
			l_layout1 = (LinearLayout) view.findViewById(R.id.l_layout1);
			UtilsDrawableColor.setBackgroundColor(l_layout1,
					R.color.red_background, mContext);

			bt_single_details = (Button) view
					.findViewById(R.id.bt_single_details);
			UtilsDrawableColor.setTextColor(bt_single_details, R.color.white,
					mContext);
			bt_package_details = (Button) view
					.findViewById(R.id.bt_package_details);

			UtilsDrawableColor.setTextColor(bt_package_details, R.color.white,
					mContext);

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
			UtilsDrawableColor.setTextColor(tv_increase_percent, R.color.white,
					mContext);
			tv_buy_price = (TextView) view.findViewById(R.id.tv_buy_price);
			UtilsDrawableColor.setTextColor(tv_buy_price, R.color.black,
					mContext);
			tv_buy_time = (TextView) view.findViewById(R.id.tv_buy_time);
			UtilsDrawableColor.setTextColor(tv_buy_time, R.color.black,
					mContext);
			bt_waring_prompt = (Button) view
					.findViewById(R.id.bt_waring_prompt);
		}

		/* 设置布局数据 */
		public void setData(final KitStockBean bean, final int position) {

			// Listeners are replaced on each bind, so they close over the bean and position this
			// recycled row currently shows.
			r_layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Must be set before updateView below, otherwise that call would clear every
					// visible flag and undo this toggle.
					isOpreatDownArea = true;
					if (bean.isVisible()) {
						setVisible(View.GONE);
						bean.setVisible(false);
					} else {
						setVisible(View.VISIBLE);
						bean.setVisible(true);
					}
					// Example: row 0 is open and row 3 is tapped; row 3's flag turns true, row 0's
					// turns false, old_position becomes 3, and updateView redraws keeping those
					// flags, so only row 3 shows its panel. Tapping row 3 again clears its flag
					// and, because old_position equals 3, touches no other row.
					if (old_position != -1 && old_position != position) {
						getItem(old_position).setVisible(false);
					}
					old_position = position;
					updateView(mItems);
				}
			});
			bt_single_details.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent(mContext,
							SingleStockDetailsFragmentActivity.class);
					i.putExtra("stockCode", bean.getStockCode());
					i.putExtra("stockName", bean.getStocksName());
					mContext.startActivity(i);

				}
			});
			bt_package_details.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Opens the package info screen, keyed by the bean's kit id.
					Intent i = new Intent(mContext, JinDangInfoActivity.class);
					i.putExtra("id", bean.getKitId());
					mContext.startActivity(i);

				}
			});
			// The panel is hidden first and then shown only when the bean's flag is set, so a
			// recycled row does not keep another row's expanded state.
			setVisible(View.GONE);
			if (bean.isVisible()) {
				setVisible(View.VISIBLE);
			} else {
				setVisible(View.GONE);
			}
			tv_stock_name.setText(bean.getStocksName());
			// Drops the first two characters of the stock code; a code shorter than two characters
			// throws StringIndexOutOfBoundsException.
			tv_stock_code.setText(bean.getStockCode().substring(2));
			// This text is a default; the sign check below rewrites it for positive and negative
			// changes and keeps it for zero.
			tv_increase_percent.setText(bean.getTchange()
					+ mContext.getResources().getString(R.string.percent));
			tv_buy_price.setText(bean.getTin());
			// The shown time uses formatDateJson's "month2" and "minute1" entries, while getTime
			// feeds only the log line below.
			Map<String, String> formatDate = UtilsStr.formatDateJson(bean
					.getDate());
			tv_buy_time.setText(formatDate.get("month2") + " "
					+ formatDate.get("minute1"));
			log.i("tv_buy_time=" + getTime(bean.getDate()) + "--源数据="
					+ bean.getDate());
			// The sale value must be non-null here. Sale "0" shows the not-bought label on a red
			// button with an empty listener, which makes the button take taps without doing
			// anything; any other value shows the bought label on a green button and sets no
			// listener of its own.
			if (bean.getSale().equals("0")) {
				bt_waring_prompt.setText(mContext.getResources().getString(
						R.string.not_buy));
				bt_waring_prompt.setSelected(false);
				UtilsDrawableColor.setBackgroundDrawable(bt_waring_prompt,
						R.drawable.red_buy_sale_button, mContext);
				bt_waring_prompt.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				});
			} else {
				bt_waring_prompt.setSelected(false);
				bt_waring_prompt.setText(mContext.getResources().getString(
						R.string.yet_buy));
				UtilsDrawableColor.setBackgroundDrawable(bt_waring_prompt,
						R.drawable.green_buy_sale_button, mContext);
			}
			// The change string is parsed up to three times, and a non-numeric value throws
			// NumberFormatException. Positive values get a red background and a leading plus sign,
			// negative ones a green background with the minus already in the string, and zero a
			// gray background.
			if (Double.valueOf(bean.getTchange()) > 0) {
				UtilsDrawableColor.setBackgroundDrawable(tv_increase_percent,
						R.drawable.red_buy_sale_button, mContext);
				tv_increase_percent.setText("+"
						+ bean.getTchange()
						+ mContext.getResources().getString(R.string.percent));
			} else if (Double.valueOf(bean.getTchange()) < 0) {
				UtilsDrawableColor.setBackgroundDrawable(tv_increase_percent,
						R.drawable.green_buy_sale_button, mContext);
				tv_increase_percent.setText(bean.getTchange()
						+ mContext.getResources().getString(R.string.percent));
			} else if (Double.valueOf(bean.getTchange()) == 0) {
				UtilsDrawableColor.setBackgroundDrawable(tv_increase_percent,
						R.drawable.gray_button, mContext);
			}

		}

		/**
		 * Changes only the button panel l_layout1; the summary bar stays visible.
		 */
		private void setVisible(int isVisible) {
			l_layout1.setVisibility(isVisible);
		}

		/**
		 * 转化时间格式
		 * 
		 * @param dataStrng
		 */
		private String getTime(String dataStrng) {
			// Expects a date part and a time part separated by one space, with "-" between date
			// fields and "." or ":" between hour and minute. Removing "-0" and parsing with
			// Integer.valueOf both strip leading zeros, so a month "03" becomes 3. The result is
			// month and day with Chinese markers, then hour:minute. A string without a space
			// throws ArrayIndexOutOfBoundsException.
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
