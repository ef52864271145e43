/*
 * Lists a user's kits, one row per SharesBean, with name, publish time, cumulative gain, suggested
 * holding days, reads and likes. The owning screen replaces the public list and notifies the
 * adapter; getView then formats the date through UtilsStr and binds a click that opens the kit
 * detail with the id, user id and formatted date.
 */
package com.pelrevia.yeniu.my.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.adapter.ParentAdapter;
import com.pelrevia.yeniu.bean.SharesBean;
import com.pelrevia.yeniu.my.activity.JinDangInfoActivity;
import com.pelrevia.yeniu.utils.UtilsStr;

import java.util.ArrayList;
import java.util.List;

/**
 * 高手主页的锦囊列表：每行一个锦囊（名称、发布时间、累积收益、建议持仓、阅读和点赞数），点击进入锦囊详情。
 */
public class SuperiorInfoJinNangAdapter extends ParentAdapter {
	/**
	 * This field hides ParentAdapter's context; the constructor sets only this one, and getView
	 * and the click listener use it.
	 */
	Context context;
	public List<SharesBean> list;

	public SuperiorInfoJinNangAdapter(Context context) {
		log.setTag("SuperiorInfoJinNangAdapter");
		this.context = context;
		this.list = new ArrayList<SharesBean>();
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
		// Errors are printed and swallowed; a malformed date is shown blank.
		try {
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.adapter_jin_nang_fragment, null);
				hoder = new ViewHoder();
				convertView.setTag(hoder);
				hoder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
				hoder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				hoder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
				hoder.tv_savg = (TextView) convertView.findViewById(R.id.tv_savg);
				hoder.tv_adays = (TextView) convertView.findViewById(R.id.tv_adays);
				hoder.tv_read = (TextView) convertView.findViewById(R.id.tv_read);
				hoder.tv_zan = (TextView) convertView.findViewById(R.id.tv_zan);
			} else {
				hoder = (ViewHoder) convertView.getTag();
			}
			final SharesBean bean = list.get(position);
			hoder.tv_name.setText(bean.getName());
			// For example, a savg of "12.5" shows 累积收益:12.5%; a null value shows "null", since
			// string concatenation turns null into that text.
			hoder.tv_savg.setText("累积收益:" + bean.getSavg() + "%");
			// For example, an adays of "5" shows 锦囊的建议持仓:5天.
			hoder.tv_adays.setText("锦囊的建议持仓:" + bean.getAdays() + "天");
			hoder.tv_read.setText(bean.getRead());
			hoder.tv_zan.setText(bean.getZan());
			// "month2" and "minute1" joined by a space, as the kit lists elsewhere show it.
			String dateText;
			try {
				// The date is parsed twice, once per key; the inner catch keeps a bad date from
				// reaching the outer catch, so the row's click listener is still bound.
				dateText = UtilsStr.formatDateJson(bean.getDate()).get("month2") + " "
						+ UtilsStr.formatDateJson(bean.getDate()).get("minute1");
			} catch (Exception e) {
				e.printStackTrace();
				dateText = "";
			}
			// Copied into a final local so the click passes on exactly the text shown in the row.
			final String date = dateText;
			hoder.tv_date.setText(date);
			// The listener is replaced on each bind, so a recycled row opens the kit at its
			// current position, not the one it first showed.
			hoder.layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, JinDangInfoActivity.class);
					intent.putExtra("id", bean.getId());
					intent.putExtra("userId", bean.getUserId());
					intent.putExtra("date", date);
					context.startActivity(intent);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	public class ViewHoder {
		LinearLayout layout;
		TextView tv_name, tv_date, tv_savg, tv_adays, tv_read, tv_zan;
	}
}
