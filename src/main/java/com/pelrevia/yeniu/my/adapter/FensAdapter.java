/*
 * Binds a list of FensBean users into adapter_fens rows with nickname, star level, avatar and a
 * follow icon. The cared flag picks the icon: "0" shows gaun_zhu1 and any other value shows
 * guan_zhu2. Tapping the icon posts an add or delete request for the user's id depending on that
 * flag, and on a success code of 0 the callback updates the bean and swaps the icon on the tapped
 * view directly, without rebinding the list.
 */
package com.pelrevia.yeniu.my.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.adapter.ParentAdapter;
import com.pelrevia.yeniu.bean.FensBean;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;
import com.pelrevia.yeniu.utils.UtilsHttpRequest;
import com.pelrevia.yeniu.utils.UtilsImageLoader;
import com.pelrevia.yeniu.utils.UtilsToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class FensAdapter extends ParentAdapter {
	/**
	 * Set in the constructor and used for inflating, image loading, requests and toasts.
	 */
	Context context;
	/**
	 * Public so the caller fills it; getCount and getItem read it directly.
	 */
	public List<FensBean> list;

	public FensAdapter(Context context) {
		this.context = context;
		log.setTag("FensAdapter");
		list = new ArrayList<>();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public FensBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Any exception while binding is printed and the row is returned as far as it was bound.
		try {
			ViewHoder hoder = null;
			// Child views are looked up only when a row is first inflated and are kept in the
			// holder in its tag.
			if(convertView == null){
				convertView = View.inflate(context, R.layout.adapter_fens, null);
				hoder = new ViewHoder();
				convertView.setTag(hoder);
				
				hoder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
				hoder.iv_cared = (ImageView) convertView.findViewById(R.id.iv_cared);
				hoder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
				hoder.rv_star = (RatingBar) convertView.findViewById(R.id.rv_star);
			}else{
				hoder = (ViewHoder) convertView.getTag();
			}
			
			final FensBean fens = list.get(position);
			if("0".equals(fens.getCared())){
				UtilsDrawableColor.setImageDrawable(hoder.iv_cared, R.drawable.gaun_zhu1,context);
			}else{
				UtilsDrawableColor.setImageDrawable(hoder.iv_cared, R.drawable.guan_zhu2,context);
			}
			log.i("nikname="+fens.getNickname());
			hoder.tv_nickname.setText(fens.getNickname());
			// Level must be an integer string. Otherwise the exception is caught here and the
			// rating is left unset.
			try {
				hoder.rv_star.setRating(Integer.parseInt(fens.getLevel()));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			// With an empty path, no image load is started and the default icon is shown.
			if(!"".equals(fens.getPic_path())) UtilsImageLoader.getImageLoader(context).displayImage(fens.getPic_path(), hoder.iv_img,UtilsImageLoader.getOptions(R.drawable.common_usericondeaf));
			else hoder.iv_img.setImageResource(R.drawable.common_usericondeaf);
			
			// The flag is read at tap time, so once a request succeeds and changes it, the next
			// tap sends the opposite request.
			hoder.iv_cared.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if("0".equals(fens.getCared())){
						addCared((ImageView)v,fens);
					}else{
						cancelCared((ImageView)v,fens);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
	public class ViewHoder{
		ImageView iv_cared,iv_img;
		TextView tv_nickname;
		RatingBar rv_star;
	}
	// 添加关注
	private void addCared(final ImageView v,final FensBean fens) {
		try {
			Map<String, Object> map = new HashMap<>();
			
			map.put("cuserId", fens.getUserid());
			UtilsHttpRequest.post("person/userAction_addmyCare", map, context, new UtilsHttpRequest.CallBack() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, String data, String message, Integer success) {
					if(success!=0){
						UtilsToast.toast(success, context);
					}else{
						fens.setCared("1");
						UtilsDrawableColor.setImageDrawable(v, R.drawable.guan_zhu2,context);
						UtilsToast.toast(success, context);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	// 取消关注
	private void cancelCared(final ImageView v,final FensBean fens) {
		try {
			Map<String, Object> map = new HashMap<>();
			
			map.put("cuserId", fens.getUserid());
			UtilsHttpRequest.post("person/userAction_deletemyCare", map, context, new UtilsHttpRequest.CallBack() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, String data, String message, Integer success) {
					if(success!=0){
						UtilsToast.toast(success, context);
					}else{
						fens.setCared("0");
						UtilsDrawableColor.setImageDrawable(v, R.drawable.gaun_zhu1,context);
						UtilsToast.toast(success, context);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
