/*
 * Lists sell-warning entries and supports a delete mode in which each row shows a select button.
 * Selected beans are gathered in the static deletes list, which every instance of the adapter
 * shares, and setData reapplies that selection on each bind. Every row tap, setSelect or clear
 * posts a message to the constructor's handler with what 1 and arg1 set to the selected count. A
 * typical order is setDelete(true), selecting rows by tap or setSelect, then delete, which removes
 * the entries from the database and from the list and empties the selection.
 */
package com.pelrevia.yeniu.my.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.bean.SellWarningBean;
import com.pelrevia.yeniu.db.DBOpera;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑卖出预警适配器
 */
@SuppressLint("InflateParams")
public class SellWarningAdapter extends BaseAdapter {

	private Context mContext;
	private List<SellWarningBean> mItems;
	private LayoutInflater mInflater;
	private Handler mHandler;
	/**
	 * A row shows its new-message marker only when the bean's news value equals this, which is 0.
	 */
	private int isNews = 0;
	/**
	 * True when every item is selected; after each bind and tap it is recomputed by comparing the
	 * size of deletes with the size of the list.
	 */
	private boolean isSelectAll = false;
	/**
	 * While true, each row shows its select button; setDelete changes it and rebinds the rows.
	 */
	private boolean isDelete = false;
	/**
	 * Static, so a selection made through one adapter instance is seen by every other instance.
	 */
	private static final List<SellWarningBean> deletes = new ArrayList<SellWarningBean>();

	public SellWarningAdapter(Context context, List<SellWarningBean> items,
			Handler handler) {
		super();
		this.mContext = context;
		this.mItems = items;
		mInflater = LayoutInflater.from(context);
		this.mHandler = handler;
	}

	/**
	 * A null list becomes an empty one, so getCount returns 0; deletes is left as it is.
	 */
	public void updateView(List<SellWarningBean> items) {
		this.mItems = items;
		if (mItems == null) {
			mItems = new ArrayList<SellWarningBean>();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public SellWarningBean getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder mHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_fragment_sell,
					null);
			mHolder = new Holder();
			mHolder.findView(convertView);
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}
		// Rebinds on every call, reusing the holder found through the tag.
		mHolder.setData(mItems.get(position));
		return convertView;
	}

	/**
	 * The holder is also the select button's click listener; data holds the bean last bound, so a
	 * tap acts on the row's current bean.
	 */
	class Holder implements View.OnClickListener {

		private ImageView iv_head, iv_new_message;
		private TextView tv_name, tv_content, tv_time;
		private ImageButton ib_isSelect;
		private RelativeLayout r_layout;
		private SellWarningBean data;

		public Holder() {
		}

		public void findView(View view) {
			iv_head = (ImageView) view.findViewById(R.id.iv_head);
			iv_new_message = (ImageView) view.findViewById(R.id.iv_new_message);
			tv_name = (TextView) view.findViewById(R.id.tv_name);
			tv_time = (TextView) view.findViewById(R.id.tv_time);
			tv_content = (TextView) view.findViewById(R.id.tv_content);
			ib_isSelect = (ImageButton) view
					.findViewById(R.id.ib_sell_isSelect);
			// Done only at inflation, since recycled rows keep the drawable and the listener.
			UtilsDrawableColor.setImageDrawable(ib_isSelect,
					R.drawable.common_checkbox_style, mContext);
			ib_isSelect.setOnClickListener(this);
			r_layout = (RelativeLayout) view.findViewById(R.id.r_layout1);
		}

		public void setData(SellWarningBean bean) {
			if (isDelete) {
				ib_isSelect.setVisibility(View.VISIBLE);
			} else {
				ib_isSelect.setVisibility(View.GONE);
			}
			// This block sets each bean's select flag from isSelectAll or from deletes, so the next
			// block always repeats that value. A selection made in onClick lives in deletes and on
			// the button. A rebind therefore shows it as selected while it stays in deletes.
			if (isSelectAll) {
				bean.setSelect(true);
				ib_isSelect.setSelected(true);
			} else {
				bean.setSelect(deletes.contains(bean));
				ib_isSelect.setSelected(bean.isSelect());
			}
			if (bean.isSelect()) {
				bean.setSelect(true);
				ib_isSelect.setSelected(true);
			} else {
				bean.setSelect(false);
				ib_isSelect.setSelected(false);
			}
			// The comparison is by count only; for example, with 3 items and 3 selected,
			// isSelectAll becomes true.
			if (deletes.size() != mItems.size()) {
				isSelectAll = false;
			} else {
				isSelectAll = true;
			}
			this.data = bean;
			tv_time.setText(bean.getDate());
			tv_content.setText(bean.getContent());
			// 2: 锦囊预警, 4: 涨跌预警
			if (bean.getType() == 2) {
				tv_name.setText(R.string.package_warning);
				UtilsDrawableColor.setImageDrawable(iv_head,
						R.drawable.package_warning, mContext);
			} else if (bean.getType() == 4) {
				tv_name.setText(R.string.point_warning);
				UtilsDrawableColor.setImageDrawable(iv_head,
						R.drawable.point_warning, mContext);
			}
			if (bean.getNews() == isNews) {
				iv_new_message.setVisibility(View.VISIBLE);
			} else {
				iv_new_message.setVisibility(View.GONE);
			}
		}

		@Override
		public void onClick(View v) {
			// The button's own selected state decides whether this tap adds the bean to deletes or
			// removes it, keeping the two in step.
			if (!ib_isSelect.isSelected()) {
				ib_isSelect.setSelected(true);
				deletes.add(data);
			} else {
				ib_isSelect.setSelected(false);
				deletes.remove(data);
			}
			if (deletes.size() != mItems.size()) {
				isSelectAll = false;
			} else {
				isSelectAll = true;
			}
			sendHandler();
		}
	}

	/**
	 * Selecting all copies every current item into deletes, while deselecting empties it; either
	 * way the rows rebind and the new count is posted.
	 */
	public void setSelect(boolean isSelect) {
		this.isSelectAll = isSelect;
		if (isSelect) {
			deletes.clear();
			deletes.addAll(mItems);
		} else {
			deletes.clear();
		}
		notifyDataSetChanged();
		sendHandler();
	}

	public boolean isSelect() {
		return isSelectAll;
	}

	/**
	 * Empties the selection and posts a count of 0 without rebinding the rows.
	 */
	public void clear() {
		deletes.clear();
		sendHandler();
	}

	public int getDeleteSize() {
		return deletes.size();
	}

	/**
	 * The database result is returned, but the selected items are taken out of the list and the
	 * selection is emptied whatever that result is.
	 */
	public boolean delete() {
		boolean flag = DBOpera.getInstance(mContext).delDatas(deletes);
		for (SellWarningBean d : deletes) {
			mItems.remove(d);
		}
		clear();
		notifyDataSetChanged();
		return flag;
	}

	public void setDelete(boolean isDelete) {
		this.isDelete = isDelete;
		notifyDataSetChanged();
	}

	// 通知选中数量变化
	private void sendHandler() {
		// obtainMessage reuses a pooled Message bound to this handler.
		Message msg = mHandler.obtainMessage();
		msg.what = 1;
		msg.arg1 = deletes.size();
		mHandler.sendMessage(msg);
	}
}
