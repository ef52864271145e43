/*
 * Adapts a fixed array of company names to a list, one black text row per name, and reuses
 * recycled rows through the TextView stored as the view tag.
 */
package com.pelrevia.yeniu.competition.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;

/**
 * 报名页的券商公司下拉列表，每行一个公司名。选中由宿主的OnItemClickListener处理。
 */
public class CopetitionInfoAdapter extends BaseAdapter {
	private String[] mList;
	private Context mContext;

	public CopetitionInfoAdapter(Context context, String[] list) {
		this.mContext = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		// The array must not be null; it is used as given, so later changes to its entries show
		// after notifyDataSetChanged.
		return mList.length;
	}

	@Override
	public Object getItem(int position) {
		return mList[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.activity_competitioninfo_item, null);
			tv = (TextView) convertView.findViewById(R.id.tv);
			UtilsDrawableColor.setTextColor(tv, R.color.black, mContext);
			// The tag holds the TextView itself, so recycled rows skip findViewById and keep the
			// color that was set once.
			convertView.setTag(tv);
		} else {
			tv = (TextView) convertView.getTag();
		}
		tv.setText(mList[position]);
		return convertView;
	}
}
