/*
 * Shows one news article: the title and time come from the launching intent, while the body is
 * fetched by its guid and set when the response arrives. A toggle button switches the body between
 * 22sp and 17.3sp and stores the choice in shared preferences, so the next article opens at the
 * same size. initData must run before initView, which displays the title and time it reads.
 * Touches on the body are passed to the inherited gesture detector, and setThemeDrawableColor
 * reapplies the view colors.
 */
package com.pelrevia.yeniu.selection.activity;

import android.annotation.SuppressLint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.activity.SwipeBackActivity;
import com.pelrevia.yeniu.constant.Constants;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;
import com.pelrevia.yeniu.utils.UtilsHttpRequest;
import com.pelrevia.yeniu.utils.UtilsSharedPreferences;
import com.alibaba.fastjson.JSONArray;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

@SuppressLint({"ResourceAsColor", "ClickableViewAccessibility"})
public class SingleStockNewsDetailsActivity extends SwipeBackActivity implements View.OnTouchListener {

    private ImageButton iv_btn;
    private View line;
    private RelativeLayout r_layout;
    private TextView tv_title, tv_time, tv_content;
    // Preference file name and key under which the large-text choice is saved.
    private final String single_stock = "single_stock",
            single_stock_select = "single_stock_select";

    // Mirrors the saved choice at start only; later toggles read iv_btn's selected state instead.
    private boolean isSelect = false;
    private String time, title;

    @Override
    public void initView() {
        iv_btn = (ImageButton) findViewById(R.id.iv_btn);
        UtilsDrawableColor.setImageDrawable(iv_btn, R.drawable.text_size_adjust, mContext);
        line = findViewById(R.id.line);
        UtilsDrawableColor.setBackgroundColor(line, R.color.gray, mContext);
        r_layout = (RelativeLayout) findViewById(R.id.r_layout);
        UtilsDrawableColor.setBackgroundColor(r_layout, R.color.white, mContext);
        tv_title = (TextView) findViewById(R.id.tv_title);
        UtilsDrawableColor.setTextColor(tv_title, R.color.black, mContext);
        tv_time = (TextView) findViewById(R.id.tv_time);
        UtilsDrawableColor.setTextColor(tv_time, R.color.black, mContext);
        tv_content = (TextView) findViewById(R.id.tv_content);
        UtilsDrawableColor.setTextColor(tv_content, R.color.black, mContext);
        tv_content.setOnTouchListener(this);

        tv_title.setText(title);
        tv_time.setText(time);

        // Defaults to false, so a first visit uses 17.3sp.
        isSelect = UtilsSharedPreferences.getBooleanValue(single_stock, mContext, single_stock_select, false);
        if (isSelect) {
            iv_btn.setSelected(true);
            tv_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        } else {
            iv_btn.setSelected(false);
            tv_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.3f);
        }

        iv_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Selected means large text; each press flips it and then saves the new state.
                if (!iv_btn.isSelected()) {
                    iv_btn.setSelected(true);
                    tv_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                } else {
                    iv_btn.setSelected(false);
                    tv_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.3f);
                }

                // Written after the flip, so the stored value matches the size now shown.
                UtilsSharedPreferences.putBooleanValue(single_stock, mContext, single_stock_select, iv_btn.isSelected());
            }
        });

        Map<String, Object> map = new HashMap<>();
        // The guid extra picks which article body the server returns.
        map.put("guid", getIntent().getStringExtra("guid"));
        UtilsHttpRequest.post(Constants.InterfaceName.NEWSACTION_GETNEWSCONTENT.getMethod(), map, mContext, new UtilsHttpRequest.CallBack() {
            @Override
            public void onSuccess(int arg0, Header[] arg1, String data, String msg, Integer code) {
                // Takes txtContent from the first object in the returned array.
                String txtContent = JSONArray.parseArray(data).getJSONObject(0).getString("txtContent");
                tv_content.setText(txtContent);
            }
        });
    }

    @Override
    public void initData() {
        // Read here so initView can show them before the body loads.
        title = getIntent().getStringExtra("title");
        time = getIntent().getStringExtra("time");
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_single_stock_news_details;
    }

    @Override
    protected void setThemeDrawableColor() {
        // Reapplies the same colors initView sets for each themed view.
        UtilsDrawableColor.setBackgroundColor(r_layout, R.color.white, mContext);
        UtilsDrawableColor.setBackgroundColor(line, R.color.gray, mContext);
        UtilsDrawableColor.setTextColor(tv_title, R.color.black, mContext);
        UtilsDrawableColor.setTextColor(tv_time, R.color.black, mContext);
        UtilsDrawableColor.setTextColor(tv_content, R.color.black, mContext);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Feeds each touch to the base class's detector and returns false so the text view still
        // handles it.
        mGestureDetector.onTouchEvent(event);
        return false;
    }

}
