/*
 * Binds a list of ActionLableBean items to list rows that show a picture and a title and open a
 * screen when tapped. The owner builds the adapter with a context and a list, then calls
 * refreshList to swap in a new list and redraw the list view. For each position, getView inflates
 * a new row or reuses a recycled one, fills it from that position's bean, and replaces its click
 * handler.
 */
package com.pelrevia.yeniu.competition.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.bean.ActionLableBean;
import com.pelrevia.yeniu.competition.activity.CommonCompetitionActivity;
import com.pelrevia.yeniu.competition.activity.CompetitionDetailsActivity;
import com.pelrevia.yeniu.utils.UtilsImageLoader;
import com.pelrevia.yeniu.utils.UtilsNetWork;
import com.pelrevia.yeniu.utils.UtilsToast;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ActionLableFragmentAdapter extends BaseAdapter {
	private Context mContext;
	private List<ActionLableBean> mList;
	private ImageLoader imageLoader;

	public ActionLableFragmentAdapter(Context context, List<ActionLableBean> list) {
		mContext = context;
		mList = list;
		// Fetched once here and reused by every getView call instead of being looked up per row.
		imageLoader = UtilsImageLoader.getImageLoader(mContext);
	}

	/**
	 * Replaces the reference rather than copying it, so later changes the caller makes to this
	 * list show up on the next redraw. The list must be non-null, because getCount reads its size.
	 */
	public void refreshList(List<ActionLableBean> list) {
		mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		try {
			ActionHolder holder;
			if (convertView == null) {
				convertView = View.inflate(mContext,
						R.layout.actionlableitem, null);
				holder = new ActionHolder();
				holder.iv_advertise = (ImageView) convertView
						.findViewById(R.id.iv_advertise);
				holder.tv_title = (TextView) convertView
						.findViewById(R.id.tv_title);
				convertView.setTag(holder);
			} else {
				holder = (ActionHolder) convertView.getTag();
			}
			// The bean is final so the click listener below reads the item this row held when it
			// was bound, not whatever the row shows after it is recycled.
			final ActionLableBean bean = mList.get(position);
			String picPath = bean.getPicPath();
			if (picPath != null && !TextUtils.isEmpty(picPath)) {
				imageLoader.displayImage(picPath, holder.iv_advertise,
						UtilsImageLoader.getOptions(R.drawable.wifi));
			} else {
				// Cancelling first stops a load started for an earlier item of this reused row
				// from later replacing the default picture.
				imageLoader.cancelDisplayTask(holder.iv_advertise);
				holder.iv_advertise.setImageResource(R.drawable.wifi);
			}
			holder.tv_title.setText(bean.getTitle());

			// A new listener is set on every bind, so a recycled row never opens the item it
			// showed before.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String type = bean.getTarget();
					// A target of "zjtg" opens the details screen with no network check. Every
					// other target needs a connection and otherwise only shows a toast.
					if ("zjtg".equals(type)) {
						MobclickAgent.onEvent(mContext,"Competition_SearchBestManager");
						Intent intent = new Intent(mContext,
								CompetitionDetailsActivity.class);
						mContext.startActivity(intent);
					} else {
						if (!UtilsNetWork.isNetworkConnected(mContext)) {
							UtilsToast.toast("请链接网络", mContext);
						} else {

							Intent intent = new Intent(mContext,
									CommonCompetitionActivity.class);
							// The receiving activity reads the page address under the key "uri".
							intent.putExtra("uri", bean.getUrl());
							mContext.startActivity(intent);
						}

					}

				}
			});
		} catch (Exception e) {
			// Any failure while binding is only printed, and the row is returned as far as it was
			// filled.
			e.printStackTrace();
		}

		return convertView;
	}

	private class ActionHolder {
		ImageView iv_advertise;
		TextView tv_title;

	}

}
