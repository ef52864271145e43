/*
 * Shows a ranked list of CopetitionBestTeamBean teams, each row with a rank badge, the rank
 * number, a company picture, a name and a count. The constructor fetches the shared image loader
 * and builds one set of display options that every row uses. refreshList swaps the list and
 * triggers a redraw. getView inflates or reuses a row, then rebinds every per-position field.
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
import com.pelrevia.yeniu.bean.CopetitionBestTeamBean;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;
import com.pelrevia.yeniu.utils.UtilsImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BestTeamAdapter extends BaseAdapter {
	private List<CopetitionBestTeamBean> mList;
	private Context mContext;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public BestTeamAdapter(List<CopetitionBestTeamBean> mList, Context context) {
		this.mList = mList;
		this.mContext = context;
		imageLoader = UtilsImageLoader.getImageLoader(mContext);
		// Built once: the default company picture serves as placeholder, as the image for an empty
		// address and as the image on failure, and loaded pictures are cached in memory and on
		// disk.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.common_company_pic_deaft)
				.showImageForEmptyUri(R.drawable.common_company_pic_deaft)
				.showImageOnFail(R.drawable.common_company_pic_deaft)
				.cacheInMemory().cacheOnDisc().build();
	}

	/**
	 * The list must be non-null, because getCount reads its size right after the redraw is
	 * requested.
	 */
	public void refreshList(List<CopetitionBestTeamBean> list) {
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
	public View getView(int position, View convertView, ViewGroup arg2) {
		try {
			BestTeamHolder holder;
			if (convertView == null) {
				convertView = View.inflate(mContext,
						R.layout.competition_best_team_item, null);
				// 为空的时候加载出来背景颜色
				UtilsDrawableColor.setBackgroundColor(convertView,
						R.color.white, mContext);
				// Colours and default drawables are applied only when a row is first inflated.
				// Recycled rows keep them, so the code below only changes what differs per
				// position.
				holder = new BestTeamHolder();
				holder.iv_level = (ImageView) convertView
						.findViewById(R.id.iv_level);
				UtilsDrawableColor.setImageDrawable(holder.iv_level,
						R.drawable.competition_label_normal, mContext);
				holder.tv_level = (TextView) convertView
						.findViewById(R.id.tv_level);
				UtilsDrawableColor.setTextColor(holder.tv_level, R.color.white,
						mContext);
				holder.iv_company_pic = (ImageView) convertView
						.findViewById(R.id.iv_company_pic);
				UtilsDrawableColor.setImageDrawable(holder.iv_company_pic,
						R.drawable.common_company_pic_deaft, mContext);
				holder.tv_company_name = (TextView) convertView
						.findViewById(R.id.tv_company_name);
				holder.tv_company_number = (TextView) convertView
						.findViewById(R.id.tv_company_number);
				convertView.setTag(holder);
			} else {
				holder = (BestTeamHolder) convertView.getTag();
			}
			CopetitionBestTeamBean bean = mList.get(position);
			// Every branch sets a label, because a recycled row still carries the label from its
			// earlier position. Positions 0, 1 and 2 each get their own label, and all later
			// positions share the normal one.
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
			// The displayed rank counts from one, so position 0 shows "1" and position 9 shows
			// "10".
			holder.tv_level.setText((position + 1) + "");
			String picUrl = bean.getPicPath();
			// A null or empty path skips loading and shows the default picture.
			if (!TextUtils.isEmpty(picUrl)) {
				imageLoader.displayImage(picUrl, holder.iv_company_pic, options);
			} else {
				// Cancelling stops a pending load for this view's previous item from overwriting
				// the default picture set next.
				imageLoader.cancelDisplayTask(holder.iv_company_pic);
				UtilsDrawableColor.setImageDrawable(holder.iv_company_pic,
						R.drawable.common_company_pic_deaft, mContext);
			}
			holder.tv_company_name.setText(bean.getCompanyName());
			// The count is shown as the bean gives it, with no formatting.
			holder.tv_company_number.setText(bean.getPcount());
		} catch (Exception e) {
			// A failure here leaves the row only partly bound, but the row is still returned so
			// the list keeps its size.
			e.printStackTrace();
		}
		return convertView;
	}

	class BestTeamHolder {
		ImageView iv_level;
		TextView tv_level;
		ImageView iv_company_pic;
		TextView tv_company_name;
		TextView tv_company_number;
	}
}
