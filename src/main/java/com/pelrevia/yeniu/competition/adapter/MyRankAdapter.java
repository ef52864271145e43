/*
 * Lists a user's own standings, one row per ranking category, with a category icon, a title, a
 * field, a name, a rank and an up or down trend marker. The constructor only stores the list and
 * context. refreshList swaps the list and triggers a redraw. getView inflates or reuses a row,
 * picks the icon from the bean's numeric type, and colours the rank by the numeric trend.
 */
package com.pelrevia.yeniu.competition.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.bean.MyRankBean;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;

import java.util.List;

public class MyRankAdapter extends BaseAdapter {
	private List<MyRankBean> mList;
	private Context mContext;
	/**
	 * Indexed directly by the bean's numeric type: type 0 picks the first icon and type 5 the
	 * last.
	 */
	private int[] pic = { R.drawable.competiton_team,
			R.drawable.competiton_dark_horse,
			R.drawable.competition_height_income,
			R.drawable.competition_stable, R.drawable.competition_popular,
			R.drawable.competition_folk_expert };

	public MyRankAdapter(List<MyRankBean> mList, Context context) {
		this.mList = mList;
		this.mContext = context;
	}

	/**
	 * The list must be non-null, since getCount reads its size.
	 */
	public void refreshList(List<MyRankBean> list) {
		mList = list;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			MyRankHolder holder;
			if (convertView == null) {
				convertView = View.inflate(mContext,
						R.layout.competition_my_rank_item, null);
				// 为空的时候加载出来背景颜色
				UtilsDrawableColor.setBackgroundColor(convertView, R.color.white, mContext);
				holder = new MyRankHolder();
				holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
				// A freshly inflated row starts with the launcher icon, which stays if the type
				// has no matching entry in pic.
				UtilsDrawableColor.setImageDrawable(holder.iv_pic, R.drawable.ic_launcher, mContext);
				holder.iv_ranktrend = (ImageView) convertView
						.findViewById(R.id.iv_ranktrend);
				// The trend icon starts hidden and is shown only for trend 1 or 2 below.
				holder.iv_ranktrend.setVisibility(View.INVISIBLE);
				holder.tv_title = (TextView) convertView
						.findViewById(R.id.tv_title);
				UtilsDrawableColor.setTextColor(holder.tv_title, R.color.black, mContext);
				holder.tv_desc = (TextView) convertView
						.findViewById(R.id.tv_desc);
				UtilsDrawableColor.setTextColor(holder.tv_desc, R.color.gray_font, mContext);
				holder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				UtilsDrawableColor.setTextColor(holder.tv_name, R.color.gray_font, mContext);
				holder.tv_value = (TextView) convertView
						.findViewById(R.id.tv_value);
				UtilsDrawableColor.setTextColor(holder.tv_value, R.color.gray_font, mContext);
				convertView.setTag(holder);
			} else {
				holder = (MyRankHolder) convertView.getTag();
			}
			MyRankBean bean = mList.get(position);
			// A missing type counts as 0, the first icon. The parse has no local catch, so a
			// non-numeric type jumps to the outer catch and the remaining fields of the row stay
			// as they were.
			int type = 0;
			if (bean.getType() != null && !TextUtils.isEmpty(bean.getType())) {
				type = Integer.parseInt(bean.getType());
			}
			// Out-of-range types leave whatever icon the row already shows.
			if (type >= 0 && type < pic.length) {
				UtilsDrawableColor.setImageDrawable(holder.iv_pic, pic[type], mContext);
			}
			holder.tv_title.setText(bean.getTitle());
			holder.tv_desc.setText(bean.getField());
			holder.tv_name.setText(bean.getName());
			// The rank text is shown as the bean gives it. Only its colour depends on the trend.
			holder.tv_value.setText(bean.getRank());
			int ranktrend = 0;
			if (bean.getRankTrend() != null
					&& !TextUtils.isEmpty(bean.getRankTrend())) {
				// Trimming lets " 2 " parse as 2. A non-numeric trend also goes to the outer
				// catch.
				ranktrend = Integer.parseInt(bean.getRankTrend().trim());
			}
			// Trend 1 shows the up icon with the rank in red, and trend 2 shows the down icon in
			// green. Any other value hides the icon and restores the default rank colour.
			if (ranktrend == 1) {
				holder.iv_ranktrend.setVisibility(View.VISIBLE);
				UtilsDrawableColor.setImageDrawable(holder.iv_ranktrend, R.drawable.competition_my_rank_up, mContext);
				UtilsDrawableColor.setTextColor(holder.tv_value, R.color.red_font, mContext);
			} else if (ranktrend == 2) {
				holder.iv_ranktrend.setVisibility(View.VISIBLE);
				UtilsDrawableColor.setImageDrawable(holder.iv_ranktrend, R.drawable.competition_my_rank_down, mContext);
				UtilsDrawableColor.setTextColor(holder.tv_value, R.color.green, mContext);
			} else {
				holder.iv_ranktrend.setVisibility(View.INVISIBLE);
				UtilsDrawableColor.setTextColor(holder.tv_value, R.color.gray_font, mContext);
			}
		} catch (Exception e) {
			// Any failure is printed, and the row is returned partly bound.
			e.printStackTrace();
		}
		return convertView;
	}

	class MyRankHolder {
		ImageView iv_pic;
		ImageView iv_ranktrend;
		TextView tv_title;
		TextView tv_desc;
		TextView tv_name;
		TextView tv_value;
	}
}
