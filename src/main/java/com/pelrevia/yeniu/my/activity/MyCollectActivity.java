/*
 * Shows the user's collected items in a list and lets them select and delete some of them.
 * getHttpData posts to kit/kitAction_getCollection and, on status 0, replaces adapter.list with
 * the parsed beans. The setting button toggles edit mode by writing viewType on every bean. The
 * check-all button toggles viewType2 on every bean. getHttpDelete posts the ids whose viewType2 is
 * 1, then keeps only the unmarked beans locally. The "0"/"1" tags on tv_checkall and settingLayout
 * hold the state of each toggle between clicks.
 */
package com.pelrevia.yeniu.my.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.activity.ParentActivity;
import com.pelrevia.yeniu.bean.MyBuyPointBean;
import com.pelrevia.yeniu.my.adapter.MyCollectAdapter;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;
import com.pelrevia.yeniu.utils.UtilsHttpRequest;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;

public class MyCollectActivity extends ParentActivity {
	ListView listView;
	MyCollectAdapter adapter;
	public TextView tv_checkall,tv_delete;
	private RelativeLayout r_layout;
	LinearLayout layout_cao_zuo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewHead(R.layout.activity_my_collect);
		log.setTag("MyBuyactivity");
		title.setText("我的收藏");
		setting.setVisibility(View.GONE);

		r_layout = (RelativeLayout) findViewById(R.id.r_layout);

		layout_cao_zuo=(LinearLayout) findViewById(R.id.layout_cao_zuo);
		tv_checkall=(TextView) findViewById(R.id.tv_checkall);
		tv_checkall.setOnClickListener(this);
		tv_delete=(TextView) findViewById(R.id.tv_delete);
		tv_delete.setOnClickListener(this);
		listView=(ListView) findViewById(R.id.list);
		adapter=new MyCollectAdapter(this);
		listView.setAdapter(adapter);
		// The list stays empty until the collection request answers; getHttpData replaces
		// adapter.list as a whole rather than appending to it.
		getHttpData();
	}
	
	@Override
	public void initView() {
		
	}

	@Override
	public void initData() {
		
	}

	@Override
	protected int getContentViewId() {
		// The layout is installed in onCreate through setContentViewHead, so no id is supplied
		// here.
		return 0;
	}

	@Override
	protected void setThemeDrawableColor() {
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_checkall:
			// The view's tag holds the check-all state as "0" or "1", so it must already carry a
			// tag before the first click. "0" means nothing is selected yet, so the click selects
			// all.
			if("0".equals(v.getTag().toString())){
				v.setTag("1");
				for(MyBuyPointBean bean:adapter.list){
					bean.setViewType2(1);
				}
				// Every row is now marked, so the count equals the list size; with 6 items the
				// label reads 删除(6).
				tv_delete.setText("删除("+adapter.list.size()+")");
				UtilsDrawableColor.setBackgroundDrawable(tv_delete, R.drawable.common_delet_red, mContext);
			}else{
				v.setTag("0");
				for(MyBuyPointBean bean:adapter.list){
					bean.setViewType2(0);
				}
				tv_checkall.setText("全选");
				tv_delete.setText("删除(0)");
				UtilsDrawableColor.setBackgroundDrawable(tv_delete, R.drawable.gray_button, mContext);
			}
			adapter.notifyDataSetChanged();
			break;
		case R.id.tv_delete:
			getHttpDelete();
			break;

		default:
			break;
		}
	}
	public void getHttpData() {
		try {
			UtilsHttpRequest.post("kit/kitAction_getCollection", null, this,
					new UtilsHttpRequest.CallBack() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								String rspMessage, String rspCode, Integer rspStatus) {
								// Both status 0 and a non-null body are needed to show data.
								// Otherwise the empty-state layout r_layout is shown and the
								// setting button stays as it was.
								if (rspStatus==0 && rspMessage!=null) {
									adapter.list = JSON.parseObject(rspMessage, new TypeReference<List<MyBuyPointBean>>(){});
									adapter.notifyDataSetChanged();
									setting.setVisibility(View.VISIBLE);
									r_layout.setVisibility(View.GONE);
								}else{
									r_layout.setVisibility(View.VISIBLE);
								}
							}		
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void getHttpDelete() {
		try {
			// With no items there is nothing to send, so no request is made.
			if(adapter.list.size()==0){
				return;
			}
			// The ids of marked rows are joined with a trailing comma; rows with ids 5 and 9
			// marked give "5,9,".
			String str="";
			for(MyBuyPointBean b:adapter.list){
				if(1==b.getViewType2()){
					str+=b.getId()+",";
				}
			}
			log.i("str="+str);
			paramMap = new HashMap<String, Object>();
			paramMap.put("id", str);
			UtilsHttpRequest.post("kit/kitAction_delMyColl", paramMap, this,
					new UtilsHttpRequest.CallBack() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								String rspMessage, String rspCode, Integer rspStatus) {
								// The server has removed the marked ids, so the local list is
								// rebuilt from the unmarked rows (viewType2 0) instead of being
								// fetched again.
								if (rspStatus==0) {
									tv_delete.setText("删除(0)");
									UtilsDrawableColor.setBackgroundDrawable(tv_delete, R.drawable.gray_button, mContext);
									List<MyBuyPointBean> beans=new ArrayList<MyBuyPointBean>();
									for(MyBuyPointBean b:adapter.list){
										if(b.getViewType2()==0){
											beans.add(b);
										}
									}
									adapter.list=beans;
									adapter.notifyDataSetChanged();
									// When nothing is left, the empty-state layout replaces the
									// list and the action bar and setting button are hidden.
									if(adapter.list.size()==0){
										 r_layout.setVisibility(View.VISIBLE);
										 layout_cao_zuo.setVisibility(View.GONE);
										 settingViewGONE();
									}else{
										settingViewVISIBLE();
										r_layout.setVisibility(View.GONE);
										layout_cao_zuo.setVisibility(View.VISIBLE);
									}
								}
							}		
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onClickSetting() {
		super.onClickSetting();
		// The settingLayout tag holds edit mode as "0" or "1". Each bean's viewType is set so the
		// adapter can redraw its rows in or out of edit mode; selection is kept separately in
		// viewType2.
		if("0".equals(settingLayout.getTag().toString())){
			setting.setText("取消");
			layout_cao_zuo.setVisibility(View.VISIBLE);
			UtilsDrawableColor.setBackgroundDrawable(setting, 0, this);
			settingLayout.setTag("1");
			for(MyBuyPointBean bean: adapter.list){
				bean.setViewType(1);
			}
		}else{
			settingLayout.setTag("0");
			setting.setText("");
			layout_cao_zuo.setVisibility(View.GONE);
			UtilsDrawableColor.setBackgroundDrawable(setting, R.drawable.common_delet, this);
			for(MyBuyPointBean e: adapter.list){
				e.setViewType(0);
			}
		}
			adapter.notifyDataSetChanged();
	}
}
