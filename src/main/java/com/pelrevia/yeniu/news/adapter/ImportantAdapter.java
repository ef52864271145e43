/*
 * Binds a list of ImportantBean to news rows and reuses row views through a Holder kept in each
 * view's tag. getView inflates a row only when no recycled view is offered. Holder.findView looks
 * up and colours the child views once per inflation. Holder.setData fills the text and time and
 * sets a click that starts NewsDetailsActivity with the bean and type.
 */
package com.pelrevia.yeniu.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.bean.ImportantBean;
import com.pelrevia.yeniu.news.activity.NewsDetailsActivity;
import com.pelrevia.yeniu.utils.UtilsDate;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;

import java.util.List;

/**
 * 资讯列表Adapter：每行一条资讯（标题、摘要、发布时间），点击打开资讯详情。
 * type is the category name shown as the back label of the detail screen.
 */
public class ImportantAdapter extends BaseAdapter {
	private Context mContext;
	private List<ImportantBean> mItems;
	private String type;

	public ImportantAdapter(Context context, List<ImportantBean> items, String type) {
		this.mContext = context;
		// The caller's list is kept by reference, so later changes to it show after
		// notifyDataSetChanged.
		this.mItems = items;
		this.type = type;
	}

	/**
	 * The list is taken as given, not copied.
	 */
	public void updateView(List<ImportantBean> items) {
		this.mItems = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public ImportantBean getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A fresh row is inflated only when there is nothing to recycle; recycled rows reuse their
		// Holder and only get new data.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.adapter_fragment_news, null);
			holder = new Holder();
			holder.findView(convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.setData(mItems.get(position));
		return convertView;
	}

	class Holder {
		private View news_r_layout, news_view;
		private TextView tv_title, tv_content, time;

		private void findView(View v) {
			news_r_layout = v.findViewById(R.id.news_r_layout);
			tv_title = (TextView) v.findViewById(R.id.tv_title);
			// Colours are applied once per inflated row, not on each bind.
			UtilsDrawableColor.setTextColor(tv_title, R.color.black, mContext);
			tv_content = (TextView) v.findViewById(R.id.tv_content);
			UtilsDrawableColor.setTextColor(tv_content, R.color.gray_font, mContext);
			time = (TextView) v.findViewById(R.id.time);
			UtilsDrawableColor.setTextColor(time, R.color.gray, mContext);
			news_view = v.findViewById(R.id.news_view);
			UtilsDrawableColor.setBackgroundColor(news_view, R.color.gray_background, mContext);
		}

		private void setData(final ImportantBean bean) {
			tv_title.setText(bean.getTitleMain());
			tv_content.setText(bean.getSummary());
			// 2017-04-14 22:40:00 shows as 4月14日 22:40; a date in another form leaves the time
			// empty.
			String date = "";
			try {
				// TextUtils.isEmpty covers both null and empty dates, and both skip formatting.
				if (!TextUtils.isEmpty(bean.getDeclareDate())) {
					date = UtilsDate.formatCH(bean.getDeclareDate());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			time.setText(date);
			// The listener is replaced on every bind, so a recycled row opens the bean it now
			// shows and not the one it showed before.
			news_r_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, NewsDetailsActivity.class);
					// The bean goes whole into the intent; this overload compiles only because
					// ImportantBean is Serializable or Parcelable.
					intent.putExtra("ImportantBean", bean);
					intent.putExtra("type", type);
					mContext.startActivity(intent);
				}
			});
		}
	}
}
