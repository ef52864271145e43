/*
 * Feeds a grid of news label strings: the first cell is drawn in red and ignores taps, and every
 * other cell opens SearchActivity with its string as str_select_value. Colours and the holder are
 * set up once when a cell is inflated and reused through the view's tag, so only the text, text
 * colour, click listener and right divider are redone on each bind.
 */
package com.pelrevia.yeniu.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.found.activity.SearchActivity;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;

public class NewsDetailsAdapter extends BaseAdapter {
	private String[] mList;
	private Context mContext;

	public NewsDetailsAdapter(Context context, String[] list) {
		this.mList = list;
		this.mContext = context;
	}

	@Override
	public int getCount() {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		try {
			NewsDetailsHolder holder = null;
			if (convertView == null) {
				holder = new NewsDetailsHolder();
				convertView = View.inflate(mContext, R.layout.news_detail_item,
						null);
				holder.tv_lebal = (TextView) convertView
						.findViewById(R.id.tv_lebal);
				UtilsDrawableColor.setBackgroundColor(holder.tv_lebal,
						R.color.white, mContext);
				UtilsDrawableColor.setTextColor(holder.tv_lebal,
						R.color.gray_font, mContext);
				UtilsDrawableColor.setBackgroundColor(
						convertView.findViewById(R.id.view_button),
						R.color.gray_view, mContext);
				holder.view_right = convertView.findViewById(R.id.view_right);
				UtilsDrawableColor.setBackgroundColor(holder.view_right,
						R.color.gray_view, mContext);
				convertView.setTag(holder);
			} else {
				holder = (NewsDetailsHolder) convertView.getTag();
			}
			final String selectValue = mList[position];
			holder.tv_lebal.setText(mList[position]);
			if (position == 0) {
				UtilsDrawableColor.setTextColor(holder.tv_lebal,
						R.color.red_font, mContext);
			} else {
				// Reset explicitly because a recycled cell may have been position 0 and still be
				// red.
				UtilsDrawableColor.setTextColor(holder.tv_lebal,
						R.color.gray_font, mContext);
			}
			final int itemPosition = position;
			holder.tv_lebal.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (itemPosition != 0) {
						Intent intent = new Intent(mContext,
								SearchActivity.class);
						intent.putExtra("str_select_value", selectValue);
						mContext.startActivity(intent);
					}
				}
			});
			// 根据位置得到其列号
			int column = (position + 1) % 3;
			// Cells are grouped three per row: positions 2, 5 and 8 give column 0, the last cell
			// of a row, and hide their right divider.
			if (column == 0) {
				holder.view_right.setVisibility(View.INVISIBLE);
			} else {
				holder.view_right.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	class NewsDetailsHolder {
		TextView tv_lebal;
		View view_right;
	}
}
