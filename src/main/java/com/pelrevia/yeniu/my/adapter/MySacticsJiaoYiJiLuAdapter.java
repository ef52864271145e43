/*
 * Binds SacticsBean trade records to list rows. Each row shows a trimmed date, the name with its
 * code minus the first two characters, a buy or sell label, the close price and a signed,
 * colour-coded yield rate. All binding runs inside one try block, so a bad field leaves that row
 * partly filled instead of failing the list. The public list starts empty and is filled by the
 * caller.
 */
package com.pelrevia.yeniu.my.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.adapter.ParentAdapter;
import com.pelrevia.yeniu.bean.SacticsBean;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**交易记录 适配器
 * */
public class MySacticsJiaoYiJiLuAdapter extends ParentAdapter {

	public List<SacticsBean> list;
	Context context;

	public MySacticsJiaoYiJiLuAdapter(Context context) {
		 this.context = context;
			list = new ArrayList<SacticsBean>();
			log.setTag("MySacticsJiaoYiJiLuAdapter");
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
		ViewHoder hoder;
		try {
			if (convertView == null) {
				hoder = new ViewHoder();
				convertView = View.inflate(context,
						R.layout.adapter_my_sactics_jiao_yi_ji_lu, null);
				
				convertView.setTag(hoder);
				hoder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				hoder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
				hoder.fang_xiang = (TextView) convertView.findViewById(R.id.fang_xiang);
				hoder.xin_hao = (TextView) convertView.findViewById(R.id.xin_hao);
				hoder.ying_kui = (TextView) convertView.findViewById(R.id.ying_kui);
				hoder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			} else {
				hoder = (ViewHoder) convertView.getTag();
			}
			SacticsBean bean = list.get(position);
			
			// The whole bean is serialized with fastjson for the log on every bind.
			log.i("ben=" + JSONObject.toJSONString(bean));
			// Only the text before the first space is kept, with each '-' replaced by '.', so a
			// "Y-M-D time" value shows as "Y.M.D".
			hoder.tv_date.setText(bean.getDate().split("[ ]")[0].replace("-", "."));
			hoder.tv_name.setText(bean.getStocksname()+"\n"+bean.getSeccode().substring(2, bean.getSeccode().length()));
			// 0=买入,1=卖出
			if("0".equals(bean.getType())){
				// Only the exact string "0" gives the buy label; any other value, including null,
				// gives the sell label, which has a leading space.
				hoder.fang_xiang.setText("买入");
				
			}else
			{
				hoder.fang_xiang.setText(" 卖出");
			}
			hoder.tv_price.setText(bean.getTclose());
			
			// For example, "3.1" shows "+3.1%" on red, "-2" shows "-2%" on green and "0" shows
			// "0%" on gray. A non-numeric rate throws and is caught below, so ying_kui keeps
			// whatever the recycled view showed before.
			if (Float.parseFloat(bean.getYieldrate()) > 0) {
				hoder.ying_kui.setText("+" + bean.getYieldrate() + "%");

				UtilsDrawableColor.setBackgroundDrawable(hoder.ying_kui,R.drawable.shares_red, context);

			} else  if (Float.parseFloat(bean.getYieldrate()) < 0){
				hoder.ying_kui.setText(bean.getYieldrate() + "%");
				UtilsDrawableColor.setBackgroundDrawable(hoder.ying_kui,R.drawable.shares_green, context);
			}else{
				hoder.ying_kui.setText(bean.getYieldrate() + "%");
				UtilsDrawableColor.setBackgroundDrawable(hoder.ying_kui,R.drawable.gray_button, context);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}
	
	public class ViewHoder {
		TextView  tv_name,tv_price,tv_date,fang_xiang,xin_hao,ying_kui;
	}

}
