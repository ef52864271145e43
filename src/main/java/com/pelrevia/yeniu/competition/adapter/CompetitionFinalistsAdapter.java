/*
 * Shows ranked finalists, each row with a rank badge, the rank number, an avatar, a nickname, a
 * value, a star rating and a tap action. The constructor stores the list and fetches the shared
 * image loader. refreshList swaps the list and triggers a redraw. getView inflates or reuses a row
 * and rebinds every per-position field. Tapping a row opens SuperiorInfoActivity for that person's
 * user id.
 */
package com.pelrevia.yeniu.competition.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.bean.CompetitionFinalistsBean;
import com.pelrevia.yeniu.my.activity.SuperiorInfoActivity;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;
import com.pelrevia.yeniu.utils.UtilsImageLoader;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CompetitionFinalistsAdapter extends BaseAdapter {
	private Context mContext;
	private List<CompetitionFinalistsBean> mList;
	private ImageLoader imageLoader;

	public CompetitionFinalistsAdapter(Context context,
			List<CompetitionFinalistsBean> list) {
		this.mContext = context;
		this.mList = list;
		// One loader instance is shared by all rows. getView cancels and starts loads on it per
		// image view.
		imageLoader = UtilsImageLoader.getImageLoader(mContext);
	}

	/**
	 * The new list must be non-null, since getCount reads its size.
	 */
	public void refreshList(List<CompetitionFinalistsBean> list) {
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
			CompetitionFinalistsHolder holder;
			if (convertView == null) {
				holder = new CompetitionFinalistsHolder();
				convertView = View.inflate(mContext,
						R.layout.competition_finalists_item, null);
				// 为空的时候加载出来背景颜色
				UtilsDrawableColor.setBackgroundColor(convertView, R.color.white, mContext);
				holder.iv_level = (ImageView) convertView
						.findViewById(R.id.iv_level);
				// Defaults are set only on inflation. Fields that vary by position are reset on
				// every bind below.
				UtilsDrawableColor.setImageDrawable(holder.iv_level, R.drawable.competition_label_normal, mContext);
				holder.tv_level = (TextView) convertView
						.findViewById(R.id.tv_level);
				UtilsDrawableColor.setTextColor(holder.tv_level, R.color.white, mContext);
				holder.iv_person_pic = (ImageView) convertView
						.findViewById(R.id.iv_person_pic);
				UtilsDrawableColor.setImageDrawable(holder.iv_person_pic,R.drawable.common_usericondeaf, mContext);
				holder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				UtilsDrawableColor.setTextColor(holder.tv_name, R.color.black, mContext);
				holder.rb_person_level = (RatingBar) convertView
						.findViewById(R.id.rb_person_level);
				holder.tv_average_income = (TextView) convertView
						.findViewById(R.id.tv_average_income);
				UtilsDrawableColor.setTextColor(holder.tv_average_income, R.color.red_font, mContext);
				convertView.setTag(holder);
			} else {
				holder = (CompetitionFinalistsHolder) convertView.getTag();
			}
			// Kept final so the click listener opens the person this row showed when it was bound.
			final CompetitionFinalistsBean bean = mList.get(position);
			// All four branches set a label so a recycled row drops the badge of its earlier
			// position. Only the first three positions get special labels.
			if (position == 0) {
				UtilsDrawableColor.setImageDrawable(holder.iv_level,
						R.drawable.competition_label_first, mContext);
			} else if (position == 1) {
				UtilsDrawableColor.setImageDrawable(holder.iv_level,
						R.drawable.competition_label_second, mContext);
			} else if (position == 2) {
				UtilsDrawableColor.setImageDrawable(holder.iv_level,
						R.drawable.competition_label_normal_third, mContext);
			} else {
				UtilsDrawableColor.setImageDrawable(holder.iv_level,
						R.drawable.competition_label_normal, mContext);
			}
			String picUrl = bean.getPicPath();
			// Cancel any pending load and reset to the default avatar before loading, so a recycled
			// row whose new bean has no picture does not get the previous person's picture.
			imageLoader.cancelDisplayTask(holder.iv_person_pic);
			UtilsDrawableColor.setImageDrawable(holder.iv_person_pic,R.drawable.common_usericondeaf, mContext);
			if (!TextUtils.isEmpty(picUrl)) {
				// These options fall back to the default avatar while loading and on failure.
				imageLoader.displayImage(picUrl, holder.iv_person_pic,
						UtilsImageLoader.getOptions(R.drawable.common_usericondeaf));
			}
			holder.tv_name.setText(bean.getNickName());
			// The value text is shown exactly as the bean gives it.
			holder.tv_average_income.setText(bean.getValue());
			// The level string holds an integer. Null, empty or a non-numeric value leaves 0, and
			// the fields after this point are still bound.
			int level = 0;
			if (!TextUtils.isEmpty(bean.getLevel())) {
				try {
					level = Integer.parseInt(bean.getLevel());
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			// Each level step is half a star. Level 7 gives 3.5 stars, and the fallback level 0
			// gives an empty bar.
			holder.rb_person_level.setRating(level * 0.5f);
			// The rank shown is the position plus one, so position 2 shows "3".
			holder.tv_level.setText((position + 1) + "");
			// Replaced on every bind so a reused row opens the right user.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,
							SuperiorInfoActivity.class);
					// The receiving activity reads the id under the key "userId".
					intent.putExtra("userId", bean.getUserId());
					mContext.startActivity(intent);
				}
			});
		} catch (Exception e) {
			// Any failure while binding is printed, and the row is returned as far as it got.
			e.printStackTrace();
		}
		return convertView;
	}

	class CompetitionFinalistsHolder {
		ImageView iv_level;
		TextView tv_level;
		ImageView iv_person_pic;
		TextView tv_name;
		RatingBar rb_person_level;
		TextView tv_average_income;

	}
}
