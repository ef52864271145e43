/*
 * Renders ranking statistics, one PerViewBean per row: a label, twelve titled figures, and a
 * QuantizeView chart fed with the bean's photo data stripped of square brackets. Both the
 * look-stock text and the more icon open SearchActivity, passing the bean's label under the extra
 * "str_select_value". Rows are inflated once and their views cached in a Holder: findView sets the
 * fixed colors, and setData rebinds values and listeners for each position. updateView swaps in a
 * new list and redraws.
 */
package com.pelrevia.yeniu.found.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.bean.PerViewBean;
import com.pelrevia.yeniu.found.activity.SearchActivity;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;
import com.pelrevia.yeniu.view.QuantizeView;

import java.util.List;

/**龙虎榜统计排名Adapter*/
@SuppressLint("InflateParams") 
public class RankAdapter extends BaseAdapter {

	private Context mContext;
	private List<PerViewBean> mItems;
	private LayoutInflater mInflater;
	/**
	 * The list is held by reference, not copied.
	 */
	public RankAdapter(Context context , List<PerViewBean> datas){
		this.mContext = context;
		this.mItems = datas;
		mInflater = LayoutInflater.from(context);
	}
	
	/**
	 * Replaces the whole list rather than merging into it, then redraws; the new list must not be
	 * null, because getCount reads its size.
	 */
	public void updateView(List<PerViewBean> datas){
		this.mItems = datas;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return mItems.size();
	}

	/**
	 * Returns the typed bean so callers need no cast.
	 */
	@Override
	public PerViewBean getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder mHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_rank, null);
			mHolder = new Holder();
			mHolder.findView(convertView);
			convertView.setTag(mHolder);
		}else {
			mHolder = (Holder) convertView.getTag();
		}
		mHolder.setData(mItems.get(position));
		return convertView;
	}
	
	class Holder{
		private QuantizeView qv;
		private TextView tv_name;
		private TextView tv_look_stock;
		private ImageView iv_look_more;
		/**
		 * Both arrays have twelve slots, matching the twelve ids looked up in findView;
		 * tv_title[i] labels tv_content[i].
		 */
		private final int tv_title_num = 12;
		private final int tv_content_num = 12;
		private TextView[] tv_title = new TextView[tv_title_num];
		private TextView[] tv_content = new TextView[tv_content_num];
		
		/**
		 * Runs once per inflated row; the colors are set here and not in setData because they do
		 * not depend on the bean.
		 */
		public void findView(View v){
			qv = (QuantizeView) v.findViewById(R.id.qv);
			/**名称*/
			tv_name = (TextView) v.findViewById(R.id.tv_name);
			UtilsDrawableColor.setTextColor(tv_name, R.color.red, mContext);
			/**查看相关股票*/
			tv_look_stock = (TextView) v.findViewById(R.id.tv_look_stock);
			UtilsDrawableColor.setTextColor(tv_look_stock, R.color.gray_button, mContext);
			/**更多*/
			iv_look_more = (ImageView) v.findViewById(R.id.iv_look_more);
			/**tv_title_num*/
			tv_title[0] = (TextView) v.findViewById(R.id.tv_avg_increase_title);
			tv_title[1] = (TextView) v.findViewById(R.id.tv_deal_fate_title);
			tv_title[2] = (TextView) v.findViewById(R.id.tv_stock_total_num_title);
			tv_title[3] = (TextView) v.findViewById(R.id.tv_stock_up_num_title);
			tv_title[4] = (TextView) v.findViewById(R.id.tv_stock_down_num_title);
			tv_title[5] = (TextView) v.findViewById(R.id.tv_up_ratio_title);
			tv_title[6] = (TextView) v.findViewById(R.id.tv_down_ratio_title);
			tv_title[7] = (TextView) v.findViewById(R.id.tv_total_time_title);
			tv_title[8] = (TextView) v.findViewById(R.id.tv_up_time_title);
			tv_title[9] = (TextView) v.findViewById(R.id.tv_down_time_title);
			tv_title[10] = (TextView) v.findViewById(R.id.tv_up_time_ratio_title);
			tv_title[11] = (TextView) v.findViewById(R.id.tv_down_down_ratio_title);
			// Applies gray_font to every title view in one loop.
			setTextColor(tv_title, R.color.gray_font);
			/*tv_content_num*/
			tv_content[0] = (TextView) v.findViewById(R.id.tv_avg_increase_title_content);
			tv_content[1] = (TextView) v.findViewById(R.id.tv_deal_fate_title_content);
			tv_content[2] = (TextView) v.findViewById(R.id.tv_stock_total_num_title_content);
			tv_content[3] = (TextView) v.findViewById(R.id.tv_stock_up_num_title_content);
			tv_content[4] = (TextView) v.findViewById(R.id.tv_stock_down_num_title_content);
			tv_content[5] = (TextView) v.findViewById(R.id.tv_up_ratio_title_content);
			tv_content[6] = (TextView) v.findViewById(R.id.tv_down_ratio_title_content);
			tv_content[7] = (TextView) v.findViewById(R.id.tv_total_time_title_content);
			tv_content[8] = (TextView) v.findViewById(R.id.tv_up_time_content);
			tv_content[9] = (TextView) v.findViewById(R.id.tv_down_time_title_content);
			tv_content[10] = (TextView) v.findViewById(R.id.tv_up_time_ratio_title_content);
			tv_content[11] = (TextView) v.findViewById(R.id.tv_down_down_ratio_title_content);
			setTextColor(tv_content, R.color.black);
		}
		
		/**
		 * Runs on every bind. The listeners are replaced each time, so a reused row opens search
		 * for the bean it shows now, not the one it first showed.
		 */
		public void setData(final PerViewBean bean){
			tv_look_stock.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(mContext,SearchActivity.class);
					i.putExtra("str_select_value", bean.getLabel());
					mContext.startActivity(i);
				}
			});
			iv_look_more.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(mContext,SearchActivity.class);
					i.putExtra("str_select_value", bean.getLabel());
					mContext.startActivity(i);
				}
			});
			tv_name.setText(bean.getLabel());
			// Slot k must be filled with the value meant for title k; swapping two setters puts a
			// figure under the wrong title.
			tv_content[0].setText(bean.getTchange_Avg());
			tv_content[1].setText(bean.getTradeDay());
			tv_content[2].setText(bean.getStkNum());
			tv_content[3].setText(bean.getUp());
			tv_content[4].setText(bean.getDown());
			tv_content[5].setText(bean.getUpPer());
			tv_content[6].setText(bean.getDownPer());
			tv_content[7].setText(bean.getAllNum());
			tv_content[8].setText(bean.getUpNum());
			tv_content[9].setText(bean.getDownNum());
			tv_content[10].setText(bean.getStkupPer());
			tv_content[11].setText(bean.getStkdownPer());
			// The chart receives the photo data as a string with no brackets.
			qv.setData(getPhoto(bean));
		}
		
		/**
		 * Takes a color resource id and applies it to each view through UtilsDrawableColor.
		 */
		private void setTextColor(TextView[] tv,int color){
			int len = tv.length;
			for (int i = 0; i < len; i++) {
				UtilsDrawableColor.setTextColor(tv[i], color, mContext);
			}
		}
		
		/**去掉方括号*/
		private String getPhoto(PerViewBean bean){
			// Strips every "[" and "]", e.g. "[1,2,3]" becomes "1,2,3"; a null photo data string
			// throws.
			String str = bean.getPhotoData().replace("[", "");
			str = str.replace("]", "");
			return str;
		}

	}


}
