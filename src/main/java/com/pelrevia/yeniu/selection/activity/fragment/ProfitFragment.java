/*
 * Hosts five child fragments, one per profit period, and switches between them with a row of text
 * tabs, each paired with an underline button. initData builds the arrays and the child fragments
 * from this fragment's stockCode and id arguments and wraps them in an adapter; initView binds the
 * tabs and shows the starting child. onClick maps the tapped tab to an index and, only when it
 * differs from the shown one, moves the selected state and shows the new child. current_fragment
 * and old_fragment are the shared state: tab constants double as indices into mTabs, mTabs_line
 * and fragments.
 */
package com.pelrevia.yeniu.selection.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.adapter.FragmentChildAdapter;
import com.pelrevia.yeniu.fragment.HttpFragment;

public class ProfitFragment extends HttpFragment implements View.OnClickListener {
    /**
     * Length of mTabs, mTabs_line and fragments; the constants tab_one to tab_five index them from
     * 0 to 4.
     */
    private final int mTabs_sum = 5;
    private final int line_num=5;
    private ImageView iv_red;
    private ImageView iv_blue;
    private TextView tv_single_trend;
    private TextView tv_strategy_per_profit;
    /**
     * Starts at 4, the tv_all tab, so the all-period child is shown and selected first.
     */
    private int current_fragment = 4;
    /**
     * Index of the tab currently shown; onClick compares against it to skip taps on the tab
     * already selected.
     */
    private int old_fragment = current_fragment;
    private final int tab_one = 0;
    private final int tab_two = 1;
    private final int tab_three = 2;
    private final int tab_four = 3;
    private final int tab_five = 4;
    private ImageButton[] mTabs_line;
    private TextView[] mTabs;
    private FrameLayout mContainer;
    private Fragment[] fragments;
    private FragmentChildAdapter mFragmentAdapter;
    private View [] line;

    public static ProfitFragment instantiation(int position, String stockCode, String id) {
        ProfitFragment detailFragment = new ProfitFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("position", position);
        arguments.putString("id", id);
        arguments.putString("stockCode",stockCode);
        detailFragment.setArguments(arguments);
        return detailFragment;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (getView()==null){
            return;
        }
        if (menuVisible){
            getView().setVisibility(View.VISIBLE);
        }else{
            getView().setVisibility(View.GONE);
        }
    }
    @Override
    public void initView() {
        // The arrays written here are allocated in initData, so initData must run before initView.
        mTabs[tab_one] = (TextView) mView.findViewById(R.id.tv_one_month);
        mTabs[tab_one].setOnClickListener(this);
        mTabs[tab_two] = (TextView) mView.findViewById(R.id.tv_three_month);
        mTabs[tab_two].setOnClickListener(this);
        mTabs[tab_three] = (TextView) mView.findViewById(R.id.tv_half_year);
        mTabs[tab_three].setOnClickListener(this);
        mTabs[tab_four] = (TextView) mView.findViewById(R.id.tv_one_year);
        mTabs[tab_four].setOnClickListener(this);
        mTabs[tab_five] = (TextView) mView.findViewById(R.id.tv_all);
        mTabs[tab_five].setOnClickListener(this);
        mTabs_line[tab_one] = (ImageButton) mView.findViewById(R.id.ib_one_month_line);
        mTabs_line[tab_two] = (ImageButton) mView.findViewById(R.id.ib_three_month_line);
        mTabs_line[tab_three] = (ImageButton) mView.findViewById(R.id.ib_half_year_line);
        mTabs_line[tab_four] = (ImageButton) mView.findViewById(R.id.ib_one_year_line);
        mTabs_line[tab_five] = (ImageButton) mView.findViewById(R.id.ib_all_line);
        line[0]=mView.findViewById(R.id.line);
        line[1]=mView.findViewById(R.id.line1);
        line[2]=mView.findViewById(R.id.line2);
        line[3]=mView.findViewById(R.id.line3);
        line[4]=mView.findViewById(R.id.line4);
        mContainer = (FrameLayout) mView.findViewById(R.id.f_layout);
        // Shows the starting child before marking its tab and underline selected.
        setFragment(current_fragment);
        mTabs[current_fragment].setSelected(true);
        mTabs_line[current_fragment].setSelected(true);
    }

    @Override
    public void initData() {
        mTabs_line=new ImageButton[mTabs_sum];
        mTabs = new TextView[mTabs_sum];
        line=new View[line_num];
        // Array order must match the tab constants, so index 0 is one month and index 4 is all;
        // each child receives the same stockCode and id.
        fragments=new Fragment[]{
                OneMonthFragment.instantiation(0,getArguments().getString("stockCode"),getArguments().getString("id")),
                ThreeMonthFragment.instantiation(1,getArguments().getString("stockCode"),getArguments().getString("id")),
                HalfYearFragment.instantiation(2,getArguments().getString("stockCode"),getArguments().getString("id")),
                OneYearFragment.instantiation(3,getArguments().getString("stockCode"),getArguments().getString("id")),
                AllFragment.instantiation(4,getArguments().getString("stockCode"),getArguments().getString("id")),
        };
        // The adapter works through the child fragment manager, so the period fragments are nested
        // inside this one.
        mFragmentAdapter=new FragmentChildAdapter(getChildFragmentManager(),fragments);
    }

    /**
     * Asks the adapter for the child at the given position in the container, marks it primary with
     * position 0, then calls finishUpdate so the adapter can apply its pending changes.
     */
    protected void setFragment(int postion) {
        Fragment f = (Fragment) mFragmentAdapter.instantiateItem(mContainer, postion);

        mFragmentAdapter.setPrimaryItem(mContainer, 0, f);

        mFragmentAdapter.finishUpdate(mContainer);
    }


    @Override
    protected int getContentView() {
        return R.layout.fragment_profit;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_all:
                current_fragment=tab_five;
                break;
            case R.id.tv_one_month:
                current_fragment=tab_one;
                break;
            case R.id.tv_three_month:
                current_fragment=tab_two;
                break;
            case R.id.tv_half_year:
                current_fragment=tab_three;
                break;
            case R.id.tv_one_year:
                current_fragment=tab_four;
                break;
        }
        // Example: with old_fragment at 4, tapping tv_one_month sets current_fragment to 0, clears
        // the selection at 4, shows child 0, selects tab 0 and stores 0 as the shown tab.
        if (old_fragment!=current_fragment){
            mTabs[old_fragment].setSelected(false);
            mTabs_line[old_fragment].setSelected(false);
            setFragment(current_fragment);
            mTabs[current_fragment].setSelected(true);
            mTabs_line[current_fragment].setSelected(true);
            old_fragment=current_fragment;
        }

    }
}
