/*
 * Drives an edit list of a user's selected stocks, where rows can be moved to the top or marked
 * for deletion. Marked beans are collected in deletes. Each mark, unmark or select-all change
 * sends message 1 to the supplied handler with the marked count in arg1. delete() posts every
 * marked code, comma-joined, to the delete endpoint and sends message 2 when the response code is
 * 0. Moving a row reorders mItems in place and raises the change flag, which the caller reads
 * through isChange and getDataList.
 */
package com.pelrevia.yeniu.selection.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrevia.yeniu.MyApplication;
import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.bean.SelectStockBean;
import com.pelrevia.yeniu.constant.Constants;
import com.pelrevia.yeniu.utils.UtilsHttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 选股编辑界面的Adapter
 * @param <T>
 */
@SuppressLint("InflateParams") public class SelectEditAdapter<T extends SelectStockBean> extends BaseAdapter {
    private List<T> mItems;
    private Context mContext;
    /**
     * Maps each item to its index at the time the list was set, looked up by the bean's
     * equals/hashCode. Because moves to the top do not touch it, getItemId keeps returning the
     * original index after reordering.
     */
    private HashMap<T, Integer> mIdMap = new HashMap<T, Integer>();
    private boolean isSelectAll = false;
    /**
     * Beans marked for deletion. Its size is the count sent to the handler, and it is compared
     * with mItems.size() to decide isSelectAll.
     */
    private final List<SelectStockBean> deletes = new ArrayList<SelectStockBean>();
    /**
     * Set to true when a row is moved to the top; only setChange resets it.
     */
    private boolean isChange = false;
    private Handler mHandler;

    public SelectEditAdapter(List<T> items, Context context, Handler mHandler) {
        this.mItems = items;
        for (int i = 0; i < items.size(); ++i) {
            mIdMap.put(items.get(i), i);
        }
        this.mContext = context;
        this.mHandler = mHandler;
    }

    public boolean isChange() {
        return isChange;
    }

    public void setChange(boolean isChange) {
        this.isChange = isChange;
    }

    /**
     * 更新View
     * @param list
     */
    public void updateView(List<T> list) {
        // The map is rebuilt from scratch so the ids match the new list's order.
        mIdMap.clear();
        this.mItems = list;
        for (int i = 0; i < list.size(); ++i) {
            mIdMap.put(list.get(i), i);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public T getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Out-of-range positions return -1 instead of throwing, e.g. with three items getItemId(3)
        // is -1.
        long id = -1;
        if (position >= 0 && position < mIdMap.size()) {
            T item = getItem(position);
            id = mIdMap.get(item);
        }
        return id;
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder mHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.adapter_select_edit, null);
            mHolder = new Holder();
            mHolder.findView(convertView);
            convertView.setTag(mHolder);
        } else {
            mHolder = (Holder) convertView.getTag();
        }
        SelectStockBean bean = mItems.get(position);
        mHolder.setData(bean);
        return convertView;
    }

    /**
     * Select-all fills deletes with every current item, and deselect empties it, which also drops
     * any individual marks. Both cases redraw the rows and report the new count.
     */
    public void setSelect(boolean isSelectAll) {
        this.isSelectAll = isSelectAll;
        if (isSelectAll) {
            deletes.clear();
            deletes.addAll(mItems);
        } else {
            deletes.clear();
        }
        notifyDataSetChanged();
        sendHandler();
    }

    private void sendHandler() {
        // What 1 carries the marked count in arg1, e.g. 2 after two rows are marked.
        Message msg = mHandler.obtainMessage();
        msg.what = 1;
        msg.arg1 = deletes.size();
        mHandler.sendMessage(msg);
    }

    public boolean isSelect() {
        return isSelectAll;
    }

    /**
     * 	删除选择的数据
     */
    public void delete() {
        // Appends every code followed by a comma, then cuts the last character. For example, codes
        // sh600000 and sz000001 become "sh600000,sz000001".
        StringBuilder b = new StringBuilder();
        for (SelectStockBean bean : deletes) {
            b.append(bean.getStockCode()).append(",");
        }
        String stockCodes = b.substring(0, b.length() - 1);
        Map<String, Object> p = new HashMap<String, Object>();
        p.put("stockCode", stockCodes);
        UtilsHttpRequest.post(
                Constants.InterfaceName.USERSTOCKACTION_DELUSERSTOCK
                        .getMethod(), p, mContext, new UtilsHttpRequest.CallBack() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String data, String msg, Integer code) {
                        // On code 0 the handler gets message 2 and the application-wide stock
                        // status is set to true; this adapter does not clear deletes or remove the
                        // deleted beans itself.
                        if (code == 0) {
                            mHandler.sendEmptyMessage(2);
                            MyApplication.setStockstatus(true);
                        }
                    }
                });
    }

    class Holder {
        private TextView tv_stock_name;
        private TextView tv_stock_code;
        private ImageView iv_top;
        private ImageView iv_delete;
        public void findView(View v) {
            tv_stock_name = (TextView) v.findViewById(R.id.tv_stock_name);
            tv_stock_code = (TextView) v.findViewById(R.id.tv_stock_code);
            iv_top = (ImageView) v.findViewById(R.id.iv_top);
            iv_delete = (ImageView) v.findViewById(R.id.iv_delete);
        }

        public void setData(final SelectStockBean bean) {
            if (isSelectAll) {
                bean.setSelect(true);
                iv_delete.setSelected(true);
            } else {
                bean.setSelect(false);
                iv_delete.setSelected(false);
            }
            // The final marked state comes from membership in deletes, which setSelect fills or
            // empties. For example, after setSelect(true) every item is in deletes, so every row
            // shows selected.
            if (deletes.contains(bean)) {
                bean.setSelect(true);
                iv_delete.setSelected(true);
            } else {
                bean.setSelect(false);
                iv_delete.setSelected(false);
            }
            // 根据已选数量更新全选状态
            if (deletes.size() != mItems.size()) {
                isSelectAll = false;
            } else {
                isSelectAll = true;
            }

            tv_stock_name.setText(bean.getStocksName());
            tv_stock_code.setText(bean.getStockCode().substring(2));
            iv_top.setOnClickListener(new View.OnClickListener() {
                @SuppressWarnings("unchecked")
                @Override
                public void onClick(View v) {
                    // Removes the bean by equals and reinserts it at index 0, so the clicked row
                    // becomes first and the others keep their relative order; mIdMap is left
                    // unchanged.
                    mItems.remove(bean);
                    mItems.add(0, (T) bean);//把点击条目移动到第一个位置
                    notifyDataSetChanged();//调用listview的adapter的数据改变后
                    // 更新控件显示方法刷新控件
                    setChange(true);
                }
            });

            iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button's own selected state acts as the toggle: a tap while unselected
                    // adds the bean to deletes, and a tap while selected removes it.
                    if (!iv_delete.isSelected()) {
                        iv_delete.setSelected(true);
                        deletes.add(bean);
                    } else {
                        iv_delete.setSelected(false);
                        deletes.remove(bean);
                    }
                    // 更新全选状态,并通知已选数量
                    if (deletes.size() != mItems.size()) {
                        isSelectAll = false;
                    } else {
                        // For example, with four items and three already marked, marking the
                        // fourth makes both sizes 4 and sets isSelectAll.
                        isSelectAll = true;
                    }
                    sendHandler();
                }
            });
        }

    }

    public int getDeleteSize() {
        return deletes.size();
    }

    /**
     * Returns the live list, so its order reflects any moves to the top made since the last
     * updateView.
     */
    public List<T> getDataList() {
        return mItems;
    }

}
