/*
 * Hosts four tab fragments in one FrameLayout and switches between them when a tab label is
 * clicked. initData must run before initView: it creates the tab arrays, the fragment array and
 * the adapter that initView fills and uses to show the first tab. The selection state is held in
 * current_fragment and old_fragment, which index the label array, the underline array and the
 * fragment array. A fragment is shown by calling the FragmentAdapter's instantiateItem,
 * setPrimaryItem and finishUpdate on the container, not through a pager view.
 */
package com.pelrevia.yeniu.found.activity;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.activity.fragment.activity.SwipeBackFragmentActivity;
import com.pelrevia.yeniu.adapter.FragmentAdapter;
import com.pelrevia.yeniu.found.activity.fragment.CompanyGrainFrament;
import com.pelrevia.yeniu.found.activity.fragment.HotConceptFragment;
import com.pelrevia.yeniu.found.activity.fragment.OrganizationViewPointFragment;
import com.pelrevia.yeniu.found.activity.fragment.TechFormFragment;
import com.pelrevia.yeniu.view.TopBarView;

public class PerViewPoint extends SwipeBackFragmentActivity implements View.OnClickListener{
	private final int tv_num=4;//tab选项框对象的个数
	private final int line_num=4;//tab横线图片对象的个数
	private int current_fragment=0;//记录当前选中是哪个fragment
	private int old_fragment=current_fragment;//记录上个选中的fragment
	/**
	 * The four tab values also serve as indexes into mTabs, mTabs_line and mFragments, so all
	 * three arrays must list the tabs in the same order.
	 */
	private final int tab_one=0;//第一个tab对应的值，等同于在mFragments中的下标
	private final int tab_two=1;//第二个tab对应的值，等同于在mFragments中的下标
	private final int tab_three=2;//第三个tab对应的值，等同于在mFragments中的下标
	private final int tab_four=3;//第四个tab对应的值，等同于在mFragments中的下标
	
	private TopBarView top_bar;
	private TextView []mTabs;
	private ImageButton []mTabs_line;
	
	private FrameLayout mContainer;
	
	protected FragmentAdapter mFragmentAdapter;
	private Fragment []mFragments;

	@Override
	public void initView() {
		top_bar=(TopBarView) findViewById(R.id.top_bar);
		
		mTabs[tab_one]=(TextView) findViewById(R.id.tv_hot_concept);
		mTabs[tab_two]=(TextView) findViewById(R.id.tv_company_grain_title);
		mTabs[tab_three]=(TextView) findViewById(R.id.tv_tech_form);
		mTabs[tab_four]=(TextView) findViewById(R.id.tv_organization_view_point);
		setOnClick(mTabs);
		
		mTabs_line[tab_one]=(ImageButton) findViewById(R.id.ib_hot_concept_line);
		mTabs_line[tab_two]=(ImageButton) findViewById(R.id.ib_company_grain_title_line);
		mTabs_line[tab_three]=(ImageButton) findViewById(R.id.ib_tech_form_line);
		mTabs_line[tab_four]=(ImageButton) findViewById(R.id.ib_organization_view_point_line);
		
		mContainer=(FrameLayout) findViewById(R.id.f_layout);
		
		// Tab 0 is selected and shown at start. old_fragment is also 0, so clicking the first tab
		// again does nothing.
		mTabs[current_fragment].setSelected(true);//设置默认选中的tab
		mTabs_line[current_fragment].setSelected(true);//设置默认选中的tab下面的横线
		setFragment(current_fragment);
		
	}

	@Override
	public void initData() {
		mTabs=new TextView[tv_num];
		mTabs_line=new ImageButton[line_num];
		
		mFragments=new Fragment[]{HotConceptFragment.instantiation(tab_one),
				CompanyGrainFrament.instantiation(tab_two),TechFormFragment.instantiation(tab_three),
				OrganizationViewPointFragment.instantiation(tab_four)};
		
		mFragmentAdapter=new FragmentAdapter(getSupportFragmentManager(), mFragments);
		
	}
	
	protected void setFragment(int postion) {
		// Follows the pager adapter cycle: get or create the fragment for the position, make it
		// the primary item, then finish the update on the container.
		Fragment fragment=(Fragment) mFragmentAdapter.instantiateItem(mContainer, postion);
		mFragmentAdapter.setPrimaryItem(mContainer, 0,fragment);
		mFragmentAdapter.finishUpdate(mContainer);
	}
	private void setOnClick(TextView[] tv) {
		int len=tv.length;
		for (int i = 0; i < len; i++) {
			tv[i].setOnClickListener(this);
		}
	}
	@Override
	protected int getContentViewId() {
		return R.layout.activity_pre_view_point;
	}

	@Override
	protected void setThemeDrawableColor() {
		//default nothing
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_hot_concept://热点概念
			current_fragment=tab_one;//把对应 开关 置为当前选中的开关
			break;
		case R.id.tv_company_grain_title://公司粮草
			current_fragment=tab_two;
			break;
		case R.id.tv_tech_form://技术形态
			current_fragment=tab_three;
			break;
		case R.id.tv_organization_view_point://机构观点
			current_fragment=tab_four;
			break;
		default:
			break;
		}
		// Clicking the tab that is already selected, or any id not handled by the switch, leaves
		// both indexes equal, so the update is skipped.
		if (old_fragment!=current_fragment) {
			//上一个Fragment切换到背景，先把位置重置
			mTabs[old_fragment].setSelected(false);
			mTabs_line[old_fragment].setSelected(false);
			//把当前Fragment提到前台
			setFragment(current_fragment);
			//然后再更改布局的更改
			mTabs[current_fragment].setSelected(true);
			mTabs_line[current_fragment].setSelected(true);
			//把当前的位置，设置成上一个
			old_fragment=current_fragment;
		}
		
	}

}
