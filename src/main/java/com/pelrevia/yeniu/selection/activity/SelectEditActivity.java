/*
 * Lets the user edit a list of stocks loaded from the server: mark rows to delete, toggle
 * select-all, and change their order. initView wires the views and starts the first load through
 * sendRequest. Each load builds a fresh SelectEditAdapter over the parsed beans and hands it
 * mHandler, whose messages relabel the delete button or trigger a reload. The adapter is the
 * shared state that the buttons, the delete dialog and sort() all read. When the screen is left by
 * either back path, sort() posts the current code order if the adapter reports a change.
 */
package com.pelrevia.yeniu.selection.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.activity.SwipeBackActivity;
import com.pelrevia.yeniu.bean.SelectStockBean;
import com.pelrevia.yeniu.constant.Constants;
import com.pelrevia.yeniu.selection.activity.adapter.SelectEditAdapter;
import com.pelrevia.yeniu.utils.UtilsDialog;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;
import com.pelrevia.yeniu.utils.UtilsHttpRequest;
import com.pelrevia.yeniu.view.SwapListView;
import com.pelrevia.yeniu.view.TopBarView;
import com.alibaba.fastjson.JSONArray;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"ResourceAsColor", "HandlerLeak", "ClickableViewAccessibility"})
public class SelectEditActivity extends SwipeBackActivity implements View.OnTouchListener, View.OnClickListener {

    private TopBarView top_bar;
    // Size of tv; initView fills exactly indices 0 to 3.
    private final int tv_sum = 4;
    private TextView[] tv;
    private SwapListView mList;
    private RelativeLayout r_layout1, r_layout2;

    private UtilsDialog dialog;
    private Button btn_select_all, btn_delete;
    // Created empty in initData and replaced by each parsed response; the empty-response branch
    // clears it in place instead.
    private List<SelectStockBean> datas;
    // Null until the first response arrives, which is why onClick and sort() check it before use.
    private SelectEditAdapter<SelectStockBean> adapter;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // arg1 is the count shown on the delete button; the button turns red for any
                    // nonzero count and gray for zero.
                    updateDelete(msg.arg1);
                    if (msg.arg1 != 0) {
                        UtilsDrawableColor.setBackgroundDrawable(btn_delete, R.drawable.red_button, mContext);
                    } else {
                        UtilsDrawableColor.setBackgroundDrawable(btn_delete, R.drawable.gray_button, mContext);
                    }
                    break;
                case 2:
                    // sendEmptyMessage leaves arg1 at 0, so the button is reset to "(0)" and gray
                    // before the list is reloaded.
                    mHandler.sendEmptyMessage(1);
                    sendRequest();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void initView() {
        r_layout1 = (RelativeLayout) findViewById(R.id.r_layout1);
        r_layout2 = (RelativeLayout) findViewById(R.id.r_layout2);
        // The second layout stays showing until a response with data swaps the two.
        r_layout1.setVisibility(View.GONE);
        r_layout2.setVisibility(View.VISIBLE);

        top_bar = (TopBarView) findViewById(R.id.top_bar);

        // tv is allocated in initData, so initData must run before initView or these assignments
        // fail.
        tv[0] = (TextView) findViewById(R.id.tv_stock_name);
        tv[1] = (TextView) findViewById(R.id.tv_stock_code);
        tv[2] = (TextView) findViewById(R.id.tv_top);
        tv[3] = (TextView) findViewById(R.id.tv_drag);
        setTextColor(tv, R.color.red_font);
        mList = (SwapListView) findViewById(R.id.list);
        mList.setOnTouchListener(this);

        btn_select_all = (Button) findViewById(R.id.btn_select_all);
        UtilsDrawableColor.setBackgroundDrawable(btn_select_all, R.drawable.red_button, mContext);
        UtilsDrawableColor.setTextColor(btn_select_all, R.color.white, mContext);
        btn_select_all.setOnClickListener(this);

        btn_delete = (Button) findViewById(R.id.btn_delete);
        UtilsDrawableColor.setBackgroundDrawable(btn_delete, R.drawable.gray_button, mContext);
        UtilsDrawableColor.setTextColor(btn_delete, R.color.white, mContext);
        btn_delete.setOnClickListener(this);

        top_bar.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // sort() runs before finish() so a changed order is still posted when the top-bar
                // back is used, as in onBackPressed.
                sort();
                finish();
                exitAnim();
            }
        });

        sendRequest();
    }

    // Reloads the list. A response with data shows r_layout1 over a fresh adapter; an empty one
    // clears datas and shows r_layout2 instead. Each load builds a new adapter that gets mHandler
    // so it can post selection counts back. An order not yet sent (a move before a delete) stays:
    // the rows still loaded keep the order shown, and the new adapter keeps the change.
    private void sendRequest() {
        UtilsHttpRequest.post(
                Constants.InterfaceName.USERSTOCKACTION_USERSTOCK.getMethod(),
                null,
                mContext,
                new UtilsHttpRequest.CallBack() {
                    @Override
                    public void onSuccess(int arg0, Header[] arg1, String data,
                                          String msg, Integer code) {
                        if (!TextUtils.isEmpty(data)) {
                            Gson g = new Gson();
                            datas = g.fromJson(data, new TypeToken<List<SelectStockBean>>() {
                            }.getType());
                            // Read from the old adapter before it is replaced, so an unsent move
                            // survives the reload.
                            boolean changed = adapter != null && adapter.isChange();
                            if (changed) {
                                List<SelectStockBean> loaded = datas;
                                datas = new ArrayList<SelectStockBean>();
                                // Rebuilds datas in the order of the rows still shown. For shown
                                // codes B, A and loaded A, B, C the result is B, A: loaded rows
                                // whose code is not shown are left out, and a code loaded twice is
                                // added twice.
                                for (SelectStockBean shown : adapter.getDataList()) {
                                    for (SelectStockBean bean : loaded) {
                                        if (bean.getStockCode().equals(shown.getStockCode())) {
                                            datas.add(bean);
                                        }
                                    }
                                }
                            }
                            adapter = new SelectEditAdapter<SelectStockBean>(datas, mContext, mHandler);
                            // Carries the flag over so sort() still posts the order when the
                            // screen is left.
                            adapter.setChange(changed);
                            mList.setAdapter(adapter);
                            r_layout1.setVisibility(View.VISIBLE);
                            r_layout2.setVisibility(View.GONE);
                        } else {
                            // Covers a null or empty body; setChange is not called on this
                            // adapter.
                            datas.clear();
                            adapter = new SelectEditAdapter<SelectStockBean>(datas, mContext, mHandler);
                            mList.setAdapter(adapter);
                            r_layout1.setVisibility(View.GONE);
                            r_layout2.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    // Sets the label to the string resource followed by the count in brackets, so a count of 3
    // ends in "(3)".
    private void updateDelete(int num) {
        btn_delete.setText(getResources().getString(R.string.delet) + "(" + num + ")");
    }

    @Override
    public void initData() {
        // Must run before initView, which writes into tv.
        tv = new TextView[tv_sum];
        datas = new ArrayList<>();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_selection_edit;
    }

    @Override
    protected void setThemeDrawableColor() {
    }

    // Applies the same color resource to each view in v.
    private void setTextColor(TextView[] v, int color) {
        int len = v.length;
        for (int i = 0; i < len; i++) {
            UtilsDrawableColor.setTextColor(v[i], color, mContext);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 解析自选股数据
     */
    public List<SelectStockBean> parseSelect(String data) {
        JSONArray jsonArray = JSONArray.parseArray(data);
        List<SelectStockBean> items = new ArrayList<SelectStockBean>();
        for (int i = 0; i < jsonArray.size(); i++) {
            SelectStockBean bean = new SelectStockBean();
            try {
                JSONObject obj = new JSONObject(jsonArray.getString(i));
                bean.setStockCode(obj.getString("stockCode"));
                bean.setStocksName(obj.getString("stocksName"));
                bean.settChange(obj.getString("tChange"));
                bean.setIsStop(obj.getString("isStop"));
                bean.setPlate(obj.getString("plate"));
                bean.settNow(obj.getString("tNow"));
                bean.setType(obj.getString("type"));
                items.add(bean);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return items;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves every touch to the list's own handling.
        return false;
    }

    @Override
    public void onBackPressed() {
        // Posts a changed order before the activity closes.
        sort();
        super.onBackPressed();
    }

    private void sort() {

        // Only a reorder reported by the adapter is posted; otherwise nothing is sent.
        if (adapter != null && adapter.isChange()) {

            List<SelectStockBean> beans = adapter.getDataList();
            StringBuilder stb = new StringBuilder();
            for (SelectStockBean bean : beans) {
                stb.append(bean.getStockCode()).append(",");
            }
            // Drops the trailing comma: codes 600000 and 000001 build "600000,000001," and end as
            // "600000,000001".
            String str = stb.substring(0, stb.length() - 1);
            Map<String, Object> map = new HashMap<>();
            map.put("stockCode", str);
            UtilsHttpRequest.post(
                    Constants.InterfaceName.USERSTOCKACTION_SORTUSERSTOCK.getMethod(),
                    map,
                    mContext,
                    new UtilsHttpRequest.CallBack() {
                        @Override
                        public void onSuccess(int arg0, Header[] arg1,
                                              String data, String msg, Integer code) {
                            super.onSuccess(arg0, arg1, data, msg, code);
                            // The server message is toasted only when code is 0.
                            if (code == 0) {
                                toast(msg);
                            }
                        }
                    });
        } else {
            return;
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks before the first response arrives do nothing.
        if (adapter == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_select_all:
                // Flips the adapter's select-all state on each press.
                if (adapter.isSelect()) {
                    adapter.setSelect(false);
                } else {
                    adapter.setSelect(true);
                }
                break;
            case R.id.btn_delete:// 删除
                // With nothing marked a prompt toast is shown; otherwise the dialog asks to
                // confirm, naming the count, such as 3 stocks.
                if (adapter.getDeleteSize() <= 0) {
                    toast(getResources().getString(R.string.choice_stock));
                } else {
                    showDialog("您确定删除这" + adapter.getDeleteSize() + "只股票吗？");
                }
                break;
        }
    }

    private void showDialog(String content) {
        dialog = UtilsDialog.getInstance(R.layout.dialog_view, mContext);
        View mView = dialog.getDialogView();

        // The dialog is shown before its views are filled and wired.
        dialog.showDialog();

        TextView tv_content = (TextView) mView.findViewById(R.id.tv_content);
        tv_content.setText(content);

        TextView tv_ok = (TextView) mView.findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // adapter is read when OK is pressed, so a reload between showing and confirming
                // makes this delete from the new adapter.
                adapter.delete();
                dialog.dissmiss();
            }
        });

        TextView tv_cancel = (TextView) mView.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Cancel only closes the dialog and leaves the adapter untouched.
                dialog.dissmiss();
            }
        });

    }
}
