/*
 * Fills a grid of plain text cells from the public string list, which the caller fills and then
 * refreshes. Each cell gets a border by its position, and only position 0 gets red text. A tap on
 * any other cell passes its text, with 0, to the activity's findHttpResult.
 */
package com.pelrevia.yeniu.found.activity;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.adapter.ParentAdapter;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class SearchNoDataAdapter extends ParentAdapter {
	SearchActivity activity;
	public List<String> list;
	public SearchNoDataAdapter(SearchActivity context ) {
		super(context);
		log.setTag("SearchNoDataAdapter");
		activity=context;
		log.i("activity="+activity);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHoder hoder = null;
		if (convertView == null) {
			hoder = new ViewHoder();
			convertView = View.inflate(context, R.layout.adapter_search_no_data,null);
			convertView.setTag(hoder);
			hoder.txt  = (TextView)convertView.findViewById(R.id.txt);
			// The colours are taken once per inflated view, so a recycled cell that last showed
			// position 0 in red can get its first colours back.
			hoder.defaultColors = hoder.txt.getTextColors();
		} else {
			hoder = (ViewHoder) convertView.getTag();
		}
		hoder.txt.setText(list.get(position));
		
		// This is true for positions 1, 4, 7 and so on: position 4 gives 5 % 3 = 2, so it gets the
		// left, right and bottom border, while positions 3 and 5 get only the bottom one.
		if ((position+1)%3==2) {
			UtilsDrawableColor.setBackgroundDrawable(hoder.txt, R.drawable.common_boder_left_right_bottom_gray, context);
		}else{
			UtilsDrawableColor.setBackgroundDrawable(hoder.txt, R.drawable.common_boder_bottom_gray, context);
		}
		if (position==0) {
			UtilsDrawableColor.setTextColor(hoder.txt, R.color.red_font, context);
		}else{
			hoder.txt.setTextColor(hoder.defaultColors);
		}
		final int index=position;
		hoder.txt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Position 0 ignores taps, so its text never starts a search.
				if (index!=0) {
					String text=""+((TextView)v).getText();
					if (activity!=null) {
						activity.findHttpResult(text,0);
					}
				}
				
			}
		});
		return convertView;
	}

	public class ViewHoder {
		TextView txt;
		ColorStateList defaultColors;
		
	}

}
