/*
 * Shows seven task cards in a ViewPager, with a row of seven indicator images where only the
 * current page's image is selected. initData creates the empty arrays and lists, and initView then
 * inflates one view per layout and builds the adapter over those views and the task list. setTasks
 * hands a new task list to that adapter, so it can only be called after initView has run.
 */
package com.pelrevia.yeniu.my.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.bean.TasksBean;
import com.pelrevia.yeniu.fragment.HttpFragment;
import com.pelrevia.yeniu.my.adapter.TaskCardAdapter;

import java.util.ArrayList;
import java.util.List;

public class TaskCardFragment  extends HttpFragment{

	private ImageView[] iv;
	private ViewPager mViewPager;
	private final int iv_num = 7;
	private int currentPage = 0 ;
	/**
	 * Remembers the last selected page so its indicator can be deselected when the page changes.
	 */
	private int old_page = currentPage;
	/**
	 * One layout per page, in the same order as indicators iv1 to iv7.
	 */
	private int[] layout_id = {R.layout.fragment_task_one,R.layout.fragment_task_two,
			R.layout.fragment_task_three,R.layout.fragment_task_four,
			R.layout.fragment_task_five,R.layout.fragment_task_six,
			R.layout.fragment_task_seven};
	private List<View> datas;
	private List<TasksBean> mList;
	private TaskCardAdapter adapter;
	
	public static TaskCardFragment instantiation(int position) {
		TaskCardFragment fragment = new TaskCardFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("position", position);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	/**
	 * Uses the adapter created in initView.
	 */
	public void setTasks(List<TasksBean> list){
		mList = list;
		adapter.refreshView(list);
	}
	
	@Override
	public void initView() {
		mViewPager = (ViewPager)mView.findViewById(R.id.vpager);
		
		iv[0] = (ImageView)mView.findViewById(R.id.iv1);
		iv[1] = (ImageView)mView.findViewById(R.id.iv2);
		iv[2] = (ImageView)mView.findViewById(R.id.iv3);
		iv[3] = (ImageView)mView.findViewById(R.id.iv4);
		iv[4] = (ImageView)mView.findViewById(R.id.iv5);
		iv[5] = (ImageView)mView.findViewById(R.id.iv6);
		iv[6] = (ImageView)mView.findViewById(R.id.iv7);
		for(int i =0 ; i < layout_id.length ; i++){
			View v = LayoutInflater.from(mContext).inflate(layout_id[i], null);
			datas.add(v);
		}
		
		adapter = new TaskCardAdapter(mContext, datas,mList);
		mViewPager.setAdapter(adapter);
		mViewPager.setCurrentItem(currentPage);
		// Page 0 is shown first, so its indicator starts selected.
		iv[currentPage].setSelected(true);
		
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			// Moving from page 2 to page 3 selects iv[3], deselects iv[2] and sets old_page to 3.
			@Override
			public void onPageSelected(int postion) {
				currentPage = postion;
				mViewPager.setCurrentItem(currentPage);
				if(currentPage != old_page){
					iv[currentPage].setSelected(true);
				}
				iv[old_page].setSelected(false);
				old_page = currentPage;
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	}

	@Override
	public void initData() {
		// Sized to the seven layouts in layout_id.
		iv = new ImageView[7];
		datas = new ArrayList<View>();
		mList = new ArrayList<TasksBean>();
	}

	@Override
	protected int getContentView() {
		return R.layout.fragment_task_card;
	}
	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		if (this.getView() != null)
			this.getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
	}
}
