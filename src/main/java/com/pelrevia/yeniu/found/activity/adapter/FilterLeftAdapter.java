/*
 * Left column of the filter screen, where each row shows an entity's name, with a white background
 * when its colorType is 0 and gray otherwise. A tap resets colorType to 0 on every entity and sets
 * it to 1 on the tapped one, so only that row is gray after the refresh. The tap also puts the
 * name in the activity's title, hands that entity's children from findByPidList to adapterRight
 * and hides the back image.
 */
package com.pelrevia.yeniu.found.activity.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.adapter.ParentAdapter;
import com.pelrevia.yeniu.bean.StrategyEntity;
import com.pelrevia.yeniu.found.activity.FilterActivity;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class FilterLeftAdapter extends ParentAdapter {
	FilterActivity						activity;
	public List<StrategyEntity>	list;
	public FilterLeftAdapter(FilterActivity context) {
		super(context);
		activity=context;
		this.list = new ArrayList<StrategyEntity>();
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
		try {
		ViewHoder hoder = null;
		if (convertView == null) {
			hoder = new ViewHoder();
			convertView = View.inflate(context, R.layout.adapter_strategy_left,null);
			convertView.setTag(hoder);
			hoder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		} else {
			hoder = (ViewHoder) convertView.getTag();
		}
		final StrategyEntity entity = list.get(position);
		if (entity.getColorType()==0) {
			UtilsDrawableColor.setBackgroundColor(hoder.tv_name, R.color.white, context);
		}else{
			UtilsDrawableColor.setBackgroundColor(hoder.tv_name, R.color.gray_background, context);
		}
		hoder.tv_name.setText(entity.getName());
		hoder.tv_name.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				try {
					// The loop variable hides the tapped entity only inside this loop; after it,
					// entity is again the tapped row.
					for (final StrategyEntity entity : list) {
						entity.setColorType(0);
					}
					activity.tv_titile.setText(entity.getName());
					entity.setColorType(1);
					getAdapter().notifyDataSetChanged();
					 // The returned list becomes the right adapter's list as it is, rather than
					 // being copied into it.
					 activity.adapterRight.list=activity.findByPidList(entity.getId());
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
		TextView	tv_name;
	}
}
