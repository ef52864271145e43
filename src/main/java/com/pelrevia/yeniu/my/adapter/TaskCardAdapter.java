/*
 * Pages through task cards in a ViewPager, where the caller supplies one prebuilt View per page
 * and a TasksBean list matched to those views by index. instantiateItem fills the page's title,
 * description, reward and icon from the task, then sets its button: unfinished tasks get a red
 * button that opens the screen for that task's id, finished ones a gray, unclickable one.
 * refreshView swaps in new task data, and because getItemPosition returns POSITION_NONE the pager
 * rebuilds and rebinds the pages.
 */
package com.pelrevia.yeniu.my.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.bean.TasksBean;
import com.pelrevia.yeniu.found.activity.NiuGuActivity;
import com.pelrevia.yeniu.my.activity.MyProfileActivity;
import com.pelrevia.yeniu.my.activity.MySacticsActivity;
import com.pelrevia.yeniu.my.activity.OpenAcountAcitvity;
import com.pelrevia.yeniu.my.activity.ShareTaskActivity;
import com.pelrevia.yeniu.selection.activity.SearchStockActivity;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;

import java.util.List;

public class TaskCardAdapter extends PagerAdapter {
	private Context mContext;
	/**
	 * Page count comes from this list, not from the tasks, so the views decide how many cards
	 * exist.
	 */
	private List<View> mItems;
	private List<TasksBean> mList;

	public TaskCardAdapter(Context context,List<View> items,List<TasksBean> list) {
		mContext = context;
		mItems = items;
		mList = list;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {

		((ViewPager) container).removeView(mItems.get(position));

	}

	@Override
	public int getCount() {

		return mItems.size();

	}

	/**
	 * A list of a different length from the views is ignored: with six views and five tasks
	 * nothing changes, which keeps every page index valid in mList.
	 */
	public void refreshView(List<TasksBean> list) {

		if(list.size() == mItems.size()){
			mList = list;
			notifyDataSetChanged();
		}
	}

	@Override
	public Object instantiateItem(View container, final int position) {

		// The same View object is handed out each time this position is created, and its child
		// views are looked up again on every bind.
		View v = mItems.get(position);
		try{
			// With no tasks the page is added unbound; if the task list is shorter than the views,
			// get throws, the exception is printed, and the page is still added.
			if(mList.size() != 0){		
				final TasksBean bean = mList.get(position);
				TextView tv_wisdom_point = (TextView)v.findViewById(R.id.tv_wisdom_point);
				tv_wisdom_point.setText(bean.getReward());
				TextView tv_number = (TextView)v.findViewById(R.id.tv_number);
				tv_number.setText(bean.getDescribe());
				final TextView btn_go_look = (TextView)v.findViewById(R.id.btn_go_look);
				TextView tv_title = (TextView)v.findViewById(R.id.tv_title);
				tv_title.setText(bean.getName());
				ImageView iv_head = (ImageView) v.findViewById(R.id.iv_head);
				// The id picks the icon; an id outside "0" to "6" leaves whatever image the view
				// already had.
				String id = bean.getId();
//				0(开户), 1(完善资料), 2(添加自选), 3(发布牛股), 4(制定策略), 5(分享牛股)
				if("0".equals(id)){
					UtilsDrawableColor.setImageDrawable(iv_head, R.drawable.internet_open_account, mContext);
				}else if("1".equals(id)){
					UtilsDrawableColor.setImageDrawable(iv_head, R.drawable.complate_data, mContext);
				}else if("2".equals(id)){
					UtilsDrawableColor.setImageDrawable(iv_head, R.drawable.add_select, mContext);
				}else if("3".equals(id)){
					UtilsDrawableColor.setImageDrawable(iv_head, R.drawable.release_package, mContext);
				}else if("4".equals(id)){
					UtilsDrawableColor.setImageDrawable(iv_head, R.drawable.build_strategy, mContext);
				}else if("5".equals(id)){
					UtilsDrawableColor.setImageDrawable(iv_head, R.drawable.share_package, mContext);
				}else if("6".equals(id)){
					UtilsDrawableColor.setImageDrawable(iv_head, R.drawable.day_login, mContext);
				}
				//is_over：0没完成
				if("0".equals(bean.getIs_over())){
					btn_go_look.setText(mContext.getString(R.string.go_look));
					UtilsDrawableColor.setBackgroundColor(btn_go_look, R.color.red_background, mContext);
					btn_go_look.setClickable(true);
					// The listener reads the captured task's id at click time; ids without a
					// branch below, including "6", open nothing.
					btn_go_look.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
//							0(开户), 1(完善资料), 2(添加自选), 3(发布牛股), 4(制定策略), 5(分享牛股)
							String id = bean.getId();
							if("0".equals(id)){
								mContext.startActivity(new Intent(mContext, OpenAcountAcitvity.class));
							}else if("1".equals(id)){
								mContext.startActivity(new Intent(mContext, MyProfileActivity.class));
							}else if("2".equals(id)){
								mContext.startActivity(new Intent(mContext, SearchStockActivity.class));
							}else if("3".equals(id)){
								mContext.startActivity(new Intent(mContext, NiuGuActivity.class));
							}else if("4".equals(id)){
								mContext.startActivity(new Intent(mContext, MySacticsActivity.class));
							}else if("5".equals(id)){
								mContext.startActivity(new Intent(mContext, ShareTaskActivity.class));
							}
						}
					});
				}else{
					// Any is_over value other than "0", including null, is treated as finished.
					btn_go_look.setText(mContext.getString(R.string.have_done));
					UtilsDrawableColor.setBackgroundColor(btn_go_look, R.color.gray, mContext);
					btn_go_look.setClickable(false);
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}

		((ViewPager) container).addView(v);

		return v;

	}

	/**
	 * Pages already shown are bound again with the new tasks.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {

		// Pages are the views themselves, so the view returned by instantiateItem matches by
		// identity.
		return view == object;


	}
}
