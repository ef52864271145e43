/*
 * Full-screen dialog listing the chosen buy conditions in one list and the sell conditions in
 * another. StrategyActivity fills dialogAdapter1 and dialogAdapter2, toggles the two section
 * layouts and then shows it; closing through the top back image or the back key empties both
 * lists.
 */
package com.pelrevia.yeniu.my.activity;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.my.adapter.StrategyDailogAdapter;
import com.pelrevia.yeniu.utils.log.CommonLog;
import com.pelrevia.yeniu.utils.log.LogFactory;

public class StrategyDialog extends Dialog implements View.OnClickListener {
    CommonLog log = LogFactory.createLog("StrategyDialog");
    StrategyActivity activity;
    public ImageView dialog_tv_back;
    public TextView dialog_tv_titile;
    public ListView dialog_lv_list1, dialog_lv_list2;
    public StrategyDailogAdapter dialogAdapter1, dialogAdapter2;
    public LinearLayout dialog_buy_layout, dialog_sell_layout;

    public StrategyDialog(StrategyActivity context) {
        // The no-title black theme makes the dialog fill the whole window.
        super(context, android.R.style.Theme_Black_NoTitleBar);
        activity = context;
        log.i("StrategyDialog");
        setContentView(R.layout.dialog_strategy);
        dialog_tv_back = (ImageView) findViewById(R.id.top_back);
        dialog_buy_layout = (LinearLayout) findViewById(R.id.buy_layout);
        dialog_sell_layout = (LinearLayout) findViewById(R.id.sell_layout);
        dialog_tv_titile = (TextView) findViewById(R.id.top_title);
        dialog_tv_titile.setText("已选策略");

        dialog_lv_list1 = (ListView) findViewById(R.id.lv_list1); // 第一个列表
        // Both adapters get the display width in pixels from the owning activity.
        dialogAdapter1 = new StrategyDailogAdapter(context, context.getWindowManager().getDefaultDisplay().getWidth());
        dialog_lv_list1.setAdapter(dialogAdapter1);

        dialog_lv_list2 = (ListView) findViewById(R.id.lv_list2); // 第二个列表
        dialogAdapter2 = new StrategyDailogAdapter(context, context.getWindowManager().getDefaultDisplay().getWidth());
        dialog_lv_list2.setAdapter(dialogAdapter2);
        dialog_tv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        if (v == dialog_tv_back) {
            dialogNotifyDataSetChangedClear();
            dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Clears on back only, then leaves the key to the default handling, which
        // dismisses on back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialogNotifyDataSetChangedClear();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Empties both lists and refreshes them; StrategyActivity also calls it before refilling in
     * onClickSetting, so rows from an earlier opening never carry over.
     */
    public void dialogNotifyDataSetChangedClear() {
        dialogAdapter1.list.clear();
        dialogAdapter1.notifyDataSetChanged();
        dialogAdapter2.list.clear();
        dialogAdapter2.notifyDataSetChanged();
    }
}
