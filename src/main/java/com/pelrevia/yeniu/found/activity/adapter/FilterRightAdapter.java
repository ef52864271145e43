/*
 * Right column of the filter screen, holding the child entities of whatever was picked on the
 * left. A row whose findByPidList result is not empty gets the arrow icon, and a tap on its name
 * or icon swaps this adapter's rows for those children, sets the title and shows the back image. A
 * tap on a leaf's name adds it to the activity's adapterSelect once, and a tap on a leaf's icon
 * toasts its message. The flags string picks how leaves are added and is also read by
 * FilterSelectAdapter.
 */
package com.pelrevia.yeniu.found.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.adapter.ParentAdapter;
import com.pelrevia.yeniu.bean.SharesBean;
import com.pelrevia.yeniu.bean.StrategyEntity;
import com.pelrevia.yeniu.found.activity.FilterActivity;
import com.pelrevia.yeniu.found.activity.SearchHaveDataView;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;
import com.pelrevia.yeniu.utils.UtilsToast;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class FilterRightAdapter extends ParentAdapter {
	public List<StrategyEntity>	list;
	private Context				context;
	private FilterActivity		activity;
	String						flags	= "";

	/**
	 * Only the value "SearchActivity" makes a leaf tap also save a search condition; any other
	 * value only fills the selected list.
	 */
	public FilterRightAdapter(FilterActivity activity, String flags) {
		context = activity;
		this.activity = activity;
		list = new ArrayList<StrategyEntity>();
		this.flags = flags;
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
				convertView = View.inflate(context, R.layout.adapter_strategy_right, null);
				convertView.setTag(hoder);
				hoder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				hoder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
			} else {
				hoder = (ViewHoder) convertView.getTag();
			}
			final StrategyEntity entity = list.get(position);
			log.i("获取目录=" + (JSONObject.toJSON(activity.findByPidList(entity.getId()))));
			// The child count alone picks the icon: any child gives the arrow, and none gives the
			// other image.
			if (activity.findByPidList(entity.getId()).size() > 0) {
				UtilsDrawableColor.setImageDrawable(hoder.iv_img, R.drawable.you_jian_tou, context);
			} else {
				UtilsDrawableColor.setImageDrawable(hoder.iv_img, R.drawable.red_tan_hao, context);
			}
			hoder.tv_name.setText(entity.getName());
			hoder.tv_name.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					 // listTemp is one field shared by both listeners and by every row; each click
					 // sets it before reading it.
					 listTemp = activity.findByPidList(entity.getId());
					 if (listTemp.size()>0) {
						// 设置再下一层的数据源
						list.clear();
						list.addAll(listTemp);
						getAdapter().notifyDataSetChanged();
						activity.tv_titile.setText(entity.getName());
						activity.iv_img_back.setVisibility(View.VISIBLE);
					} else {// 添加到搜索
					
						if ("SearchActivity".equals(flags)) {
							int i = 0;
							// Counts the type "0" conditions equal to this name. If the list
							// already has a type "0" entry "X", tapping leaf "X" only toasts and
							// adds nothing.
							for (SharesBean b : SearchHaveDataView.list) {
								if ("0".equals(b.getType())) {
									if (b.getConditions().equals(entity.getName())) {
										i++;
									}
								}
							}
							if (i > 0) {
								UtilsToast.toast("你已添加过", context);
								return;
							}
							activity.adapterSelect.list.add(entity);
							activity.adapterSelect.notifyDataSetChanged();
							// The entity is saved as a type "0" search condition holding its name,
							// which is the same shape the check above looks for.
							SharesBean bean = new SharesBean();
							bean.setType("0");
							bean.setConditions(entity.getName());
							SearchHaveDataView.saveSearch(bean);
						} else {
							int i = 0;
							// Outside search mode, duplicates are found by name in the selected
							// list only.
							for (StrategyEntity b : activity.adapterSelect.list) {
								if (entity.getName().equals(b.getName())) {
									i++;
								}
							}
							if (i > 0) {
								UtilsToast.toast("你已添加过", context);
								return;
							}
							activity.adapterSelect.list.add(entity);
							activity.adapterSelect.notifyDataSetChanged();
						}
					}
				}
			});
			hoder.iv_img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					 listTemp = activity.findByPidList(entity.getId());
					if (listTemp.size() > 0) {
						// 设置再下一层的数据源
						list.clear();;
						list.addAll(listTemp);
						getAdapter().notifyDataSetChanged();
						activity.tv_titile.setText(entity.getName());
						activity.iv_img_back.setVisibility(View.VISIBLE);
					} else {
						log.i("msg=" + entity.getMessage() + "---con=" + context);
						// A null or empty message falls to the fallback toast; "".equals(null) is
						// false, so the null check after it still decides.
						if (!"".equals(entity.getMessage()) && entity.getMessage() != null) {
							UtilsToast.toast(entity.getMessage(), context);
						} else {
							UtilsToast.toast("暂无说明", context);
						}
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	private List<StrategyEntity>	listTemp;

	
	public class ViewHoder {
		TextView	tv_name;
		ImageView	iv_img;
	}

}
