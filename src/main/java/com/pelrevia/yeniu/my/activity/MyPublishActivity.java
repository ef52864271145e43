/*
 * Shows the "my publish" screen with three entries (advertising area, check confirm, user
 * management) and a hint line that reports the user's publish status. On every onStart it posts to
 * the server for that status and stores it in state. The callback then picks the hint text from
 * the values "0" to "3". A tap on the advertising entry forwards the last stored state to
 * AdvertisingAreaActivity, so what that screen receives depends on whether a response has arrived
 * yet.
 */
package com.pelrevia.yeniu.my.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.activity.SwipeBackActivity;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;
import com.pelrevia.yeniu.utils.UtilsHttpRequest;
import com.alibaba.fastjson.JSONObject;

import org.apache.http.Header;

/**
 * 我的发布
 */
@SuppressLint("ResourceAsColor")
public class MyPublishActivity extends SwipeBackActivity implements View.OnClickListener {

    /**
     * Returns the layout resource used for this screen's content.
     */
    @Override
    protected int getContentViewId() {
        return R.layout.activity_my_publish;
    }

    private ImageView top_back;
    private TextView top_title;
    private TextView top_setting;
    private LinearLayout ll_advertising_area, ll_check_comfirm, ll_user_management;
    /**
     * Last status string returned by the server; it starts empty, so a tap before any response
     * forwards "" as the extra.
     */
    private String state = "";

    @Override
    public void initData() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every onStart, not only on creation, so coming back from a child screen
        // queries the status again and refreshes the hint.
        getPublishState();
    }

    @Override
    public void initView() {
        try {
            top_back = (ImageView) findViewById(R.id.top_back);
            top_back.setOnClickListener(this);

            top_title = (TextView) findViewById(R.id.top_title);
            top_title.setText(R.string.my_publish);

            top_setting = (TextView) findViewById(R.id.top_setting);
            // INVISIBLE hides the title-bar action but keeps its space, unlike GONE, so the title
            // layout does not shift.
            top_setting.setVisibility(View.INVISIBLE);

            ll_advertising_area = (LinearLayout) findViewById(R.id.ll_advertising_area);
            ll_advertising_area.setOnClickListener(this);

            tv_publishhint = (TextView) findViewById(R.id.tv_publishhint);
            // The hint stays blank until the status request answers.
            tv_publishhint.setText(null);

            ll_check_comfirm = (LinearLayout) findViewById(R.id.ll_check_comfirm);
            ll_check_comfirm.setOnClickListener(this);

            ll_user_management = (LinearLayout) findViewById(R.id.ll_user_management);
            ll_user_management.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The response callback writes to this view, so initView must have bound it before a reply
     * comes back.
     */
    private TextView tv_publishhint;

    // 获取用户发布的状态
    private void getPublishState() {
        try {
            // No parameters are sent; the callback's flags are set in onStart, before the request
            // goes out.
            UtilsHttpRequest.post("person/userAction_getAdvStatus", null, mContext, new UtilsHttpRequest.CallBack() {
                @Override
                public void onStart() {
                    super.onStart();
                    isCache = false;
                    isCodeFailureToast = true;
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String data, String msg, Integer code) {
                    // The response data is read as a JSON object, and its "state" field decides
                    // the hint.
                    JSONObject json = JSONObject.parseObject(data);
                    state = json.getString("state");
                    // An empty or missing state leaves the hint as it is, and so does any value
                    // other than "0"-"3". For example, state "2" shows the confirm-success string
                    // and "5" changes nothing.
                    if (TextUtils.isEmpty(state)) {
                        // state.equals("0"):从未发布广告
                        // state.equals("1"):用户发布广告正在确认中
                        // state.equals("2"):用户发布广告已确认成功
                        // state.equals("3"):用户发布广告已确认失败
                    } else if ("0".equals(state)) {
                        // "0" clears the hint, which matches the blank display set in initView.
                        tv_publishhint.setText(null);
                    } else if ("1".equals(state)) {
                        tv_publishhint.setText(MyPublishActivity.this.getResources().getString(R.string.mypublish_on_confirm));
                    } else if ("2".equals(state)) {
                        tv_publishhint.setText(MyPublishActivity.this.getResources().getString(R.string.mypublish_confirm_success));
                    } else if ("3".equals(state)) {
                        tv_publishhint.setText(MyPublishActivity.this.getResources().getString(R.string.mypublish_confirm_fail));
                    }
                }
            });
        } catch (Exception e) {
            // A failure while starting the request is only printed; the hint and state keep their
            // previous values.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            Intent intent;
            switch (v.getId()) {
                case R.id.top_back:
                    onBackPressed();
                    break;
                case R.id.ll_advertising_area:
                    intent = new Intent(mContext, AdvertisingAreaActivity.class);
                    // Passes the most recent status, or "" if no response has arrived.
                    intent.putExtra("state", state);
                    startActivity(intent);
                    break;
                case R.id.ll_check_comfirm:
                    intent = new Intent(mContext, CheckComfirmActivity.class);
                    startActivity(intent);
                    break;
                case R.id.ll_user_management:
                    intent = new Intent(mContext, UserManagementActivity.class);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies theme colours to the views bound in initView and to the three entry icons. The icons
     * are looked up by id here because they are not kept as fields.
     */
    @Override
    protected void setThemeDrawableColor() {
        // 主题
        UtilsDrawableColor.setTextColor(tv_publishhint, R.color.gray_font, mContext);
        UtilsDrawableColor.setImageDrawable(top_back, R.drawable.back_left, mContext);
        UtilsDrawableColor.setTextColor(top_title, R.color.white, mContext);
        UtilsDrawableColor.setImageDrawable((ImageView) findViewById(R.id.iv_advertising_area), R.drawable.mypublic_advertising_area, mContext);
        UtilsDrawableColor.setImageDrawable((ImageView) findViewById(R.id.iv_check_comfirm), R.drawable.mypublish_check_comfirm, mContext);
        UtilsDrawableColor.setImageDrawable((ImageView) findViewById(R.id.iv_user_management), R.drawable.mypublis_user_management, mContext);
    }
}
