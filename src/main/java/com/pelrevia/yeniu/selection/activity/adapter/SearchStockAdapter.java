/*
 * Backs a stock search result list in which each row shows a stock's name, its code without the
 * first two characters, and an add button. When a user token is present, the button's selected
 * state follows the bean's isAdd flag, and rows already added stop taking clicks. Without a token,
 * a click opens the login screen. A click on any code other than three fixed ones posts the full
 * code to the add-user-stock endpoint. On code 0 or 1001, the bean and any history row with the
 * same code get isAdd set to 1 through DBOpera.
 */
package com.pelrevia.yeniu.selection.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.bean.StockCodeBean;
import com.pelrevia.yeniu.bean.StockCodeHistoryBean;
import com.pelrevia.yeniu.constant.Constants;
import com.pelrevia.yeniu.db.DBOpera;
import com.pelrevia.yeniu.my.activity.LoginActivity;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;
import com.pelrevia.yeniu.utils.UtilsHttpRequest;
import com.pelrevia.yeniu.utils.UtilsUser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

@SuppressLint({"ResourceAsColor", "InflateParams"})
public class SearchStockAdapter extends BaseAdapter {
    private Context mContext;
    // Held by reference and never copied; updateView swaps in a new list, and getCount, getItem
    // and getView all read whichever list is current.
    private List<StockCodeBean> mItems;
    private LayoutInflater mInflater;

    public SearchStockAdapter(Context context, List<StockCodeBean> list) {
        this.mContext = context;
        this.mItems = list;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * 更新View
     * @param list
     */
    public void updateView(List<StockCodeBean> list) {
        this.mItems = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public StockCodeBean getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so it belongs to a slot in the list rather than to a
        // particular bean.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder mHolder = null;
        // Rows are recycled: a view is inflated and its Holder built only when convertView is
        // null, and otherwise the Holder stored in the tag is reused. On a reused view only
        // setData runs, so every per-row state must be set again there.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_search_stock, null);
            mHolder = new Holder();
            mHolder.findView(convertView);
            convertView.setTag(mHolder);
        } else {
            mHolder = (Holder) convertView.getTag();
        }
        StockCodeBean bean = mItems.get(position);
        mHolder.setData(bean);
        return convertView;
    }
    // Caches one row's child views so the lookups and colour setup in findView run once per
    // inflated view rather than on every bind.
    class Holder{
        private LinearLayout r_layout;
        private ImageButton iv_add;
        private TextView tv_stock_name;
        private TextView tv_stock_code;

        public void findView(View v) {
            r_layout = (LinearLayout) v.findViewById(R.id.r_layout);
            UtilsDrawableColor.setBackgroundColor(r_layout,R.color.gray_background,mContext);
            iv_add = (ImageButton) v.findViewById(R.id.iv_add);
            tv_stock_name = (TextView) v.findViewById(R.id.tv_stock_name);
            UtilsDrawableColor.setTextColor(tv_stock_name,R.color.black,mContext);
            tv_stock_code = (TextView) v.findViewById(R.id.tv_stock_code);
            UtilsDrawableColor.setTextColor(tv_stock_code,R.color.gray_button,mContext);
        }

        public void setData(final StockCodeBean bean) {
            // Selected and clickable state is only touched while a token is present; when logged
            // out, the listener below sends clicks to the login screen instead.
            if(!TextUtils.isEmpty(UtilsUser.getUser().getToken(mContext))){
                if(bean.getIsAdd() == 1){
                    iv_add.setSelected(true);
                    iv_add.setClickable(false);
                }else{
                    iv_add.setSelected(false);
                    iv_add.setClickable(true);
                }
            }
            tv_stock_name.setText(bean.getStocksName());
            // Drops the two-character market prefix for display, e.g. "sh600000" shows as
            // "600000"; the full prefixed code is still what gets compared and posted.
            tv_stock_code.setText(bean.getStockCode().substring(2));
            // A new listener is set on every bind because the bean it captures changes when a row
            // view is recycled for another position.
            iv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!TextUtils.isEmpty(UtilsUser.getUser().getToken(mContext))){
                        // These three codes are refused locally with a toast and are never posted.
                        if (bean.getStockCode().equals("sh000001") || bean.getStockCode().equals("sz399006") || bean.getStockCode().equals("sz399001")) {
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.stock_code_no_add), Toast.LENGTH_SHORT).show();
                        }else{
                            addSelectStock(iv_add, bean);
                        }
                    }else{
                        mContext.startActivity(new Intent(mContext,LoginActivity.class));
                    }
                }
            });
            // Re-applied after the listener is set, because setOnClickListener makes a view
            // clickable again and would undo the setClickable(false) above.
            if(bean.getIsAdd() == 1 && !TextUtils.isEmpty(UtilsUser.getUser().getToken(mContext))){
                iv_add.setClickable(false);
            }
        }
    }

    // Posts the stock's full code under "stockCode". The callback writes directly to the bean and
    // button captured at click time rather than looking the row up again.
    private void addSelectStock(final ImageButton iv_add, final StockCodeBean bean) {
        Map<String, Object> p = new HashMap<String, Object>();
        p.put("stockCode", bean.getStockCode());
        UtilsHttpRequest.post(
                Constants.InterfaceName.USERSTOCKACTION_ADDUSERSTOCK.getMethod(),
                p,
                mContext,
                new UtilsHttpRequest.CallBack() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String data, String msg, Integer code) {
                        // Code 0 marks the bean as added and stores it, and marks the stock's
                        // stored history row (if any) as added too.
                        if (code == 0) {
                            bean.setIsAdd(1);
                            DBOpera.getInstance(mContext).updateData(bean);
                            iv_add.setSelected(true);
                            Toast.makeText(mContext, "已添加:"+bean.getStockCode(), Toast.LENGTH_LONG)
                                    .show();
                            // The history row is looked up by stock code; when none exists, only
                            // the search bean is updated.
                            StockCodeHistoryBean historyBean = (StockCodeHistoryBean) DBOpera.getInstance(mContext).queryFirst(StockCodeHistoryBean.class, bean.getStockCode());
                            if (historyBean != null) {
                                historyBean.setIsAdd(bean.getIsAdd());
                                DBOpera.getInstance(mContext).updateData(historyBean);
                            }
                        } else if (code == 1001) {
                            Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                            if (bean.getIsAdd() != 1) {
                                bean.setIsAdd(1);
                                DBOpera.getInstance(mContext).updateData(bean);
                                StockCodeHistoryBean historyBean = (StockCodeHistoryBean) DBOpera.getInstance(mContext).queryFirst(StockCodeHistoryBean.class, bean.getStockCode());
                                if (historyBean != null) {
                                    historyBean.setIsAdd(bean.getIsAdd());
                                    DBOpera.getInstance(mContext).updateData(historyBean);
                                }
                                iv_add.setSelected(true);
                            }
                        }
                    }
                });
    }
}
