/*
 * Pages SharesBean records from the server into a pull-to-refresh list, either by category and
 * sort order through kit2/kitAction_sortKit or by free text through kit2/kitAction_findKit. Which
 * endpoint a pull gesture calls depends only on whether the search bar is visible. The two modes
 * keep separate lists, listData and listSerarch, and the one shared adapter is pointed at
 * whichever list is on screen. Category and sort taps change the type and order fields that every
 * category request sends, and each request's start is the current size of the list it fills, so
 * pages append in order. A null server result gives a no-more-data toast on load-more, or the
 * error page on refresh.
 */
package com.pelrevia.yeniu.found.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.activity.ParentActivity;
import com.pelrevia.yeniu.activity.fragment.activity.MainActivity;
import com.pelrevia.yeniu.bean.SharesBean;
import com.pelrevia.yeniu.common.NoDataResultView;
import com.pelrevia.yeniu.found.activity.adapter.GenJinNangAdapter;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;
import com.pelrevia.yeniu.utils.UtilsHttpRequest;
import com.pelrevia.yeniu.utils.UtilsToast;
import com.pelrevia.yeniu.view.FocusableListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;

/**
 * 跟锦囊
 */
public class GenJinNangActivity extends ParentActivity {

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    protected int getContentViewId() {
        return 0;
    }

    @Override
    protected void setThemeDrawableColor() {

    }

    /**
     * Shows the name of the chosen category; tapping it opens or closes the category panel
     * layout_cao_zuo.
     */
    TextView tv_all;
    /**
     * 时间排序
     */
    TextView tv_time_sort;
    /**
     * 星级排序
     */
    TextView tv_xinag_sort;
    /**
     * 标记
     */
    TextView tv_select;
    TextView tv_select_all;
    LinearLayout layout_cao_zuo;
    LinearLayout layout_title;

    FocusableListView lv_list;
    GenJinNangAdapter adapter;

    EditText et_search;
    LinearLayout layout_search;

    NoDataResultView noDataResultView;
    RelativeLayout layout_yes_data;
    RelativeLayout layout_no_data;
    InputMethodManager imm;

    /**
     * 分类类型
     */
    String type = "all";
    /**
     * 排序类型,datedesc-时间降,dateasc-时间升,stardesc-星级降,starasc-星级升
     */
    String order = "datedesc";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentViewHead(R.layout.activity_gen_jin_nang);
            title.setText("跟锦囊");
            settingImgHide("");
            log.setTag("GenJinNangActivity");

            imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

            // Both lists must exist before onStart, which runs after onCreate and sends the first
            // request.
            listData = new ArrayList<>();
            listSerarch = new ArrayList<>();
            adapter = new GenJinNangAdapter(this);
            lv_list = (FocusableListView) this.findViewById(R.id.lv_list);
            lv_list.setAdapter(adapter);
            // BOTH turns pull-down into a refresh from the start and pull-up into loading the next
            // page.
            lv_list.setMode(PullToRefreshBase.Mode.BOTH);
            tv_all = (TextView) this.findViewById(R.id.tv_all);
            tv_time_sort = (TextView) this.findViewById(R.id.tv_time_sort);
            tv_time_sort.setOnClickListener(this);
            tv_xinag_sort = (TextView) this.findViewById(R.id.tv_xinag_sort);
            tv_xinag_sort.setOnClickListener(this);
            layout_cao_zuo = (LinearLayout) this.findViewById(R.id.layout_cao_zuo);
            tv_select_all = (TextView) this.findViewById(R.id.tv_select_all);
            // tv_select tracks the highlighted category button; starting it at the all button lets
            // the first category tap restyle that button as unselected.
            tv_select = tv_select_all;
            layout_title = (LinearLayout) this.findViewById(R.id.layout_title);

            layout_search = (LinearLayout) this.findViewById(R.id.layout_search);
            et_search = (EditText) this.findViewById(R.id.et_search);

            layout_yes_data = (RelativeLayout) findViewById(R.id.layout_yes_data);
            layout_no_data = (RelativeLayout) findViewById(R.id.layout_no_data);
            noDataResultView = new NoDataResultView(this, this);
            layout_no_data.addView(noDataResultView.getView());

            tv_pulldown = (TextView) this.findViewById(R.id.tv_pulldown);
            tv_pulldown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    layout_cao_zuo.setVisibility(View.GONE);
                    lv_list.setFocusable(false);
                }
            });

            lv_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    // The search bar's visibility picks the mode: when it is GONE the category
                    // list refreshes, otherwise the search list does.
                    if (View.GONE == layout_search.getVisibility()) {
                        getHttpData(1, 0);
                    } else {
                        getHttpDataSerach(1);
                    }
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    if (View.GONE == layout_search.getVisibility()) {
                        getHttpData(0, 0);
                    } else {
                        getHttpDataSerach(0);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name, so each visible span is
        // counted once.
        MobclickAgent.onPageStart("KItList");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("KItList");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs every time the activity becomes visible, so returning to it reloads the first page
        // with the current type and order.
        getHttpData(1, 0);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Search and sort taps first collapse the category panel so it never stays open over new
        // results.
        if (R.id.tv_search == v.getId() || R.id.iv_gone_search == v.getId() || R.id.tv_xinag_sort == v.getId() || R.id.tv_time_sort == v.getId() || R.id.tv_search_sbmt == v.getId()) {
            layout_cao_zuo.setVisibility(View.GONE);
            lv_list.setFocusable(false);
        }
        switch (v.getId()) {
            case R.id.tv_all:
                layout_cao_zuoVisibility();
                break;
            case R.id.tv_time_sort:
                sort(tv_time_sort);
                break;
            case R.id.tv_xinag_sort:
                sort(tv_xinag_sort);
                break;
            case R.id.tv_search:
                layout_search.setVisibility(View.VISIBLE);
                layout_title.setVisibility(View.GONE);
                break;
            case R.id.iv_gone_search:
                et_search.setText("");
                // Leaving search re-points the adapter at the category list already held, without
                // a new request.
                adapter.list = listData;
                adapter.notifyDataSetChanged();
                layout_search.setVisibility(View.GONE);
                layout_title.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_search_sbmt:
                getHttpDataSerach(1);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
                break;
            default:
                // Category buttons carry a tag of the form gjn,X; any other tag is ignored, and X
                // becomes the type sent to the server.
                if (null != v.getTag()) {
                    if (!"".equals(v.getTag().toString())) {
                        if ("gjn".equals(v.getTag().toString().split("[,]")[0])) {
                            UtilsDrawableColor.setBackgroundDrawable(v, R.drawable.yuanxingjuxing, mContext);
                            UtilsDrawableColor.setTextColor((TextView) v, R.color.black_333333, mContext);
                            UtilsDrawableColor.setBackgroundDrawable(tv_select, R.drawable.yuanxingjuxing_touming, mContext);
                            UtilsDrawableColor.setTextColor(tv_select, R.color.white, mContext);
                            // Both sort buttons go back to no arrow, tag 1 and black text, because
                            // a new category drops any earlier sort.
                            UtilsDrawableColor.setCompoundDrawablesWithIntrinsicBoundsNUll(tv_xinag_sort);
                            tv_xinag_sort.setTag(1);
                            UtilsDrawableColor.setTextColor(tv_xinag_sort, R.color.black_333333, mContext);
                            UtilsDrawableColor.setCompoundDrawablesWithIntrinsicBoundsNUll(tv_time_sort);
                            tv_time_sort.setTag(1);
                            UtilsDrawableColor.setTextColor(tv_time_sort, R.color.black_333333, mContext);
                            tv_all.setText(((TextView) v).getText());
                            tv_select = (TextView) v;
                            type = v.getTag().toString().split("[,]")[1];
                            layout_cao_zuo.setVisibility(View.GONE);
                            lv_list.setFocusable(false);
                            hideSort();
                            // Refresh with freshen 1, so the adapter gets notifyDataSetInvalidated
                            // and rebuilds the list for the new category.
                            getHttpData(1, 1);
                        }

                    }
                }
                break;
        }
    }

    /**
     * 因为选择不同条件之后, 所有的排序都被重置, 针对这个情况重置UI效果
     */
    private void hideSort() {
        UtilsDrawableColor.setCompoundDrawablesWithIntrinsicBoundsNUll(tv_time_sort);
        // Tag "1" means the next tap on this button sorts ascending; see sort.
        tv_time_sort.setTag("1");
        // Keeps order in step with the cleared arrows, so the next category or search request uses
        // newest-first.
        order = "datedesc";

        UtilsDrawableColor.setCompoundDrawablesWithIntrinsicBoundsNUll(tv_xinag_sort);
        tv_xinag_sort.setTag("1");
    }


    private void sort(TextView view) {
        // While the error page is visible there is nothing to sort, so the tap only shows a toast
        // and sends no request.
        if (layout_no_data.getVisibility() == View.VISIBLE) {
            UtilsToast.toast("请更换其他查询条件", mContext);
        } else {
            // Only one sort button is active at a time: the other one is reset to tag 1, no arrow
            // and black text.
            if (tv_time_sort == view) {
                UtilsDrawableColor.setCompoundDrawablesWithIntrinsicBoundsNUll(tv_xinag_sort);
                tv_xinag_sort.setTag(1);
                UtilsDrawableColor.setTextColor(tv_xinag_sort, R.color.black_333333, mContext);
            } else {
                UtilsDrawableColor.setCompoundDrawablesWithIntrinsicBoundsNUll(tv_time_sort);
                tv_time_sort.setTag(1);
                UtilsDrawableColor.setTextColor(tv_time_sort, R.color.black_333333, mContext);
            }

            // The tag holds the state of a three-step cycle, set either as the Integer 1 or the
            // String "1", and toString lets both parse. Example for the time button: tag 1 gives
            // dateasc, an up arrow and red text; tag 2 gives datedesc, a down arrow and red text;
            // tag 0 gives datedesc with no arrow and black text.
            int sort = Integer.parseInt(view.getTag().toString());
            if (1 == sort) {
                if (tv_time_sort == view) {
                    order = "dateasc";
                } else {
                    order = "starasc";
                }
                UtilsDrawableColor.setCompoundDrawablesWithIntrinsicBoundsRight(view, R.drawable.red_add_up, mContext);
            } else {
                if (tv_time_sort == view) {
                    order = "datedesc";
                } else {
                    order = "stardesc";
                }
                if (sort == 0) {
                    UtilsDrawableColor.setCompoundDrawablesWithIntrinsicBoundsNUll(view);
                } else {
                    UtilsDrawableColor.setCompoundDrawablesWithIntrinsicBoundsRight(view, R.drawable.red_add_down, mContext);
                }
            }
            if (sort == 0) {
                UtilsDrawableColor.setTextColor(view, R.color.black_333333, mContext);
            } else {
                UtilsDrawableColor.setTextColor(view, R.color.red_font, mContext);
            }
            // Moves to the next step of the cycle: 1 becomes 2, 2 becomes 0 and 0 becomes 1, so
            // the third tap restores the default.
            sort++;
            if (sort == 3) {
                sort = 0;
            }
            view.setTag(sort);
            getHttpData(1, 0);
        }

    }

    private void layout_cao_zuoVisibility() {
        // The list can take focus only while the panel is open.
        if (View.GONE == layout_cao_zuo.getVisibility()) {
            layout_cao_zuo.setVisibility(View.VISIBLE);
            lv_list.setFocusable(true);
        } else {
            layout_cao_zuo.setVisibility(View.GONE);
            lv_list.setFocusable(false);
        }
    }

    @Override
    protected void onClickBack(int back) {
        // Back closes the innermost layer first: the category panel, then the search bar, and only
        // then leaves the screen.
        if (layout_cao_zuo.getVisibility() == View.VISIBLE) {
            layout_cao_zuo.setVisibility(View.GONE);
            lv_list.setFocusable(false);
        } else if (layout_search.getVisibility() == View.VISIBLE) {
            et_search.setText("");
            adapter.list = listData;
            adapter.notifyDataSetChanged();
            layout_search.setVisibility(View.GONE);
            layout_title.setVisibility(View.VISIBLE);
        } else if ("EditJinNangActivity".equals(getIntent().getStringExtra("page"))) {
            Intent intent = new Intent(mContext, MainActivity.class);
            intent.putExtra("current", 2);
            startActivity(intent);
        } else {
            super.onClickBack(0);
        }
    }

    /**
     * 设置底层是否显示, 或者切换到错误页面显示
     *
     * @param vs 1:显示数据显示页面(错误页面消失), 0:显示错误页面(数据显示页面消失)
     */
    public void isVisible(int vs) {
        // Any value other than 1 shows the error page.
        if (1 == vs) {
            layout_yes_data.setVisibility(View.VISIBLE);
            layout_no_data.setVisibility(View.GONE);
        } else {
            layout_yes_data.setVisibility(View.GONE);
            layout_no_data.setVisibility(View.VISIBLE);
        }
    }

    /**
     * listData holds category results and listSerarch holds search results; a successful refresh
     * replaces the list object itself, so adapter.list must be reassigned afterwards.
     */
    ArrayList<SharesBean> listData;
    ArrayList<SharesBean> listSerarch;
    private TextView tv_pulldown;

    /**
     * 获取跟锦囊数据
     *
     * @param clear 0:加载, 1:刷新
     * @param freshen 0:通知数据变化, 1:通知列表失效重建
     */
    public void getHttpData(final int clear, final int freshen) {
        try {
            // 这里需要注意每次开始加载都需要检查是否从刷新按钮点击的如果是 那么就执行清空原本数据,在重新动态加入数据
            if (1 == clear) {
                listData.clear();
                adapter.notifyDataSetChanged();
            }
            // paramMap and count come from the parent class; count sets how many rows one page
            // asks for.
            paramMap = new HashMap<>();
            paramMap.put("type", type);
            paramMap.put("order", order);
            // Paging offset: with 20 rows already loaded, a load-more asks from start 20; on
            // refresh the list was just cleared, so start is 0.
            paramMap.put("start", listData.size());// 开始位置
            paramMap.put("count", count);// 请求数量
            UtilsHttpRequest.post("kit2/kitAction_sortKit", paramMap, mContext, new UtilsHttpRequest.CallBack() {
                @Override
                public void onCacheNetWorkFailure(String data, String msg, Integer code) {
                    super.onCacheNetWorkFailure(data, msg, code);
                    log.i("onCacheNetWorkFailure");
                    // A load-more shows only the live page, so cached rows are not appended twice.
                    if (1 == clear) onUpdateView(data, msg, code);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String data, String msg, Integer code) {
                    onUpdateView(data, msg, code);
                }


                @Override
                public void onUpdateView(String data, String msg, Integer code) {
                    super.onUpdateView(data, msg, code);
                    log.i("kitAction_sortKit data=" + data);
                    // Non-null data always switches to the data layout: a load-more appends the
                    // new page, and a refresh replaces the whole list.
                    if (null != data) {
                        isVisible(1);
                        if (0 == clear) {
                            ArrayList<SharesBean> list = new Gson().fromJson(data, new TypeToken<ArrayList<SharesBean>>() {
                            }.getType());
                            listData.addAll(list);
                        } else {
                            listData = new Gson().fromJson(data, new TypeToken<ArrayList<SharesBean>>() {
                            }.getType());
                        }
                        adapter.list = listData;
                        // freshen 0 keeps the current rows and redraws, while 1 makes the ListView
                        // drop its views and rebuild them.
                        if (0 == freshen) {
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter.notifyDataSetInvalidated();
                        }
                    } else if (null == data) {
                        if (0 == clear) {
                            UtilsToast.toast(R.string.toast_no_more_data, mContext);
                        }
                    }
                    // A null result on refresh means nothing matches, so the error page replaces
                    // the list; on load-more the toast above is the only reaction.
                    if (null == data && 1 == clear) {
                        isVisible(0);
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Ends the pull-to-refresh animation once the request is over.
                    lv_list.onRefreshComplete();
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跟锦囊搜索查询
     *
     * @param clear 0代表往下加载数据, 1代表刷新 或者直接按搜索的刷新
     */
    public void getHttpDataSerach(final int clear) {

        try {
            String conten = et_search.getText().toString();
            // An empty query shows a toast and sends no request, and the list and pull animation
            // are left as they are.
            if ("".equals(conten)) {
                UtilsToast.toast("搜索条件不许为空", mContext);
            } else {
                // Search sends no order or type, but the sort buttons are reset so they do not
                // show a sort the results do not follow.
                hideSort();
                // 这里需要注意每次开始加载都需要检查是否从刷新按钮点击的如果是 那么就执行清空原本数据,在重新动态加入数据
                if (1 == clear) {
                    listSerarch.clear();
                    adapter.notifyDataSetChanged();
                }
                paramMap = new HashMap<>();
                // The typed text is the only filter; paging uses the same start and count rule as
                // the category list, based on listSerarch.
                paramMap.put("condition", conten);
                paramMap.put("start", listSerarch.size());// 开始位置
                paramMap.put("count", count);// 请求数量
                UtilsHttpRequest.post("kit2/kitAction_findKit", paramMap, mContext, new UtilsHttpRequest.CallBack() {
                    @Override
                    public void onCacheNetWorkFailure(String data, String msg, Integer code) {
                        super.onCacheNetWorkFailure(data, msg, code);
                        if (1 == clear) onUpdateView(data, msg, code);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String data, String msg, Integer code) {
                        onUpdateView(data, msg, code);
                    }


                    @Override
                    public void onUpdateView(String data, String msg, Integer code) {
                        super.onUpdateView(data, msg, code);
                        // Results replace or extend listSerarch, and the adapter is pointed at it,
                        // so the screen shows search results until the search bar is closed.
                        if (null != data) {
                            isVisible(1);
                            if (0 == clear) {
                                ArrayList<SharesBean> list = new Gson().fromJson(data, new TypeToken<ArrayList<SharesBean>>() {
                                }.getType());
                                listSerarch.addAll(list);
                            } else {
                                listSerarch = new Gson().fromJson(data, new TypeToken<ArrayList<SharesBean>>() {
                                }.getType());
                            }
                            adapter.list = listSerarch;
                            adapter.notifyDataSetChanged();
                        } else if (null == data) {
                            if (0 == clear) {
                                UtilsToast.toast(R.string.toast_no_more_data, mContext);
                            } else if (1 == clear) {
                                isVisible(0);
                                listSerarch.clear();
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        lv_list.onRefreshComplete();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


}
