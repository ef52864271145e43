/*
 * Displays a list of company names, one text row per CompanyBean. getView inflates a row once and
 * lets its Holder look up and style the views. After that, each call only sets the name text from
 * the bean at that position.
 */
package com.pelrevia.yeniu.my.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.bean.CompanyBean;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;

import java.util.List;

@SuppressLint({"ResourceAsColor", "InflateParams"})
public class CompanysAdapter extends BaseAdapter {
    private List<CompanyBean> mItems;
    private Context mContext;
    private LayoutInflater mInflater;

    public CompanysAdapter(Context context, List<CompanyBean> data) {
        this.mContext = context;
        this.mItems = data;
        this.mInflater = LayoutInflater.from(context);
    }

    // Swaps in a new list by reference and redraws every row.
    public void updateView(List<CompanyBean> data) {
        this.mItems = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public CompanyBean getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // New views get a Holder stored as their tag and recycled views reuse it, so lookups and
        // styling run once per inflated view.
        Holder mHolder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_companys, null);
            mHolder = new Holder();
            mHolder.findView(convertView);
            convertView.setTag(mHolder);
        } else {
            mHolder = (Holder) convertView.getTag();
        }
        mHolder.setData(mItems.get(position));

        return convertView;
    }

    class Holder {

        private RelativeLayout r_layout;
        private TextView tv_company_name;

        /**
         * Background and text colors are set here rather than in setData because recycled rows
         * keep them.
         */
        public void findView(View v) {
            r_layout = (RelativeLayout) v.findViewById(R.id.r_layout);

            UtilsDrawableColor.setBackgroundColor(r_layout, R.color.gray_background, mContext);

            tv_company_name = (TextView) v.findViewById(R.id.tv_company_name);

            UtilsDrawableColor.setBackgroundColor(tv_company_name, R.color.white, mContext);
            UtilsDrawableColor.setTextColor(tv_company_name, R.color.black, mContext);

        }

        /**
         * Only the name changes between bindings.
         */
        public void setData(CompanyBean bean) {
            tv_company_name.setText(bean.getCompanyName());
        }

    }
}
