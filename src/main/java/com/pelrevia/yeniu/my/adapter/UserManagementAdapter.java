/*
 * Lists managed users with avatar, name, date, phone number and identity, and adds a selection
 * mode with a checkbox per row. The host passes in two action labels; the adapter rewrites them so
 * each shows the number of checked users on an orange background when at least one is checked, and
 * plain text on gray otherwise. showDelet and hideDelet switch the checkbox column on and off,
 * clearing every check and resetting both labels, and the check state lives in each
 * UserManagementBean so it survives row recycling.
 */
package com.pelrevia.yeniu.my.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.bean.UserManagementBean;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;
import com.pelrevia.yeniu.utils.UtilsImageLoader;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class UserManagementAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Replaced by the constructor's list; refreshList substitutes an empty list for null so
	 * getCount stays usable.
	 */
	private List<UserManagementBean> mList = new ArrayList<UserManagementBean>();
	/**
	 * Controls whether getView shows the checkbox column; only showDelet and hideDelet change it.
	 */
	private boolean isOpreatShow = false;
	/**
	 * Views owned by the host screen; the adapter only rewrites their text and background.
	 */
	private TextView opreateCustomers,tv_gift_of_wisdom;
	private ImageLoader imageLoader;
	
	public UserManagementAdapter(Context ctx,List<UserManagementBean> list,TextView opreateCustomers,TextView tv_gift_of_wisdom){
		this.mContext = ctx;
		this.mList = list;
		this.opreateCustomers = opreateCustomers;
		this.tv_gift_of_wisdom = tv_gift_of_wisdom;
		imageLoader = UtilsImageLoader.getImageLoader(mContext);
	}
	/**
	 * Keeps the given list object itself, so later changes the caller makes to it show on the next
	 * refresh.
	 */
	public void refreshList(List<UserManagementBean> list){
		mList = list;
		if (mList == null) {
			mList = new ArrayList<UserManagementBean>();
		}
		this.notifyDataSetChanged();
	}
	/**
	 * Returns the live list, so a caller can read which beans are checked.
	 */
	public List<UserManagementBean> getList(){
		return mList;
	}
	/**
	 * Entering selection mode starts with nothing checked and both labels in their plain gray
	 * state; it differs from hideDelet only in the flag it sets.
	 */
	public void showDelet(){
		try {
			isOpreatShow = true;
			for (UserManagementBean bean:mList) {
				bean.setChecked(false);
			}
			opreateCustomers.setText(mContext.getResources().getString(R.string.operate_customers));
			UtilsDrawableColor.setBackgroundDrawable(opreateCustomers, R.drawable.rounded_rectangle_gray, mContext);
			tv_gift_of_wisdom.setText(mContext.getResources().getString(R.string.gift_of_wisdom));
			UtilsDrawableColor.setBackgroundDrawable(tv_gift_of_wisdom, R.drawable.rounded_rectangle_gray, mContext);
			notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void hideDelet(){
		try {
			isOpreatShow = false;
			for (UserManagementBean bean:mList) {
				bean.setChecked(false);
			}
			opreateCustomers.setText(mContext.getResources().getString(R.string.operate_customers));
			UtilsDrawableColor.setBackgroundDrawable(opreateCustomers, R.drawable.rounded_rectangle_gray, mContext);
			tv_gift_of_wisdom.setText(mContext.getResources().getString(R.string.gift_of_wisdom));
			UtilsDrawableColor.setBackgroundDrawable(tv_gift_of_wisdom, R.drawable.rounded_rectangle_gray, mContext);
			notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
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
		UserManagementHolder holder = null;
		try {
			// Colors and the default avatar are applied only when a row is inflated, since they do
			// not depend on the bound user.
			if (convertView == null) {
				holder = new UserManagementHolder();
				convertView = View.inflate(mContext, R.layout.check_comfirm_item, null);
				holder.rl_check = (RelativeLayout)convertView.findViewById(R.id.rl_check);
				UtilsDrawableColor.setBackgroundColor(holder.rl_check, R.color.gray_background, mContext);
				holder.cb = (CheckBox)convertView.findViewById(R.id.cb);
				holder.rl_item_content = (RelativeLayout)convertView.findViewById(R.id.rl_item_content);
				UtilsDrawableColor.setBackgroundColor(holder.rl_item_content, R.color.white, mContext);
				holder.iv_pic = (ImageView)convertView.findViewById(R.id.iv_pic);
				UtilsDrawableColor.setImageDrawable(holder.iv_pic, R.drawable.common_usericondeaf, mContext);
				holder.tv_name = (TextView)convertView.findViewById(R.id.tv_name);
				UtilsDrawableColor.setTextColor(holder.tv_name, R.color.black, mContext);
				holder.tv_data = (TextView)convertView.findViewById(R.id.tv_data);
				UtilsDrawableColor.setTextColor(holder.tv_data, R.color.gray_font, mContext);
				holder.tv_phonenumber = (TextView)convertView.findViewById(R.id.tv_phonenumber);
				UtilsDrawableColor.setTextColor(holder.tv_phonenumber, R.color.gray_font, mContext);
				holder.tv_cdnumber = (TextView)convertView.findViewById(R.id.tv_cdnumber);
				UtilsDrawableColor.setTextColor(holder.tv_cdnumber, R.color.gray_font, mContext);
				holder.view_item = convertView.findViewById(R.id.view_item);
				UtilsDrawableColor.setBackgroundColor(holder.view_item, R.color.gray_view, mContext);
				convertView.setTag(holder);
			}else{
				holder = (UserManagementHolder)convertView.getTag();
			}
			final UserManagementBean bean= mList.get(position);
			// With no picture path, any load still pending for this recycled ImageView is
			// cancelled so a load started for a previous row does not finish into it, and the
			// default avatar is shown.
			if(!TextUtils.isEmpty(bean.getPic_path())){
				imageLoader.displayImage(bean.getPic_path(), holder.iv_pic, UtilsImageLoader.getOptions());	
			}else{
				imageLoader.cancelDisplayTask(holder.iv_pic);
				UtilsDrawableColor.setImageDrawable(holder.iv_pic, R.drawable.common_usericondeaf, mContext);
			}
			holder.tv_name.setText(bean.getName());
			holder.tv_data.setText(bean.getDate());
			holder.tv_phonenumber.setText(bean.getPhone_num());
			holder.tv_cdnumber.setText(bean.getIdentity());
			
			// In selection mode the checkbox takes its state from the bean on every bind, so a
			// recycled row does not show another user's check.
			if (isOpreatShow) {
				holder.rl_check.setVisibility(View.VISIBLE);
				holder.cb.setChecked(bean.isChecked());
			}else{
				holder.rl_check.setVisibility(View.GONE);
			}
			
			final UserManagementHolder itemHolder = holder;
			// A new listener is set on each bind and replaces the old one, so it writes to the
			// bean currently shown in this row.
			holder.cb.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
						// The bean records the click first, then both labels are reset and the
						// whole list is counted; with three checked users each label reads its
						// text followed by "(3)" on orange, and with none they stay plain and
						// gray.
						bean.setChecked(itemHolder.cb.isChecked());
						opreateCustomers.setText(mContext.getResources().getString(R.string.operate_customers));
						UtilsDrawableColor.setBackgroundDrawable(opreateCustomers, R.drawable.rounded_rectangle_gray, mContext);
						tv_gift_of_wisdom.setText(mContext.getResources().getString(R.string.gift_of_wisdom));
						UtilsDrawableColor.setBackgroundDrawable(tv_gift_of_wisdom, R.drawable.rounded_rectangle_gray, mContext);
						int number = 0;
						for (int i = 0; i < mList.size(); i++) {
							UserManagementBean bean = mList.get(i);
							if (bean.isChecked()) {
								number ++;
							}
						}
						if (number>0) {
							//操作客户
							opreateCustomers.setText(mContext.getResources().getString(R.string.operate_customers)+"("+number+")");
							UtilsDrawableColor.setBackgroundDrawable(opreateCustomers, R.drawable.rounded_rectangle_button_orange, mContext);
							//智慧之礼
							tv_gift_of_wisdom.setText(mContext.getResources().getString(R.string.gift_of_wisdom)+"("+number+")");
							UtilsDrawableColor.setBackgroundDrawable(tv_gift_of_wisdom, R.drawable.rounded_rectangle_button_orange, mContext);
						}
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}catch (Exception e) {
			// A failed bind is only printed, and the row is returned as far as it got.
			e.printStackTrace();
		}
		return convertView;
	}

	
	/**
	 * Holds one row's views so getView looks them up only when a row is inflated.
	 */
	class UserManagementHolder{
		RelativeLayout rl_check;
		CheckBox cb;
		RelativeLayout rl_item_content;
		ImageView iv_pic;
		TextView tv_name;
		TextView tv_data;
		TextView tv_phonenumber;
		TextView tv_cdnumber;
		View view_item;
		
	}
}
