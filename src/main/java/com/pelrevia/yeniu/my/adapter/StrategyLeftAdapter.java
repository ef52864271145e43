/*
 * Left-hand category list of the strategy picker, with exactly one entry highlighted through
 * colorType (0 is white, any other value gray). Tapping an entry resets every entity to 0, marks
 * the tapped one 1 and redraws this list. It then sets the activity title to the entry's name,
 * swaps the right adapter's list for the entry's children from findByPidList, and hides the back
 * image, since the right side now shows a top-level category.
 */
package com.pelrevia.yeniu.my.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.adapter.ParentAdapter;
import com.pelrevia.yeniu.bean.StrategyEntity;
import com.pelrevia.yeniu.my.activity.StrategyActivity;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class StrategyLeftAdapter extends ParentAdapter {
	StrategyActivity activity;
	public List<StrategyEntity> list;

	public StrategyLeftAdapter(StrategyActivity activity) {
		super(activity);
		this.activity = activity;
		list = new ArrayList<StrategyEntity>();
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
		ViewHoder hoder = null;
		try {
			if (convertView == null) {
				hoder = new ViewHoder();
				convertView = View.inflate(context, R.layout.adapter_strategy_left, null);
				convertView.setTag(hoder);
				hoder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			} else {
				hoder = (ViewHoder) convertView.getTag();
			}
			final StrategyEntity entity = list.get(position);
			// colorType is the only selection state; getView reads it on every bind, so changing
			// it and notifying is all it takes to move the highlight.
			if (entity.getColorType() == 0) {
				UtilsDrawableColor.setBackgroundColor(hoder.tv_name, R.color.white, context);
			} else {
				UtilsDrawableColor.setBackgroundColor(hoder.tv_name, R.color.gray_background, context);
			}
			hoder.tv_name.setText(entity.getName());
			hoder.tv_name.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						// The loop variable shadows the captured entity; after the loop, entity
						// again means the tapped entry, which alone is set to 1.
						for (StrategyEntity entity : list) {
							entity.setColorType(0);
						}
						activity.tv_titile.setText(entity.getName());
						entity.setColorType(1);
						getAdapter().notifyDataSetChanged();
						// Assigns a new list reference rather than copying into the old one, then
						// notifies so the right side redraws with it.
						activity.adapterRight.list = activity.findByPidList(entity.getId());
						activity.adapterRight.notifyDataSetChanged();
						activity.iv_img_back.setVisibility(View.GONE);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	public class ViewHoder {
		TextView tv_name;
	}
}
