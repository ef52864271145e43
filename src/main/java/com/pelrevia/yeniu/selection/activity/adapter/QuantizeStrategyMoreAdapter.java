/*
 * Renders a list of strategy cards for one stock code and turns taps on them into login,
 * detail-screen or subscription requests. getView inflates each row once, caches a Holder in the
 * view's tag and rebinds it with setData on every call, so views are reused across strategies.
 * setData fills a chart from the shared mHead JSON, fourteen metric cells and a button whose label
 * and click action follow the strategy's numeric state. The three request helpers post stockCode
 * and the strategy id. On a response code of 0, each sends message 2 to the owner's Handler so it
 * can reload, and upDateView swaps in new data and head text.
 */
package com.pelrevia.yeniu.selection.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.bean.QuantizeStrategyBean;
import com.pelrevia.yeniu.constant.Constants;
import com.pelrevia.yeniu.my.activity.LoginActivity;
import com.pelrevia.yeniu.selection.activity.QuantizeStrategyDetailsFragmentActivity;
import com.pelrevia.yeniu.utils.Utils;
import com.pelrevia.yeniu.utils.UtilsDialog;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;
import com.pelrevia.yeniu.utils.UtilsHttpRequest;
import com.pelrevia.yeniu.utils.UtilsUser;
import com.pelrevia.yeniu.view.QuantizeView;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * @说明 智策详情适配器_更多_
 */
@SuppressLint({"ResourceAsColor", "InflateParams", "ShowToast"})
public class QuantizeStrategyMoreAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    // Backing list, read directly by getCount, getItem and getView, so it must not be null;
    // upDateView stores the passed list itself, not a copy.
    private List<QuantizeStrategyBean> mItems;
    private String stockCode;
    // Receives message 2 from sendRefresh after a successful request; what it does with that
    // message is decided by whoever owns the Handler.
    private Handler mHander;
    // Holds the most recent confirmation dialog so its OK and cancel listeners can dismiss it;
    // each showDialog call replaces it.
    private UtilsDialog dialog;
    // Fixed for the adapter's life: it hides the third cell of both metric rows in findView and is
    // forwarded to the details screen.
    private boolean isGrail;
    // JSON object text mapping strategy ids to chart data; it is null until upDateView is called,
    // and while it is empty setData leaves the chart untouched.
    private String mHead;

    // mHead stays null here, so rows bound before the first upDateView call get no chart data.
    public QuantizeStrategyMoreAdapter(Context context,
                                       List<QuantizeStrategyBean> items, String stockCode, Handler hander, boolean isGrail) {
        mItems = items;
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.stockCode = stockCode;
        this.mHander = hander;
        this.isGrail = isGrail;
    }

    // Replaces both the rows and the chart source in one step, then asks the list to rebind, which
    // reruns setData for every visible row.
    public void upDateView(List<QuantizeStrategyBean> items, String head) {
        mItems = items;
        mHead = head;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public QuantizeStrategyBean getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow a strategy when the list is reordered
        // or replaced.
        return position;
    }


    // Message code 2 is the only signal the adapter sends upward, and it is sent after a response
    // code of 0 from any of the three requests.
    private void sendRefresh() {
        mHander.sendEmptyMessage(2);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder mHolder;
        // A null convertView means there is no row to recycle, so the layout is inflated and its
        // child views are looked up once; otherwise the cached Holder is reused. Inflating with a
        // null parent means layout parameters on the layout's root are not applied.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.quantize_strategy_item,
                    null);
            mHolder = new Holder();
            mHolder.findView(convertView);
            convertView.setTag(mHolder);
        } else {
            mHolder = (Holder) convertView.getTag();
        }
        // Binding runs on every call, including for recycled views, so setData must reset every
        // state-dependent property it relies on.
        mHolder.setData(mItems.get(position));
        return convertView;
    }

    // Inner, non-static row cache that reads the adapter's mContext, mHead, isGrail and stockCode
    // directly; one instance lives in each inflated row's tag.
    class Holder {
        // 横联正肩变量
        private TextView[] title_tv;
        /**
         * Index i in content_tv is the value cell for the label at index i in title_tv, and
         * setData writes values by these same indices.
         */
        private TextView[] content_tv;
        private LinearLayout[] one_line;
        private LinearLayout[] two_line;
        /**
         * These sizes must equal the highest index assigned in findView plus one: indices 0 to 13
         * for labels and values, and 0 to 6 for each row of cells.
         */
        private final int titile_num = 14;
        private final int content_num = 14;
        private final int one_line_num = 7;
        private final int two_line_num = 7;
        private Button bt_using;
        private TextView tv_name;
        private QuantizeView iv;
        private LinearLayout l_layout_parent;
        private TextView tv_iv_type;

        /**
         * 控件初始化
         */
        public void findView(View v) {
            // 横联正肩引用变量初始化
            title_tv = new TextView[titile_num];
            content_tv = new TextView[content_num];
            one_line = new LinearLayout[one_line_num];
            two_line = new LinearLayout[two_line_num];
            tv_name = (TextView) v.findViewById(R.id.tv_quantize_name);
            UtilsDrawableColor.setBackgroundColor(tv_name, R.color.white,
                    mContext);
            l_layout_parent = (LinearLayout) v
                    .findViewById(R.id.l_layout_parent);
            iv = (QuantizeView) v.findViewById(R.id.iv);
            bt_using = (Button) v.findViewById(R.id.bt_using);
            UtilsDrawableColor.setBackgroundColor(bt_using,
                    R.color.red_background, mContext);
            tv_iv_type = (TextView) v.findViewById(R.id.tv_iv_type);
            UtilsDrawableColor.setTextColor(bt_using, R.color.white, mContext);
            // 横联正肩控件初始化
            title_tv[0] = (TextView) v.findViewById(R.id.tv_subscription_price_title);
            title_tv[1] = (TextView) v.findViewById(R.id.tv_open_store_time_title);
            title_tv[2] = (TextView) v.findViewById(R.id.tv_obtain_profit_title);
            title_tv[3] = (TextView) v.findViewById(R.id.tv_sharp_rate_title);
            title_tv[4] = (TextView) v.findViewById(R.id.tv_deal_rate_title);
            title_tv[5] = (TextView) v.findViewById(R.id.tv_independence_title);
            title_tv[6] = (TextView) v.findViewById(R.id.tv_income_maximum_than_title);
            title_tv[7] = (TextView) v.findViewById(R.id.tv_yet_subscription_user_title);
            title_tv[8] = (TextView) v.findViewById(R.id.tv_init_fund_title);
            title_tv[9] = (TextView) v.findViewById(R.id.tv_now_fund_title);
            title_tv[10] = (TextView) v.findViewById(R.id.tv_income_maximum_retract_than_title);
            title_tv[11] = (TextView) v.findViewById(R.id.tv_net_value_linear_fit_doodness_title);
            title_tv[12] = (TextView) v.findViewById(R.id.tv_fund_capacity_title);
            title_tv[13] = (TextView) v.findViewById(R.id.tv_sortnino_ratio_rate_title);
            // Labels get gray text and values get black text; both are set once per inflated row,
            // not on each bind.
            setTextColor(title_tv, R.color.gray_font);
            content_tv[0] = (TextView) v.findViewById(R.id.tv_subscription_price_title_content);
            content_tv[1] = (TextView) v.findViewById(R.id.tv_open_store_time_title_content);
            content_tv[2] = (TextView) v.findViewById(R.id.tv_obtain_profit_title_content);
            content_tv[3] = (TextView) v.findViewById(R.id.tv_sharp_rate_title_content);
            content_tv[4] = (TextView) v.findViewById(R.id.tv_deal_rate_content);
            content_tv[5] = (TextView) v.findViewById(R.id.tv_independence_title_content);
            content_tv[6] = (TextView) v.findViewById(R.id.tv_income_maximum_than_title_content);
            content_tv[7] = (TextView) v.findViewById(R.id.tv_yet_subscription_user_content);
            content_tv[8] = (TextView) v.findViewById(R.id.tv_init_fund_content);
            content_tv[9] = (TextView) v.findViewById(R.id.tv_now_fund_content);
            content_tv[10] = (TextView) v.findViewById(R.id.tv_income_maximum_retract_than_content);
            content_tv[11] = (TextView) v.findViewById(R.id.tv_net_value_linear_fit_doodness_content);
            content_tv[12] = (TextView) v.findViewById(R.id.tv_fund_capacity_content);
            content_tv[13] = (TextView) v.findViewById(R.id.tv_sortnino_ratio_rate_content);
            setTextColor(content_tv, R.color.black);
            one_line[0] = (LinearLayout) v.findViewById(R.id.l_layout);
            one_line[1] = (LinearLayout) v.findViewById(R.id.l_layout2);
            one_line[2] = (LinearLayout) v.findViewById(R.id.l_layout3);
            one_line[3] = (LinearLayout) v.findViewById(R.id.l_layout4);
            one_line[4] = (LinearLayout) v.findViewById(R.id.l_layout5);
            one_line[5] = (LinearLayout) v.findViewById(R.id.l_layout6);
            one_line[6] = (LinearLayout) v.findViewById(R.id.l_layout7);
            // Six of the seven first-row cells get quantize_bold_no_right, and only the last one,
            // l_layout7, gets quantize_frame_stroke; the second row follows the same split with
            // its own pair.
            setbackgroundOneLine(one_line, R.drawable.quantize_bold_no_right, R.drawable.quantize_frame_stroke);
            two_line[0] = (LinearLayout) v.findViewById(R.id.l_layout8);
            two_line[1] = (LinearLayout) v.findViewById(R.id.l_layout9);
            two_line[2] = (LinearLayout) v.findViewById(R.id.l_layout10);
            two_line[3] = (LinearLayout) v.findViewById(R.id.l_layout11);
            two_line[4] = (LinearLayout) v.findViewById(R.id.l_layout12);
            two_line[5] = (LinearLayout) v.findViewById(R.id.l_layout13);
            two_line[6] = (LinearLayout) v.findViewById(R.id.l_layout14);
            setbackgroundOneLine(two_line, R.drawable.quantize_bold_no_top_no_right, R.drawable.quantize_bold_no_top);
            // Visibility is set only here, at inflation; because isGrail never changes, recycled
            // rows stay consistent.
            if (isGrail) {
                one_line[2].setVisibility(View.GONE);
                two_line[2].setVisibility(View.GONE);
            }
        }

        /**
         * 数据的设置
         */
        public void setData(final QuantizeStrategyBean bean) {
            // mHead is parsed again on every bind. With fastjson, a strategy id that has no key in
            // the head yields null, and that null is what the chart receives.
            if (!TextUtils.isEmpty(mHead)) {
                JSONObject jobj = JSONObject.parseObject(mHead);
                String str = jobj.getString(bean.getId());
                iv.setData(str);
            }
            // A new listener is attached on each bind so the click acts on the strategy now shown
            // in this recycled row, not the one the row was inflated for.
            bt_using.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Without a stored token the user is sent to login and no request is made, so
                    // the click has to be repeated afterwards.
                    if (TextUtils.isEmpty(UtilsUser.getUser().getToken(
                            mContext))) {
                        startLogin();
                    } else {
                        // The state must be numeric text, or parseInt throws. State 0 asks for
                        // confirmation before buying, states 1 and 3 post to two different use
                        // endpoints, and state 2 or any other value does nothing on click.
                        switch (Integer.parseInt(bean.getState())) {
                            case 0:
                                showDialog("该策略消耗" + bean.getCredit()
                                        + "智慧点您确定订阅吗？", bean.getId());

                                break;
                            case 1:
                                sendUsing(stockCode, bean.getId());
                                break;
                            case 3:
                                sendUseSubscription(stockCode, bean.getId());
                                break;
                            default:
                                break;
                        }
                    }
                }
            });
            l_layout_parent
                    .setOnClickListener(new android.view.View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The details screen receives the same stockCode and isGrail as this
                            // adapter, plus the whole bean serialized under the key strategy.
                            Intent i = new Intent(mContext,
                                    QuantizeStrategyDetailsFragmentActivity.class);
                            i.putExtra("stockCode", stockCode);
                            i.putExtra("isGrail", isGrail);
                            Bundle mBundle = new Bundle();
                            mBundle.putSerializable("strategy", bean);
                            i.putExtras(mBundle);
                            mContext.startActivity(i);
                        }
                    });
            // 网络数据的绑定
            if (bean.getType().equals("1")) {
                // Only type "1" is shown as radical; every other type value, including an unknown
                // one, is labelled steady.
                tv_iv_type.setText(mContext.getResources().getString(
                        R.string.radical_strategy));
            } else {
                tv_iv_type.setText(mContext.getResources().getString(
                        R.string.steady_strategy));
            }
            // Zero means no label, so an unlisted state leaves the text and background the
            // recycled button last had. For example, state 2 sets the default_strategy text on a
            // gray_button2 background, while states 0, 1 and 3 use red_background.
            int str_id = 0;
            switch (Integer.parseInt(bean.getState())) {
                case 0:
                    str_id = R.string.subscription;
                    UtilsDrawableColor.setBackgroundColor(bt_using,
                            R.color.red_background, mContext);
                    break;
                case 1:
                    str_id = R.string.yet_subscription;
                    UtilsDrawableColor.setBackgroundColor(bt_using,
                            R.color.red_background, mContext);
                    break;
                case 2:
                    str_id = R.string.default_strategy;
                    UtilsDrawableColor.setBackgroundColor(bt_using,
                            R.color.gray_button2, mContext);
                    break;
                case 3:
                    str_id = R.string.subscription_past;
                    UtilsDrawableColor.setBackgroundColor(bt_using,
                            R.color.red_background, mContext);
                    break;
                default:
                    break;
            }
            if (str_id != 0) {
                bt_using.setText(mContext.getResources().getString(str_id));
            }
            tv_name.setText(bean.getName());
            content_tv[0].setText(bean.getCredit());
            // Dashes in the open date are turned into dots, so text in the form yyyy-MM-dd shows
            // as yyyy.MM.dd.
            content_tv[1].setText(bean.getOpenDate().replace("-", "."));
            content_tv[2].setText(Utils.gettvPrice(mContext,bean.getInterest()));
            content_tv[3].setText(Utils.round2(bean.getXpRate()));
            content_tv[4].setText(Utils.round2(bean.getTradeRate()));
            content_tv[5].setText(Utils.round2(bean.getStand()));//独立度信息
            // Only cells 6 and 11 get the percent suffix after formatting; the other Utils.round2
            // values are shown as returned.
            content_tv[6].setText(Utils.round2(bean.getYmyRate()) + mContext.getResources().getString(R.string.percent));
            content_tv[7].setText(bean.getOrderNum());
            content_tv[8].setText(bean.getMoney());
            content_tv[9].setText(bean.getTotal());
            content_tv[10].setText(Utils.round2(bean.getYmrRate()));
            content_tv[11].setText(Utils.round2(bean.getGoodnessFit()) + mContext.getResources().getString(R.string.percent));
            content_tv[12].setText(bean.getCapitalCapacity());
            content_tv[13].setText(Utils.round2(bean.getSortinoRate()));
        }
    }


    // Used when the button is in state 3. A response code of 0 only triggers the refresh, with no
    // toast, and any other success code is ignored. A failure runs the base handling and then
    // shows the fixed using_subscription_fail toast.
    private void sendUseSubscription(String stockCode, String id) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("stockCode", stockCode);
        map.put("id", id);
        UtilsHttpRequest.post(
                Constants.InterfaceName.USERSTOCK_USERSTOCKACTION_USESTRATEGY
                        .getMethod(), map, mContext,
                new UtilsHttpRequest.CallBack() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String data, String msg, Integer code) {
                        if (code == 0) {
                            sendRefresh();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error, Context context, String s) {
                        super.onFailure(statusCode, headers, responseBody, error, context, s);
                        Toast.makeText(mContext, R.string.using_subscription_fail, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    // 购买的
    private void sendSubscription(String stockCode, String id) {
        // Reached only from the OK button of the confirmation dialog shown for state 0. Code 0
        // refreshes and shows the server message, code 802 shows the message without refreshing,
        // and other codes are silent. Failures get only the base handling.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("stockCode", stockCode);
        map.put("id", id);
        UtilsHttpRequest.post(
                Constants.InterfaceName.USERSTOCKACTION_BUYSTRATEGY.getMethod(),
                map, mContext, new UtilsHttpRequest.CallBack() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String data, String msg, Integer code) {
                        if (code == 0) {
                            sendRefresh();
                            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                        }
                        if (code == 802) {
                            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error, Context context, String s) {
                        super.onFailure(statusCode, headers, responseBody, error, context, s);
                    }
                });
    }


    // Used for state 1, and it posts to a different endpoint than sendUseSubscription. Code 0
    // refreshes and shows the server message, while code 803 only shows the message.
    private void sendUsing(String stockCode, String id) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("stockCode", stockCode);
        map.put("id", id);
        UtilsHttpRequest.post(
                Constants.InterfaceName.MARKET_USERSTOCKACTION_USESTRATEGY
                        .getMethod(), map, mContext,
                new UtilsHttpRequest.CallBack() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String data, String msg, Integer code) {
                        if (code == 0) {
                            sendRefresh();
                            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                        }
                        if (code == 803) {
                            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                        }
                    }

                });
    }

    /**
     * 将共用的代码方法写在这里
     */
    private void setbackgroundOneLine(View[] v, int colorone, int colortwo) {
        // Every cell but the last gets the first drawable, and the last gets the second; with
        // seven cells that means indices 0 to 5 and index 6. A one-element array gets only the
        // second drawable, and an empty one is left alone.
        int len = v.length;
        for (int i = 0; i < len; i++) {
            if (i != len - 1) {
                UtilsDrawableColor.setBackgroundDrawable(v[i], colorone,
                        mContext);
            } else {
                UtilsDrawableColor.setBackgroundDrawable(v[i], colortwo,
                        mContext);
            }
        }
    }

    /**
     * 设置字体颜色
     *
     * @param v
     * @param color
     */
    private void setTextColor(TextView[] v, int color) {
        // Applied to every element, so each slot of the array must already hold a view found in
        // findView.
        int len = v.length;
        for (int i = 0; i < len; i++) {
            UtilsDrawableColor.setTextColor(v[i], color, mContext);
        }
    }

    // Only starts LoginActivity from mContext; nothing is retried after login completes.
    private void startLogin() {
        Intent intent = new Intent(mContext, LoginActivity.class);
        mContext.startActivity(intent);
    }

    // The dialog is shown before its text and listeners are set, all through views inside the
    // layout returned by getDialogView. OK sends the buy request for the captured id and then
    // dismisses, while cancel only dismisses.
    private void showDialog(String content, final String id) {
        dialog = UtilsDialog.getInstance(R.layout.dialog_view, mContext);
        View mView = dialog.getDialogView();
        dialog.showDialog();
        TextView tv_content = (TextView) mView.findViewById(R.id.tv_content);
        tv_content.setText(content);
        TextView tv_ok = (TextView) mView.findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                sendSubscription(stockCode, id);
                dialog.dissmiss();
            }
        });
        TextView tv_cancel = (TextView) mView.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dissmiss();
            }
        });
    }
}
