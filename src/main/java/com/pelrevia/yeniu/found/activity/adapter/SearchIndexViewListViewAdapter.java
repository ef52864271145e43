/*
 * Shows search-history strings as rows; a click on a row logs its text and asks the owning
 * SearchActivity to search that text again with 0 as the second argument. Rows are read from the
 * public list on every bind, so a new or changed list shows once notifyDataSetChanged is called.
 */
package com.pelrevia.yeniu.found.activity.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.adapter.ParentAdapter;
import com.pelrevia.yeniu.found.activity.SearchActivity;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;

import java.util.ArrayList;
import java.util.List;

/* 搜索主页的历史搜索列表，点击一条即用它再次搜索 */
public class SearchIndexViewListViewAdapter extends ParentAdapter {
	SearchActivity activity;
	/**
	 * The owning view replaces this list with the one read back from the history file.
	 */
	public List<String> list;

	public SearchIndexViewListViewAdapter(SearchActivity activity) {
		super(activity);
		log.setTag("SearchIndexViewListViewAdapter");
		this.activity = activity;
		this.list = new ArrayList<String>();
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
			convertView = View.inflate(context, R.layout.adapter_search_index_list_view, null);
			hoder.txt = (TextView) convertView.findViewById(R.id.txt);
			UtilsDrawableColor.setTextColor(hoder.txt, R.color.black, context);
			convertView.setTag(hoder);
		} else {
			hoder = (ViewHoder) convertView.getTag();
		}
		// Captured as final for the click listener, which is set again on every bind, so a
		// recycled row searches the text at its current position rather than the text it was first
		// built for.
		final String text = list.get(position);
		hoder.txt.setText(text);
		hoder.txt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				log.i("历史搜索 text=" + text);
				activity.findHttpResult(text, 0);
			}
		});
		return convertView;
	}

	/**
	 * Kept in the view tag so recycled rows avoid a findViewById call.
	 */
	public class ViewHoder {
		TextView txt;
	}
}
