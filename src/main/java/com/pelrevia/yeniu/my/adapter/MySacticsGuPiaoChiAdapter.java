/*
 * Binds SacticsBean rows showing the name with a trimmed code, the price, the advice text and a
 * colour-coded change percentage. It also shows an icon that adds the stock to or removes it from
 * the user's stock list through an HTTP post. A request changes the bean's add flag and re-binds
 * only when the response code is 0; a toast for the code is shown whatever the result. Tapping a
 * row opens SingleStockDetailsFragmentActivity, unless type is 1. Suspended stocks skip the change
 * parsing and block the add and remove action.
 */
package com.pelrevia.yeniu.my.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.adapter.ParentAdapter;
import com.pelrevia.yeniu.bean.SacticsBean;
import com.pelrevia.yeniu.selection.activity.SingleStockDetailsFragmentActivity;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;
import com.pelrevia.yeniu.utils.UtilsHttpRequest;
import com.pelrevia.yeniu.utils.UtilsToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;

public class MySacticsGuPiaoChiAdapter extends ParentAdapter {

	public List<SacticsBean> list;
	Context context;
	// 0=删除功能;1=查看
	int type;

	public MySacticsGuPiaoChiAdapter(Context context) {
		log.setTag("MySacticsGuPiaoChiAdapter");
		this.context = context;
		list = new ArrayList<SacticsBean>();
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
		if (convertView == null) {
			hoder = new ViewHoder();
			convertView = View.inflate(context,
					R.layout.adapter_my_sactics_gu_piao_chi, null);

			// Setting the tag before the lookups is fine, because the holder's fields are filled
			// on the same object afterwards.
			convertView.setTag(hoder);
			hoder.name = (TextView) convertView.findViewById(R.id.name);
			hoder.price = (TextView) convertView.findViewById(R.id.price);
			hoder.zhang_die_fu = (TextView) convertView
					.findViewById(R.id.zhang_die_fu);
			hoder.xin_hao = (TextView) convertView.findViewById(R.id.xin_hao);
			hoder.zi_xuan = (ImageView) convertView.findViewById(R.id.zi_xuan);
			hoder.layout_root = (LinearLayout) convertView
					.findViewById(R.id.layout_root);
 
		} else {
			hoder = (ViewHoder) convertView.getTag();
		}
		final SacticsBean bean = list.get(position);
		 
		    // The first two characters of seccode are dropped, so "ab1234" shows as "1234".
		    // seccode must have at least two characters, since this getView has no catch around
		    // the call.
		    hoder.name.setText( bean.getStocksname() +"\n"+bean.getSeccode().substring(2, bean.getSeccode().length()));

		hoder.price.setText(bean.getTnow());
		hoder.xin_hao.setText(bean.getAdvice());
		// getAdd "1" (not in the watchlist yet) shows the red plus icon; any other value the gray check icon.
		if ("1".equals(bean.getAdd()))
			UtilsDrawableColor.setImageDrawable(hoder.zi_xuan,R.drawable.yuan_red_jia, context);
		else
			UtilsDrawableColor.setImageDrawable(hoder.zi_xuan, R.drawable.yuan_gray_dui_gou, context);

		// Suspended stocks always get the green background and an empty change text, and skip
		// the parsing below.
		if("1".equals(bean.getIsStop())){
			UtilsDrawableColor.setBackgroundDrawable(hoder.zhang_die_fu,R.drawable.shares_green, context);
			hoder.zhang_die_fu.setText("");
		}else{
			// tchange is parsed up to three times, and a null or non-numeric value throws here.
			// For example, "-1.2" gives green and "-1.2%", "0.5" gives red and "+0.5%", and "0"
			// gives gray and "0%".
			if (Float.parseFloat(bean.getTchange()) < 0) {
				UtilsDrawableColor.setBackgroundDrawable(hoder.zhang_die_fu,R.drawable.shares_green, context);
			} else
				if (Float.parseFloat(bean.getTchange()) > 0) {
				UtilsDrawableColor.setBackgroundDrawable(hoder.zhang_die_fu,R.drawable.shares_red, context);
			} else {
				UtilsDrawableColor.setBackgroundDrawable(hoder.zhang_die_fu,R.drawable.gray_button, context);
			}
			if (Float.parseFloat(bean.getTchange()) > 0) {
 				hoder.zhang_die_fu.setText("+" + bean.getTchange() + "%");

			} else {
				hoder.zhang_die_fu.setText(bean.getTchange() + "%");
			}
		}
		 
        hoder.zi_xuan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The suspended check runs before the add flag is looked at, so a suspended stock
				// gets no request in either state.
				if("1".equals(bean.getIsStop())){
					UtilsToast.toast("已停牌", context);
				}else{
				
				if ("1".equals(bean.getAdd())) {
					addZiXuan(bean);

				} else {
					cancelZiXuan(bean);
				}
			}}
		});
 		hoder.layout_root.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 0=删除功能;1=查看
				if (1 != type) {
					Intent intent = new Intent(context,SingleStockDetailsFragmentActivity.class);
					intent.putExtra("stockCode", bean.getSeccode());
					intent.putExtra("stockName", bean.getStocksname());
					context.startActivity(intent);
				}
			}
		});

		return convertView;
	}

	public class ViewHoder {
		LinearLayout layout_root;
		ImageView zi_xuan;
		TextView name;
		TextView price;
		TextView zhang_die_fu;
		TextView xin_hao;
	}

	private void addZiXuan(final SacticsBean bean){
		try {
			// paramMap is replaced with a new map for each request, so nothing from an earlier
			// call is sent again.
			paramMap = new HashMap<>();
			paramMap.put("stockCode", bean.getStockcode());
			UtilsHttpRequest.postNoCache(
					"userstock/userStockAction_addUserStock", paramMap, context, new  UtilsHttpRequest.CallBack() {
 
						@Override
						public void onSuccess(int statusCode, Header[] headers,String data,String msg,Integer code) {
							
							// On code 0 the add flag becomes "0", which turns the icon into the
							// check mark on the next bind through getAdapter().
							if(code==0){
								bean.setAdd("0");
								getAdapter().notifyDataSetChanged();
							}
							UtilsToast.toast(code, context);
 
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}
		private void cancelZiXuan(final SacticsBean bean){
			try {
				paramMap = new HashMap<>();
				paramMap.put("stockCode", bean.getStockcode());
				UtilsHttpRequest.post(
						"userstock/userStockAction_delUserStock", paramMap, context, new UtilsHttpRequest.CallBack() {
							 
									@Override
							public void onSuccess(int statusCode, Header[] headers,String data,String msg,Integer code) {
								
								if(code==0){
									// On code 0 the flag returns to "1", so the plus icon shows
									// again and the next tap adds the stock once more.
									bean.setAdd("1");
									getAdapter().notifyDataSetChanged();
								}
								UtilsToast.toast(code, context);
 
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	 
}
