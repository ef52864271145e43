/*
 * Feeds a list with one row per manager bean, showing an avatar, a name, a company name and a star
 * rating. Tapping a row opens PersonOpenAccountMessageActivity with that bean's user id. The
 * constructor fetches the shared image loader and builds one set of display options that every row
 * reuses. Rows are recycled through a holder kept in the row's tag, so a row is inflated and
 * styled once and later calls only rebind its data.
 */
package com.pelrevia.yeniu.my.adapter;

import android.annotation.SuppressLint;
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
import com.pelrevia.yeniu.bean.SelectManagersBean;
import com.pelrevia.yeniu.my.activity.PersonOpenAccountMessageActivity;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;
import com.pelrevia.yeniu.utils.UtilsImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class SelectManagerAdapter extends BaseAdapter {
	/**
	 * Used exactly as given and replaced as a whole by refreshView; the adapter reads it but never
	 * changes its contents.
	 */
	private List<SelectManagersBean> mList;
	private ImageLoader imageLoader;
	private Context mContext;
	private DisplayImageOptions options;

	public SelectManagerAdapter(Context mContext, List<SelectManagersBean> mList) {
		super();
		this.mContext = mContext;
		this.mList = mList;
		imageLoader = UtilsImageLoader.getImageLoader(mContext);
		// Built once so every bind reuses it: the same avatar drawable shows while loading, for a
		// null or empty URI and after a failed load, and images are cached in memory and on disc
		// and drawn with corner radius 6.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.open_account_item_user)
				.showImageForEmptyUri(R.drawable.open_account_item_user)
				.showImageOnFail(R.drawable.open_account_item_user)
				.cacheInMemory().cacheOnDisc()
				.displayer(new RoundedBitmapDisplayer(6)).build();
	}

	/**
	 * Swaps in the new list and has the attached view rebind its visible rows.
	 */
	public void refreshView(List<SelectManagersBean> mList) {
		this.mList = mList;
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
		// Any exception while binding is printed and swallowed, and convertView is returned as it
		// stands.
		try {
			SelectManagerHolder holder = null;
			if (convertView == null) {
				holder = new SelectManagerHolder();
				convertView = View.inflate(mContext, R.layout.select_manager_item,
						null);
				// 头像,名字,公司,星级
				holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_company = (TextView) convertView
						.findViewById(R.id.tv_company);
				holder.rv_star = (RatingBar) convertView.findViewById(R.id.rv_star);
				
				// Colours and drawables are applied only on first inflation because recycled rows
				// keep them; tv_company is set to black and then to gray_font, so gray_font is
				// what it ends with.
				UtilsDrawableColor.setBackgroundColor(convertView, R.color.white,
						mContext);
				UtilsDrawableColor.setTextColor(holder.tv_company,
						R.color.black, mContext);
				UtilsDrawableColor.setBackgroundDrawable(
						(TextView) convertView.findViewById(R.id.tv_hint),
						R.drawable.rounded_rectangle_red, mContext);
				UtilsDrawableColor.setImageDrawable(holder.iv_pic,
						R.drawable.open_account_item_user, mContext);
				UtilsDrawableColor.setTextColor(holder.tv_name,
						R.color.gray_font, mContext);
				UtilsDrawableColor.setTextColor(holder.tv_company,
						R.color.gray_font, mContext);

				// The holder rides in the tag so a recycled row skips every findViewById above.
				convertView.setTag(holder);
			} else {
				holder = (SelectManagerHolder) convertView.getTag();
			}
			// Final so the click listener below can capture this position's bean.
			final SelectManagersBean bean = mList.get(position);
			String picUrlString = bean.getPicPath();
			// An empty URL is passed to the loader as well, so that a recycled row shows the
			// default avatar for the empty URI.
			if (!TextUtils.isEmpty(picUrlString)) {
				imageLoader.displayImage(picUrlString, holder.iv_pic, options);
			} else {
				imageLoader.displayImage(null, holder.iv_pic, options);
			}
			holder.tv_name.setText(bean.getName());
			holder.tv_company.setText(bean.getCompanyName());
			// The level is an integer string. Stars are half the level, so "7" gives 3.5 stars. A
			// non-numeric level shows no stars, and the rest of the row is still bound.
			Integer level = 0;
			try {
				level = Integer.parseInt(bean.getLevel());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			holder.rv_star.setRating((float) (0.5 * level));
			// A fresh listener replaces the recycled row's old one on each bind, so a tap always
			// opens the bean now shown, passing its id as the "userId" extra.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,
							PersonOpenAccountMessageActivity.class);
					intent.putExtra("userId", bean.getUserId());
					mContext.startActivity(intent);

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	class SelectManagerHolder {
		ImageView iv_pic;
		TextView tv_name;
		TextView tv_company;
		RatingBar rv_star;
	}

}
