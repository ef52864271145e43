/*
 * Builds the search-results panel: a grid of the search's condition beans, a list of matching
 * stocks, and bottom actions to collect the stocks, collect the conditions as a buy point, share,
 * or publish. Every one of these actions first checks the login token and opens LoginActivity when
 * it is empty. The two collect calls post the joined conditions (and stock codes), keep the
 * returned collId, and switch the matching TextView's tag from 0 to 1, so the next tap on it
 * deletes by that id instead; resetBottom sets both tags back to 0. The static list is passed to
 * the grid adapter and appended to by saveSearch, so it lives across instances.
 */
package com.pelrevia.yeniu.found.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.activity.BaseView;
import com.pelrevia.yeniu.bean.SharesBean;
import com.pelrevia.yeniu.found.activity.adapter.SearchHaveDataViewGridAdapter;
import com.pelrevia.yeniu.found.activity.adapter.SearchHaveDataViewListAdapter;
import com.pelrevia.yeniu.my.activity.LoginActivity;
import com.pelrevia.yeniu.utils.UtilsHttpRequest;
import com.pelrevia.yeniu.utils.UtilsStr;
import com.pelrevia.yeniu.utils.UtilsToast;
import com.pelrevia.yeniu.utils.UtilsUser;
import com.pelrevia.yeniu.utils.umeng.share.UtilsUmengShare;
import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

public class SearchHaveDataView extends BaseView {
    GridView gv_list;
    ListView lv_list;
    SearchHaveDataViewGridAdapter adapterGridView;
    SearchHaveDataViewListAdapter adapterListView;
    /**
     * Static, so every instance and saveSearch work on one list. onCreate hands it to the grid
     * adapter, and onStart then only has to notify that adapter.
     */
    public static ArrayList<SharesBean> list = new ArrayList<>();
    /**
     * Each button's tag is 0 while nothing is collected and 1 after a successful collect. onClick
     * branches on it.
     */
    private TextView tv_shou_cang_gu_piao, tv_shou_cang_fang_an;
    SearchActivity activity;

    /**
     * Besides the context and listener, this constructor stores the activity. onCreate passes that
     * activity to the grid adapter, and share() passes it to the share helper.
     */
    public SearchHaveDataView(Context context, SearchActivity activity) {
        this.activity = activity;
        mContext = context;
        onClickListener = activity;
        flags = "SearchActivity";
        log.setTag("SearchHaveDataView");
        onCreate();
    }

    /**
     * Assigns only the context and the listener before onCreate. activity, flags and the log tag
     * are not set here.
     */
    public SearchHaveDataView(Context context, View.OnClickListener onClickListener) {
        mContext = context;
        this.onClickListener = onClickListener;
        onCreate();
    }

    @Override
    public void onCreate() {
        mView = View.inflate(mContext, R.layout.activity_search_have_data, null);
        gv_list = (GridView) mView.findViewById(R.id.gv_list);
        lv_list = (ListView) mView.findViewById(R.id.lv_list);

        adapterGridView = new SearchHaveDataViewGridAdapter(activity, list);
        tv_shou_cang_gu_piao = (TextView) mView.findViewById(R.id.tv_shou_cang_gu_piao);
        // Both buttons start in the collect state: the label shows the collect text and the tag is
        // 0.
        tv_shou_cang_gu_piao.setText("收藏股票");
        tv_shou_cang_gu_piao.setTag(0);
        tv_shou_cang_fang_an = (TextView) mView.findViewById(R.id.tv_shou_cang_fang_an);
        tv_shou_cang_fang_an.setText("收藏买点");
        tv_shou_cang_fang_an.setTag(0);
        // The list adapter keeps its own list. collectStock, share and the publish branch all read
        // adapterListView.list.
        adapterListView = new SearchHaveDataViewListAdapter(mContext);

        gv_list.setAdapter(adapterGridView);
        lv_list.setAdapter(adapterListView);
    }

    @Override
    protected void onStart() {
        super.onStart();
        log.i("SearchHaveDataView onStart list=" + UtilsStr.formatJson(list));
        // Refreshes the grid on each start, because saveSearch may have added conditions to the
        // static list since the view was last shown.
        adapterGridView.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view, Object obj) {
        try {
            super.onClick(view, obj);
            // The token is read once per click. TextUtils.isEmpty treats both null and "" as
            // logged out, so each guarded case opens LoginActivity instead of acting.
            String token = UtilsUser.getUser().getToken(mContext);

            switch (view.getId()) {
                case R.id.tv_fen_xiang:
                    if (TextUtils.isEmpty(token)) {
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    } else {
                        share();
                    }
                    break;
                case R.id.tv_shou_cang_gu_piao:
                    //框选-收藏股票
                    MobclickAgent.onEvent(mContext, "Find_CollectionStockButton");
                    if (TextUtils.isEmpty(token)) {
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    } else {
                        // The tag is cast to int. This class only ever stores Integer 0 or 1 in
                        // it.
                        int tag = (int) tv_shou_cang_gu_piao.getTag();
                        if (tag == 0) {
                            collectStock();
                        } else {
                            // collId is set only by a successful collectStock callback. If it is
                            // still empty, a failure toast is shown and no delete request is sent.
                            if (!TextUtils.isEmpty(collId)) {
                                deletCollection();
                            } else {
                                Toast.makeText(mContext, "操作失败！", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    break;
                case R.id.tv_shou_cang_fang_an:
                    //框选-收藏买点
                    MobclickAgent.onEvent(mContext, "Find_CollectionBuyPoint");
                    if (TextUtils.isEmpty(token)) {
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    } else {
                        int tag = (int) tv_shou_cang_fang_an.getTag();
                        if (tag == 0) {
                            collectionScheme();
                        } else {
                            if (!TextUtils.isEmpty(schemeId)) {
                                deletScheme();
                            } else {
                                Toast.makeText(mContext, "操作失败！", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    break;
                case R.id.tv_fang_bu:
                    //框选-发布
                    MobclickAgent.onEvent(mContext, "Find_Publish");
                    if (TextUtils.isEmpty(token)) {
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    } else {
                        Intent intent = new Intent(mContext, PublishActivity.class);
                        log.i("PublishActivity.list=" + UtilsStr.formatJson(PublishActivity.list));
                        // PublishActivity.list is static. It is cleared and then refilled with
                        // only the stocks whose getZdt() is "0". Example: three stocks with zdt
                        // "0", "1", "0" leave two entries.
                        PublishActivity.list.clear();
                        for (SharesBean s : adapterListView.list) {
                            if ("0".equals(s.getZdt())) {
                                PublishActivity.list.add(s);
                            }
                        }
                        if (PublishActivity.list.size() == 0) {
                            UtilsToast.toast("没有可选发布的股票", mContext);
                            // This break leaves the switch, so the publish screen is not opened
                            // when no stock qualifies.
                            break;
                        }
                        // The conditions travel as an intent extra, while the chosen stocks reach
                        // PublishActivity through its static list.
                        intent.putExtra("listCondition", adapterGridView.list);
                        mContext.startActivity(intent);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts both buttons back into the collect state. collId and schemeId keep their values.
     */
    public void resetBottom() {
        tv_shou_cang_gu_piao.setText("收藏股票");
        tv_shou_cang_gu_piao.setTag(0);

        tv_shou_cang_fang_an.setText("收藏买点");
        tv_shou_cang_fang_an.setTag(0);
    }

    // 删除买点方案
    private void deletScheme() {
        // Posts schemeId to the same delete endpoint that deletCollection uses. A code of 0
        // returns the buy-point button to the collect state.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("id", schemeId);
        UtilsHttpRequest.post("kit/kitAction_delMyColl", map, mContext, new UtilsHttpRequest.CallBack() {
            @Override
            public void onStart() {
                super.onStart();
                isCache = false;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String data, String msg, Integer code) {
                super.onSuccess(statusCode, headers, data, msg, code);
                if (code == 0) {
                    Toast.makeText(mContext, "删除成功！", Toast.LENGTH_SHORT).show();
                    tv_shou_cang_fang_an.setText("收藏买点");
                    tv_shou_cang_fang_an.setTag(0);
                }
            }
        });
    }

    // 删除收藏股票
    private void deletCollection() {
        Map<String, Object> map = new HashMap<String, Object>();
        // Deletes by the collId stored by collectStock. A code of 0 resets the stock button to tag
        // 0, and any other code shows the delet_fail string.
        map.put("id", collId);
        UtilsHttpRequest.post("kit/kitAction_delMyColl", map, mContext,
                new UtilsHttpRequest.CallBack() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        isCache = false;
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String data, String msg, Integer code) {
                        super.onSuccess(statusCode, headers, data, msg, code);
                        if (code == 0) {
                            Toast.makeText(mContext, "删除成功！", Toast.LENGTH_SHORT).show();
                            tv_shou_cang_gu_piao.setText("收藏股票");
                            tv_shou_cang_gu_piao.setTag(0);
                        } else {
                            Toast.makeText(mContext, mContext.getString(R.string.delet_fail), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    // 收藏股票
    private void collectStock() {
        // Splits the grid conditions by type into comma-terminated strings and joins all stock
        // codes the same way. Example: grid (A, type "0"), (B, type "1"), (C, type "0") with
        // stocks 600000 and 000001 give conditionPlus "A,C,", conditions "B,", seccodes
        // "600000,000001," and title "A". With an empty grid, every string stays "".
        String conditions = "", conditionPlus = "", seccodes = "", title = "";
        for (int i = 0; i < adapterGridView.list.size(); i++) {
            SharesBean bean = adapterGridView.list.get(i);
            if (i == 0) {
                title = bean.getConditions();
            }

            // Only a type equal to "0" goes to conditionPlus. Any other type, including null, goes
            // to conditions.
            if ("0".equals(bean.getType())) {
                conditionPlus += bean.getConditions() + ",";
            } else {
                conditions += bean.getConditions() + ",";
            }
        }
        for (SharesBean b : adapterListView.list) {
            seccodes += b.getStockcode() + ",";
        }

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("conditions", conditions);
        map.put("conditionPlus", conditionPlus);
        map.put("seccodes", seccodes);
        map.put("title", title);

        UtilsHttpRequest.post("find/findAction_collectSec", map, mContext,
                new UtilsHttpRequest.CallBack() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        isCache = false;
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String data, String msg, Integer code) {
                        super.onSuccess(statusCode, headers, data, msg, code);
                        if (code == 0) {
                            Toast.makeText(mContext, "收藏成功！", Toast.LENGTH_SHORT).show();
                            // The id returned in data's "collId" key is kept, so deletCollection
                            // can remove this collection later.
                            collId = JSONObject.parseObject(data).getString("collId");
                            tv_shou_cang_gu_piao.setText("取消收藏");
                            // Tag 1 makes the next tap on this button take the delete path in
                            // onClick.
                            tv_shou_cang_gu_piao.setTag(1);
                        } else {
                            Toast.makeText(mContext, "收藏失败！", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Written only by collectStock's success callback and read by onClick and deletCollection.
     */
    private String collId;// 收藏股票的id;
    /**
     * Written only by collectionScheme's success callback and read by onClick and deletScheme.
     */
    private String schemeId;// 收藏买点的id;
    /**
     * The same social service is used by share() and by onActivityResult.
     */
    private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.login");

    // 收藏买点
    private void collectionScheme() {
        // Uses the same type split as collectStock, but sends no stock codes and posts to the
        // collectCon endpoint.
        String conditions = "", conditionPlus = "", title = "";
        for (int i = 0; i < adapterGridView.list.size(); i++) {
            SharesBean bean = adapterGridView.list.get(i);
            if (i == 0) {
                title = bean.getConditions();
            }

            if ("0".equals(bean.getType())) {
                conditionPlus += bean.getConditions() + ",";
            } else {
                conditions += bean.getConditions() + ",";
            }
        }

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("conditionPlus", conditionPlus);
        map.put("conditions", conditions);
        map.put("title", title);

        UtilsHttpRequest.post("find/findAction_collectCon", map, mContext,
                new UtilsHttpRequest.CallBack() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        isCache = false;
                        // Unlike the other callbacks in this class, this one also turns off
                        // isCodeFailureToast.
                        isCodeFailureToast = false;
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String data, String msg, Integer code) {
                        super.onSuccess(statusCode, headers, data, msg, code);
                        if (code == 0) {
                            Toast.makeText(mContext, "收藏成功！", Toast.LENGTH_SHORT).show();
                            // The server returns the scheme's id under the "collId" key as well.
                            // It is stored as schemeId.
                            schemeId = JSONObject.parseObject(data)
                                    .getString("collId");
                            tv_shou_cang_fang_an.setText("删除买点");
                            tv_shou_cang_fang_an.setTag(1);
                        } else {
                            Toast.makeText(mContext, "收藏失败！", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    /**
     * A field rather than a local, because the asynchronous success callback in share() reads it
     * after share() has returned.
     */
    private String shareContent = "";

    // 分享 ------------------------------
    private void share() {
        try {
            String conditions = "", seccodes = "";
            // Every grid condition is joined without splitting by type, and the first one becomes
            // shareContent. Example: conditions A, B give "A,B," and shareContent "A".
            for (int i = 0; i < adapterGridView.list.size(); i++) {
                SharesBean bean = adapterGridView.list.get(i);
                if (i == 0) {
                    shareContent = bean.getConditions();
                }
                conditions += bean.getConditions() + ",";
            }

            int index = 0;
            for (SharesBean b : adapterListView.list) {
                // The check runs before the increment, so at most 10 codes are sent. Example: with
                // 20 stocks, indexes 0 to 9 are added and then the loop stops.
                if (index >= 10) {
                    break;
                }
                index++;
                seccodes += b.getStockcode() + ",";
            }
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("conditions", conditions);
            map.put("seccodes", seccodes);
            UtilsHttpRequest.post("find/findAction_shareFind", map, mContext,
                    new UtilsHttpRequest.CallBack() {
                        @Override
                        public void onStart() {
                            super.onStart();
                            isCache = false;
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              String data, String msg, Integer code) {
                            super.onSuccess(statusCode, headers, data, msg, code);
                            // On code 0, the url returned by the server becomes the share link,
                            // with shareContent as the share text.
                            if (code == 0) {
                                String url = JSONObject.parseObject(data)
                                        .getString("url");
                                UtilsUmengShare.shareDeaft(activity, mContext, mController,
                                        "运筹帷幄，决胜于涨停之上", shareContent, url,
                                        R.drawable.application_logo);
                            } else {
                                Toast.makeText(mContext, "获取分享链接地址失败！",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes an activity result to the SSO handler that the social service has registered for
     * requestCode. If none is registered, the result is ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        UMSsoHandler ssoHandler = mController.getConfig()
                .getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * Appends bean only when no entry has both the same type and equal conditions. Types are
     * compared with TextUtils.equals, which accepts nulls. Example: with (type "0", "X") already
     * stored, saving (type "1", "X") adds it, but saving (type "0", "X") does not.
     */
    public static void saveSearch(SharesBean bean) {
        int index = 0;
        for (SharesBean b : list) {
            if (TextUtils.equals(b.getType(), bean.getType())) {
                if (b.getConditions().equals(bean.getConditions())) {
                    index++;
                }
            }
        }
        if (index <= 0) {
            list.add(bean);
        }
    }
}
