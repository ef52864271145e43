/*
 * Inflates the no-data search layout and hangs a SearchNoDataAdapter on its grid; the constructor
 * does this at once, so gv_list and adapter are set by the time it returns.
 */
package com.pelrevia.yeniu.found.activity;

import android.view.View;
import android.widget.GridView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.activity.BaseView;

public class SearchNoDataView extends BaseView {
	SearchActivity activity;
	public GridView gv_list;
	public SearchNoDataAdapter adapter;
	public SearchNoDataView(SearchActivity context) {
		mContext=context;
		this.activity=context;
		onCreate();
	}

	@Override
	public void onCreate() {
		mView=View.inflate(mContext, R.layout.view_search_no_data, null);
		
		gv_list=(GridView) mView.findViewById(R.id.gv_list);
		adapter=new SearchNoDataAdapter(activity);
		gv_list.setAdapter(adapter);
	}

}
