/*
 * Lists message dates and contents, and can switch into a selection mode that shows a checkbox on
 * each row. isCheckBoxShow picks the mode. Each bean's checked flag holds the selection, so it
 * survives row recycling, and it is what checkAll, cancelCheckAll and hideCheckBox change. A
 * checkbox click recounts the selection and rewrites two views owned by the host screen: the
 * delete label (mTextView) and the select-all label, whose tag is set to 1 when every message is
 * checked and 0 otherwise.
 */
package com.pelrevia.yeniu.my.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.bean.MessageCenterBean;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterAdapter extends BaseAdapter {
	
	private List<MessageCenterBean> mList;
	private Context mContext;
	private TextView mTextView,tv_checkall;
	
	private boolean isCheckBoxShow = false;
	
	
	public  MessageCenterAdapter(Context context,List<MessageCenterBean> list,TextView textView,TextView tv_check_all){
		this.mContext = context;
		this.mList = list;
		this.mTextView = textView;
		this.tv_checkall = tv_check_all;
	}
	
	/**
	 * A null list becomes an empty one, so getCount and the loops below do not dereference null
	 * after this call.
	 */
	public void updateView(List<MessageCenterBean> list){
		this.mList = list;
		if (null == mList) {
			mList = new ArrayList<MessageCenterBean>();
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

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Any exception while binding is printed, and the current convertView is returned
		// unchanged.
		try {
			MessageCenterHolder holder = null;
			if (convertView == null)
			{
				holder = new MessageCenterHolder();
				
				convertView = View.inflate(mContext, R.layout.message_center_item, null);
				holder.rl_check = (RelativeLayout) convertView.findViewById(R.id.rl_check);
				UtilsDrawableColor.setBackgroundColor(holder.rl_check, R.color.gray_background, mContext);
				holder.cb = (CheckBox) convertView.findViewById(R.id.cb);
				holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				UtilsDrawableColor.setTextColor(holder.tv_time, R.color.gray_font, mContext);
				holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				UtilsDrawableColor.setTextColor(holder.tv_title, R.color.black, mContext);
				
				convertView.setTag(holder);
			}else {
				holder = (MessageCenterHolder) convertView.getTag();
			}
			 // Final copy for the click listener below, which must read the checkbox of this
			 // bind's holder.
			 final MessageCenterHolder holder1 = holder;
			
			// The checkbox state is restored from the bean only while selection mode is on.
			if(isCheckBoxShow){
				holder.rl_check.setVisibility(View.VISIBLE);
				holder.cb.setChecked(mList.get(position).isChecked());
			}else{
				holder.rl_check.setVisibility(View.GONE);
			}
			
			holder.tv_time.setText(mList.get(position).getDate());
			holder.tv_title.setText(mList.get(position).getContent());
			holder.cb.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					mList.get(position).setChecked(holder1.cb.isChecked());//原本状态的取反,因为现在选中了就是true,所以这里赋值true
					// Both labels are first reset to their defaults and then raised below by the
					// count. With five messages and two checked, the delete label reads the delet
					// string plus "(2)" on a red background; checking all five also switches the
					// select-all label to its cancel text with tag 1.
					UtilsDrawableColor.setBackgroundDrawable(mTextView, R.drawable.rounded_rectangle_gray,mContext);
					mTextView.setText(mContext.getResources().getString(R.string.delet));
					tv_checkall.setText(mContext.getResources().getString(R.string.all_check));
					tv_checkall.setTag(0);
					
					int checkNumber=0;//记录选定个数
					for (int i = 0; i < mList.size(); i++) {
						if(mList.get(i).isChecked()){
							checkNumber++;
						}
					}
					if(checkNumber>0){
						UtilsDrawableColor.setBackgroundDrawable(mTextView, R.drawable.common_delet_red, mContext);
						mTextView.setText(mContext.getResources().getString(R.string.delet)+"("+checkNumber+")");
					}
					if(checkNumber==mList.size()){
						tv_checkall.setText(mContext.getResources().getString(R.string.cancel_all_check));
						tv_checkall.setTag(1);
					}
				}
			});
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return convertView;
	}
	
	public List<MessageCenterBean> getAdapterList(){
		return mList;
	}
	
	public void checkAll(){
		
		for(MessageCenterBean bean : mList){
			bean.setChecked(true);
		}
		notifyDataSetChanged();
	}
	
	public void cancelCheckAll(){
		
		for(MessageCenterBean bean : mList){
			bean.setChecked(false);
		}
		notifyDataSetChanged();
	}
	
	
	public void showCheckBox(){
		isCheckBoxShow = true;
		notifyDataSetChanged();
	}
	
	/**
	 * Leaving selection mode unchecks every message and resets the delete label; the select-all
	 * label is not changed here.
	 */
	public void hideCheckBox(){
		isCheckBoxShow = false;
		for(MessageCenterBean bean : mList){
			bean.setChecked(false);
		}
		UtilsDrawableColor.setBackgroundDrawable(mTextView, R.drawable.rounded_rectangle_gray,mContext);
		mTextView.setText(mContext.getResources().getString(R.string.delet));
		notifyDataSetChanged();
	}
	
	class MessageCenterHolder{
		TextView tv_title,tv_time;
		CheckBox cb;
		RelativeLayout rl_check;
	}
	

}
