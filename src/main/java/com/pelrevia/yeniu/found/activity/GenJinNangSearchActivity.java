/*
 * Screen with a list and a category label whose tap opens a dialog styled CustomeDialog with the
 * dialog_gen_jin_nang layout. The dialog is built once in onCreate, and each later tap on tv_all
 * shows that same dialog instance.
 */
package com.pelrevia.yeniu.found.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.activity.ParentActivity;
import com.pelrevia.yeniu.found.activity.adapter.GenJinNangAdapter;

/** 
 * 关键词选择也需要在此UI界面选择,就以dialog形式实现
 */
public class GenJinNangSearchActivity extends ParentActivity {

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

    TextView tv_all;
    ListView lv_list;
    GenJinNangAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentViewHead(R.layout.activity_gen_jin_nang_search);
        title.setText("跟锦囊");
        settingImgHide("");


        adapter = new GenJinNangAdapter(this);
        lv_list = (ListView) this.findViewById(R.id.lv_list);
        lv_list.setAdapter(adapter);
        // Built once here so every later tap shows the same dialog instance.
        dialog = new GjnDialog(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_all:
                dialog.show();
                break;

            default:
                break;
        }
    }


    /**
     * 关键词选择界面
     */
    public class GjnDialog extends Dialog {

        public GjnDialog(Context context) {
            super(context, R.style.CustomeDialog);
            setContentView(R.layout.dialog_gen_jin_nang);
        }
    }

    GjnDialog dialog;
}
