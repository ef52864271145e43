/*
 * Lists one row per ShareTaskBean, showing date and time, publisher nickname, name, read and like
 * counts, cumulative return, suggested holding days, a star rating, an avatar and a badge drawn
 * from the isHot value. The row's checkbox acts as a single choice. A click sets the tapped bean's
 * flag from the box and clears the flag on every other bean. getCheckedItem then returns the first
 * bean whose flag is set, or null. Checked state lives on the beans, so a recycled row always
 * shows its own bean's flag.
 */
package com.pelrevia.yeniu.my.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.bean.ShareTaskBean;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;
import com.pelrevia.yeniu.utils.UtilsImageLoader;
import com.pelrevia.yeniu.utils.UtilsStr;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的分享adapter
 */
@SuppressLint("InflateParams")
public class ShareTaskAdapter extends BaseAdapter {
	private Context mContext;
	private List<ShareTaskBean> mList;

	public ShareTaskAdapter(Context context, List<ShareTaskBean> list) {
		this.mContext = context;
		this.mList = list;
	}

	/**
	 * A null list becomes an empty one so getCount returns 0.
	 */
	public void refreshView(List<ShareTaskBean> list) {
		this.mList = list;
		if (mList == null) {
			mList = new ArrayList<ShareTaskBean>();
		}
		notifyDataSetChanged();
	}

	public List<ShareTaskBean> getList() {
		return mList;
	}

	/**
	 * Returns the first checked bean in list order, or null when none is checked or the list is
	 * empty.
	 */
	public ShareTaskBean getCheckedItem() {
		ShareTaskBean bean = null;
		for (ShareTaskBean b : mList) {
			if (b.isChecked()) {
				return b;
			}
		}
		return bean;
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
			ShareTaskHolder holder = null;
			if (convertView == null) {
				holder = new ShareTaskHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.adapter_sharetask, null);
				holder.tv_time = (TextView) convertView
						.findViewById(R.id.tv_time);
				holder.tv_date = (TextView) convertView
						.findViewById(R.id.tv_date);
				holder.tv_publich_name = (TextView) convertView.findViewById(R.id.tv_publich_name);
				holder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.tv_adays = (TextView) convertView
						.findViewById(R.id.tv_adays);
				holder.tv_savg = (TextView) convertView
						.findViewById(R.id.tv_savg);
				holder.tv_read = (TextView) convertView
						.findViewById(R.id.tv_read);
				holder.tv_zan = (TextView) convertView.findViewById(R.id.tv_zan);
				holder.rb_level = (RatingBar) convertView
						.findViewById(R.id.rb_level);
				holder.cb = (CheckBox) convertView.findViewById(R.id.cb);
				holder.iv_head_sculpture = (ImageView) convertView.findViewById(R.id.iv_head_sculpture);
				holder.iv_isHot = (TextView) convertView.findViewById(R.id.iv_isHot);
				convertView.setTag(holder);
			} else {
				holder = (ShareTaskHolder) convertView.getTag();
			}
			final ShareTaskBean bean = mList.get(position);
			// The date is formatted into a map, and two of its entries are shown: "month2" in
			// tv_date and "minute1" in tv_time.
			holder.tv_date.setText(UtilsStr.formatDateJson(bean.getDate())
					.get("month2"));
			holder.tv_time.setText(UtilsStr.formatDateJson(bean.getDate()).get(
					"minute1"));
			holder.tv_read.setText(bean.getRead());
			holder.tv_name.setText(bean.getName());
			holder.tv_publich_name.setText(bean.getNickName());
			holder.tv_savg
					.setText("累积收益:" + bean.getSavg() + "%");
			holder.tv_adays.setText("锦囊的建议持枪:" + bean.getAdays() + "天");
			// Stars are half the level parsed as a float, so "7" gives 3.5. A non-numeric level
			// shows no stars, and the rest of the row is still bound.
			try {
				holder.rb_level.setRating((float) (0.5 * ((Float.parseFloat(bean
						.getLevel())))));
			} catch (Exception e) {
				holder.rb_level.setRating(0);
				e.printStackTrace();
			}
			holder.tv_zan.setText(bean.getZan());
			// The loader is fetched on each bind; common_usericondeaf is the fallback avatar
			// passed through getOptions.
			UtilsImageLoader.getImageLoader(mContext).displayImage(
					bean.getPicPath(), holder.iv_head_sculpture,
					UtilsImageLoader.getOptions(R.drawable.common_usericondeaf));
			
			// "0" clears the top drawable, "1" sets re_men_img, and any other value, null
			// included, sets guo_qi_img.
			if("0".equals(bean.getIsHot())){
				UtilsDrawableColor.setCompoundDrawablesWithIntrinsicBoundsNUll(holder.iv_isHot);
			}else if("1".equals(bean.getIsHot())){
				UtilsDrawableColor.setCompoundDrawablesWithIntrinsicBoundsTop(holder.iv_isHot, R.drawable.re_men_img, mContext);
			}else{
				UtilsDrawableColor.setCompoundDrawablesWithIntrinsicBoundsTop(holder.iv_isHot, R.drawable.guo_qi_img, mContext);
			}
			
			// Binding from the bean makes a recycled row show this bean's state rather than the
			// previous bean's.
			holder.cb.setChecked(bean.isChecked());
			final CheckBox checkBox = holder.cb;
			final int index = position;
			// 单选:取消其他项的选中
			checkBox.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					bean.setChecked(checkBox.isChecked());
					// Every other bean is unchecked so at most one stays set; the refresh runs
					// inside the loop, once per other row, and with a single row it never runs.
					for (int i = 0; i < mList.size(); i++) {
						if (index != i) {
							mList.get(i).setChecked(false);
							notifyDataSetChanged();
						}
					}
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	class ShareTaskHolder {
		TextView tv_name, tv_time, tv_date,tv_publich_name;
		TextView tv_savg, tv_read, tv_zan;
		TextView tv_adays,iv_isHot;
		RatingBar rb_level;
		CheckBox cb;
		ImageView iv_head_sculpture;
	}

}
