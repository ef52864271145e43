/*
 * Binds MyBuyPointBean rows to a list. Each row shows a title, a date, an optional checkbox and a
 * grid of text tags three per row. Tapping a checkbox flips the bean's viewType2 flag. It then
 * counts the selected beans across the whole list and restyles and relabels the activity's
 * tv_delete with that count, so the selection state lives in the beans themselves. Tapping the
 * rest of the row opens SharesInfoActivity with the bean. The public list starts empty and is
 * filled by the caller.
 */
package com.pelrevia.yeniu.my.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.adapter.ParentAdapter;
import com.pelrevia.yeniu.bean.MyBuyPointBean;
import com.pelrevia.yeniu.my.activity.MyCollectActivity;
import com.pelrevia.yeniu.my.activity.SharesInfoActivity;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;
import com.pelrevia.yeniu.utils.UtilsStr;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class MyCollectAdapter extends ParentAdapter {

	public List<MyBuyPointBean> list;
	Context context;
	/**
	 * The tag row currently being filled by setTextViweList; it is replaced each time a row of
	 * three is attached.
	 */
	LinearLayout addLayout;
	int i = 0;
	int screen = 0;
	/**
	 * This single params instance is shared by every tag row that setTextViweList creates.
	 */
	private LinearLayout.LayoutParams addLayoutParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT,
			LinearLayout.LayoutParams.FILL_PARENT);
	MyCollectActivity activity;

	public MyCollectAdapter(MyCollectActivity activity) {
		log.setTag("MyBuyAdapter");
		this.activity = activity;
		this.context = activity;
		// The screen width is read once here, so every tag width is based on the width at
		// construction.
		screen = activity.getWindowManager().getDefaultDisplay().getWidth();
		list = new ArrayList<MyBuyPointBean>();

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
		ViewModel viewModel;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.adapter_my_collect,
					null);
			viewModel = new ViewModel();
			convertView.setTag(viewModel);

			viewModel.layout = (LinearLayout) convertView
					.findViewById(R.id.layout);
			viewModel.layout_root = (LinearLayout) convertView
					.findViewById(R.id.layout_root);
			viewModel.img = (ImageView) convertView.findViewById(R.id.img);
			viewModel.tv_date = (TextView) convertView
					.findViewById(R.id.tv_date);
			viewModel.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);

		} else {
			viewModel = (ViewModel) convertView.getTag();
		}

		final MyBuyPointBean entity = list.get(position);

		viewModel.tv_title.setText(entity.getTitle());
		viewModel.tv_date.setText(entity.getDate());
		// viewType 0 hides the checkbox entirely, while viewType2 only picks its checked or
		// unchecked drawable.
		if (entity.getViewType() == 0) {
			viewModel.img.setVisibility(View.GONE);
		} else {
			viewModel.img.setVisibility(View.VISIBLE);
		}

		if (entity.getViewType2() == 0) {
			UtilsDrawableColor.setImageDrawable(viewModel.img, R.drawable.common_checkbox_normal,
					context);
		} else {
			UtilsDrawableColor.setImageDrawable(viewModel.img, R.drawable.common_checkbox_press,
					context);
		}
		viewModel.img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The icon is swapped on the clicked view right away, and notifyDataSetChanged
				// then re-binds the rows from the updated flag.
				if (entity.getViewType2() == 0) {
					entity.setViewType2(1);
					UtilsDrawableColor.setImageDrawable(
							((ImageView) v), R.drawable.common_checkbox_press,
							context);
				} else {
					entity.setViewType2(0);
					UtilsDrawableColor.setImageDrawable(
							((ImageView) v), R.drawable.common_checkbox_normal,
							context);
				}

				getAdapter().notifyDataSetChanged();
				// The count covers every bean in list, including rows that are off screen; for
				// example, two checked beans give the red background and a label ending in "(2)".
				int i = 0;
				for (MyBuyPointBean e : list) {
					if (1 == e.getViewType2()) {
						i++;
					}
				}
				if (i > 0) {
					UtilsDrawableColor.setBackgroundDrawable(
							activity.tv_delete, R.drawable.common_delet_red, context);

				} else {
					UtilsDrawableColor.setBackgroundDrawable(
							activity.tv_delete, R.drawable.gray_button, context);

				}
				log.i("3=" + i);
				activity.tv_delete.setText("删除(" + i + ")");
			}
		});
		viewModel.layout_root.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, SharesInfoActivity.class);
				intent.putExtra("flags", "1");
				// Passing the bean through this putExtra overload requires MyBuyPointBean to be
				// Serializable or Parcelable.
				intent.putExtra("entity", entity);
				context.startActivity(intent);
			}
		});
		
		// The tag grid is rebuilt on every bind, because a recycled row still holds the previous
		// bean's tags.
		setTextViweList(viewModel.layout, entity.getList());

		return convertView;
	}

	public class ViewModel {
		public LinearLayout layout;
		public LinearLayout layout_root;
		public ImageView img;
		TextView tv_date, tv_title;

	}

	public class Entity {
		public List<String> list;
		public String name;
		public int type;
		public int type2;

		public Entity() {
			list = new ArrayList<String>();
		}
	}

	/**
	 * 添加TextView
	 * */
	public void setTextViweList(LinearLayout layout, List<String> list) {

		// Lays the tags out three per row. Entries that UtilsStr.nullToEmpty turns into "" are
		// skipped and take no slot.
		layout.removeAllViews();

		// A fresh row is started on each call, because the field may still point at a row attached
		// during an earlier call.
		addLayout = new LinearLayout(context);
		addLayout.setLayoutParams(addLayoutParams);
		addLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		for (int i = 0; i < list.size(); i++) {
			if ("".equals(UtilsStr.nullToEmpty(list.get(i)))) {

			} else {

				TextView addText = new TextView(context);

				UtilsDrawableColor.setBackgroundDrawable(addText,R.drawable.common_red_boder,context);
				// Tag width is the screen width minus 133.2 px, split three ways and truncated;
				// for example, 1080 px gives 946.8 / 3 = 315 px, with a fixed height of 80 px.
				int w = (int) ((screen - 53.2f - 80)/3);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						w, 80);
				params.bottomMargin = 6;
				params.rightMargin = 5;
				addText.setGravity(Gravity.CENTER);

				addText.setLayoutParams(params);
				UtilsDrawableColor.setTextColor(addText,R.color.red,context);
				addText.setText("" + list.get(i));
				addText.setSingleLine(true);
				addLayout.addView(addText);
			 
				
				// A full row of three is attached and a new empty row is started; the params
				// object of this third tag is also assigned to the middle tag.
				if(addLayout.getChildCount()==3){
					
					params.rightMargin = 5;
					addLayout.getChildAt(1).setLayoutParams(params);
				
					layout.addView(addLayout);
					addLayout = new LinearLayout(context);
					addLayout.setLayoutParams(addLayoutParams);
					addLayout.setOrientation(LinearLayout.HORIZONTAL);
					
				}else if (i + 1 == list.size()) {

					// When the last list entry is non-empty, the partly filled row is attached
					// here. For example, five tags give one row of three and one row of two.
					layout.addView(addLayout);

				}
			}
		}

		// a partly filled last row is still pending when the list ends with empty entries
		if (addLayout.getChildCount() > 0 && addLayout.getParent() == null) {
			// The getParent check keeps a row that the loop has already attached from being added
			// twice, which Android would reject with an exception.
			layout.addView(addLayout);
		}

	}
}
