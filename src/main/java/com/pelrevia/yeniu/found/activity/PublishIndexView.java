/*
 * Builds a screen that holds two list views, each backed by a PublishIndexViewListAdapter. The
 * adapter built with 1 feeds the selection list, and the one built with 0 feeds the data list.
 * updateListView replaces the data list's contents, and visibility shows or hides the selection
 * list depending on whether its adapter holds entries.
 */
package com.pelrevia.yeniu.found.activity;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.activity.BaseView;
import com.pelrevia.yeniu.bean.SharesBean;
import com.pelrevia.yeniu.found.activity.adapter.PublishIndexViewListAdapter;

import java.util.List;

/**
 * 功能：新建锦囊发布
 */
public class PublishIndexView extends BaseView {
	public PublishIndexViewListAdapter adapterIndexViewList, adapterIndexViewGrid;
	public TextView tv_msg;
	ListView lv_lsit_select, lv_list_data;

	public PublishIndexView(Context context, View.OnClickListener listener) {
		super(context, listener);
	}

	@Override
	protected void onCreate() {
		// Both adapters are built before the layout is inflated, so each ListView can be given its
		// adapter as soon as it is found.
		adapterIndexViewList = new PublishIndexViewListAdapter(mContext, 0, this);
		adapterIndexViewGrid = new PublishIndexViewListAdapter(mContext, 1, this);
		mView = View.inflate(mContext, R.layout.activity_publish_index, null);
		tv_msg = (TextView) mView.findViewById(R.id.tv_msg);
		lv_lsit_select = (ListView) mView.findViewById(R.id.lv_list_select);
		lv_lsit_select.setAdapter(adapterIndexViewGrid);
		lv_list_data = (ListView) mView.findViewById(R.id.lv_list_data);
		lv_list_data.setAdapter(adapterIndexViewList);
	}

	public void updateListView(List<SharesBean> list) {
		// The given list replaces the adapter's list reference, and notifyDataSetChanged then
		// redraws rows from it.
		adapterIndexViewList.list = list;
		adapterIndexViewList.notifyDataSetChanged();
	}

	public void visibility() {
		// An empty selection list is set to GONE, so it takes no space in the layout.
		if (adapterIndexViewGrid.list.size() > 0) {
			lv_lsit_select.setVisibility(View.VISIBLE);
		} else {
			lv_lsit_select.setVisibility(View.GONE);
		}
	}
}
