/*
 * Lists the current user's fans from the server, and tapping a row opens SuperiorInfoActivity with
 * that fan's user id. A single request fills the adapter, and when it finishes either the list or
 * the no-fans hint is shown.
 */
package com.pelrevia.yeniu.my.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.activity.ParentActivity;
import com.pelrevia.yeniu.bean.FensBean;
import com.pelrevia.yeniu.my.adapter.FensAdapter;
import com.pelrevia.yeniu.utils.UtilsHttpRequest;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;

public class FensActivity extends ParentActivity {
	FensAdapter adapter;
	ListView listView;
	/**
	 * Shown in place of the list when no fans came back.
	 */
	private LinearLayout ll_nomessagehint;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			log.setTag("FensActivity");
			setContentView2(R.layout.activity_fens);
			title.setText(R.string.fens);
			
			listView = (ListView) findViewById(R.id.list);
			adapter = new FensAdapter(FensActivity.this);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							Intent i = new Intent(FensActivity.this, SuperiorInfoActivity.class);
							// The row's user id is passed under the "userId" extra.
							i.putExtra("userId", adapter.getItem(position).getUserid());
							startActivity(i);
						}
					});
			ll_nomessagehint = (LinearLayout) findViewById(R.id.ll_nomessagehint);
			// The hint stays hidden until the request finishes and onFinish picks which view to
			// show.
			ll_nomessagehint.setVisibility(View.GONE);
			getHttpData();
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	private void getHttpData() {
		try {
			paramMap = new HashMap<String, Object>();
			// start and count are inherited fields that are not set in this class.
			paramMap.put("start", start);// 开始行
			paramMap.put("count", count);// 请求行数
			UtilsHttpRequest.post("person/userAction_myFans", paramMap,
					this, new UtilsHttpRequest.CallBack() {
						@Override
						public void onSuccess(int statusCode, Header[] headers, String data, String msg, Integer code) {
							log.i("data=" + data);
							if (data != null) {
								// A non-null reply replaces the whole adapter list instead of
								// appending to it.
								adapter.list = JSON.parseObject(data,new TypeReference<List<FensBean>>() {
										});
								adapter.notifyDataSetChanged();
							}else if(code != 0) {
								toast(msg);
							}
						}

						@Override
						public void onFinish() {
							super.onFinish();
							// The visibility is chosen from the list size after every request,
							// whatever its result.
							if (adapter.list.size()==0) {
								ll_nomessagehint.setVisibility(View.VISIBLE);
								listView.setVisibility(View.GONE);
							} else {
								ll_nomessagehint.setVisibility(View.GONE);
								listView.setVisibility(View.VISIBLE);
							}
						}
					});
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	@Override
	public void initView() {
		
	}

	@Override
	public void initData() {
		
	}

	@Override
	protected void setThemeDrawableColor() {
		
	}
	@Override
	protected int getContentViewId() {
		return 0;
	}
}
