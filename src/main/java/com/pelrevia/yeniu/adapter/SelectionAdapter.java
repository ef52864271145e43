/*
 * Feeds a list view with one row per SelectStockBean, showing name, code, price, a change badge, a
 * plate icon and either a status label or a diagnose button. getView inflates or recycles a row
 * and hands it to a Holder, whose setData fills every widget. setTime and getTchange take the
 * price and change from the row's bean or, once updateView has set isTime, from the real-time list
 * three places ahead. The fields tchange, change, isTime and time_mItems are shared by all rows.
 * Tapping the status label, the status button or the diagnose button opens the stock detail
 * screen.
 */
package com.pelrevia.yeniu.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.bean.SelectStockBean;
import com.pelrevia.yeniu.bean.SelectStockRefreshBean;
import com.pelrevia.yeniu.selection.activity.SingleStockDetailsFragmentActivity;
import com.pelrevia.yeniu.utils.Utils;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;

import java.util.List;

/**
 * InflateParams is suppressed because getView inflates rows with a null parent.
 */
@SuppressLint({"ResourceAsColor", "InflateParams"})
public class SelectionAdapter extends BaseAdapter {
	/** 上下文 */
	private Context mContext;
	/** 布局填充充器 */
	private LayoutInflater mInflater;
	/** 数据集合 */
	private List<SelectStockBean> mItems;
	/** 实时数据集合 */
	private List<SelectStockRefreshBean> time_mItems;
	// When true, rows take their price and change from time_mItems instead of their own bean; it
	// stays false until updateView sets it.
	private boolean isTime;
	private final int one = 1;
	private final int two = 2;
	private final int three = 3;
	/** 涨跌幅，所有行共用 */
	private double tchange;
	// Formatted change text that getTchange writes and returns; it is shared by all rows, so each
	// call replaces the text from the previous row.
	private String change;

	// Leaves the real-time list null and isTime false, so rows show their bean's own price and
	// change until updateView is called. The click listeners cast mContext to Activity, so it must
	// be an Activity.
	public SelectionAdapter(Context context, List<SelectStockBean> items) {
		mContext = context;
		mItems = items;
		mInflater = LayoutInflater.from(context);
	}

	// Replaces both lists and the mode flag, then notifyDataSetChanged makes the list call getView
	// again for the visible rows. With isTime true, the real-time list must hold at least position
	// + 4 entries for a row to show real-time values.
	public void updateView(List<SelectStockBean> items,
			List<SelectStockRefreshBean> list, boolean isTime) {
		this.mItems = items;
		this.time_mItems = list;
		this.isTime = isTime;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The row count comes only from mItems; the size of the real-time list never changes it.
		return mItems.size();
	}

	@Override
	public SelectStockBean getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so an id follows the row's place in the list, not the
		// stock in it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			final Holder mHolder;
			// A null convertView means there is no row to recycle, so a new one is inflated, its
			// views are looked up once and the Holder is stored as its tag.
			if (convertView == null) {
				mHolder = new Holder();

				convertView = mInflater.inflate(R.layout.adapter_selection,
						null);

				mHolder.findView(convertView);

				convertView.setTag(mHolder);
			} else {
				// A recycled row reuses the Holder kept in its tag, which skips the view lookups.
				mHolder = (Holder) convertView.getTag();
			}

			mHolder.setData(mItems.get(position), position);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	// Caches one row's widgets; it is created once per inflated view and then reused for whatever
	// position that row shows.
	class Holder {
		/** 股票状态 */
		private TextView tv_status;
		/** 股票名称 */
		private TextView tv_stock_name;
		/** 股票代码 */
		private TextView tv_stock_code;
		/** 最新价格 */
		private TextView tv_new_price;
		/** 涨跌幅 */
		private TextView tv_change;
		/** 所属板块 */
		private ImageView iv_plate;
		/** 诊股 */
		private ImageButton ib_diagnose;
		/** 买入状态 */
		private ImageButton bt_status;

		/** 分割线 */
		private View line;

		/**
		 * Looks up every widget and sets the fixed text and line colors once per inflation. After
		 * that, setData changes only texts, backgrounds, images, listeners and visibility.
		 */
		public void findView(View view) {
			tv_status = (TextView) view.findViewById(R.id.tv_status);
			UtilsDrawableColor.setTextColor(tv_status, R.color.red_font,
					mContext);
			tv_stock_name = (TextView) view.findViewById(R.id.tv_stock_name);
			UtilsDrawableColor.setTextColor(tv_stock_name, R.color.black,
					mContext);
			tv_stock_code = (TextView) view.findViewById(R.id.tv_stock_code);
			UtilsDrawableColor.setTextColor(tv_stock_code, R.color.black,
					mContext);
			tv_new_price = (TextView) view.findViewById(R.id.tv_new_price);
			tv_change = (TextView) view.findViewById(R.id.tv_change);
			iv_plate = (ImageView) view.findViewById(R.id.iv_plate);
			ib_diagnose = (ImageButton) view.findViewById(R.id.ib_diagnose);
			bt_status = (ImageButton) view.findViewById(R.id.bt_status);

			line = view.findViewById(R.id.line);
			UtilsDrawableColor.setBackgroundColor(line, R.color.gray_background,
					mContext);
		}

		public void setData(final SelectStockBean bean, final int position) {
			try {
				tv_stock_name.setText(bean.getStocksName());
				// Drops the first two characters of the stock code. A code shorter than two
				// characters throws here, and the catch below then skips the remaining steps for
				// this row.
				tv_stock_code.setText(bean.getStockCode().substring(2));
				setTime(bean, position);
				// An isStop of "0" shows the stop_plate text on a gray background. Any other value
				// shows the computed change followed by the percent string, with getTchange
				// choosing the background.
				if (!bean.getIsStop().equals("0")) {
					String change = getTchange(bean, position);
					tv_change.setText(change + mContext.getResources().getString(R.string.percent));
				} else {
					tv_change.setText(mContext.getResources().getString(
							R.string.stop_plate));
					UtilsDrawableColor.setBackgroundDrawable(tv_change,
							R.drawable.gray_button, mContext);
				}

				// Plate values other than 1 to 3 set no icon. A non-numeric plate throws
				// NumberFormatException, which the surrounding catch handles.
				switch (Integer.parseInt(bean.getPlate())) {
				// 1 Sh 2 Sz 3 Gem
				case 1:
					UtilsDrawableColor.setImageDrawable(iv_plate,
							R.drawable.shanghai, mContext);
					break;
				case 2:
					UtilsDrawableColor.setImageDrawable(iv_plate,
							R.drawable.deep, mContext);
					break;
				case 3:
					UtilsDrawableColor.setImageDrawable(iv_plate,
							R.drawable.create, mContext);
					break;
				}

				UtilsDrawableColor.setImageDrawable(ib_diagnose,
						R.drawable.diagnose, mContext);
				// All three listeners start the same detail screen with the extras stockCode,
				// isUpSlide = true and stockName, then set a slide-in transition. The cast
				// requires mContext to be an Activity.
				ib_diagnose.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent mIntent = new Intent(mContext,
								SingleStockDetailsFragmentActivity.class);
						mIntent.putExtra("stockCode", bean.getStockCode());
						mIntent.putExtra("isUpSlide", true);
						mIntent.putExtra("stockName", bean.getStocksName());
						mContext.startActivity(mIntent);
						((Activity) mContext).overridePendingTransition(
								R.anim.base_slide_right_in,
								R.anim.base_slide_remain);
					}
				});

				tv_status.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent mIntent = new Intent(mContext,
								SingleStockDetailsFragmentActivity.class);
						mIntent.putExtra("stockCode", bean.getStockCode());
						mIntent.putExtra("isUpSlide", true);
						mIntent.putExtra("stockName", bean.getStocksName());
						mContext.startActivity(mIntent);
						((Activity) mContext).overridePendingTransition(
								R.anim.base_slide_right_in,
								R.anim.base_slide_remain);
					}
				});

				bt_status.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent mIntent = new Intent(mContext,
								SingleStockDetailsFragmentActivity.class);
						mIntent.putExtra("stockCode", bean.getStockCode());
						mIntent.putExtra("isUpSlide", true);
						mIntent.putExtra("stockName", bean.getStocksName());
						mContext.startActivity(mIntent);
						((Activity) mContext).overridePendingTransition(
								R.anim.base_slide_right_in,
								R.anim.base_slide_remain);
					}
				});

				switch (Integer.parseInt(bean.getType())) {
				// 1 look rise, 2 look fall, 3 hold, 4 empty; other hides the status
				case 1:
					setButton(true, R.string.look_rise);
					break;
				case 2:
					setButton(true, R.string.look_fall);
					break;
				case 3:
					setButton(true, R.string.hold_store_house);
					break;
				case 4:
					setButton(true, R.string.null_store_house);
					break;
				default:
					setButton(false, 0);
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * 显示状态文字与按钮，或只显示诊股按钮
		 */
		void setButton(boolean isVisible, int id) {
			// Shows the label and the status button together and hides the diagnose button, or the
			// reverse. The id is read only when isVisible is true, which is why the default case
			// passes 0.
			if (isVisible) {
				bt_status.setVisibility(View.VISIBLE);
				tv_status.setVisibility(View.VISIBLE);
				tv_status.setText(mContext.getResources().getString(id));
				ib_diagnose.setVisibility(View.GONE);
			} else {
				tv_status.setVisibility(View.GONE);
				ib_diagnose.setVisibility(View.VISIBLE);
				bt_status.setVisibility(View.GONE);
			}
		}

		private void setTime(SelectStockBean bean, int position) {
			try {
				// Blanking the price first keeps a recycled row from showing the previous row's
				// price when no price is found.
				tv_new_price.setText("");
				if (isTime) {
					// Real-time entries sit three places ahead of the items, so row 0 reads entry
					// 3 and row 5 reads entry 8. The size check keeps the lookup in range, and an
					// empty price leaves the field blank.
					if (time_mItems.size() > (position + 3)
							&& !TextUtils.isEmpty(time_mItems
									.get((position + 3)).gettNow()))
						tv_new_price.setText(Utils.round2(time_mItems.get(
								(position + 3)).gettNow()));
				} else {
					// Without real-time data the bean's own price is used, passed through
					// Utils.round2; an empty value leaves the field blank.
					if (!TextUtils.isEmpty(bean.gettNow()))
						tv_new_price.setText(Utils.round2(bean.gettNow()));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Resets tchange to 0, so a missing value shows as zero. It then reads the change from the
		 * real-time entry at position + 3 or from the bean, and picks the badge background by
		 * sign. For example, "1.5" gives red and "+1.5", "-0.8" gives green and "-0.8", and an
		 * empty bean value gives gray and "0.0".
		 */
		private String getTchange(SelectStockBean bean, int position) {
			tchange = 0;
			if (isTime) {
				if (time_mItems.size() > (position + 3))
					tchange = Double.valueOf(time_mItems.get((position + 3))
							.gettChange());
			} else {
				if (!TextUtils.isEmpty(bean.gettChange()))
					tchange = Double.valueOf(bean.gettChange());
			}

			// Only positive values get an added plus sign; negative values already carry a minus
			// in Double's text form.
			if (tchange > 0) {
				UtilsDrawableColor.setBackgroundDrawable(tv_change,
						R.drawable.red_stock_button, mContext);
				change = "+" + tchange;
			} else if (tchange < 0) {
				UtilsDrawableColor.setBackgroundDrawable(tv_change,
						R.drawable.green_stock_button, mContext);
				change = tchange + "";
			} else if (tchange == 0) {
				UtilsDrawableColor.setBackgroundDrawable(tv_change,
						R.drawable.gray_button, mContext);
				change = tchange + "";
			}
			return change;
		}
	}
}
