/*
 * Lets the user attach one alert message to a set of stocks and post it to the server. initData
 * reads the stock list and a JSON "result" string (the source of kitId) from the launching intent.
 * initView hands that list and rl_commit to SendWarningAdapter, and checkMessage treats the
 * rl_commit tag as the selection state. On publish, checkMessage validates the input, joins the
 * checked stock codes and posts them with the message and kitId. On success it closes the screen.
 */
package com.pelrevia.yeniu.my.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.activity.SwipeBackActivity;
import com.pelrevia.yeniu.bean.SharesBean;
import com.pelrevia.yeniu.my.adapter.SendWarningAdapter;
import com.pelrevia.yeniu.utils.UtilsHttpRequest;
import com.pelrevia.yeniu.utils.UtilsStr;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 发送预警消息
 */
public class SendWarningActivity extends SwipeBackActivity implements View.OnClickListener {

    private RelativeLayout rl_commit;
    private EditText      et_msg;
    private ImageView     top_back;
    private TextView      top_title;
    private TextView      top_setting;
    private ListView      listview;
    private String        result;
    /**
     * Starts as an empty list but is replaced in initData by the intent's "list" extra before the
     * adapter is built.
     */
    private List<SharesBean> mList    = new ArrayList<SharesBean>();
    private SendWarningAdapter mAdapter;
    /**
     * Read from result's "kit" object and sent with every alert so the server knows which kit the
     * message belongs to.
     */
    private String                   kitId;
    private TextView                 tv_publish; //预警
    @Override
    protected int getContentViewId() {
        return R.layout.activity_sendwarning;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void initData() {
        // All steps share one try block, so a parse failure on result leaves kitId null while
        // mList keeps the list already read; the log line is then skipped.
        try {
            log.setTag("SendWarningActivity");
            result = getIntent().getStringExtra("result");
            mList = (List<SharesBean>) getIntent().getSerializableExtra(
                    "list");
            kitId = JSONObject.parseObject(result).getJSONObject("kit")
                    .getString("id");
            log.i("list=" + UtilsStr.formatJson(getIntent()
                    .getSerializableExtra("list")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initView() {
        try {
            top_back = (ImageView) findViewById(R.id.top_back);
            top_back.setOnClickListener(this);

            top_title = (TextView) findViewById(R.id.top_title);
            top_title.setText(mContext.getString(R.string.warn_message));

            top_setting = (TextView) findViewById(R.id.top_setting);
            top_setting.setVisibility(View.GONE);

            listview = (ListView) findViewById(R.id.listview);

            et_msg = (EditText) findViewById(R.id.et_msg);//预警信息

            tv_publish = (TextView) findViewById(R.id.tv_publish);
            tv_publish.setOnClickListener(this);

            rl_commit = (RelativeLayout) findViewById(R.id.rl_commit);
            // Tag 0 means no stock is selected; rl_commit is passed to the adapter below, and
            // checkMessage reads this tag to decide whether publishing is allowed.
            rl_commit.setTag(0);

            mAdapter = new SendWarningAdapter(mContext, mList, rl_commit);
            listview.setAdapter(mAdapter);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                onBackPressed();
                break;
            case R.id.tv_publish:
                checkMessage();
                break;
            default:
                break;
        }
    }

    private void checkMessage() {
        try {
            // The tag must hold an Integer; it is set to 0 in initView, so it is never null here.
            int tag = (Integer) rl_commit.getTag();
            if (tag == 0) {//没有选中股票不能预警
                toast(mContext.getString(R.string.please_check_one_stock_atleaste_to_warn));
            } else {//选中了至少一只股票
                // Empty text is rejected, but whitespace-only text passes TextUtils.isEmpty and is
                // sent.
                String msgString = et_msg.getText().toString();
                if (!TextUtils.isEmpty(msgString)) {//不为空，则提交预警信息，并且拼接股票，用逗号隔开

                    List<SharesBean> list = mAdapter.getList();
                    String seccodes = "";
                    // Walks the adapter's current list rather than mList, so the checked states
                    // shown on screen are used; e.g. checked codes 600000 and 000001 give
                    // "600000,000001", and unchecked rows are skipped.
                    for (SharesBean bean : list) {
                        if (bean.getIschecked()) {
                            if (TextUtils.isEmpty(seccodes)) {
                                seccodes = bean.getStockCode();
                            } else {
                                seccodes += "," + bean.getStockCode();
                            }
                        }
                    }
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("seccodes", seccodes);
                    map.put("message", msgString);
                    map.put("kitId", kitId);
                    UtilsHttpRequest.post("kit/kitAction_saveAlertMsg", map, mContext, new UtilsHttpRequest.CallBack() {
                        @Override
                        public void onStart() {
                            super.onStart();
                            // Sets the callback's isCache flag to false before the request starts.
                            isCache = false;
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String data, String msg, Integer code) {
                            super.onSuccess(statusCode, headers, data, msg, code);
                            // Server code 0 shows the success toast and finishes the activity; any
                            // other code keeps the screen open with the typed text so the user can
                            // retry.
                            if (code == 0) {
                                toast(R.string.warn_scucess);
                                finish();
                            } else {
                                toast(R.string.warn_fail);
                            }
                        }
                    });

                } else {
                    toast(mContext.getString(R.string.warn_message_cannot_be_null));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Left empty: no theme-dependent drawables are recoloured on this screen.
     */
    @Override
    protected void setThemeDrawableColor() {
    }
}
