/*
 * Tests the advisor's review of account-opening applications, reached from MyPublishActivity.
 * loginAs writes the same user fields that a phone login stores, and review() opens the list,
 * enters selection mode and ticks every row. The tests then pass or reject through a confirm
 * dialog and read the server's "opens" entries through open(). loginAs is package-visible and is
 * also used by AdvertisingAreaActivityTest.
 */
package com.pelrevia.yeniu.my.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.Screens;
import com.pelrevia.yeniu.server.StubServer;
import com.pelrevia.yeniu.utils.MD5;
import com.pelrevia.yeniu.utils.UtilsUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The advisor reviews the account-opening applications made to them, from 我的发布. */
@RunWith(RobolectricTestRunner.class)
public class CheckComfirmActivityTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = Screens.server();
    }

    @After
    public void tearDown() {
        Screens.close();
    }

    /** Logs in as a user of the seed the way LoginActivity stores a phone login. */
    static void loginAs(String phone, String userId) {
        Context context = RuntimeEnvironment.getApplication();
        UtilsUser user = UtilsUser.getUser();
        String password = MD5.getinstance().getMD5ofStr("123456").toUpperCase();
        user.setUserName(phone, context);
        user.setPassword(password, context);
        user.setToken(MD5.getinstance().getMD5ofStr(phone + password), context);
        user.setMethod("phone", context);
        user.setUserId(userId, context);
    }

    private JSONObject open(String userId) {
        // The JSONPath picks the first "opens" entry whose userId matches, with the id placed
        // inside the quotes of the filter.
        return (JSONObject) com.alibaba.fastjson.JSONPath.eval(server.state, "$.opens[userId='" + userId + "'][0]");
    }

    private CheckComfirmActivity review() {
        MyPublishActivity publish = Screens.build(MyPublishActivity.class).setup().get();
        publish.findViewById(R.id.ll_check_comfirm).performClick();
        // The activity is built from the Intent the publish page started, so it gets that page's
        // extras.
        CheckComfirmActivity activity = Screens.build(CheckComfirmActivity.class,
                shadowOf(publish).getNextStartedActivity()).setup().get();
        Screens.waitForText(activity, "刘快");
        // top_setting switches the list into selection mode, where rows show their checkboxes.
        activity.findViewById(R.id.top_setting).performClick();
        ViewGroup rows = ((com.handmark.pulltorefresh.library.PullToRefreshListView) activity.findViewById(R.id.listview)).getRefreshableView();
        // Only rows that are laid out are child views, and each row that has a cb checkbox gets
        // ticked.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i).findViewById(R.id.cb) != null) {
                rows.getChildAt(i).findViewById(R.id.cb).performClick();
            }
        }
        return activity;
    }

    @Test
    public void passesAnApplication() {
        loginAs("13900000000", "10002");
        CheckComfirmActivity activity = review();
        assertTrue(Screens.texts(activity).contains("13700000000"));
        activity.findViewById(R.id.tv_pass).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_ok).performClick();
        // state "1" marks the application as passed on the server.
        Screens.waitFor(() -> "1".equals(open("10003").getString("state")));
        assertEquals("1", open("10003").getString("state"));
        // A passed application leaves the list.
        Screens.waitFor(() -> !Screens.texts(activity).contains("刘快"));
    }

    @Test
    public void keepsTheRowsWhenTheServerRefuses() {
        loginAs("13900000000", "10002");
        CheckComfirmActivity activity = review();
        // meanwhile the application was withdrawn
        open("10003").put("state", "2");
        // tv_delet is the reject action. The server refuses it because the entry is no longer
        // pending.
        activity.findViewById(R.id.tv_delet).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_ok).performClick();
        Screens.waitFor(() -> "没有这个待审核的申请".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("没有这个待审核的申请", ShadowToast.getTextOfLatestToast());
        // After the refusal the rows stay on screen.
        assertTrue(Screens.texts(activity).contains("刘快"));
    }

    @Test
    public void refusesAUserWhoIsNoAdvisor() {
        loginAs("13800000000", "10001");
        // User 10001 is not an advisor, so the screen is opened directly and the server's answer
        // is a failure.
        CheckComfirmActivity activity = Screens.build(CheckComfirmActivity.class).setup().get();
        Screens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请求失败", ShadowToast.getTextOfLatestToast());
        // The applicant's row never appears after the failed load.
        assertTrue(!Screens.texts(activity).contains("刘快"));
    }
}
