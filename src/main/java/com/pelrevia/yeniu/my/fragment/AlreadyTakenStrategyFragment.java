/*
 * Shows a list bound to an adapter over a list of strings that starts empty. initData builds the
 * list and adapter, and initView attaches that adapter to the ListView, so initData has to run
 * first. Nothing shown here fills the list.
 */
package com.pelrevia.yeniu.my.fragment;

import android.os.Bundle;
import android.widget.ListView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.fragment.HttpFragment;
import com.pelrevia.yeniu.my.adapter.AlreadyTokenStrategyAdapter;

import java.util.ArrayList;
import java.util.List;

public class AlreadyTakenStrategyFragment extends HttpFragment {
    private List<String> datas;
    private AlreadyTokenStrategyAdapter adapter;
    private ListView mListView;

    /**
     * Creates the fragment with its index stored under "position" in the arguments bundle, so code
     * can read it later through getArguments().
     */
    public static AlreadyTakenStrategyFragment instantiation(int position){
        AlreadyTakenStrategyFragment fragment = new AlreadyTakenStrategyFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position",position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView() {
        mListView = (ListView) mView.findViewById(R.id.lv);
        mListView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        datas = new ArrayList<String>();
        adapter = new AlreadyTokenStrategyAdapter(mContext,datas);
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_already_taken_strategy;
    }
}
