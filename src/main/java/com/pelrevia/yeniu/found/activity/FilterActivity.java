/*
 * Lets the user browse a tree of strategy factors and pick some to filter stocks. The tree arrives
 * as JSON through CeLue and is kept flat in list, where each entry points to its parent by pid.
 * findByPidList and findById walk that flat list to build the left column of top-level groups and
 * the right column of the current group's children, and the back arrow climbs the tree from what
 * the right column shows. The confirm button either just closes the screen, when opened from
 * SearchActivity, or turns the selected factors into condition beans and opens
 * FilterResultActivity.
 */
package com.pelrevia.yeniu.found.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.activity.ParentActivity;
import com.pelrevia.yeniu.bean.SharesBean;
import com.pelrevia.yeniu.bean.StrategyEntity;
import com.pelrevia.yeniu.common.CeLue;
import com.pelrevia.yeniu.found.activity.adapter.FilterLeftAdapter;
import com.pelrevia.yeniu.found.activity.adapter.FilterRightAdapter;
import com.pelrevia.yeniu.found.activity.adapter.FilterSelectAdapter;
import com.pelrevia.yeniu.utils.UtilsToast;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 赛选股票
 * 
 */
public class FilterActivity extends ParentActivity {

	/**
	 * Flat list of every node from the last parsed response; it is empty until the request
	 * returns.
	 */
	public List<StrategyEntity> list;

	public TextView tv_titile;
	public ImageView iv_img_back;

	public FilterLeftAdapter adapterLeft;
	public FilterRightAdapter adapterRight;
	public FilterSelectAdapter adapterSelect;

	public static String dataPath = "FilterActivity.txt";

	ListView listViewLeft;
	ListView listViewRight;
	GridView gv_gridview;

	/**
	 * Caller tag read from the intent; it is also handed to the right adapter.
	 */
	String flags = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewHead(R.layout.activity_filter);
		log.setTag("FilterActivity");
		list = new ArrayList<StrategyEntity>();
		flags = getIntent().getStringExtra("flags");

		title.setText("筛选牛股");
		settingImgHide("确定");

		tv_titile = (TextView) findViewById(R.id.tv_titile);
		iv_img_back = (ImageView) findViewById(R.id.iv_img_back);
		iv_img_back.setOnClickListener(this);

		gv_gridview = (GridView) findViewById(R.id.gv_gridview);
		adapterSelect = new FilterSelectAdapter(this);
		gv_gridview.setAdapter(adapterSelect);

		listViewLeft = (ListView) findViewById(R.id.lv_lsit1);
		adapterLeft = new FilterLeftAdapter(this);
		listViewLeft.setAdapter(adapterLeft);

		listViewRight = (ListView) findViewById(R.id.lv_lsit2);
		adapterRight = new FilterRightAdapter(this, flags);
		listViewRight.setAdapter(adapterRight);

		new CeLue().getHttCeLuepData(FilterActivity.this,
				new CeLue.CeLueCallBack() {

					@Override
					public void onData(String data) {
						parseJson(data);
					}

				});

	}

	/**
	 * Paired with onPageEnd in onPause, so the analytics page time covers only the period the
	 * screen is visible.
	 */
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("FilterStock"); // 统计页面
	}

	@Override
	protected void onPause() {
		super.onPause();

		MobclickAgent.onPageEnd("FilterStock");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.iv_img_back:
			// Takes the parent of the first shown child and then that parent's parent. If there is
			// no grandparent, the right column is already at the top level and only the arrow is
			// hidden; otherwise the grandparent's children replace the column, which moves one
			// level up.
			StrategyEntity entityTemp1 = adapterRight.list.get(0);
			StrategyEntity entityTemp2 = findById(entityTemp1.getPid());
			StrategyEntity entity = findById(entityTemp2.getPid());

			if (entity == null) {
				iv_img_back.setVisibility(View.GONE);
			} else {
				listTemp = findByPidList(entity.getId());
				adapterRight.list.clear();
				adapterRight.list.addAll(listTemp);
				adapterRight.notifyDataSetChanged();
				tv_titile.setText(entity.getName());
			}

			break;

		default:
			break;
		}

	}

	@Override
	protected void onClickSetting() {
		super.onClickSetting();

		// When opened from SearchActivity, confirm only closes the screen and passes nothing on.
		if ("SearchActivity".equals(flags)) {
			finish();
		} else {

			if (adapterSelect.list.size() == 0) {
				UtilsToast.toast("请选择策略因子", mContext);
				return;
			}

			Intent intent = new Intent(this, FilterResultActivity.class);

			List<SharesBean> list = new ArrayList<SharesBean>();

			// Each selected factor becomes a SharesBean of type "0" whose conditions hold the
			// factor's value, and FilterResultActivity receives these as listCondition.
			for (StrategyEntity entity : adapterSelect.list) {

				SharesBean bean = new SharesBean();
				bean.setType("0");
				bean.setConditions(entity.getValue());
				list.add(bean);
			}

			intent.putExtra("listCondition", (Serializable) list);
			startActivity(intent);
		}

	}

	private List<StrategyEntity> listTemp;

	private void parseJson(String data) {
		try {
			// If parsing fails or no node has pid "0", the exception is caught after the lists may
			// be partly changed, and neither adapter is refreshed.
			list = JSON.parseObject(data,
					new TypeReference<List<StrategyEntity>>() {
					});

			adapterLeft.list.clear();

			adapterLeft.list.addAll(findByPidList("0"));

			log.i("adapterLeft.list=" + JSONObject.toJSON(adapterLeft.list));

			for (StrategyEntity entity : adapterLeft.list) {
				entity.setColorType(0);
			}

			// The first top-level group starts highlighted (colour type 1, the others 0), and its
			// children fill the right column and the title.
			adapterLeft.list.get(0).setColorType(1);
			adapterRight.list.addAll(findByPidList(adapterLeft.list.get(0)
					.getId()));
			tv_titile.setText(adapterLeft.list.get(0).getName());

			adapterLeft.notifyDataSetChanged();
			adapterRight.notifyDataSetChanged();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keeps only the children of pid whose type is "0", "1" or "3"; a null pid ends in the catch
	 * and returns an empty list.
	 */
	public List<StrategyEntity> findByPidList(String pid) {

		List<StrategyEntity> dataList = new ArrayList<StrategyEntity>();
		try {
			for (StrategyEntity entity : list) {

				if (pid.equals(entity.getPid())) {
					if ("0".equals(entity.getType())
							|| "1".equals(entity.getType())
							|| "3".equals(entity.getType())) {
						dataList.add(entity);
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return dataList;

	}

	public StrategyEntity findById(String id) {

		StrategyEntity entityTemp = null;

		try {
			// The loop does not stop on a match, so with duplicate ids the last one wins; no
			// match, or a null id, returns null.
			for (StrategyEntity entity : list) {
				if (id.equals(entity.getId())) {
					entityTemp = entity;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return entityTemp;

	}

	@Override
	public void initView() {

	}

	@Override
	public void initData() {

	}

	@Override
	protected int getContentViewId() {
		return 0;
	}

	@Override
	protected void setThemeDrawableColor() {

	}

}
