/*
 * Names a trading strategy, picks one of two priorities and submits the buy and sell conditions
 * passed in by earlier screens, either as a new strategy or as an update. Setup runs in onCreate;
 * the instance registers itself in MySacticsActivity.activities and removes itself in onDestroy.
 * The "type" extra picks the mode: 1 preloads the name and priority from the "bean" extra.
 * sendData turns the buy0/sale0 extras (single StrategyEntity) and buy1/sale1 extras (lists of
 * StrategyEntity) into lists of maps, each holding comma-joined child names under "values1". It
 * then posts these as JSON text. A server code of 0 sets isScess to 1 and opens MySacticsActivity.
 */
package com.pelrevia.yeniu.my.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.activity.ParentActivity;
import com.pelrevia.yeniu.bean.SacticsBean;
import com.pelrevia.yeniu.bean.StrategyEntity;
import com.pelrevia.yeniu.utils.UtilsHttpRequest;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;

public class SettingCeLueNameActivity extends ParentActivity {
	SacticsBean bean;
	/**
	 * Static, so it is shared by every instance; sendData sets it to 1 after a successful save or
	 * update.
	 */
	public static int	isScess	=0;
	private EditText et_name;
	private TextView sbmt;

	/**
	 * Holds whatever tag the chosen priority image carries; it defaults to img1's tag, is replaced
	 * by the bean's priority when editing, and is sent unchanged as "priority".
	 */
	private Object priority = "";
	private ImageView img1;
	private ImageView img2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewHead(R.layout.activity_setting_ce_lue_name);
		MySacticsActivity.activities.add(this);
		title.setText("设置策略名称");
		settingImgHide(null);
		log.setTag("SettingCeLueNameActivity");
		et_name = (EditText)findViewById(R.id.et_name);
		sbmt = (TextView)findViewById(R.id.sbmt);
		sbmt.setOnClickListener(this);
		img1 = (ImageView)findViewById(R.id.img1);
		img2 = (ImageView)findViewById(R.id.img2);
		img1.setOnClickListener(this);
		img2.setOnClickListener(this);
		priority =img1.getTag();
		// Only type 1 loads bean; sendData later reads bean.getId() for any type other than 0.
		if(1==getIntent().getIntExtra("type", 0)){//修改策略
			bean = (SacticsBean)getIntent().getSerializableExtra("bean");
			et_name.setText(bean.getName());
			priority = bean.getPriority();
		}
		
	}

	@Override
	protected void onDestroy() {
		MySacticsActivity.activities.remove(this);
		super.onDestroy();
	}



	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.img1:
			// The two images act as a radio pair: tapping one stores its tag and swaps the
			// selected and unselected drawables on both.
			priority = v.getTag();
			img1.setImageDrawable(getResources().getDrawable(R.drawable.xuanzhong));
			img2.setImageDrawable(getResources().getDrawable(R.drawable.weixuanzhong));
			break;
		case R.id.img2:
			priority = v.getTag();
			img2.setImageDrawable(getResources().getDrawable(R.drawable.xuanzhong));
			img1.setImageDrawable(getResources().getDrawable(R.drawable.weixuanzhong));
			break;
		case R.id.sbmt:
			// Name rules: an empty name and a name longer than 5 characters are both rejected with
			// a toast before anything is sent; e.g. a 6-character name stops here.
			if("".equals(et_name.getText().toString())){
				toast("策略名称不能为空");
				return;
			}else	if(et_name.getText().toString().length()>5){
				toast("策略名称不能超过5个字");
				return;
			}
			sendData();
			break;

		default:
			break;
		}
	}

	@SuppressWarnings("unchecked")
	private void sendData() {
		paramMap = new HashMap<>();
		paramMap.put("name", et_name.getText().toString());
		
		log.i("buy1="+formatJson(getIntent().getSerializableExtra("buy1")));
		log.i("sale1="+formatJson(getIntent().getSerializableExtra("sale1")));
		//买入第一次
		ArrayList<HashMap<String, Object>> listBuy0 = new ArrayList<HashMap<String,Object>>();
		String str = "";
		HashMap<String, Object> mapBuy0 = new HashMap<String,Object>();
		// buy0 yields at most one map; with no child conditions the list stays empty.
		if(((StrategyEntity)getIntent().getSerializableExtra("buy0")).getList().size()>0){
			for(StrategyEntity entity :((StrategyEntity)getIntent().getSerializableExtra("buy0")).getList()){
				str+=entity.getName()+",";
			}
			// Drops the trailing comma: children "A" and "B" build "A,B," which becomes "A,B"; a
			// single "A" builds "A," (length 2) and becomes "A".
			mapBuy0.put("values1",str.length()>=2?str.subSequence(0, str.length()-1):"");
			listBuy0.add(mapBuy0);
		}
		//买入第二次
		str = "";
		ArrayList<HashMap<String, Object>> listBuy1 = new ArrayList<HashMap<String,Object>>();
		
		// Each buy1 entity that has children gives its own map, and entities without children are
		// skipped, so listBuy1 can be shorter than the extra's list; str is reset after each so
		// names never carry over.
		for(StrategyEntity entity :(ArrayList<StrategyEntity>) getIntent().getSerializableExtra("buy1")){
		
			if(entity.getList().size()>0){
				
				for(StrategyEntity entity1 :entity.getList()){
					str+=entity1.getName()+",";
				}
				HashMap<String, Object> mapBuy1 = new HashMap<String,Object>();
				mapBuy1.put("values1",str.length()>=2?str.subSequence(0, str.length()-1):"");
				listBuy1.add(mapBuy1);
				str="";
			}
			
		}
		//卖出第一次
		ArrayList<HashMap<String, Object>> listSale0 = new ArrayList<HashMap<String,Object>>();
		 str = "";
		HashMap<String, Object> mapSale0 = new HashMap<String,Object>();
		// Same single-map rule as buy0, applied to the first sell conditions.
		if(((StrategyEntity)getIntent().getSerializableExtra("sale0")).getList().size()>0){
			for(StrategyEntity entity :((StrategyEntity)getIntent().getSerializableExtra("sale0")).getList()){
				str+=entity.getName()+",";
			}
			mapSale0.put("values1", str.length()>=2?str.subSequence(0, str.length()-1):"");
			listSale0.add(mapSale0);
		}
		str="";
		//卖出第二次
		ArrayList<HashMap<String, Object>> listSale1 = new ArrayList<HashMap<String,Object>>();
		// Same per-entity rule as buy1, applied to the second sell conditions.
		for(StrategyEntity entity :(ArrayList<StrategyEntity>) getIntent().getSerializableExtra("sale1")){
			if(entity.getList().size()>0){
				
				for(StrategyEntity entity1 :entity.getList()){
					str+=entity1.getName()+",";
				}
				log.i("str="+str);
				HashMap<String, Object> mapSale1 = new HashMap<String,Object>();
				mapSale1.put("values1", str.length()>=2?str.subSequence(0, str.length()-1):"");
				listSale1.add(mapSale1);
				str = "";
			}
		
		}
		// Each list is sent as JSON text produced by formatJson, not as a nested structure.
		paramMap.put("buy0", formatJson(listBuy0));
		paramMap.put("buy1", formatJson(listBuy1));
		paramMap.put("sale0", formatJson(listSale0));
		paramMap.put("sale1", formatJson(listSale1));
		paramMap.put("priority", priority);
		url = "";
		// Type 0 posts to the save action; any other type posts to the update action and adds the
		// edited strategy's id.
		if(getIntent().getIntExtra("type", 0)==0){
			url = "usty/ustyAction_saveUsty";
		}else{
			paramMap.put("id", bean.getId());
			url = "usty/ustyAction_updateUsty";
		}
		
		
		log.i("提交数据 map="+formatJson(paramMap));
		UtilsHttpRequest.post(url, paramMap, mContext, new UtilsHttpRequest.CallBack() {
			@Override
			public void onStart() {
				super.onStart();
				isCache = false;
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String data,
					String msg, Integer code) {
				super.onSuccess(statusCode, headers, data, msg, code);
				// Only code 0 is acted on; other codes show nothing, and this activity is not
				// finished here but stays in activities until destroyed.
				if (code == 0) {
					isScess = 1;
					startActivity(new Intent(mContext, MySacticsActivity.class));

				}
			}
		});
	}

	@Override
	public void initView() {

	}

	@Override
	public void initData() {

	}

	@Override
	protected int getContentViewId() {
		// Returns 0 because the layout is set by setContentViewHead in onCreate, which is also
		// where all view and data setup runs.
		return 0;
	}

	@Override
	protected void setThemeDrawableColor() {

	}

}
