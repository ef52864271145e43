/*
 * Shows the conditions the user has picked so far, each with a delete icon. Deleting removes the
 * entity from this list and, when activity.index is 0 or 2, also from entityDanBuy or
 * entityDanSell, then redraws. Removal from both lists matches the entity through equals.
 */
package com.pelrevia.yeniu.my.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.adapter.ParentAdapter;
import com.pelrevia.yeniu.bean.StrategyEntity;
import com.pelrevia.yeniu.my.activity.StrategyActivity;

import java.util.ArrayList;
import java.util.List;

public class StrategySelectAdapter extends ParentAdapter {
	StrategyActivity activity;
	public List<StrategyEntity> list;

	public StrategySelectAdapter(StrategyActivity activity) {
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
		ViewHodel viewHodel;
		// Child views are found once per inflated row and reused through the ViewHodel tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.adapter_strategy_select, null);
			viewHodel = new ViewHodel();
			convertView.setTag(viewHodel);
			viewHodel.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHodel.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
			viewHodel.layout=(LinearLayout)convertView.findViewById(R.id.layout);
		} else {
			viewHodel = (ViewHodel) convertView.getTag();
		}
		final StrategyEntity entity = list.get(position);
		viewHodel.tv_name.setText(entity.getName());
		// Rebound on every bind so that a recycled row removes the entity now at its position.
		viewHodel.iv_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				list.remove(entity);
				// For any index other than 0 or 2, only this adapter's list changes.
				if (activity.index == 0) {
					activity.entityDanBuy.getList().remove(entity);
				} else if (2 == activity.index) {
					activity.entityDanSell.getList().remove(entity);
				}
				getAdapter().notifyDataSetChanged();
			}
		});
		return convertView;
	}

	public class ViewHodel {
		TextView tv_name;
		ImageView iv_delete;
		LinearLayout layout;
	}
}
