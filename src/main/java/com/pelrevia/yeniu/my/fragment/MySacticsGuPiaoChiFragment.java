/*
 * Shows a list in a fragment: onCreateView inflates the layout, finds its ListView and attaches a
 * MySacticsGuPiaoChiAdapter built from the context. The context comes from the one-argument
 * constructor or, after the framework has used the empty constructor, from the attached Activity.
 */
package com.pelrevia.yeniu.my.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.my.adapter.MySacticsGuPiaoChiAdapter;

/**
 * 
 * @ClassName: MySacticsGuPiaoChiFragment 
 * @Description: 我的策略我的股票池 
 *
 */
@SuppressLint("ValidFragment")
public class MySacticsGuPiaoChiFragment extends Fragment{
	ListView listView;
	Context context;
	MySacticsGuPiaoChiAdapter adapter;
	View view;

	/**
	 * The no-argument constructor lets the framework re-create this fragment by itself; the
	 * Context is then taken from the attached Activity.
	 */
	public MySacticsGuPiaoChiFragment(){
	}

	/**
	 * Keeps the given Context for inflating the layout and building the adapter; the framework
	 * does not call this constructor when it re-creates the fragment.
	 */
	public MySacticsGuPiaoChiFragment(Context context){
		this.context = context;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The Context is null when no Context was passed in, so the attached Activity is used.
		if (context == null) {
			context = getActivity();
		}
		// Inflated with a null parent, so the layout is not attached here; the framework adds the
		// returned view to the container.
		view = View.inflate(context, R.layout.fragment_my_sactics_gu_piao_chi, null);
		listView = (ListView) view.findViewById(R.id.list);
		adapter = new MySacticsGuPiaoChiAdapter(context);
		listView.setAdapter(adapter);
		return view;
	}

}
