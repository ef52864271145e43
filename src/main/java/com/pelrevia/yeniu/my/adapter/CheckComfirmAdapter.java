/*
 * Shows entries awaiting confirmation, each with a picture, name, date, phone and identity, and
 * lets the user check them for the pass or delete actions. The adapter holds three outside
 * TextViews: two action buttons it recolors and relabels with the checked count, and a select-all
 * toggle. The toggle's tag records its next action, 1 for check all and 0 for cancel all. Checked
 * state lives on each bean. showCheckState and hideCheckState control whether the checkbox column
 * is visible, checkAllorCancel flips every bean at once, and each row's checkbox listener recounts
 * the checked beans and refreshes all three views.
 */
package com.pelrevia.yeniu.my.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.bean.CheckComfirmBean;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;
import com.pelrevia.yeniu.utils.UtilsImageLoader;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class CheckComfirmAdapter extends BaseAdapter {
    private Context mContext;
    private List<CheckComfirmBean> mList;
    /**
     * While false, rows hide the checkbox column and do not refresh the checkbox state on bind.
     */
    private boolean isCheckShow = false;
    private TextView tv_pass, tv_delet,checkAll;
    /**
     * Obtained once from the shared utility and reused for every row picture.
     */
    private ImageLoader imageLoader;
    public CheckComfirmAdapter(Context mContext, List<CheckComfirmBean> mList ,TextView checkAll
            , TextView tv_pass ,TextView tv_delet) {
        this.mContext = mContext;
        this.mList = mList;
        this.tv_pass = tv_pass;
        this.tv_delet = tv_delet;
        this.checkAll = checkAll;
        imageLoader = UtilsImageLoader.getImageLoader(mContext);
    }

    /**
     * Gives back the same list the adapter draws from, so callers read each bean's checked flag
     * directly.
     */
    public List<CheckComfirmBean> getList() {
        return mList;
    }

    /**
     * Replaces the list by reference; the buttons and the select-all tag keep their current state
     * until the next checkbox click or toggle.
     */
    public void refreshView(List<CheckComfirmBean> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    public void showCheckState() {
        isCheckShow = true;
        notifyDataSetChanged();
    }

    /**
     * Leaving check mode unchecks every bean, puts both buttons back to gray with plain labels,
     * and sets tag 1 so the next toggle checks all.
     */
    public void hideCheckState() {

        isCheckShow = false;
        for(CheckComfirmBean bean : mList){
            bean.setChecked(false);
        }

        UtilsDrawableColor.setBackgroundDrawable(tv_pass,
                R.drawable.rounded_rectangle_gray, mContext);
        tv_pass.setText(mContext.getResources().getString(R.string.pass));
        UtilsDrawableColor.setBackgroundDrawable(tv_delet,
                R.drawable.rounded_rectangle_gray, mContext);
        tv_delet.setText(mContext.getResources().getString(R.string.delet));


        checkAll.setText(mContext.getResources().getString(R.string.all_check));
        checkAll.setTag(1);
        notifyDataSetChanged();
    }

    /**
     * The select-all tag must already hold an Integer, set by hideCheckState or an earlier call,
     * because unboxing a null tag would throw.
     */
    public void checkAllorCancel(){

        Integer integer = (Integer) checkAll.getTag();
        // Tag 1 means check everything. Both buttons show the full list size, e.g. pass(6) and
        // delete(6) for six entries, and the tag becomes 0 so the next call clears.
        if (1 == integer) {
            UtilsDrawableColor.setBackgroundDrawable(tv_pass,
                    R.drawable.rounded_rectangle_green, mContext);
            tv_pass.setText(mContext.getResources().getString(R.string.pass)
                    + "(" + mList.size() + ")");
            UtilsDrawableColor.setBackgroundDrawable(tv_delet,
                    R.drawable.rounded_rectangle_red, mContext);
            tv_delet.setText(mContext.getResources().getString(R.string.delet)
                    + "(" + mList.size() + ")");

            checkAll.setText(mContext.getResources().getString(
                    R.string.cancel_all_check));
            checkAll.setTag(0);
            for(CheckComfirmBean bean : mList){
                bean.setChecked(true);
            }
        } else {
            UtilsDrawableColor.setBackgroundDrawable(tv_pass,
                    R.drawable.rounded_rectangle_gray, mContext);
            tv_pass.setText(mContext.getResources().getString(R.string.pass));
            UtilsDrawableColor.setBackgroundDrawable(tv_delet,
                    R.drawable.rounded_rectangle_gray, mContext);
            tv_delet.setText(mContext.getResources().getString(R.string.delet));

            checkAll.setText(mContext.getResources().getString(R.string.all_check));
            checkAll.setTag(1);
            for(CheckComfirmBean bean : mList){
                bean.setChecked(false);
            }
        }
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
        CheckComfirmHolder holder;
        // Any exception while building or binding the row is only printed, and the convert view is
        // returned as it stands.
        try {
            if (convertView == null) {
                holder = new CheckComfirmHolder();
                convertView = View.inflate(mContext,
                        R.layout.check_comfirm_item, null);
                // Colors and the default picture are applied once at inflation; recycled rows keep
                // them.
                holder.rl_check = (RelativeLayout) convertView
                        .findViewById(R.id.rl_check);
                UtilsDrawableColor.setBackgroundColor(holder.rl_check,
                        R.color.gray_background, mContext);
                UtilsDrawableColor.setBackgroundColor(
                        (RelativeLayout) convertView
                                .findViewById(R.id.rl_item_content),
                        R.color.white, mContext);
                holder.cb = (CheckBox) convertView.findViewById(R.id.cb);
                holder.iv_pic = (ImageView) convertView
                        .findViewById(R.id.iv_pic);
                UtilsDrawableColor.setBackgroundDrawable(holder.iv_pic,
                        R.drawable.common_usericondeaf, mContext);
                holder.tv_name = (TextView) convertView
                        .findViewById(R.id.tv_name);
                UtilsDrawableColor.setTextColor(holder.tv_name, R.color.black,
                        mContext);
                holder.tv_data = (TextView) convertView
                        .findViewById(R.id.tv_data);
                UtilsDrawableColor.setTextColor(holder.tv_data,
                        R.color.gray_font, mContext);
                holder.tv_phonenumber = (TextView) convertView
                        .findViewById(R.id.tv_phonenumber);
                UtilsDrawableColor.setTextColor(holder.tv_phonenumber,
                        R.color.gray_font, mContext);
                holder.tv_cdnumber = (TextView) convertView
                        .findViewById(R.id.tv_cdnumber);
                UtilsDrawableColor.setTextColor(holder.tv_cdnumber, R.color.gray_font,
                        mContext);
                convertView.setTag(holder);
            } else {
                holder = (CheckComfirmHolder) convertView.getTag();
            }

            // Beans carry the checked state, so a recycled checkbox is set from its current bean
            // rather than keeping its old value.
            final CheckComfirmBean bean = mList.get(position);
            if (isCheckShow) {
                holder.rl_check.setVisibility(View.VISIBLE);
                holder.cb.setChecked(bean.isChecked());
            } else {
                holder.rl_check.setVisibility(View.GONE);
            }

            // 渲染视图
            String url = bean.getPic_path();
            // With an empty url, no image is requested and the recycled row's picture is cleared.
            if (!TextUtils.isEmpty(url)) {
                imageLoader.displayImage(url, holder.iv_pic,
                        UtilsImageLoader.getOptions());
            } else {
                imageLoader.cancelDisplayTask(holder.iv_pic);
                holder.iv_pic.setImageDrawable(null);
            }
            holder.tv_name.setText(bean.getName());
            holder.tv_data.setText(bean.getDate());
            holder.tv_phonenumber.setText(bean.getPhone_num());
            holder.tv_cdnumber.setText(bean.getIdentity());

            // The final copy lets the anonymous listener use the holder. Setting the listener on
            // each bind replaces the one tied to the view's previous bean.
            final CheckComfirmHolder finalHolder = holder;
            holder.cb.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The checkbox has already toggled itself when the click arrives, so its new
                    // state is written into the bean.
                    bean.setChecked(finalHolder.cb.isChecked());
                    // The buttons are reset to gray first and are recolored below only when at
                    // least one bean is checked, so unchecking the last one leaves them gray with
                    // plain labels.
                    UtilsDrawableColor.setBackgroundDrawable(tv_pass,
                            R.drawable.rounded_rectangle_gray, mContext);
                    tv_pass.setText(mContext.getResources().getString(R.string.pass));
                    UtilsDrawableColor.setBackgroundDrawable(tv_delet,
                            R.drawable.rounded_rectangle_gray, mContext);
                    tv_delet.setText(mContext.getResources().getString(R.string.delet));


                    checkAll.setText(mContext.getResources().getString(R.string.all_check));
                    checkAll.setTag(1);
                    // j counts checked beans across the whole list, not just the visible rows.
                    int j = 0;
                    for (int i = 0; i < mList.size(); i++) {
                        if (mList.get(i).isChecked()) {
                            j += 1;
                        }
                    }

                    // E.g. 2 of 5 checked gives a green pass(2) and a red delete(2), and
                    // select-all stays at tag 1. At 5 of 5 the label switches to cancel and the
                    // tag becomes 0.
                    if (j > 0) {
                        UtilsDrawableColor.setBackgroundDrawable(tv_pass,
                                R.drawable.rounded_rectangle_green, mContext);
                        tv_pass.setText(mContext.getResources().getString(
                                R.string.pass)
                                + "(" + j + ")");
                        UtilsDrawableColor.setBackgroundDrawable(tv_delet,
                                R.drawable.rounded_rectangle_red, mContext);
                        tv_delet.setText(mContext.getResources().getString(
                                R.string.delet)
                                + "(" + j + ")");
                    }

                    if (j == mList.size()) {
                        checkAll.setText(mContext.getResources().getString(R.string.cancel_all_check));
                        checkAll.setTag(0);
                    } else {
                        checkAll.setText(mContext.getResources().getString(R.string.all_check));
                        checkAll.setTag(1);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Caches a row's views so getView can rebind them without looking them up again.
     */
    class CheckComfirmHolder {
        ImageView iv_pic;
        TextView tv_name;
        TextView tv_data;
        TextView tv_phonenumber;
        TextView tv_cdnumber;
        CheckBox cb;
        RelativeLayout rl_check;
    }
}
