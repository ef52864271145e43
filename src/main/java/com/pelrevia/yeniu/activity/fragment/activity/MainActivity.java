/*
 * Hosts the five-tab home screen. initData builds one fragment per tab and wraps them in a
 * FragmentAdapter. initView binds the tab buttons and shows tab 2. After that, a tab click or a
 * new intent's "current" extra switches the shown fragment through setFragment, with
 * current_fragment and old_fragment tracking which button to toggle. On creation it sets up Umeng
 * push, analytics and silent update checks. onStart and onStop register and unregister a
 * connectivity receiver, onResume asks the server whether to show the red-dot icon, and a second
 * back press within two seconds exits.
 */
package com.pelrevia.yeniu.activity.fragment.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.adapter.FragmentAdapter;
import com.pelrevia.yeniu.common.CeLue;
import com.pelrevia.yeniu.fragment.ActionLableFragment;
import com.pelrevia.yeniu.fragment.FoundLableFragment;
import com.pelrevia.yeniu.fragment.MyLableFragment;
import com.pelrevia.yeniu.fragment.NewsLableFragment;
import com.pelrevia.yeniu.fragment.SelectionLableFragment;
import com.pelrevia.yeniu.receiver.ConnectionChangeReceiver;
import com.pelrevia.yeniu.utils.UtilsExitApplication;
import com.pelrevia.yeniu.utils.UtilsHttpRequest;
import com.pelrevia.yeniu.utils.UtilsSharedPreferences;
import com.pelrevia.yeniu.utils.UtilsToast;
import com.pelrevia.yeniu.utils.UtilsUser;
import com.pelrevia.yeniu.utils.log.CommonLog;
import com.pelrevia.yeniu.utils.log.LogFactory;
import com.pelrevia.yeniu.utils.umeng.UtilsUmengPush;
import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengDownloadListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

@SuppressLint({"SdCardPath", "CommitTransaction"})
public class MainActivity extends BaseFragmentActivity implements View.OnClickListener {

    private CommonLog log = LogFactory.createLog("MainActivity");
    protected FragmentAdapter mFragmentAdapter;
    protected FrameLayout mContainer;
    private View line;

    // One button per tab, indexed by the tab_* constants; filled in initView, which also makes
    // this activity their click listener.
    private Button[] mTabs;
    // One fragment per tab, with the same indexing as mTabs; built in initData.
    private Fragment[] fragments;
    private ImageView iv_icon;
    Context context;

    // Index into mTabs and fragments of the tab to show; it starts at 2, the bt_niugu button and
    // FoundLableFragment.
    private int current_fragment = 2;
    // Tab whose button is currently selected; it is compared with current_fragment to decide
    // whether to deselect the old button. Starting equal means the first show needs no deselect.
    private int old_fragment = current_fragment;

    // Sizes fragments; the five tab_* indices 0 to 4 must stay below it.
    private final int mTabs_sum = 5;
    private final int tab_one = 0;
    private final int tab_two = 1;
    private final int tab_three = 2;
    private final int tab_four = 3;
    private final int tab_five = 4;
    private IntentFilter mFilter;
    // Created anew on each onStart and stays null until the first start, which unregisterReceiver
    // checks.
    private ConnectionChangeReceiver mReceiver = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = MainActivity.this;
        initUmengPush();
        initUmengAnalytics();
        initUmengUpdate();
        CeLue c = new CeLue();
        c.getHttCeLuepData(mContext, null);
        // Logs the "aaa" extra of the launching intent; onNewIntent logs the same extra for later
        // intents.
        log.i("onCreate aaa=" + getIntent().getStringExtra("aaa"));
    }

    /**
     * 友盟应用分析
     */
    private void initUmengAnalytics() {
        // Turns off Umeng's automatic per-activity duration tracking.
        MobclickAgent.openActivityDurationTrack(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop keeps the receiver active only while the
        // activity is visible.
        registerReceiver();
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver();
    }

    /**
     * 启动友盟推送并保存devicetoken
     */
    private void initUmengPush() {
        // Push is always started and the device token saved first. The stored "push" flag in the
        // "message_push" preferences, true by default, then decides whether push is stopped again
        // right away.
        UtilsUmengPush.startUmengPushAndSaveTokenDevice(mContext);
        boolean ispushShouldOpen = UtilsSharedPreferences.getBooleanValue("message_push", mContext,
                "push", true);
        if (!ispushShouldOpen) {
            UtilsUmengPush.stopUmengPush(mContext);
        }
    }

    /**
     * 初始化友盟更新
     */
    private void initUmengUpdate() {
        UmengUpdateAgent.setDefault();
        // Update checks run only on Wi-Fi and never pop up on their own; silentUpdate starts the
        // check and the listener below decides what to show.
        UmengUpdateAgent.setUpdateOnlyWifi(true);
        UmengUpdateAgent.setRichNotification(false);
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.silentUpdate(mContext);
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                switch (updateStatus) {
                    case 0: // has update
                        upData(updateStatus, updateInfo);
                        break;
                    // Any other status is ignored, so no dialog appears.
                    default:
                        break;
                }
            }

            // Shows the update dialog only once the new package is on disk. If nothing is
            // downloaded yet, it starts the download and defers the dialog to OnDownloadEnd;
            // otherwise it shows the dialog at once. Either way the dialog appears only when the
            // version name contains "f" or this update is not ignored, so version "2.1f" is shown
            // even after being ignored.
            private void upData(int updateStatus, final UpdateResponse updateInfo) {
                final String versionName = updateInfo.version;
                boolean ignore = UmengUpdateAgent.isIgnore(MainActivity.this.mContext, updateInfo);
                File file = UmengUpdateAgent.downloadedFile(MainActivity.this.mContext, updateInfo);
                if (file == null) {
                    UmengUpdateAgent.startDownload(MainActivity.this.mContext, updateInfo);
                    UmengUpdateAgent.setDownloadListener(new UmengDownloadListener() {

                        @Override
                        public void OnDownloadUpdate(int arg0) {

                        }

                        @Override
                        public void OnDownloadStart() {

                        }

                        @Override
                        public void OnDownloadEnd(int arg0, String arg1) {
                            if (versionName.contains("f") || !ignore) {
                                UmengUpdateAgent.showUpdateDialog(MainActivity.this.mContext,
                                        updateInfo);
                            }
                        }
                    });
                } else {
                    if (versionName.contains("f") || !ignore) {
                        UmengUpdateAgent.showUpdateDialog(MainActivity.this.mContext, updateInfo);
                    }
                }

                // On button status 6, a version containing "f" kills the process and exits. Any
                // other version is marked ignored, so later checks skip its dialog.
                UmengUpdateAgent.setDialogListener(new UmengDialogButtonListener() {
                    @Override
                    public void onClick(int status) {
                        switch (status) {
                            case 6:
                                if (versionName.contains("f")) {
                                    MobclickAgent.onKillProcess(MainActivity.this.mContext);
                                    System.exit(0);
                                } else {
                                    UmengUpdateAgent.ignoreUpdate(MainActivity.this.mContext,
                                            updateInfo);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        });
    }

    // Because super is not called, nothing is written to outState, including the fragment
    // manager's state, so no saved fragments are restored when the activity is recreated.
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @SuppressWarnings("deprecation")
    @Override
    public void initData() {

        // initView fills mTabs and also needs mFragmentAdapter, so this method must run before it.
        if (mTabs == null) {
            mTabs = new Button[5];
        }
        fragments = new Fragment[mTabs_sum];
        // Each fragment receives its own tab index, matching its slot in the array.
        fragments[tab_one] = SelectionLableFragment.instantiation(0);
        fragments[tab_two] = NewsLableFragment.instantiation(1);
        fragments[tab_three] = FoundLableFragment.instantiation(2);
        fragments[tab_four] = ActionLableFragment.instantiation(3);
        fragments[tab_five] = MyLableFragment.instantiation(4);
        mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
    }

    @Override
    public void initView() {
        line = findViewById(R.id.line);

        mTabs[tab_one] = (Button) findViewById(R.id.bt_selection);
        mTabs[tab_one].setOnClickListener(this);
        mTabs[tab_two] = (Button) findViewById(R.id.bt_zixun);
        mTabs[tab_two].setOnClickListener(this);
        mTabs[tab_three] = (Button) findViewById(R.id.bt_niugu);
        mTabs[tab_three].setOnClickListener(this);
        mTabs[tab_four] = (Button) findViewById(R.id.bt_action);
        mTabs[tab_four].setOnClickListener(this);
        mTabs[tab_five] = (Button) findViewById(R.id.bt_my);
        mTabs[tab_five].setOnClickListener(this);
        // Marks the starting tab as selected before showing its fragment.
        mTabs[current_fragment].setSelected(true);

        mContainer = (FrameLayout) findViewById(R.id.f_layout);
        setFragment(current_fragment);
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        // The red-dot icon stays hidden until onResume's request reports "t" as "1".
        iv_icon.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // The request is sent only when the device token is non-empty and the user token is
            // not the empty string.
            if (!TextUtils.isEmpty(UtilsUser.getUser().getDeviceToken(mContext))
                    && !"".equals(UtilsUser.getUser().getToken(mContext))) {
                UtilsHttpRequest.post("person/userAction_redPoint", null, mContext, new UtilsHttpRequest.CallBack() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String strData,
                            String msg, Integer code) {
                        super.onSuccess(statusCode, headers, strData, msg, code);
                        // Only code 0 with a non-empty body changes the icon: "t" equal to "1"
                        // shows it, and any other value, including a missing one, hides it. Other
                        // responses leave the icon as it was.
                        if (code == 0 && !TextUtils.isEmpty(strData)) {
                            String t = JSONObject.parseObject(strData).getString("t");
                            if ("1".equals(t)) {
                                iv_icon.setVisibility(View.VISIBLE);
                            } else {
                                iv_icon.setVisibility(View.GONE);
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            // An exception while reading tokens or sending the request is printed, and onResume
            // carries on.
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        // Maps each tab button id to its index; an unknown id leaves current_fragment unchanged,
        // so nothing switches.
        switch (v.getId()) {
            case R.id.bt_selection:
                current_fragment = 0;
                break;
            case R.id.bt_zixun:
                current_fragment = 1;
                break;
            case R.id.bt_niugu:
                current_fragment = 2;
                break;
            case R.id.bt_action:
                current_fragment = 3;
                break;
            case R.id.bt_my:
                current_fragment = 4;
                break;
            default:
                break;
        }

        // Clicking the tab that is already selected does nothing. For example, from tab 2,
        // pressing bt_my sets 4, deselects mTabs[2], shows fragment 4, selects mTabs[4] and stores
        // 4 in old_fragment.
        if (old_fragment != current_fragment) {
            mTabs[old_fragment].setSelected(false);
            setFragment(current_fragment);
            mTabs[current_fragment].setSelected(true);
            old_fragment = current_fragment;
        }
    }

    // instantiateItem adds the fragment, or reattaches it by tag if the manager already holds it,
    // in a pending transaction. setPrimaryItem marks it as the visible page, and finishUpdate
    // commits that transaction. Needs initData to have run and mContainer to be set.
    protected void setFragment(int postion) {
        Fragment fragment = (Fragment) mFragmentAdapter.instantiateItem(mContainer, postion);
        mFragmentAdapter.setPrimaryItem(mContainer, 0, fragment);
        mFragmentAdapter.finishUpdate(mContainer);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    protected void setThemeDrawableColor() {
    }

    /**
     * 注册监听网络变化的广播接收者
     */
    private void registerReceiver() {
        if (mFilter == null) {
            mFilter = new IntentFilter();
        }
        // The filter object is kept across starts, and these actions are added again on every
        // onStart.
        mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        mFilter.addAction("com.pelrevia.yeniu.start.service");
        mReceiver = new ConnectionChangeReceiver();
        registerReceiver(mReceiver, mFilter);
    }

    /**
     * 注销监听网络变化的广播接收者
     */
    private void unregisterReceiver() {
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        log.i("onNewIntent aaa=" + getIntent().getStringExtra("aaa"));
        // The "current" extra picks the tab and defaults to 2; it must be 0 to 4 to index mTabs
        // and fragments.
        current_fragment = getIntent().getIntExtra("current", 2);
        setFragment(current_fragment);
        if (old_fragment != current_fragment) {
            mTabs[old_fragment].setSelected(false);
            setFragment(current_fragment);
            mTabs[current_fragment].setSelected(true);
            old_fragment = current_fragment;
        }
    }

    /**
     * 访问h获取策略
     */
    private void getHttpSactics() {
        try {
         String version = UtilsSharedPreferences.getStringValue("strategy", this, "version");
         Map<String, String> params = new HashMap<String, String>();
         params.put("version", version);       
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    // Time in milliseconds of the last back press that showed the exit hint; 0 means none yet.
    long currentBackPressedTime = 0;
    @Override
    public void onBackPressed() {
    	// Exits only when the previous hint was at most 2000 ms ago. For example, with a hint at
    	// 10000 and a press at 11500, 1500 <= 2000, so the app exits; a press at 12500 instead
    	// shows the hint again and resets the time.
    	if(System.currentTimeMillis() - currentBackPressedTime > 2000) {
    		UtilsToast.toast("再按一次返回键退出程序",mContext);
    		currentBackPressedTime =System.currentTimeMillis();
    	}else {
    		UtilsExitApplication.getInstance().exit(this);
    	}
    }
}
