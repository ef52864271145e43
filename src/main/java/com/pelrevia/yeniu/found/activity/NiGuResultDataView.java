/*
 * Builds the result view from activity_ni_gu_data: a list of matched stocks, a bar of action
 * buttons whose clicks go to the owning NiuGuResultActivity, and an error page suggesting the
 * search be loosened. Both the data and error layouts start hidden until isErrorView picks one.
 * Its onClick handles the publish button by copying the stocks whose getZdt value is "0" into
 * PublishActivity's static list before opening PublishActivity.
 */
package com.pelrevia.yeniu.found.activity;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.activity.BaseView;
import com.pelrevia.yeniu.bean.SharesBean;
import com.pelrevia.yeniu.common.NoDataResultView;
import com.pelrevia.yeniu.found.activity.adapter.SearchHaveDataViewListAdapter;
import com.pelrevia.yeniu.utils.UtilsStr;
import com.pelrevia.yeniu.utils.UtilsToast;

/**
 * 拟顾. 关联此View的UI 为 : activity_ni_gu_data.xml
 */
public class NiGuResultDataView extends BaseView {
    SearchHaveDataViewListAdapter adapterListView;

    private int screenWidth;
    GridView gv_list;
    ListView lv_list;
    public LinearLayout layout;
    public TextView tv_fang_bu;
    public TextView tv_shou_cang_gu_piao;
    public TextView tv_shou_cang_fang_an;
    public TextView tv_fen_xiang;
    NiuGuResultActivity activity;
    public LinearLayout layout_data;
    RelativeLayout layout_error;
    /**
     * 错误页面
     */
    NoDataResultView noDataResultView;
    /**
     * Fields are set before onCreate because onCreate builds the error page from activity and
     * inflates with mContext.
     */
    public NiGuResultDataView(NiuGuResultActivity activity, int screenWidth) {
        log.setTag("NiGuResultDataView");
        this.activity = activity;
        mContext = activity;
        // The owning activity receives the button clicks set in onCreate.
        onClickListener = activity;
        this.screenWidth = screenWidth;
        onCreate();
    }

    @Override
    public void onCreate() {
        mView = View.inflate(mContext, R.layout.activity_ni_gu_data, null);


        gv_list = (GridView) mView.findViewById(R.id.gv_list);
        lv_list = (ListView) mView.findViewById(R.id.lv_list);
        adapterListView = new SearchHaveDataViewListAdapter(mContext);
        lv_list.setAdapter(adapterListView);
        layout = (LinearLayout) mView.findViewById(R.id.layout_select);
        tv_fang_bu = (TextView) mView.findViewById(R.id.tv_fang_bu);
        tv_fang_bu.setOnClickListener(onClickListener);
        layout_data = (LinearLayout) mView.findViewById(R.id.layout_data);
        layout_error = (RelativeLayout) mView.findViewById(R.id.layout_error);
        noDataResultView = new NoDataResultView(activity, activity);
        noDataResultView.getTv_error_conten().setText("你的搜索过于严苛,请去掉几个相对重要性低点的条件(优先级:技术走势-机构动态-价值洼地-热门概念)");
        layout_error.addView(noDataResultView.getView());
        // Neither layout is shown until isErrorView decides, so nothing appears before a result is
        // known.
        layout_error.setVisibility(View.GONE);
        layout_data.setVisibility(View.GONE);

        tv_shou_cang_gu_piao = (TextView) mView.findViewById(R.id.tv_shou_cang_gu_piao);
        tv_shou_cang_gu_piao.setOnClickListener(onClickListener);
        tv_shou_cang_gu_piao.setText(mContext.getString(R.string.shou_cang_gu_piao));
        // Tag 0 is the starting value for the two collect buttons.
        tv_shou_cang_gu_piao.setTag(0);
        tv_shou_cang_fang_an = (TextView) mView.findViewById(R.id.tv_shou_cang_fang_an);
        tv_shou_cang_fang_an.setOnClickListener(onClickListener);
        tv_shou_cang_fang_an.setTag(0);
        tv_fen_xiang = (TextView) mView.findViewById(R.id.tv_fen_xiang);
        tv_fen_xiang.setOnClickListener(onClickListener);
    }

    @Override
    public void onClick(View v, Object obj) {
        super.onClick(v, obj);
        if (v == tv_fang_bu) {
            // An empty result list makes this tap do nothing.
            if (adapterListView.list.size() != 0) {
                Intent intent = new Intent(mContext, PublishActivity.class);
                // The static list is cleared first so stocks from an earlier publish do not carry
                // over.
                PublishActivity.list.clear();
                log.i("adapterListView.list="+ UtilsStr.formatJson(adapterListView.list));
                for (SharesBean s : adapterListView.list) {
                    // Only stocks whose getZdt value is exactly "0" are passed on.
                    if ("0".equals(s.getZdt())) {
                        PublishActivity.list.add(s);
                    }
                }
                // If no stock is left after filtering, a toast is shown and PublishActivity is not
                // opened.
                if (PublishActivity.list.size() == 0) {
                    UtilsToast.toast("请选择没有涨停的股票", mContext);
                    return;
                }
                // The owning activity's selected conditions go to PublishActivity with the
                // filtered stocks.
                intent.putExtra("listCondition", activity.listSelect);
                mContext.startActivity(intent);
            }
        }

    }


    public void isErrorView(int it) {
        // 0 shows the data layout; any other value shows the error page.
        if (it == 0) {
            layout_data.setVisibility(View.VISIBLE);
            layout_error.setVisibility(View.GONE);
        } else {
            layout_data.setVisibility(View.GONE);
            layout_error.setVisibility(View.VISIBLE);
        }
    }

}
