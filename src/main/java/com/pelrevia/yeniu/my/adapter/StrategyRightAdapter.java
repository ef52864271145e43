/*
 * Right-hand list of the strategy picker, showing the children of the chosen category. A row's
 * icon is an arrow when findByPidList finds children for it, and a red exclamation mark when it is
 * a leaf. Tapping the name drills into the children, or at a leaf adds the entity to the
 * selection: through dan, with a duplicate check, when activity.index is 0 or 2, and straight into
 * adapterSelect otherwise. Tapping the icon drills in the same way, or at a leaf shows the
 * entity's message as a toast. Drilling in updates the title and shows the back image.
 */
package com.pelrevia.yeniu.my.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.adapter.ParentAdapter;
import com.pelrevia.yeniu.bean.StrategyEntity;
import com.pelrevia.yeniu.my.activity.StrategyActivity;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;
import com.pelrevia.yeniu.utils.UtilsToast;

import java.util.ArrayList;
import java.util.List;

public class StrategyRightAdapter extends ParentAdapter {
	public List<StrategyEntity> list = new ArrayList<StrategyEntity>();
	private StrategyActivity activity;
	/**
	 * Set in the constructor from the activity; getView inflation and the toasts use it.
	 */
	private Context context;
	/**
	 * Last children lookup, shared by both click handlers and overwritten on each tap.
	 */
	private List<StrategyEntity> listTemp;

	public StrategyRightAdapter(StrategyActivity activity) {
		context = activity;
		this.activity = activity;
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
				convertView = View.inflate(context, R.layout.adapter_strategy_right, null);
				convertView.setTag(hoder);
				hoder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				hoder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
			} else {
				hoder = (ViewHoder) convertView.getTag();
			}
			final StrategyEntity entity = list.get(position);
			// Looks up children on every bind to choose the icon.
			if (activity.findByPidList(entity.getId()).size() > 0) {
				UtilsDrawableColor.setImageDrawable(hoder.iv_img, R.drawable.you_jian_tou, context);
			} else {
				UtilsDrawableColor.setImageDrawable(hoder.iv_img, R.drawable.red_tan_hao, context);
			}
			hoder.tv_name.setText(entity.getName());
			hoder.tv_name.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					listTemp = activity.findByPidList(entity.getId());
					if (listTemp.size() > 0) {
						// Clearing and refilling keeps the same list object, which the left
						// adapter may have assigned.
						list.clear();
						list.addAll(listTemp);
						getAdapter().notifyDataSetChanged();
						activity.tv_titile.setText(entity.getName());
						activity.iv_img_back.setVisibility(View.VISIBLE);
					} else {
						if (activity.index == 0 || 2 == activity.index) {
							// dan returns how many matching ids were already present, so a result
							// above 0 means it was a duplicate and nothing was added.
							if (dan(entity, activity.index) > 0) {
								UtilsToast.toast("已选择该侧露因子", context);
							}
						} else {
							// Multi-condition indexes append without any duplicate check, so the
							// same entity can appear more than once.
							activity.adapterSelect.list.add(entity);
							activity.adapterSelect.notifyDataSetChanged();
						}
					}
				}
			});
			hoder.iv_img.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					listTemp = activity.findByPidList(entity.getId());
					if (listTemp.size() > 0) {
						list.clear();
						list.addAll(listTemp);
						getAdapter().notifyDataSetChanged();
						activity.tv_titile.setText(entity.getName());
						activity.iv_img_back.setVisibility(View.VISIBLE);
					} else {
						log.i("msg=" + entity.getMessage() + "---con=" + context);
						if (entity.getMessage() != null && !"".equals(entity.getMessage())) {
							UtilsToast.toast(entity.getMessage(), context);
						}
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
		ImageView iv_img;
	}

	/**
	 * Counts entries in entityDanBuy (index 0) or entityDanSell (index 2) whose id equals the
	 * entity's id, and appends the entity there only when the count is 0. Any other index skips
	 * both loops and leaves i at 0. A zero count sets isAdd true and adds the entity to
	 * adapterSelect; otherwise isAdd is false. Example: index 0 with the id already present once
	 * returns 1, and no list changes.
	 */
	public int dan(StrategyEntity entity, int index) {
		int i = 0;
		if (index == 0) {
			for (StrategyEntity e : activity.entityDanBuy.getList()) {
				// Ids are compared with equals, so a null id on the tapped entity throws here.
				if (entity.getId().equals(e.getId())) {
					i++;
				}
			}
			if (i == 0) {
				activity.entityDanBuy.getList().add(entity);
			}
		} else if (2 == index) {
			for (StrategyEntity e : activity.entityDanSell.getList()) {
				if (entity.getId().equals(e.getId())) {
					i++;
				}
			}
			if (i == 0) {
				activity.entityDanSell.getList().add(entity);
			}
		}
		// 判断如果重复则不用更新数据
		if (i > 0) {
			activity.isAdd = false;
		} else {
			activity.isAdd = true;
			activity.adapterSelect.list.add(entity);
			activity.adapterSelect.notifyDataSetChanged();
		}
		return i;
	}
}
