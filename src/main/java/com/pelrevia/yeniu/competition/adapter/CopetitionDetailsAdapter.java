/*
 * Shows a ranked list of people for one competition category, each row with a rank badge, an
 * avatar, a nickname, a star rating, a company, a category label and a coloured value. The
 * category number given to the constructor picks the label text and decides whether negative
 * values turn green. The constructor builds the loader options once. refreshList swaps the list
 * and redraws. getView inflates or reuses a row and rebinds each field from the bean at that
 * position.
 */
package com.pelrevia.yeniu.competition.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.bean.CopetitionDetailsBean;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;
import com.pelrevia.yeniu.utils.UtilsImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CopetitionDetailsAdapter extends BaseAdapter {
	private List<CopetitionDetailsBean> mList;
	private Context mContext;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * The initial 3 is overwritten by the constructor. The value selects both the label string and
	 * the colour rule in getView.
	 */
	private int mType = 3;

	/**
	 * Indexed by mType - 3: type 3 reads the first entry and type 7 the fifth. Types 4 and 7 both
	 * show the cumulative average increase label.
	 */
	private int[] types = { R.string.copetition_harden_counts,
			R.string.cumulative_average_increase, R.string.accuracy_rate,
			R.string.copetition_fans_count,
			R.string.cumulative_average_increase };

	public CopetitionDetailsAdapter(Context context,
			List<CopetitionDetailsBean> list, int type) {
		this.mList = list;
		this.mContext = context;
		mList = list;
		mContext = context;
		// The type must be 3 to 7, since getView reads types[mType - 3] for every row.
		this.mType = type;
		imageLoader = UtilsImageLoader.getImageLoader(mContext);
		// Built once. The default avatar is used while loading, for an empty address and on
		// failure, and loaded avatars are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.common_usericondeaf)
				.showImageForEmptyUri(R.drawable.common_usericondeaf)
				.showImageOnFail(R.drawable.common_usericondeaf).cacheInMemory()
				.cacheOnDisc().build();
	}

	/**
	 * The list must be non-null, because getCount reads its size.
	 */
	public void refreshList(List<CopetitionDetailsBean> list) {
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
			CopetitionDetailsHolder holder;
			if (convertView == null) {
				holder = new CopetitionDetailsHolder();
				convertView = View.inflate(mContext,
						R.layout.competitiondetails_item, null);
				// 为空的时候加载出来背景颜色
				UtilsDrawableColor.setBackgroundColor(convertView, R.color.white, mContext);
				holder.iv_level = (ImageView) convertView
						.findViewById(R.id.iv_level);
				UtilsDrawableColor.setImageDrawable(holder.iv_level, R.drawable.competition_label_normal, mContext);
				holder.tv_level = (TextView) convertView
						.findViewById(R.id.tv_level);
				UtilsDrawableColor.setTextColor(holder.tv_level, R.color.white, mContext);
				holder.iv_person_pic = (ImageView) convertView
						.findViewById(R.id.iv_person_pic);
				UtilsDrawableColor.setImageDrawable(holder.iv_person_pic,R.drawable.common_usericondeaf, mContext);
				holder.tv_person_name = (TextView) convertView
						.findViewById(R.id.tv_person_name);
				UtilsDrawableColor.setTextColor(holder.tv_person_name, R.color.black, mContext);
				holder.rb_person_level = (RatingBar) convertView
						.findViewById(R.id.rb_person_level);
				holder.tv_company = (TextView) convertView
						.findViewById(R.id.tv_company);
				UtilsDrawableColor.setTextColor(holder.tv_company, R.color.gray_font, mContext);
				holder.tv_count = (TextView) convertView
						.findViewById(R.id.tv_count);
				UtilsDrawableColor.setTextColor(holder.tv_count, R.color.gray_font, mContext);
				holder.tv_fans_number = (TextView) convertView
						.findViewById(R.id.tv_fans_number);
				UtilsDrawableColor.setTextColor(holder.tv_fans_number, R.color.red_font, mContext);
				convertView.setTag(holder);
			} else {
				holder = (CopetitionDetailsHolder) convertView.getTag();
			}
			CopetitionDetailsBean bean = mList.get(position);
			// Each branch sets a label because recycled rows keep the badge of their earlier
			// position.
			if (position == 0) {
				UtilsDrawableColor.setImageDrawable(holder.iv_level,
						R.drawable.competition_label_first, mContext);
			} else if (1 == position) {
				UtilsDrawableColor.setImageDrawable(holder.iv_level,
						R.drawable.competition_label_second, mContext);
			} else if (2 == position) {
				UtilsDrawableColor.setImageDrawable(holder.iv_level,
						R.drawable.competition_label_normal_third, mContext);
			} else {
				UtilsDrawableColor.setImageDrawable(holder.iv_level,
						R.drawable.competition_label_normal, mContext);
			}
			// Ranks count from one, so position 0 shows "1".
			holder.tv_level.setText((position + 1) + "");
			String personUrl = bean.getPicPath();
			if (personUrl != null && !TextUtils.isEmpty(personUrl)) {
				imageLoader.displayImage(personUrl, holder.iv_person_pic,
						options);
			} else {
				// Passing null makes the loader show the empty-address image from the options,
				// which is the default avatar. It also replaces any load still pending for this
				// view.
				imageLoader.displayImage(null, holder.iv_person_pic, options);
			}
			holder.tv_person_name.setText(bean.getNickName());
			int level = 0;
			if (bean.getLevel() != null && !TextUtils.isEmpty(bean.getLevel())) {
				try {
					// Trimming lets a value such as " 6 " parse to 6, which shows as 3 stars. A
					// non-numeric value leaves the level at 0.
					level = Integer.parseInt(bean.getLevel().trim());
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			holder.rb_person_level.setRating(level * 0.5f);
			holder.tv_company.setText(bean.getCompanyName());
			// 设置数目标签
			holder.tv_count.setText(types[mType - 3]);
			// 设置具体数值
			String value = bean.getValue();
			// For types 4, 5 and 7, a value containing "-" is shown in green and any other value
			// in red. Other types always show red. For example, type 5 with "-2.3%" turns green.
			// An empty value skips both branches, so the text keeps the colour the reused row
			// already had.
			if (!TextUtils.isEmpty(value)) {
				if ((mType == 4 || mType == 5 || mType == 7)
						&& value.contains("-")) {
					UtilsDrawableColor.setTextColor(holder.tv_fans_number, R.color.green, mContext);
				} else {
					UtilsDrawableColor.setTextColor(holder.tv_fans_number, R.color.red_font, mContext);
				}
			}
			// The value is set even when empty, so a recycled row never keeps the previous
			// person's number.
			holder.tv_fans_number.setText(value);
		} catch (Exception e) {
			// A failure during binding is printed and the row is returned as far as it was filled.
			e.printStackTrace();
		}
		return convertView;
	}

	class CopetitionDetailsHolder {
		ImageView iv_level;
		TextView tv_level;
		ImageView iv_person_pic;
		TextView tv_person_name;
		RatingBar rb_person_level;
		TextView tv_company;
		TextView tv_count;
		TextView tv_fans_number;
	}
}
