/*
 * Shows the active search conditions as a grid of boxes, each with a delete icon, for either
 * SearchActivity or FilterResultActivity, depending on which constructor built it. Only the
 * matching owner field is non-null. Type "0" draws a red border and any other value an orange one.
 * Deleting removes the bean from the shared list and re-runs the owner's search, but the last
 * remaining condition cannot be deleted.
 */
package com.pelrevia.yeniu.found.activity.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.adapter.ParentAdapter;
import com.pelrevia.yeniu.bean.SharesBean;
import com.pelrevia.yeniu.found.activity.FilterResultActivity;
import com.pelrevia.yeniu.found.activity.SearchActivity;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;
import com.pelrevia.yeniu.utils.UtilsToast;

import java.util.ArrayList;

/*有数据页面 进入查询页面，创建搜索条件的 adapter*/
public class SearchHaveDataViewGridAdapter extends ParentAdapter{

	public ArrayList<SharesBean> list;
	SearchActivity activity;
	FilterResultActivity filterResultActivity;
	/**
	 * Shares the caller's list, so removals here are seen by the activity and the other way round.
	 */
	public SearchHaveDataViewGridAdapter(SearchActivity activity, ArrayList<SharesBean> list) {
		super(activity);
		this.list = list;
		this.activity = activity;
		log.setTag("SearchHaveDataViewGridAdapter");
	}
	
	/**
	 * Leaves activity null, which the delete handler uses to choose the FilterResultActivity path.
	 */
	public SearchHaveDataViewGridAdapter(FilterResultActivity filterResultActivity, ArrayList<SharesBean> list) {
		super(filterResultActivity);
		this.list = list;
		this.filterResultActivity = filterResultActivity;
		log.setTag("SearchHaveDataViewGridAdapter");
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoder hoder;
		if (convertView == null) {
			hoder = new ViewHoder();
			convertView = View.inflate(context, R.layout.adapter_search_have_data_view_grid, null);
			hoder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			hoder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
			hoder.layout = (LinearLayout)convertView.findViewById(R.id.layout_zhu);
			convertView.setTag(hoder);
		}else {
			hoder = (ViewHoder) convertView.getTag();
		}
		final SharesBean bean = list.get(position);
		// The row text comes from getConditions, not from the stock name.
		hoder.tv_name.setText(bean.getConditions());
		if ("0".equals(bean.getType())) {
			log.i("有数据页面条件  jin0");
			UtilsDrawableColor.setBackgroundDrawable(hoder.layout, R.drawable.common_boder_red, context);
		}else {
			log.i("有数据页面条件  jin1");
			UtilsDrawableColor.setBackgroundDrawable(hoder.layout, R.drawable.common_boder_orange, context);
		}
		hoder.iv_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
				// Deleting needs at least two conditions; with one left, a toast is shown and
				// nothing changes.
				if (list.size() > 1) {
					list.remove(bean);
					// A non-null SearchActivity takes this path; otherwise the
					// FilterResultActivity set by the second constructor is used.
					if (activity!=null) {
						// If the list became empty, the body is replaced by livelyView's view, and
						// its no-data adapter is given indexView's list before redrawing.
						if (list.size() == 0) {
							activity.layout_body.removeAllViews();
							activity.layout_body.addView(activity.livelyView.getView());
							activity.livelyView.adapterNoData.list = activity.indexView.adapterNoData.list;
							activity.livelyView.adapterNoData.notifyDataSetChanged();
							getAdapter().notifyDataSetChanged();
							return;
						}
						// Calls findHttpResult(null, 0) on the activity; this path does not notify
						// this adapter directly.
						activity.findHttpResult(null, 0);
					}else {
						// Redraws first, then asks FilterResultActivity to query again.
						getAdapter().notifyDataSetChanged();
						filterResultActivity.findHttpResult();
						log.i("filterResultActivity.findHttpResult()");
					}
				}else {
					UtilsToast.toast("最后一条数据不可删除", context);
				}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		return convertView;
	}
	
	public class ViewHoder{
		TextView tv_name;
		ImageView iv_delete;
		LinearLayout layout;
	}

}
