/*
 * Builds the search start panel: an exact/fuzzy toggle whose choice is kept as the tag "0" or "1"
 * on layout_select, a grid of hot labels fetched on each onStart, and a search-history list loaded
 * from a cache file. saveSearchData appends a new term, rewrites the whole list to the file as
 * JSON, and reads it back into the adapter. The delete footer clears the list, removes itself and
 * deletes the file. The footer is on the list only while there is history to show.
 */
package com.pelrevia.yeniu.found.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.activity.BaseView;
import com.pelrevia.yeniu.bean.SharesBean;
import com.pelrevia.yeniu.found.activity.adapter.SearchIndexViewListViewAdapter;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;
import com.pelrevia.yeniu.utils.UtilsFile;
import com.pelrevia.yeniu.utils.UtilsHttpRequest;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class SearchIndexView extends BaseView {
    public LinearLayout layout_select;
    public TextView tv_accurate, tv_fuzzy;
    public GridView gv_list;
    public ListView lv_list;
    public SearchIndexViewListViewAdapter adapterHanHaveDataViewListView;
    View footerView;
    public SearchNoDataAdapter adapterNoData;
    String dataPath;
    SearchActivity activity;

    public SearchIndexView(SearchActivity activity) {
        onClickListener = activity;
        mContext = activity;
        this.activity = activity;
        log.setTag("SearchIndexView");
        log.i("activity1=" + activity);
        onCreate();
    }

    @Override
    public void onCreate() {
        dataPath = "SearchIndexView_listSearch.txt";
        mView = View.inflate(mContext, R.layout.activity_search_index, null);
        layout_select = (LinearLayout) mView.findViewById(R.id.layout_select);
        // The toggle starts in exact mode. onClick later sets "0" for exact and "1" for fuzzy.
        layout_select.setTag("0");
        tv_accurate = (TextView) mView.findViewById(R.id.tv_accurate);
        tv_accurate.setOnClickListener(onClickListener);
        tv_fuzzy = (TextView) mView.findViewById(R.id.tv_fuzzy);
        tv_fuzzy.setOnClickListener(onClickListener);
        footerView = View.inflate(mContext, R.layout.adapter_search_index_list_view_footer, null);
        // tv_delete lives in the footer view, not in mView, so it is found through footerView.
        tv_delete = (TextView) footerView.findViewById(R.id.tv_delete);
        tv_delete.setOnClickListener(onClickListener);
        lv_list = (ListView) mView.findViewById(R.id.lv_list);
        gv_list = (GridView) mView.findViewById(R.id.gv_list);

        log.i("activity2=" + activity);
        adapterNoData = new SearchNoDataAdapter(activity);
        gv_list.setAdapter(adapterNoData);

        adapterHanHaveDataViewListView = new SearchIndexViewListViewAdapter(activity);

        //历史搜索
        log.i("搜索历史 path=" + dataPath);
        // When no cache file exists this is null, and the adapter keeps its own starting list.
        String listData = UtilsFile.readStringCache(dataPath);
        log.i("搜索历史=" + listData);
        if (listData != null) {
            adapterHanHaveDataViewListView.list = new Gson().fromJson(listData, new TypeToken<List<String>>() {
            }.getType());
            // The footer is added only once, and only when there are entries. setAdapter is called
            // after addFooterView, as older ListView versions require. If there is no history,
            // lv_list gets no adapter here.
            if (lv_list.getFooterViewsCount() == 0 && adapterHanHaveDataViewListView.list.size() > 0) {
                lv_list.addFooterView(footerView);
                lv_list.setAdapter(adapterHanHaveDataViewListView);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        getHttpData();
    }

    private void getHttpData() {

        // Clears the old labels before the request so stale ones are not shown while it runs.
        adapterNoData.list.clear();
        adapterNoData.notifyDataSetChanged();
        // The labels are built in onUpdateViewNetWorkFailure, which this callback fills whenever
        // it receives non-null data.
        UtilsHttpRequest.post("find/findAction_findHotLabel", null, mContext, new UtilsHttpRequest.CallBack() {
            @Override
            public void onUpdateViewNetWorkFailure(String data, String obj, Integer errorNo, Integer tag) {
                super.onUpdateViewNetWorkFailure(data, obj, errorNo, tag);

                if (data != null) {
                    adapterNoData.list.clear();

                    log.i("data=" + data);
                    SharesBean bean = new Gson().fromJson(data, new TypeToken<SharesBean>() {
                    }.getType());

                    // A fixed heading is always the first entry, followed by the labels in server
                    // order.
                    adapterNoData.list.add("热门搜索");
                    // The regex "[,]" matches a single comma, and String.split drops trailing
                    // empty strings. Example: "a,b," gives "a" and "b".
                    String[] arr = bean.getLabel().split("[,]");
                    for (String label : arr) {
                        adapterNoData.list.add(label);
                    }
                    adapterNoData.notifyDataSetChanged();

                }
            }
        });

    }

    /**
     * Trims the term, then ignores blank terms and terms already in the history. Each new term
     * rewrites the whole file and replaces the adapter's list with the copy read back. The first
     * save adds the footer and sets the adapter; later saves only notify the adapter.
     */
    public void saveSearchData(String s) {
        if ("".equals(s.trim())) {
            return;
        }

        if (!adapterHanHaveDataViewListView.list.contains(s.trim())) {
            adapterHanHaveDataViewListView.list.add(s.trim());

            // 写入数据
            UtilsFile.writeStringCache(dataPath, JSONObject.toJSON(adapterHanHaveDataViewListView.list).toString());
            // 再读出数据
            String listData = UtilsFile.readStringCache(dataPath);
            if (listData != null) {
                adapterHanHaveDataViewListView.list = new Gson().fromJson(listData, new TypeToken<List<String>>() {
                }.getType());
                if (lv_list.getFooterViewsCount() == 0 && adapterHanHaveDataViewListView.list.size() > 0) {
                    lv_list.addFooterView(footerView);
                    lv_list.setAdapter(adapterHanHaveDataViewListView);
                } else {
                    adapterHanHaveDataViewListView.notifyDataSetChanged();
                }
            }

        }
    }

    public TextView tv_delete;

    @Override
    public void onClick(View view, Object obj) {
        super.onClick(view, obj);
        if (tv_accurate == view) {
            layout_select.setTag("0");

            UtilsDrawableColor.setCompoundDrawablesWithIntrinsicBoundsLeft(tv_fuzzy, R.drawable.yuan_dian_xuan_zhong_wu, mContext);
            UtilsDrawableColor.setCompoundDrawablesWithIntrinsicBoundsLeft(tv_accurate, R.drawable.yuan_dian_xuan_zhong, mContext);
            UtilsDrawableColor.setTextColor(tv_accurate, R.color.red, mContext);
            UtilsDrawableColor.setTextColor(tv_fuzzy, R.color.black, mContext);

        } else if (tv_fuzzy == view) {
            layout_select.setTag("1");

            UtilsDrawableColor.setCompoundDrawablesWithIntrinsicBoundsLeft(tv_fuzzy, R.drawable.yuan_dian_xuan_zhong, mContext);
            UtilsDrawableColor.setCompoundDrawablesWithIntrinsicBoundsLeft(tv_accurate, R.drawable.yuan_dian_xuan_zhong_wu, mContext);
            UtilsDrawableColor.setTextColor(tv_fuzzy, R.color.red, mContext);
            UtilsDrawableColor.setTextColor(tv_accurate, R.color.black, mContext);
        } else if (view == tv_delete) {// 清空历史记录
            // Removing the footer resets getFooterViewsCount to 0, so the next saveSearchData adds
            // it back.
            adapterHanHaveDataViewListView.list.clear();
            adapterHanHaveDataViewListView.notifyDataSetChanged();
            lv_list.removeFooterView(footerView);
            // 删除缓存文件
            UtilsFile.deleteFileCache(dataPath);
        }
    }
}
