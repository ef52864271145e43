/*
 * Inflates fragment_superior_info_main and keeps its five TextViews in public fields, so callers
 * can set their text once onCreateView has run. The layout is inflated with mContext, which the
 * two-argument constructor assigns along with userId and the log tag.
 */
package com.pelrevia.yeniu.my.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.fragment.ParentFragment;

import java.util.Map;

/**
 * 我的 高管 fragment
 * */
@SuppressLint("ValidFragment")
public class SuperiorInfoMainFragment extends ParentFragment  {
	public TextView tv_name,tv_stockAge,tv_traderStyle,tv_descrip,tv_companyDescrip;
	Map<String, Object> paramMap;
	String userId;
    /**
     * With the no-argument constructor, mContext holds only what ParentFragment gives it, and the
     * inflation in onCreateView depends on that value.
     */
    public SuperiorInfoMainFragment(Context context,String id) {
    	mContext = context;
    	userId=id;
    	log.setTag("SuperiorInfoMainFragment");
	}

	public SuperiorInfoMainFragment() {
	}
    /*
     * 初始化显示的布局
     */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		 super.onCreateView(inflater, container, savedInstanceState);
		// The view is inflated with no parent and returned as is, so container is not used here.
		View  view=View.inflate(mContext, R.layout.fragment_superior_info_main, null);
		tv_name=(TextView) view.findViewById(R.id.tv_name);
		tv_stockAge=(TextView) view.findViewById(R.id.tv_stockAge);
		tv_traderStyle=(TextView) view.findViewById(R.id.tv_traderStyle);
		tv_descrip=(TextView) view.findViewById(R.id.tv_descrip);
		tv_companyDescrip=(TextView) view.findViewById(R.id.tv_companyDescrip);
	    log.i("zou onCreateView");
        return view;
	}
}
