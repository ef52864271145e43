/*
 * Shows the entities picked in the filter screen, each with a delete icon. A delete tap removes
 * that entity from the list. When the activity's adapterRight was built with flags
 * "SearchActivity", the tap also drops every type "0" entry in SearchHaveDataView.list whose
 * conditions equal the entity's name, then redraws.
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
import com.pelrevia.yeniu.bean.StrategyEntity;
import com.pelrevia.yeniu.found.activity.FilterActivity;
import com.pelrevia.yeniu.found.activity.SearchHaveDataView;

import java.util.ArrayList;
import java.util.List;

public class FilterSelectAdapter extends ParentAdapter {
	FilterActivity						activity;
	public List<StrategyEntity>	list;
	public FilterSelectAdapter(FilterActivity context) {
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
		ViewHodel hodel=null;
		if(convertView==null){
			convertView=View.inflate(context, R.layout.adapter_strategy_select, null);
			hodel=new ViewHodel();
			convertView.setTag(hodel);
			hodel.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
			hodel.iv_delete=(ImageView) convertView.findViewById(R.id.iv_delete);
			hodel.layout=(LinearLayout) convertView.findViewById(R.id.layout);
		}else{
			hodel=(ViewHodel) convertView.getTag();
		}
		final StrategyEntity entity=list.get(position);
		hodel.tv_name.setText(entity.getName());
		
			hodel.iv_delete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
						// List.remove(Object) drops only the first element equal to entity.
						list.remove(entity);
						// In search mode the factor also went into the search's conditions; it leaves them too.
						if ("SearchActivity".equals(activity.adapterRight.flags)) {
							// The loop runs over a copy, since removing from
							// SearchHaveDataView.list while iterating it directly would throw
							// ConcurrentModificationException; this way every match is removed,
							// not just the first.
							for (SharesBean b : new ArrayList<SharesBean>(SearchHaveDataView.list)) {
								if ("0".equals(b.getType()) && entity.getName().equals(b.getConditions())) SearchHaveDataView.list.remove(b);
							}
						}
						// One refresh after both removals redraws the shortened list.
						getAdapter().notifyDataSetChanged();
				}
			});
		
		
		return convertView;
	}
	public class ViewHodel{
		TextView tv_name;
		ImageView iv_delete;
		LinearLayout layout;
	}

}
