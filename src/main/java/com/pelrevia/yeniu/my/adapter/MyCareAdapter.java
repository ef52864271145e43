/*
 * Feeds a list view with one row per MyCareBean. Each row shows an avatar loaded through a shared
 * Universal Image Loader instance, a badge that is hidden when is_v is "0", a star rating derived
 * from the level, the nickname and a fans-count line. Rows follow the view-holder pattern: styling
 * is done once when a row is inflated, and each bind rewrites every per-row field. Tapping a row
 * starts SuperiorInfoActivity with that row's user id. The caller owns the list, and refreshView
 * swaps it in and triggers a re-bind.
 */
package com.pelrevia.yeniu.my.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.bean.MyCareBean;
import com.pelrevia.yeniu.my.activity.SuperiorInfoActivity;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;
import com.pelrevia.yeniu.utils.UtilsImageLoader;
import com.pelrevia.yeniu.utils.UtilsView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyCareAdapter extends BaseAdapter {
	/**
	 * Read directly by getCount and getItem, so the constructor and refreshView must be given a
	 * non-null list.
	 */
	private List<MyCareBean> mList = null;
	private Activity mContext;

	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	
	public MyCareAdapter (Activity context,List<MyCareBean> list) {
		this.mContext = context;
		this.mList = list;
		
		// One loader and one options object are shared by all rows, and the options are built from
		// the default user icon drawable.
		imageLoader = UtilsImageLoader.getImageLoader(mContext);
		options = UtilsImageLoader.getOptions(R.drawable.common_usericondeaf);
	}
	public void refreshView(List<MyCareBean> list) {
		// Only the reference is stored; the adapter then reads the caller's list, and changes made
		// to it later show up on the next bind.
		this.mList = list;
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
		// The id is just the position, so ids shift whenever the list is reordered or replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Any failure while binding is caught here; a non-numeric level shows no stars. The view is then
		// returned with only the fields set before the throw.
		try {
			MyCareHolder holder = null;
			// Inflation, lookups and static styling run only for new views; a recycled view brings
			// its holder back through the tag.
			if (convertView == null) {
				holder = new MyCareHolder();
				convertView = View.inflate(mContext, R.layout.my_care_item,null);
				
				RelativeLayout rl_delet_msg=(RelativeLayout) convertView.findViewById(R.id.rl_delet_msg);
				UtilsDrawableColor.setBackgroundColor(rl_delet_msg, R.color.red_background, mContext);
				// The cast requires the parent of rl_delet_msg in my_care_item to be a
				// LinearLayout; its width is then forced to the full screen width.
				LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams)rl_delet_msg.getLayoutParams();
				
			    linearParams.width =UtilsView.getScreenWidth(mContext);  
			    rl_delet_msg.setLayoutParams(linearParams);
			    
			    UtilsDrawableColor.setBackgroundColor(convertView, R.color.white, mContext);
			    
				holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
				UtilsDrawableColor.setBackgroundDrawable(holder.iv_pic,R.drawable.common_usericondeaf, mContext);
				
				holder.iv_isv = (ImageView) convertView.findViewById(R.id.iv_isv);
				UtilsDrawableColor.setBackgroundDrawable(holder.iv_isv,R.drawable.jia_v_img, mContext);
				
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				UtilsDrawableColor.setTextColor(holder.tv_name, R.color.gray_font, mContext);
				
				holder.tv_fans = (TextView) convertView.findViewById(R.id.tv_fans);
				UtilsDrawableColor.setTextColor(holder.tv_fans, R.color.gray_font, mContext);
				
				holder.rb = (RatingBar) convertView.findViewById(R.id.rb);
				
				convertView.setTag(holder);
			} else {
				holder = (MyCareHolder) convertView.getTag();
			}
			
			final MyCareBean bean = mList.get(position);
			
			String picUrl = bean.getPic_path();
			// With no picture path, any pending load for this recycled ImageView is cancelled and
			// the image cleared, so a previous row's avatar cannot land here.
			if(!TextUtils.isEmpty(picUrl)) {
				imageLoader.displayImage(picUrl,
						holder.iv_pic, options);
			} else {
				imageLoader.cancelDisplayTask(holder.iv_pic);
				holder.iv_pic.setImageDrawable(null);
			}
			String isv = bean.getIs_v();
			// Only the exact string "0" hides the badge; null or any other value shows it.
			if ("0".equals(isv)) {
				holder.iv_isv.setVisibility(View.GONE);
			} else {
				holder.iv_isv.setVisibility(View.VISIBLE);
			}
			Integer level = 0;
			try {
				level = Integer.parseInt(bean.getLevel());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			// Each level unit is half a star, e.g. level "7" gives 3.5; an unparsable or null
			// level leaves 0 and an empty bar.
			holder.rb.setRating(0.5f*level);
			holder.tv_name.setText(bean.getNickname());
			// The text is built as the prefix resource, then the raw fans count, then the suffix
			// resource, with no separators added.
			holder.tv_fans.setText(mContext.getResources().getString(R.string.mycare_fanscount)+bean.getFans_count()+mContext.getResources().getString(R.string.mycare_person));
			
			// The listener is set again on every bind so that it captures the bean for the current
			// position, not the one the recycled view first showed.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//跳转到意牛导师主页
					Intent intent=new Intent(mContext, SuperiorInfoActivity.class);
					intent.setType("1");
					intent.putExtra("userId", bean.getUserid());
					mContext.startActivity(intent);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
		
	}
	class MyCareHolder {
		ImageView iv_pic;
		ImageView iv_isv;
		TextView tv_name;
		TextView tv_fans;
		RatingBar rb;
	}

}
