/*
 * Lists buy warnings and tracks which rows the user has picked for deletion. getView binds each
 * recycled row through a Holder. The Holder's setData draws the row from its bean and the shared
 * selection, and its click handler adds or removes that bean in the static deletes list.
 * setSelect, clear and delete change the list from outside. Every such change, and each row click,
 * posts a message to the constructor's handler with what 1 and the selection count in arg1.
 * setDelete controls whether the row checkboxes are shown at all.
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
import com.pelrevia.yeniu.bean.BuyWarningBean;
import com.pelrevia.yeniu.db.DBOpera;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class BuyWarningAdapter extends BaseAdapter {
    private List<BuyWarningBean> mItems;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Static, so one selection list is shared by every instance of this adapter class and outlives
     * any single adapter.
     */
    private static final List<BuyWarningBean> deletes = new ArrayList<BuyWarningBean>();
    private Handler mHandler;
    /**
     * The getNews() value for which a row shows its new-message marker.
     */
    private int isNews = 0;

    public BuyWarningAdapter(Context context, List<BuyWarningBean> data, Handler mHandler) {
        this.mContext = context;
        this.mItems = data;
        this.mInflater = LayoutInflater.from(context);
        this.mHandler = mHandler;
    }

    /**
     * Replaces the backing list by reference and redraws, but deletes is left as it is, so beans
     * picked earlier may not be in the new list.
     */
    public void updateView(List<BuyWarningBean> data) {
        this.mItems = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public BuyWarningBean getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder mHolder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_fragment_buy, null);
            mHolder = new Holder();
            mHolder.findView(convertView);
            convertView.setTag(mHolder);
        } else {
            mHolder = (Holder) convertView.getTag();
        }
        // Binding on every call, whether the view is new or recycled, stops checkbox state and
        // texts carrying over from the row's previous bean.
        mHolder.setData(mItems.get(position));

        return convertView;
    }

    class Holder implements View.OnClickListener {

        private ImageView iv_head;
        private ImageView iv_new_message;
        private TextView tv_name;
        private TextView tv_time;
        private TextView tv_content;
        private ImageButton ib_isSelect;
        private RelativeLayout r_layout;
        private BuyWarningBean data;

        public void findView(View v) {
            iv_head = (ImageView) v.findViewById(R.id.iv_head);
            iv_new_message = (ImageView) v.findViewById(R.id.iv_new_message);
            tv_name = (TextView) v.findViewById(R.id.tv_name);
            tv_time = (TextView) v.findViewById(R.id.tv_time);
            tv_content = (TextView) v.findViewById(R.id.tv_content);
            ib_isSelect = (ImageButton) v.findViewById(R.id.ib_isSelect);
            // Runs once per inflated view, since recycled views keep their drawable and listener.
            UtilsDrawableColor.setImageDrawable(
                    ib_isSelect, R.drawable.common_checkbox_style,
                    mContext);
            // The Holder itself is the listener, so a click acts on whichever bean was last bound
            // into data.
            ib_isSelect.setOnClickListener(this);
            r_layout = (RelativeLayout) v.findViewById(R.id.r_layout1);
        }

        public void setData(BuyWarningBean bean) {
            if (isDelete) {
                ib_isSelect.setVisibility(View.VISIBLE);
            } else {
                ib_isSelect.setVisibility(View.GONE);
            }
            // On every bind a row shows as selected exactly when isSelectAll is set or its bean
            // is in deletes.
            if (isSelectAll || deletes.contains(bean)) {
                ib_isSelect.setSelected(true);
                bean.setSelect(true);
            } else {
                ib_isSelect.setSelected(false);
                bean.setSelect(false);
            }
            if (bean.isSelect()) {
                ib_isSelect.setSelected(true);
                bean.setSelect(true);
            } else {
                ib_isSelect.setSelected(false);
                bean.setSelect(false);
            }
            // Recomputed on every bind: select-all holds only while the selection is as large as
            // the list, e.g. 4 picked out of 4 rows.
            if (deletes.size() != mItems.size()) {
                isSelectAll = false;
            } else {
                isSelectAll = true;
            }
            data = bean;
            tv_time.setText(bean.getDate());
            tv_content.setText(bean.getContent());
            // Only types 1 and 3 set the name and icon here; other types leave both views
            // unchanged.
            if (bean.getType() == 1) {
                tv_name.setText(R.string.package_warning);
                UtilsDrawableColor.setImageDrawable(
                        iv_head, R.drawable.package_warning,
                        mContext);
            } else if (bean.getType() == 3) {
                tv_name.setText(R.string.point_warning);
                UtilsDrawableColor.setImageDrawable(
                        iv_head, R.drawable.point_warning,
                        mContext);
            }
            if (bean.getNews() == isNews) {
                iv_new_message.setVisibility(View.VISIBLE);
            } else {
                iv_new_message.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View arg0) {
            // The button's current selected state decides the toggle, so a click adds the bound
            // bean to deletes or removes it.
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

    private boolean isSelectAll = false;

    /**
     * Select all first empties deletes through clear, which already posts a message with count 0.
     * It then copies every item in and posts again with the full count. False only empties the
     * list. Either way notifyDataSetChanged rebinds the rows so the checkboxes follow.
     */
    public void setSelect(boolean isAll) {
        this.isSelectAll = isAll;
        if (isAll) {
            clear();
            deletes.addAll(mItems);
        } else {
            deletes.clear();
        }
        notifyDataSetChanged();
        sendHandler();
    }

    public void clear() {
        deletes.clear();
        sendHandler();
    }

    public boolean isSelect() {
        return isSelectAll;
    }

    private boolean isDelete = false;

    /**
     * Shows or hides the row checkboxes on the next rebind; the selection itself is kept.
     */
    public void setDelete(boolean t) {
        isDelete = t;
        notifyDataSetChanged();
    }

    /**
     * Returns the live shared list, not a copy, so the caller's changes alter the selection.
     */
    public List<BuyWarningBean> getList() {
        return deletes;
    }

    public int getDeleteSize() {
        return deletes.size();
    }

    /**
     * Deletes the selected beans from the database, then removes them from the displayed list
     * whatever the database result was. mItems is the list the caller passed in, so that list
     * shrinks too. The selection is then emptied, which posts count 0, and the returned flag is
     * the database result.
     */
    public boolean delete() {
        boolean flag = DBOpera.getInstance(mContext).delDatas(deletes);
        for (BuyWarningBean bean : deletes) {
            mItems.remove(bean);
        }
        clear();
        notifyDataSetChanged();
        return flag;
    }

    /**
     * Message contract for the handler: what is 1 and arg1 is the number of selected beans, e.g. 3
     * after picking three rows.
     */
    private void sendHandler() {
        Message m = mHandler.obtainMessage();
        m.what = 1;
        m.arg1 = deletes.size();
        mHandler.sendMessage(m);
    }

}
