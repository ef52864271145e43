/*
 * Lets the user choose stocks to publish and passes them on to EditJinNangActivity. The stock list
 * is a static field shared by all instances. It is replaced by the "list" extra when one is
 * present, and pushed into PublishIndexView on every onStart. The settings button forwards the
 * adapter's current list and the incoming "listCondition" extra.
 */
package com.pelrevia.yeniu.found.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.activity.ParentActivity;
import com.pelrevia.yeniu.bean.SharesBean;
import com.pelrevia.yeniu.utils.UtilsToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PublishActivity extends ParentActivity {
	/**
	 * Static, so a new instance opened without a "list" extra shows whatever list the previous
	 * instance left.
	 */
	public static List<SharesBean> list = new ArrayList<SharesBean>(); 
	LinearLayout layout_body;
	PublishIndexView indexView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			log.setTag("PublishActivity");
			setContentViewHead(R.layout.activity_publish);
			settingImgHide("下一步");
			title.setText("选择发布");
			layout_body=(LinearLayout) findViewById(R.id.layout_body);
			// The Filter result and SharesInfoActivity pass their stocks as the "list" extra.
			if (getIntent().hasExtra("list")) list = (List<SharesBean>) getIntent().getSerializableExtra("list");
			indexView=new PublishIndexView(this, this);
			layout_body.addView(indexView.getView());
		} catch (Exception e) {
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
	protected void onStart() {
		super.onStart();
		indexView.updateListView(list);
	}

	@Override
	protected void onClickSetting() {
		super.onClickSetting();
		// At least one stock must be in the grid adapter to go on. The adapter's list, not the
		// static list, is the one passed forward.
		if (indexView.adapterIndexViewGrid.list.size()==0) {
			UtilsToast.toast("你还没有选择股票", mContext);
		}else {
			Intent intent=new Intent(this, EditJinNangActivity.class);
			intent.putExtra("list", (Serializable)indexView.adapterIndexViewGrid.list);
			intent.putExtra("listCondition", getIntent().getSerializableExtra("listCondition"));
			startActivity(intent);
		}
	}

	@Override
	protected int getContentViewId() {
		return 0;
	}

	@Override
	protected void setThemeDrawableColor() {
		
	}
	
}
