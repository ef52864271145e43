/*
 * Fills a list of sale-point reviews, one row per SaleBean, with nickname, time and rating.
 * getView inflates adatper_sale only when no recycled row is given and stores a Holder in the
 * row's tag, so recycled rows skip the findViewById lookups. updateView swaps in a new list and
 * calls notifyDataSetChanged to redraw.
 */
package com.pelrevia.yeniu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.bean.SaleBean;

import java.util.List;

/**
 * 说明 ： 卖点详情的Adapter  <br/>
 *
 */
@SuppressLint("InflateParams")
public class SaleAdapter extends BaseAdapter{

	private LayoutInflater mInflater;
	private Context mContext;
	private List<SaleBean> mItems;
	
	public SaleAdapter(Context context,List<SaleBean> items){
		mContext=context;
		mItems=items;
		mInflater=LayoutInflater.from(context);
	}
	
	/**
	 * Replaces the list reference rather than copying items, so later changes to the passed list
	 * are seen on the next redraw.
	 */
	public void updateView(List<SaleBean> items){
		mItems=items;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the position as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder mHolder=null;
		if(convertView==null){
			// Inflating with a null parent means the layout root's own layout parameters are not
			// applied.
			convertView=mInflater.inflate(R.layout.adatper_sale,null);
			mHolder=new Holder();
			mHolder.findView(convertView);
			convertView.setTag(mHolder);
		}else{
			mHolder=(Holder) convertView.getTag();
		}
		mHolder.setData(mItems.get(position));
		return convertView;
	}
	
	class Holder{
		/**头像*/
		private ImageView iv_head;
		/**昵称*/
		private TextView tv_nickname;
		/**时间*/
		private TextView tv_time;
		/**评分*/
		private RatingBar rb_bar;
		
		private void findView(View view){
			iv_head=(ImageView) view.findViewById(R.id.iv_head);
			tv_nickname=(TextView) view.findViewById(R.id.nickname);
			tv_time=(TextView) view.findViewById(R.id.time);
			rb_bar=(RatingBar) view.findViewById(R.id.rb_bar);
		}
		
		/**
		 * Sets the nickname, time and rating; the head image view is located but not assigned
		 * here.
		 */
		private void setData(SaleBean bean){
			tv_nickname.setText(bean.getNickName());
			tv_time.setText(bean.getTime());
			rb_bar.setRating(bean.getGrade());
		}
	}
}
