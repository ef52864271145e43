/*
 * Builds the news screen: one child fragment per industry, shown in a ViewPager under a
 * horizontally scrolling strip of tabs. initData creates the fragment array and adapter, and
 * initView must follow it because it hands that adapter to the pager, then creates one TextView
 * tab per NewsPath value. A tab click moves the pager, the pager's page-selected callback calls
 * selectTab, and selectTab recolors every tab and centers the chosen one. current_page keeps the
 * last selection, so a rebuilt view opens on the same page.
 */
package com.pelrevia.yeniu.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.adapter.FragmentAdapter;
import com.pelrevia.yeniu.news.activity.NewsPath;
import com.pelrevia.yeniu.news.fragment.AgricultureFragment;
import com.pelrevia.yeniu.news.fragment.AnimalHusbandryFragment;
import com.pelrevia.yeniu.news.fragment.ComprehensiveFragment;
import com.pelrevia.yeniu.news.fragment.ConstructionIndustryFragment;
import com.pelrevia.yeniu.news.fragment.EstateLableFragment;
import com.pelrevia.yeniu.news.fragment.ExtractiveIndustryFragment;
import com.pelrevia.yeniu.news.fragment.FinanceLableFragment;
import com.pelrevia.yeniu.news.fragment.FisheriesFragment;
import com.pelrevia.yeniu.news.fragment.ImportantLableFragment;
import com.pelrevia.yeniu.news.fragment.InternetLableFragment;
import com.pelrevia.yeniu.news.fragment.ManufacturingIndustryFragment;
import com.pelrevia.yeniu.news.fragment.TransportationFragment;
import com.pelrevia.yeniu.news.fragment.WarehousingIndustryFragment;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;
import com.pelrevia.yeniu.utils.log.CommonLog;
import com.pelrevia.yeniu.utils.log.LogFactory;

/**
 * 资讯：每个行业一页，顺序同NewsPath。上方是可横向滚动的标签栏，下方ViewPager，点标签或左右滑动切换。
 */
public class NewsLableFragment extends HttpFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

	CommonLog log = LogFactory.createLog("NewsLableFragment");
	private HorizontalScrollView horizontalScrollView;
	private LinearLayout lay;
	private ViewPager pager;
	private TextView[] mTabs;
	private Fragment[] fragments;
	private FragmentAdapter mFragmentAdapter;
	/**
	 * Index of the selected page, starting at 0, the first NewsPath; selectTab updates it and
	 * initView opens the pager on it.
	 */
	private int current_page = 0;

	public static NewsLableFragment instantiation(int position) {
		NewsLableFragment fragment = new NewsLableFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("position", position);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected int getContentView() {
		return R.layout.fragment_news;
	}

	@Override
	public void initData() {
		// Index i is the page of NewsPath.values()[i].
		fragments = new Fragment[] { new ImportantLableFragment(), new FinanceLableFragment(),
				new EstateLableFragment(), new InternetLableFragment(), new ManufacturingIndustryFragment(),
				new WarehousingIndustryFragment(), new TransportationFragment(), new ConstructionIndustryFragment(),
				new ExtractiveIndustryFragment(), new AgricultureFragment(), new AnimalHusbandryFragment(),
				new FisheriesFragment(), new ComprehensiveFragment() };
		// The child fragment manager is used because the pages live inside this fragment rather
		// than directly in the activity.
		mFragmentAdapter = new FragmentAdapter(getChildFragmentManager(), fragments);
	}

	@Override
	public void initView() {
		TextView tv_title = (TextView) mView.findViewById(R.id.tv_title);
		tv_title.setText(R.string.zixun);
		UtilsDrawableColor.setBackgroundColor(tv_title, R.color.red_background, mContext);
		UtilsDrawableColor.setTextColor(tv_title, R.color.white, mContext);

		horizontalScrollView = (HorizontalScrollView) mView.findViewById(R.id.horizontalScrollView);
		lay = (LinearLayout) mView.findViewById(R.id.lay);
		// Tabs are counted from NewsPath while pages come from the fragments array, so both must
		// keep the same length and order; otherwise labels and pages drift apart, or selectTab
		// indexes past the end of mTabs.
		NewsPath[] paths = NewsPath.values();
		mTabs = new TextView[paths.length];
		// Converts 12 dp to pixels; at a density of 2.0, for example, the padding is 24 px on each
		// side.
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < paths.length; i++) {
			TextView tab = new TextView(mContext);
			tab.setText(paths[i].getType(mContext));
			tab.setTextSize(16);
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(padding, 0, padding, 0);
			// The tag is the page index the tab opens.
			tab.setTag(i);
			tab.setOnClickListener(this);
			// Each tab is as wide as its text and as tall as the strip, so the strip scrolls once
			// the labels are wider than the screen.
			lay.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			mTabs[i] = tab;
		}

		pager = (ViewPager) mView.findViewById(R.id.pager);
		pager.setAdapter(mFragmentAdapter);
		pager.setOnPageChangeListener(this);
		pager.setCurrentItem(current_page);
		// After setAdapter the pager already shows page 0, so setCurrentItem(0) may not fire
		// onPageSelected; this direct call makes sure the first tab is colored and centered.
		selectTab(current_page);
	}

	/**
	 * Marks the tab of the shown page red and scrolls the strip so that tab sits in the middle.
	 */
	private void selectTab(int position) {
		current_page = position;
		for (int i = 0; i < mTabs.length; i++) {
			// Every tab is repainted each time, so only the selected one stays red.
			UtilsDrawableColor.setTextColor(mTabs[i], i == position ? R.color.red : R.color.black, mContext);
		}
		final TextView tab = mTabs[position];
		// Posted so the scroll runs after layout, when the tab's position and both widths are
		// known; before layout they read as 0.
		horizontalScrollView.post(new Runnable() {
			@Override
			public void run() {
				// Centers the tab: with a strip width of 720, tab left 900 and tab width 120, it
				// scrolls to 900 - (720 - 120) / 2 = 600; results below 0 or past the end are
				// clamped by the scroll view.
				horizontalScrollView.smoothScrollTo(
						tab.getLeft() - (horizontalScrollView.getWidth() - tab.getWidth()) / 2, 0);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The tag set in initView is the page index; the pager then reports the change through
		// onPageSelected, which selects the tab.
		pager.setCurrentItem((Integer) v.getTag());
	}

	@Override
	public void onPageSelected(int position) {
		log.i("onPageSelected position=" + position);
		selectTab(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void setMenuVisibility(boolean menuVisible) {
		// Hides this fragment's view while its menu is not visible and shows it again when it is;
		// before the view exists nothing is changed.
		super.setMenuVisibility(menuVisible);
		if (this.getView() != null)
			this.getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
	}
}
