/*
 * Inflates its own layout and shows it in a grid backed by a SearchNoDataAdapter built on the
 * activity. Both the grid and the adapter are public fields, so code outside this class can reach
 * them.
 */
package com.pelrevia.yeniu.found.activity;

import android.view.View;
import android.widget.GridView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.activity.BaseView;

public class SearchLivelyView extends BaseView {
    public GridView gv_list;
    public SearchNoDataAdapter adapterNoData;
    SearchActivity activity;

    public SearchLivelyView(SearchActivity activity) {
        onClickListener = activity;
        mContext = activity;
        this.activity = activity;
        onCreate();
    }


    @Override
    protected void onCreate() {
        mView = View.inflate(mContext, R.layout.activity_search_lively_view, null);
        gv_list = (GridView) mView.findViewById(R.id.gv_list);
        adapterNoData = new SearchNoDataAdapter(activity);
        gv_list.setAdapter(adapterNoData);
    }
}
