/*
 * Shows the details of one MyBuyPointBean passed in the Intent, either as a buy point (flags "0")
 * or as a stock. onCreate reads the extras, fills the name and date, and copies the entity into a
 * SharesBean that becomes the grid's only row. It then sets the title and button labels for the
 * mode and calls getHttpData. getHttpData posts to one of two endpoints and fills the list
 * adapter. Clicking tv_fang_bu hands both adapters' lists to PublishActivity once the list has
 * data.
 */
package com.pelrevia.yeniu.my.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.activity.ParentActivity;
import com.pelrevia.yeniu.bean.MyBuyPointBean;
import com.pelrevia.yeniu.bean.SharesBean;
import com.pelrevia.yeniu.found.activity.PublishActivity;
import com.pelrevia.yeniu.my.adapter.SharesInfoGridViewAdapter;
import com.pelrevia.yeniu.my.adapter.SharesInfoListViewAdapter;
import com.pelrevia.yeniu.utils.UtilsHttpRequest;
import com.pelrevia.yeniu.utils.UtilsNetWork;
import com.pelrevia.yeniu.utils.UtilsStr;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 买点详情/股票详情
 */
public class SharesInfoActivity extends ParentActivity{
	/**
	 * It is checked with "0".equals, so a missing extra (null) falls into stock-detail mode.
	 */
	String flags;//0是买点详情，其他是股票详情
	MyBuyPointBean entity;
	TextView tv_shou_cang_gu_piao,tv_shou_cang_fang_an,tv_fang_bu,tv_fen_xiang,tv_name,tv_date;
	SharesInfoGridViewAdapter adapterGridView;
	SharesInfoListViewAdapter adapterListView;
	GridView gv_list;
	ListView lv_list;
	@Override
	protected int getContentViewId() {
		return 0;
	}

	@Override
	public void initView() {
		
	}

	@Override
	public void initData() {
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewHead(R.layout.activity_shares_info);
		settingImgHide(null);
		flags=this.getIntent().getStringExtra("flags");
		// The entity is dereferenced right away and again when building the request, so callers
		// must supply it under "entity".
		entity=(MyBuyPointBean) this.getIntent().getSerializableExtra("entity");
		tv_shou_cang_gu_piao=(TextView) findViewById(R.id.tv_shou_cang_gu_piao);
		tv_shou_cang_gu_piao.setOnClickListener(this);
		tv_shou_cang_fang_an=(TextView) findViewById(R.id.tv_shou_cang_fang_an);
		tv_shou_cang_fang_an.setOnClickListener(this);
		tv_fang_bu=(TextView) findViewById(R.id.tv_fang_bu);
		tv_fang_bu.setOnClickListener(this);
		tv_fen_xiang=(TextView) findViewById(R.id.tv_fen_xiang);
		tv_fen_xiang.setOnClickListener(this);
		tv_name=(TextView) findViewById(R.id.tv_name);
		tv_date=(TextView) findViewById(R.id.tv_date);
		tv_name.setText(entity.getTitle());
		
		Map<String, String> map=UtilsStr.formatDateJson(entity.getDate());
		
		tv_date.setText(map.get("month2")+" "+map.get("minute1"));
		
		
		
		Gson gson=new Gson();
		new JSONObject();
		// fastjson serialises the bean to JSON, and Gson reads it back as a SharesBean; fields
		// with matching names carry over.
		Object json=JSONObject.toJSON(entity);
		
		SharesBean sharesBean=gson.fromJson(json.toString(), new TypeToken<SharesBean>(){}.getType());
		gv_list=(GridView) findViewById(R.id.gv_list);
		adapterGridView=new SharesInfoGridViewAdapter(this);
		// This single row is later passed to PublishActivity as "listCondition".
		adapterGridView.list.add(sharesBean);
		gv_list.setAdapter(adapterGridView);
		
		lv_list=(ListView) findViewById(R.id.lv_list);
		adapterListView=new SharesInfoListViewAdapter(this);
		lv_list.setAdapter(adapterListView);
		
		
		
		
		// Only the title and the two button labels depend on the mode; both buttons get the same
		// click handler.
		if("0".equals(flags)){
			title.setText("买点详情");
			tv_shou_cang_gu_piao.setText("收藏股票");
			tv_shou_cang_fang_an.setText("删除买点");
		}else{
			title.setText("股票详情");
			tv_shou_cang_gu_piao.setText("删除收藏");
			tv_shou_cang_fang_an.setText("收藏买点");
		}
		
		
		
		
		// Runs after both adapters exist, because the callback writes into adapterListView.
		getHttpData();
	}
	
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_fang_bu:
			// The list is empty until a successful response fills it, so clicks before then, or
			// after a failed request, do nothing.
			if (adapterListView.list.size()!=0){
				Intent intent = new Intent(mContext, PublishActivity.class);
				intent.putExtra("list", (Serializable)adapterListView.list);
				intent.putExtra("listCondition", adapterGridView.list);
				mContext.startActivity(intent);
				
			}
			break;

		default:
			break;
		}
	}
	/**
	 * @Description  初始化数据
	 */
	private void getHttpData() {
		try {
			 // paramMap is an inherited field, replaced on every call.
			 paramMap = new HashMap<String, Object>(); 
			 String url;
			 if("0".equals(flags)){
				 url="find/findAction_find";//买点详情
				 paramMap.put("conditions", entity.getConditions());
				 paramMap.put("conditionPlus", entity.getConditionPlus());
			 }else{
				 url="kit/kitAction_getColSecs";//股票详情
				 paramMap.put("collId", entity.getId());
			 }
			 UtilsHttpRequest.post(url, paramMap,mContext, new UtilsHttpRequest.CallBack() {
				 @Override
				public void onCache(String data, String msg, Integer code) {
					super.onCache(data, msg, code);
					// 无网络时使用缓存数据
					if(!UtilsNetWork.isNetworkConnected(mContext)){
						onUpdateView(data, msg, code);
					}
				}
				 @Override
				public void onSuccess(int statusCode, Header[] headers, String data, String msg, Integer code) {
					onUpdateView(data, msg, code);
				}
				 @Override
				 public void onUpdateView(String data, String msg, Integer code) {
					 super.onUpdateView(data, msg, code);
					 log.i(("code="+code));
					 if (data != null){
						 // Only code 0 changes the list; any other code leaves the current rows.
						 if (code==0){
							 if("0".equals(flags)){
								 Gson gson=new Gson();
								 // In buy-point mode the response body itself is the JSON array of
								 // stocks.
								 adapterListView.list= gson.fromJson(data, new TypeToken<List<SharesBean>>(){}.getType());
							 }else{
								 JSONObject json= JSONObject.parseObject(data);
								 String ss=json.getString("colStocks");
								 // Strings of three characters or fewer, such as "[]" (length 2),
								 // keep the previous list instead of replacing it.
								 if(ss.length()>3){
									 Gson gson=new Gson();
									 adapterListView.list= gson.fromJson(ss, new TypeToken<List<SharesBean>>(){}.getType());
									 
								 }
							 }
							 // Runs for every code-0 response, even when the list was left
							 // unchanged.
							 adapterListView.notifyDataSetChanged();

						 }
					 }
				 }
			 });
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	
	@Override
	protected void setThemeDrawableColor() {
		
	}
	

}
