/*
 * Binds each SharesBean in the public list to a recycled row: date, time, read and zan values,
 * name, nickname, return, holding days, rating, avatar and an isHot badge. Each bind attaches two
 * listeners that capture that row's bean. Tapping the care icon posts the kit id to
 * kit/kitAction_delBuyKit and, on code 0, removes the bean from the list. Tapping the row opens
 * JinDangInfoActivity and raises the read count locally. getView catches any exception and returns
 * the row as far as it got bound.
 */
package com.pelrevia.yeniu.my.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.adapter.ParentAdapter;
import com.pelrevia.yeniu.bean.SharesBean;
import com.pelrevia.yeniu.common.method.Care;
import com.pelrevia.yeniu.common.method.Praise;
import com.pelrevia.yeniu.my.activity.JinDangInfoActivity;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;
import com.pelrevia.yeniu.utils.UtilsHttpRequest;
import com.pelrevia.yeniu.utils.UtilsImageLoader;
import com.pelrevia.yeniu.utils.UtilsStr;
import com.pelrevia.yeniu.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

public class YetBuyPackegeAdapter extends ParentAdapter {

    /**
     * getCount, getItem and getView all read this list, and a successful cancel removes from it,
     * so its contents are exactly the rows shown.
     */
    public ArrayList<SharesBean> list = new ArrayList<SharesBean>();
    Praise praise;
    Care care;
    private ImageLoader mImageLoader;
    private String flags;

    public YetBuyPackegeAdapter(Context context) {
        super(context);
        praise = new Praise(context);
        care = new Care(context);
        log.setTag("GenJinNangAdapter");
    }

    public YetBuyPackegeAdapter(Context context, String flags) {
        super(context);
        this.flags = flags;
        log.setTag("GenJinNangAdapter");
        praise = new Praise(context);
        care = new Care(context);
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Any exception while binding is printed and swallowed, so a bad bean leaves its row
        // partly filled instead of stopping the list.
        try {
            ViewHoder hoder;

            if (convertView == null) {
                hoder = new ViewHoder();
                convertView = View.inflate(context, R.layout.adapter_gen_jin_nang, null);
                convertView.setTag(hoder);
                hoder.initView(convertView);
            } else {
                hoder = (ViewHoder) convertView.getTag();
            }

            // Final so that both listeners below capture this position's bean; they are replaced
            // on every bind, so a recycled row never acts on the bean it showed before.
            final SharesBean bean = list.get(position);
            hoder.tv_date.setText(UtilsStr.formatDateJson(bean.getDate()).get("month2"));
            hoder.tv_time.setText(UtilsStr.formatDateJson(bean.getDate()).get("minute1"));
            hoder.tv_read.setText(bean.getRead());
            hoder.tv_name.setText(bean.getName());
            hoder.tv_publich_name.setText(bean.getNickName());
            hoder.tv_savg.setText("累积收益:" + bean.getSavg() + "%");
            hoder.tv_adays.setText("锦囊的建议持枪:" + bean.getAdays() + "天");
            // Level is parsed as a float. A value that does not parse shows an empty rating and
            // the rest of the row is still bound.
            try {
                hoder.rb_level.setRating(Float.parseFloat(bean.getLevel()));
            } catch (Exception e) {
                e.printStackTrace();
                hoder.rb_level.setRating(0);
            }
            hoder.tv_zan.setText(bean.getZan());
            UtilsImageLoader.getImageLoader(context).displayImage(bean.getPicPath(), hoder.iv_head_sculpture, UtilsImageLoader.getOptions(R.drawable.common_usericondeaf));
            // "0" clears the top drawable, "1" shows re_men_img, and any other value, null
            // included, shows guo_qi_img. Calling equals on the literal means a null isHot takes
            // the last branch without a check.
            if ("0".equals(bean.getIsHot()))
                UtilsDrawableColor.setCompoundDrawablesWithIntrinsicBoundsNUll(hoder.iv_isHot);
            else if ("1".equals(bean.getIsHot())) {
                UtilsDrawableColor.setCompoundDrawablesWithIntrinsicBoundsTop(hoder.iv_isHot, R.drawable.re_men_img, context);
            } else
                UtilsDrawableColor.setCompoundDrawablesWithIntrinsicBoundsTop(hoder.iv_isHot, R.drawable.guo_qi_img, context);

            // 是否关注
            hoder.iv_isCare.setVisibility(View.VISIBLE);
            // The icon is set visible, clickable and drawn as yiguanzhu for every row; the bean is
            // not consulted.
            hoder.iv_isCare.setClickable(true);
            UtilsDrawableColor.setImageDrawable(hoder.iv_isCare, R.drawable.yiguanzhu, context);
            hoder.iv_isCare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    //调用取消关注锦囊的接口
                    Map<String, Object> map = new HashMap<>();
                    map.put("kitId", bean.getId());
                    UtilsHttpRequest.post("kit/kitAction_delBuyKit", map, context, new UtilsHttpRequest.CallBack() {
                        @Override
                        public void onStart() {
                            super.onStart();
                            // Clears the inherited isCache flag before the request goes out.
                            isCache = false;
                        }

                        @Override
                        public void onSuccess(int arg0, Header[] arg1, String data, String msg, Integer code) {
                            super.onSuccess(arg0, arg1, data, msg, code);
                            // On code 0 the bean is removed via list.remove, which matches by
                            // equals, and getAdapter() is told to refresh. Any other code only
                            // shows the failure toast and keeps the row.
                            if (code == 0) {
                                Toast.makeText(context, context.getString(R.string.cancel_care_success), Toast.LENGTH_SHORT).show();
                                list.remove(bean);
                                getAdapter().notifyDataSetChanged();
                            } else {
                                Toast.makeText(context, context.getString(R.string.cancel_care_failed), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });


                }
            });

		/* 跳转金囊详情页面 */
            hoder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    try {
                        Intent intent = new Intent(context, JinDangInfoActivity.class);
                        intent.putExtra("id", bean.getId());
                        // The date extra joins month2 and minute1 with a space, whereas the row
                        // shows them in two separate views.
                        intent.putExtra("date", UtilsStr.formatDateJson(bean.getDate()).get("month2") + " " + UtilsStr.formatDateJson(bean.getDate()).get("minute1"));
                        context.startActivity(intent);

                        // The read count is raised only here, after the activity starts, e.g. "12"
                        // becomes "13". A value that does not parse throws into the catch after
                        // the activity has already started, and the shown count stays unchanged.
                        bean.setRead(Integer.parseInt(bean.getRead()) + 1 + "");
                        notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Holds the row's child views; initView looks each one up once per inflated row and prints any
     * failure instead of throwing.
     */
    public class ViewHoder {
        LinearLayout layout;
        TextView tv_publich_name;
        TextView tv_name;
        TextView tv_adays;
        TextView tv_savg;
        TextView tv_read;
        TextView tv_zan;
        TextView tv_time;
        TextView tv_date;
        RatingBar rb_level;
        CircleImageView iv_head_sculpture;
        ImageView iv_isCare;
        TextView iv_isHot;

        public void initView(View convertView) {
            try {
                layout = (LinearLayout) convertView.findViewById(R.id.layout);
                tv_publich_name = (TextView) convertView.findViewById(R.id.tv_publich_name);
                tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                tv_adays = (TextView) convertView.findViewById(R.id.tv_adays);
                tv_savg = (TextView) convertView.findViewById(R.id.tv_savg);
                tv_read = (TextView) convertView.findViewById(R.id.tv_read);
                tv_zan = (TextView) convertView.findViewById(R.id.tv_zan);
                tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                tv_date = (TextView) convertView.findViewById(R.id.tv_date);
                rb_level = (RatingBar) convertView.findViewById(R.id.rb_level);
                iv_head_sculpture = (CircleImageView) convertView.findViewById(R.id.iv_head_sculpture);
                iv_isCare = (ImageView) convertView.findViewById(R.id.iv_isCare);
                iv_isHot = (TextView) convertView.findViewById(R.id.iv_isHot);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
