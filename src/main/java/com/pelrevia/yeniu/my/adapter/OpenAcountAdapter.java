/*
 * Binds a list of account-opening records to rows, each showing a name, a formatted date, a status
 * label and a remind button. getView reuses row views through a holder kept in the view tag, then
 * fills that holder from the bean at the row's position. Tapping the remind button either shows a
 * toast or calls hintManager. hintManager posts the record's user id and, on a zero error code,
 * marks the bean reminded and redraws the list, so the button switches to its already-reminded
 * look. The adapter keeps the caller's list and mutates its beans, so the flag change is also seen
 * by whoever owns that list.
 */
package com.pelrevia.yeniu.my.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.bean.OpenAcountBean;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;
import com.pelrevia.yeniu.utils.UtilsHttpRequest;
import com.pelrevia.yeniu.utils.UtilsStr;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

@SuppressLint("ResourceAsColor")
public class OpenAcountAdapter extends BaseAdapter {
	private Context mContext;
	private List<OpenAcountBean> mList;

	public OpenAcountAdapter(Context mContext, List<OpenAcountBean> mList) {
		super();
		this.mContext = mContext;
		this.mList = mList;
	}

	/**
	 * Replaces the backing list reference without copying it, then asks attached views to redraw;
	 * the list must not be null because getCount reads its size.
	 */
	public void refreshView(List<OpenAcountBean> mList) {
		this.mList = mList;
		this.notifyDataSetChanged();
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

		OpenAcountHolder holder = null;
		// Inflation and view lookup happen only for a new row; a recycled row carries its holder
		// in its tag, so colors set here persist across reuses unless a bind below overwrites
		// them.
		if (convertView == null) {
			holder = new OpenAcountHolder();
			convertView = View.inflate(mContext, R.layout.open_acount_item,
					null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_data = (TextView) convertView.findViewById(R.id.tv_data);
			holder.tv_state = (TextView) convertView
					.findViewById(R.id.tv_state);
			holder.tv_hint_manager = (TextView) convertView
					.findViewById(R.id.tv_hint_manager);
			UtilsDrawableColor.setTextColor(holder.tv_name,
					R.color.gray_font, mContext);
			UtilsDrawableColor.setTextColor(holder.tv_data, R.color.gray_font,
					mContext);
			UtilsDrawableColor.setTextColor(holder.tv_state, R.color.red_font,
					mContext);
			// This white is only a starting value, because every bind sets the hint text color
			// again from the remind flag.
			UtilsDrawableColor.setTextColor(holder.tv_hint_manager,
					R.color.white, mContext);
			convertView.setTag(holder);
		} else {
			holder = (OpenAcountHolder) convertView.getTag();
		}
		final OpenAcountBean bean = mList.get(position);
		holder.tv_name.setText(bean.getName());
		// formatDateJson returns a map of named pieces; the row joins its "year2" and "minute1"
		// entries with one space.
		Map<String, String> formatDate = UtilsStr.formatDateJson(bean.getDate());
		holder.tv_data.setText(formatDate.get("year2") + " "
				+ formatDate.get("minute1"));
		String state = bean.getState();
		// Status "1" and "2" pick their own labels; any other value, including null, falls to the
		// in-confirm label, since the literal is on the left of equals.
		if ("1".equals(state)) {
			holder.tv_state.setText(mContext.getResources().getString(
					R.string.myaccount_openaccount_sucess));
		} else if ("2".equals(state)) {
			holder.tv_state.setText(mContext.getResources().getString(
					R.string.myaccount_openaccount_fail));
		} else {
			holder.tv_state.setText(mContext.getResources().getString(
					R.string.myaccount_in_confirm));
		}

		// Both branches set background, text color, text and tag, so a recycled row never keeps
		// the previous bean's remind styling; the integer tag is what the click listener checks.
		if ("1".equals(bean.getIsRemind())) {
			UtilsDrawableColor.setBackgroundDrawable(holder.tv_hint_manager,
					R.drawable.rounded_rectangle_gray, mContext);
			holder.tv_hint_manager.setTextColor(mContext.getResources()
					.getColor(R.color.gray_font));
			holder.tv_hint_manager.setText(R.string.open_acount_already);
			holder.tv_hint_manager.setTag(1);
		} else {
			UtilsDrawableColor.setBackgroundDrawable(holder.tv_hint_manager,
					R.drawable.rounded_rectangle_red, mContext);
			holder.tv_hint_manager.setTextColor(mContext.getResources()
					.getColor(R.color.white));
			holder.tv_hint_manager.setText(R.string.remind_management);
			holder.tv_hint_manager.setTag(0);
		}
		// holder1 is a final copy so the click listener can capture this row's holder. The
		// listener reads the tag at click time, so once hintManager marks the bean reminded and
		// redraws, the tag is 1 and later clicks only show the toast and send no second request.
		final OpenAcountHolder holder1 = holder;
		holder.tv_hint_manager.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int tag = (Integer) holder1.tv_hint_manager.getTag();
				if (1 == tag) {
					Toast.makeText(
							mContext,
							mContext.getResources()
									.getString(R.string.open_acount_hintmanger_arealy),
							Toast.LENGTH_SHORT).show();
				} else {
					hintManager(bean);
				}

			}
		});
		return convertView;
	}

	/**
	 * 点击提醒经理后 更新ui
	 */
	protected void hintManager(final OpenAcountBean bean) {
		// Only the record's vUserId is sent with the remind request.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("vUserId", bean.getvUserId());
		UtilsHttpRequest.post("kit/kitAction_remind", params, mContext,
				new UtilsHttpRequest.CallBack() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString, String data, Integer errCode) {
						// A nonzero error code shows the returned data text and leaves the bean
						// unchanged, so the button stays active and a later tap sends the request
						// again.
						if (errCode != 0) { Toast.makeText(mContext, data, Toast.LENGTH_SHORT).show(); return; }
						// Setting the flag on the shared bean and then calling
						// notifyDataSetChanged makes getView restyle the row and store tag 1.
						bean.setIsRemind("1");
						Toast.makeText(
								mContext,
								mContext.getResources().getString(
										R.string.open_acount_already),
								Toast.LENGTH_SHORT).show();
						notifyDataSetChanged();

					}
				});
	}

	/**
	 * Caches the four text views of one row so that a recycled view needs no repeated lookups.
	 */
	class OpenAcountHolder {
		TextView tv_name, tv_data, tv_state, tv_hint_manager;
	}

}
