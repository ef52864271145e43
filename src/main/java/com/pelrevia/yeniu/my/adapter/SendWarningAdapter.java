/*
 * Shows a checkable list of stocks, each row with a name, a code, the latest price and two
 * percentage changes coloured by their sign. Checking a row writes the flag back to its bean, then
 * counts the checked beans across the whole list and marks the commit layout given to the
 * constructor. That layout turns red with tag 1 when at least one bean is checked and gray with
 * tag 0 when none is. A caller can read that tag to tell whether anything is selected, and getList
 * returns the beans with their flags. A null list, in the constructor or in refreshView, becomes
 * an empty one.
 */
package com.pelrevia.yeniu.my.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.bean.SharesBean;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;

import java.util.ArrayList;
import java.util.List;

/**
 * 发送预警适配器
 */
@SuppressLint("InflateParams")
public class SendWarningAdapter extends BaseAdapter {
	private Context mContext;
	private List<SharesBean> mList;
	/**
	 * The commit layout whose background and tag reflect whether any bean is checked.
	 */
	private RelativeLayout mLayout;
	private LayoutInflater mInflater;

	public SendWarningAdapter(Context mContext, List<SharesBean> mList,
			RelativeLayout rl_commit) {
		super();
		this.mContext = mContext;
		this.mList = mList;
		this.mLayout = rl_commit;
		if (mList == null) {
			this.mList = new ArrayList<SharesBean>();
		}
		mInflater = LayoutInflater.from(mContext);
	}

	public void refreshView(List<SharesBean> mList) {
		this.mList = mList;
		if (mList == null) {
			this.mList = new ArrayList<SharesBean>();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		try {
			SendWarningHolder holder = null;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.activity_sendwarningitem, null);
				holder = new SendWarningHolder();
				holder.cb = (CheckBox) convertView.findViewById(R.id.cb);
				holder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.tv_stockecode = (TextView) convertView
						.findViewById(R.id.tv_stockecode);
				holder.tv_new_price = (TextView) convertView
						.findViewById(R.id.tv_new_price);
				holder.tv_die = (TextView) convertView
						.findViewById(R.id.tv_die);
				holder.tv_zhan = (TextView) convertView
						.findViewById(R.id.tv_zhan);
				// 初始化控件
				convertView.setTag(holder);
			} else {
				holder = (SendWarningHolder) convertView.getTag();
			}
			final SharesBean bean = mList.get(position);
			// 复用的视图仍带着上一项的监听器
			holder.cb.setOnCheckedChangeListener(null);
			// Setting the state while no listener is attached keeps this bind from changing the
			// bean or the commit layout.
			holder.cb.setChecked(bean.getIschecked());
			holder.tv_name.setText(bean.getStocksName());
			String stockecode = bean.getStockCode();
			// The first two characters are dropped, so "ab123456" becomes "123456". A code shorter
			// than 2 characters is shown as it is.
			stockecode = stockecode.length() >= 2 ? stockecode.substring(2, stockecode.length()) : stockecode;
			holder.tv_stockecode.setText(stockecode);
			holder.tv_new_price.setText(bean.getTnow());
			// The sign picks the prefix and colour: above 0 adds "+" and red, 0 gives gray, below
			// 0 gives green. A non-numeric value is treated as 0.
			Float tchange = parseChange(bean.getTchange());
			if (tchange > 0) {
				holder.tv_die.setText("+" + bean.getTchange() + "%");
				UtilsDrawableColor.setBackgroundDrawable(
						holder.tv_die, R.drawable.rounded_rectangle_red,
						mContext);
			} else if (tchange == 0) {
				holder.tv_die.setText(bean.getTchange() + "%");
				UtilsDrawableColor.setBackgroundDrawable(
						holder.tv_die, R.drawable.rounded_rectangle_gray,
						mContext);
			} else {
				holder.tv_die.setText(bean.getTchange() + "%");
				UtilsDrawableColor.setBackgroundDrawable(
						holder.tv_die, R.drawable.rounded_rectangle_green,
						mContext);
			}
			// Follows the same rules as tchange; for example, "-1.5" shows "-1.5%" on green, and
			// "abc" parses as 0 and shows "abc%" on gray.
			Float newchange = parseChange(bean.getNewchange());
			if (newchange > 0) {
				holder.tv_zhan.setText("+" + bean.getNewchange() + "%");
				UtilsDrawableColor.setBackgroundDrawable(
						holder.tv_zhan, R.drawable.rounded_rectangle_red,
						mContext);
			} else if (newchange == 0) {
				holder.tv_zhan.setText(bean.getNewchange() + "%");
				UtilsDrawableColor.setBackgroundDrawable(
						holder.tv_zhan, R.drawable.rounded_rectangle_gray,
						mContext);
			} else {
				holder.tv_zhan.setText(bean.getNewchange() + "%");
				UtilsDrawableColor.setBackgroundDrawable(
						holder.tv_zhan, R.drawable.rounded_rectangle_green,
						mContext);
			}
			final CheckBox checkBox = holder.cb;
			// A new listener is attached on each bind, so only changes the user makes from here on
			// reach the bean.
			checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					boolean isSelecter = checkBox.isChecked();
					mList.get(position).setIschecked(isSelecter);
					int isNumber = 0;

					// Counts every bean in the list, not only the visible rows, so a checked row
					// scrolled off screen still counts; for example, 2 checked beans give red and
					// tag 1.
					for (SharesBean b : mList) {
						if (b.getIschecked()) {
							isNumber++;
						}
					}
					if (isNumber > 0) {
						UtilsDrawableColor.setBackgroundDrawable(
								mLayout, R.drawable.rounded_rectangle_red,
								mContext);
						mLayout.setTag(1);
					} else {
						UtilsDrawableColor.setBackgroundDrawable(
								mLayout, R.drawable.rounded_rectangle_gray,
								mContext);
						mLayout.setTag(0);
					}

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	/**
	 * Float.parseFloat throws NumberFormatException for text that is not a number and
	 * NullPointerException for null; catching RuntimeException turns both into 0.
	 */
	private static float parseChange(String value) {
		try {
			return Float.parseFloat(value);
		} catch (RuntimeException e) {
			return 0f;
		}
	}

	class SendWarningHolder {
		TextView tv_name;
		TextView tv_stockecode;
		TextView tv_new_price;
		TextView tv_die;
		TextView tv_zhan;
		CheckBox cb;
	}

	/**
	 * Returns the adapter's own list, so the caller sees the checked flags set by the listener.
	 */
	public List<SharesBean> getList() {
		return mList;
	}
}
