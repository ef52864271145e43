/*
 * Backs a list with one row per string in the supplied list; rows are inflated once and reused
 * through a Holder stored as the view tag. Each bind goes through Holder.setData, which clears the
 * four text fields and sets a click listener on the add button. The string item itself is not read
 * while binding.
 */
package com.pelrevia.yeniu.found.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelrevia.yeniu.R;

import java.util.List;

/** 观点详情 的 adapter*/
public class PerViewPointDetailAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> mItems;
    private LayoutInflater mInflater;
    /**
     * The list is kept by reference, not copied, so later changes to it show after
     * notifyDataSetChanged; a null list makes getCount throw.
     */
    public PerViewPointDetailAdapter(Context context, List<String> datas){
        this.mContext = context;
        this.mItems = datas;
        mInflater = LayoutInflater.from(mContext);
    }
    @Override
    public int getCount() {
        return mItems.size();
    }
    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder mHolder;
        if(convertView == null){
            // Inflating with a null parent means the list does not supply the layout root's
            // params; the lint warning for this is suppressed above.
            convertView = mInflater.inflate(R.layout.adapter_pre_view_point_detail, null);
            mHolder = new Holder();
            mHolder.findView(convertView);
            convertView.setTag(mHolder);
        }else{
            mHolder = (Holder) convertView.getTag();
        }
        mHolder.setData();
        return convertView;
    }

    class Holder{
        private TextView tv_stock_name;
        private TextView tv_stock_code;
        private TextView tv_new_price;
        private TextView tv_change;
        private ImageButton iv_add;

        /**
         * Must run before setData, because setData uses every field set here.
         */
        public void findView(View v){
            tv_stock_name = (TextView) v.findViewById(R.id.tv_stock_name);
            tv_stock_code = (TextView) v.findViewById(R.id.tv_stock_code);
            tv_new_price = (TextView) v.findViewById(R.id.tv_new_price);
            tv_change = (TextView) v.findViewById(R.id.tv_change);
            iv_add = (ImageButton) v.findViewById(R.id.iv_add);
        }

        /**
         * Runs on every bind and replaces the previous listener on the reused button.
         */
        public void setData(){
            iv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            tv_stock_name.setText("");
            tv_stock_code.setText("");
            tv_new_price.setText("");
            tv_change.setText("");
        }

    }

}
