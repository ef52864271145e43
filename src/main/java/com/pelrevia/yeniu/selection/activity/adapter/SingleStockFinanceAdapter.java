/*
 * Fills one financial summary row for a single stock. Eleven metric values are shown, ten
 * formatted through Utils.gettvPriceStr3 and the net asset rate shown raw with a percent sign.
 * Three table headers each show the report date's first dash-separated part followed by the report
 * source. Holder finds each row's views once into fixed-size arrays, colours each array as a
 * group, and reuses them when the row is recycled. updateView replaces the list, calls
 * UtilsView.setListViewHeightBasedOnChildren on the given ListView, and then notifies the change.
 */
package com.pelrevia.yeniu.selection.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.bean.SingleStockFinanceBean;
import com.pelrevia.yeniu.utils.Utils;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;
import com.pelrevia.yeniu.utils.UtilsView;

import java.util.List;

/**
 * 单只股票---财务Adapter
 */
@SuppressLint({"ResourceAsColor", "InflateParams"})
public class SingleStockFinanceAdapter extends BaseAdapter {
    private Context mContext;
    private List<SingleStockFinanceBean> mItems;
    private LayoutInflater mInflater;

    public SingleStockFinanceAdapter(Context context, List<SingleStockFinanceBean> list) {
        this.mContext = context;
        this.mItems = list;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * 更新View
     * @param mList
     * @param list
     */
    public void updateView(ListView mList, List<SingleStockFinanceBean> list) {
        // The list is swapped before the height helper runs, so anything the helper reads through
        // this adapter already reflects the new data.
        this.mItems = list;
        UtilsView.setListViewHeightBasedOnChildren(mList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public SingleStockFinanceBean getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, not a value taken from the bean.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder mHolder = null;
        // Holder setup, including colouring, happens only for a freshly inflated view; a recycled
        // view goes straight to setData with its cached Holder.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_single_stock_finance, null);
            mHolder = new Holder();
            mHolder.findView(convertView);
            convertView.setTag(mHolder);
        } else {
            mHolder = (Holder) convertView.getTag();
        }
        SingleStockFinanceBean bean = mItems.get(position);
        mHolder.setData(bean);
        return convertView;
    }
    class Holder{
        /**
         * These sizes match the slots filled in findView: 6 headers, 11 names, 11 values and 3
         * lines. A slot past the size would throw, and an unfilled slot would stay null.
         */
        private final int tv_title_num =6;
        private final int tv_name_num =11;
        private final int tv_content_num =11;
        private final int line_num =3;
        //底线
        private View[] line;
        //0,图表头,1,图表头内容,2,数据图表头,3,数据图表头内容,4,数据图表头,5,数据图表头内容
        private TextView[] tv_title;
        //0,每股收益,1,营业收入,2,营业利润,3,净利润(亿元)4,每股净资,5,净资产率(%)6,资产总额,7,负债总额,8,股东权益,9,每股现金流量,10,经营净现金流量
        private TextView[] tv_name;
        //0,每股收益,1,营业收入,2,营业利润,3,净利润(亿元)4,每股净资,5,净资产率(%)6,资产总额,7,负债总额,8,股东权益,9,每股现金流量,10,经营净现金流量
        private TextView[] tv_content;

        /**
         * Allocates fresh arrays. findView calls it first so each Holder owns its own arrays
         * before any slot is filled.
         */
        private void initData() {
            tv_name = new TextView[tv_name_num];
            tv_title = new TextView[tv_title_num];
            tv_content = new TextView[tv_content_num];
            line = new View[line_num];
        }

        public void findView(View v) {
            initData();
            line[0] = v.findViewById(R.id.line);
            line[1] = v.findViewById(R.id.line2);
            line[2] = v.findViewById(R.id.line3);
            // Colours are applied once per inflated view rather than per bind, because they do not
            // depend on the row's data.
            setViewBackground(line,R.color.gray_background);
            tv_title[0] = (TextView) v.findViewById(R.id.tv_profit_table);
            tv_title[1] = (TextView) v.findViewById(R.id.tv_profit_table_content);
            tv_title[2] = (TextView) v.findViewById(R.id.tv_asset_liabilities_table);
            tv_title[3] = (TextView) v.findViewById(R.id.tv_asset_liabilities_table_content);
            tv_title[4] = (TextView) v.findViewById(R.id.tv_cash_flow_table);
            tv_title[5] = (TextView) v.findViewById(R.id.tv_cash_flow_table_content);
            // Even slots are the three table titles and odd slots the matching period text; all
            // six share one colour.
            setTextColor(tv_title,R.color.red_font);

            tv_name[0] = (TextView) v.findViewById(R.id.tv_per_stock_earnings);
            tv_name[1] = (TextView) v.findViewById(R.id.tv_business_income);
            tv_name[2] = (TextView) v.findViewById(R.id.tv_business_profit);
            tv_name[3] = (TextView) v.findViewById(R.id.tv_pure_profit_num);
            tv_name[4] = (TextView) v.findViewById(R.id.tv_per_stock_pure_asset);
            tv_name[5] = (TextView) v.findViewById(R.id.tv_net_asset_rate);
            tv_name[6] = (TextView) v.findViewById(R.id.tv_asset_total);
            tv_name[7] = (TextView) v.findViewById(R.id.tv_ten_liabilities_total);
            tv_name[8] = (TextView) v.findViewById(R.id.tv_stockholder_equity);
            tv_name[9] = (TextView) v.findViewById(R.id.tv_per_cash_flow);
            tv_name[10] = (TextView) v.findViewById(R.id.tv_manage_cash_flow_net_amount);
            setTextColor(tv_name, R.color.black);

            tv_content[0] = (TextView) v.findViewById(R.id.tv_per_stock_earnings_content);
            tv_content[1] = (TextView) v.findViewById(R.id.tv_business_income_content);
            tv_content[2] = (TextView) v.findViewById(R.id.tv_business_profit_content);
            tv_content[3] = (TextView) v.findViewById(R.id.tv_pure_profit_content);
            tv_content[4] = (TextView) v.findViewById(R.id.tv_per_stock_pure_asset_content);
            tv_content[5] = (TextView) v.findViewById(R.id.tv_net_asset_rate_content);
            tv_content[6] = (TextView) v.findViewById(R.id.tv_asset_total_content);
            tv_content[7] = (TextView) v.findViewById(R.id.tv_liabilities_total_content);
            tv_content[8] = (TextView) v.findViewById(R.id.tv_stockholder_equity_content);
            tv_content[9] = (TextView) v.findViewById(R.id.tv_per_cash_flow_content);
            tv_content[10] = (TextView) v.findViewById(R.id.tv_manage_cash_flow_net_amount_content);
            setTextColor(tv_content, R.color.black);
        }
        public void setData(SingleStockFinanceBean bean) {
            // Each value goes into the tv_content slot whose label has the same index in tv_name,
            // so index 0 pairs with the first metric label and index 10 with the last.
            tv_content[0].setText(Utils.gettvPriceStr3(mContext,bean.getEpsp()));
            tv_content[1].setText(Utils.gettvPriceStr3(mContext,bean.getInc_j()));
            tv_content[2].setText(Utils.gettvPriceStr3(mContext,bean.getP130101()));
            tv_content[3].setText(Utils.gettvPriceStr3(mContext,bean.getInc_i()));
            tv_content[4].setText(Utils.gettvPriceStr3(mContext,bean.getBps()));
            // Only the net asset rate bypasses gettvPriceStr3; its raw value is joined directly to
            // the percent string resource.
            tv_content[5].setText(bean.getRoed() + mContext.getResources().getString(R.string.percent));
            tv_content[6].setText(Utils.gettvPriceStr3(mContext,bean.getB100000()));
            tv_content[7].setText(Utils.gettvPriceStr3(mContext,bean.getB200000()));
            tv_content[8].setText(Utils.gettvPriceStr3(mContext,bean.getB300000()));
            tv_content[9].setText(Utils.gettvPriceStr3(mContext,bean.getPs_cn()));
            tv_content[10].setText(Utils.gettvPriceStr3(mContext,bean.getC100000()));
            // Only the odd header slots get text, and all three show the same period because one
            // bean covers every table.
            tv_title[1].setText(getTime(bean));
            tv_title[3].setText(getTime(bean));
            tv_title[5].setText(getTime(bean));
        }

        private String getTime(SingleStockFinanceBean bean) {
            // Keeps the part before the first '-' in the report date and appends the report source
            // directly. For example, a date whose first part is the year yields that year followed
            // by the source text, and a date with no '-' is used whole.
            String[] date = bean.getRpt_date().split("-");
            return date[0]+ bean.getRpt_src();
        }

        /**
         * Applies one colour resource to every view in the array through UtilsDrawableColor, in
         * index order.
         */
        private void setTextColor(TextView[] v,int therme) {
            int len = v.length;
            for (int i = 0; i < len; i++) {
                UtilsDrawableColor.setTextColor(v[i], therme, mContext);
            }
        }

        /**
         * The same loop as setTextColor, but sets the background colour. findView uses it for the
         * three divider lines.
         */
        private void setViewBackground(View[] v,int therme) {
            int len = v.length;
            for (int i = 0; i < len; i++) {
                UtilsDrawableColor.setBackgroundColor(v[i], therme, mContext);
            }
        }
    }
}
