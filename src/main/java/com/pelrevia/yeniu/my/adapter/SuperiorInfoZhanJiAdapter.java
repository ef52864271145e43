/*
 * Renders a list of SharesBean trade records as rows: name and code, the change value on a colored
 * badge, and buy and sell prices with their dates. getView inflates a row once, keeps its views in
 * a ViewHoder stored as the row's tag, and rebinds them from the record at the given position on
 * every call.
 */
package com.pelrevia.yeniu.my.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.adapter.ParentAdapter;
import com.pelrevia.yeniu.bean.SharesBean;
import com.pelrevia.yeniu.utils.Utils;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;
import com.pelrevia.yeniu.utils.UtilsStr;

import java.util.ArrayList;
import java.util.List;

public class SuperiorInfoZhanJiAdapter extends ParentAdapter {
	Context context;
	/**
	 * Starts empty and is filled from outside; getCount and getView read it directly, and no
	 * method here calls notifyDataSetChanged after it changes.
	 */
	public List<SharesBean> list;

	public SuperiorInfoZhanJiAdapter(Context context) {
		log.setTag("SuperiorInfoZhanJiAdapter");
		this.context = context;
		this.list = new ArrayList<SharesBean>();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoder hoder = null;
		try{
			// The holder is tagged before its views are looked up, so a recycled row gets it back
			// from getTag in the else branch.
			if (convertView == null) {  
				convertView = View.inflate(context,R.layout.adapter_zhan_ji_fragment ,null);
				hoder = new  ViewHoder();
				convertView.setTag(hoder);
				hoder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				hoder.tv_zhang_fu = (TextView) convertView.findViewById(R.id.tv_zhang_fu);
				hoder.tv_buy_dete = (TextView) convertView.findViewById(R.id.tv_buy_dete);
				UtilsDrawableColor.setTextColor(hoder.tv_buy_dete, R.color.black, context);
				hoder.tv_sell_dete  = (TextView) convertView.findViewById(R.id.tv_sell_dete);
				hoder.tv_buy_dete2 = (TextView) convertView.findViewById(R.id.tv_buy_dete2);
				hoder.tv_sell_dete2  = (TextView) convertView.findViewById(R.id.tv_sell_dete2);
			}else{
				hoder = (ViewHoder) convertView.getTag();
			}
			SharesBean shares = list.get(position);
			// The code loses its first two characters on the second line, so "AB600001" shows as
			// "600001"; a code shorter than two characters throws and is caught below.
			hoder.tv_name.setText(shares.getStocksName()+"\n"+shares.getStockCode().substring(2));
			//卖出价格
			hoder.tv_sell_dete.setText(Utils.round2(shares.getTOut()));
			//涨跌幅
			if(Float.parseFloat(shares.getTchange())>0){
				// A positive change such as "1.5" gets the red badge and red sell price; zero goes
				// to the gray branch and negatives to green, each setting both colors so a
				// recycled row does not keep the previous record's colors.
				hoder.tv_zhang_fu.setText(Utils.round2(shares.getTchange()));
				UtilsDrawableColor.setBackgroundDrawable(hoder.tv_zhang_fu, R.drawable.shares_red, context);
				UtilsDrawableColor.setTextColor(hoder.tv_sell_dete, R.color.red_stock, context);
			}else if(0 == Float.parseFloat(shares.getTchange())){
				hoder.tv_zhang_fu.setText(Utils.round2(shares.getTchange()));
				UtilsDrawableColor.setBackgroundDrawable(hoder.tv_zhang_fu, R.drawable.rounded_rectangle_gray, context);
				UtilsDrawableColor.setTextColor(hoder.tv_sell_dete, R.color.gray_button, context);
			}else{
				hoder.tv_zhang_fu.setText(Utils.round2(shares.getTchange()));
				UtilsDrawableColor.setBackgroundDrawable(hoder.tv_zhang_fu, R.drawable.shares_green, context);
				UtilsDrawableColor.setTextColor(hoder.tv_sell_dete, R.color.green_stock, context);
			}
			//买入卖出时间
			hoder.tv_buy_dete2.setText(UtilsStr.formatDateJson(shares.getInDate()).get("month2")+" "+UtilsStr.formatDateJson(shares.getInDate()).get("minute1"));
			hoder.tv_sell_dete2.setText(UtilsStr.formatDateJson(shares.getOutDate()).get("month2")+" "+UtilsStr.formatDateJson(shares.getOutDate()).get("minute1"));

			//买入卖出价格
			hoder.tv_buy_dete.setText(Utils.round2(shares.getTIn()));
			hoder.tv_sell_dete.setText(Utils.round2(shares.getTOut()));

			if (Float.parseFloat(shares.getTIn())>0 || 0==Float.parseFloat(shares.getTIn())) {
				UtilsDrawableColor.setTextColor(hoder.tv_buy_dete, R.color.black, context);
			}else{
				UtilsDrawableColor.setTextColor(hoder.tv_buy_dete, R.color.black, context);
			}
			
		}catch (Exception e) {
			// Any failure while binding, such as a change or price string that parseFloat rejects,
			// is only printed; the row is still returned with whatever fields were set before it.
			e.printStackTrace();
		}
		return convertView;
	}

	public class ViewHoder {
		//名字
		TextView tv_name;
		//买入时间
		TextView tv_buy_dete2;
		//卖出时间
		TextView tv_sell_dete2;

		//涨跌幅数据
		TextView tv_zhang_fu;
		//买入价格
		TextView tv_buy_dete;
		//卖出价格
		TextView tv_sell_dete;
	}
	
	//涨跌幅下序
	public void sortZhangDieFuDesc() {
		
	}
	//涨跌幅上升序
	public void sortZhangDieFuAsce() {
		
	}
}
