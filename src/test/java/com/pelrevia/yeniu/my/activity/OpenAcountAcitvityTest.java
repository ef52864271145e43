/*
 * Walks the advisor account-opening flow across three screens: the account list, the advisor
 * picker and the personal form. form() reaches a filled form, and sentCode() reads back the SMS
 * code the server stored for the phone. The tests submit the form, check its validation toasts and
 * tap the remind button on the list. The server's opens list is inspected afterwards for what was
 * recorded.
 */
package com.pelrevia.yeniu.my.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.Screens;
import com.pelrevia.yeniu.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Opening an account through an advisor: pick the advisor, send the form with the SMS code, remind the advisor. */
@RunWith(RobolectricTestRunner.class)
public class OpenAcountAcitvityTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = Screens.server();
        Screens.login(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        Screens.close();
    }

    /**
     * Waits for the list to load before tapping add. In the picker, the first row carrying a
     * tv_hint view is clicked as the advisor, and the Intent it starts must carry that advisor's
     * id. Name, ID number and phone are filled, but the code field is left to the caller.
     */
    private PersonOpenAccountMessageActivity form() {
        OpenAcountAcitvity accounts = Screens.build(OpenAcountAcitvity.class).setup().get();
        Screens.waitForText(accounts, "开户失败");
        accounts.findViewById(R.id.rl_addcount).performClick();
        SelectManagersActivity managers = Screens.build(SelectManagersActivity.class,
                shadowOf(accounts).getNextStartedActivity()).setup().get();
        Screens.waitForText(managers, "野牛证券");
        ViewGroup list = (ViewGroup) managers.findViewById(R.id.plistviw);
        ViewGroup rows = ((com.handmark.pulltorefresh.library.PullToRefreshListView) list).getRefreshableView();
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i).findViewById(R.id.tv_hint) != null) {
                rows.getChildAt(i).performClick();
                break;
            }
        }
        Intent next = shadowOf(managers).getNextStartedActivity();
        assertEquals("10002", next.getStringExtra("userId"));
        PersonOpenAccountMessageActivity form = Screens.build(PersonOpenAccountMessageActivity.class, next).setup().get();
        ((EditText) form.findViewById(R.id.et_realname)).setText("王大力");
        ((EditText) form.findViewById(R.id.et_cdnumber)).setText("310101198001011234");
        ((EditText) form.findViewById(R.id.et_phonenumber)).setText("13800000000");
        return form;
    }

    /**
     * The wait covers both the checkCodes map and the phone's entry, since either may be absent
     * until the get-code request lands.
     */
    private String sentCode() {
        Screens.waitFor(() -> server.state.getJSONObject("checkCodes") != null
                && server.state.getJSONObject("checkCodes").getJSONObject("13800000000") != null);
        return server.state.getJSONObject("checkCodes").getJSONObject("13800000000").getString("code");
    }

    @Test
    public void opensAnAccountWithTheAdvisorAndRemindsThem() {
        PersonOpenAccountMessageActivity form = form();
        form.findViewById(R.id.tv_get_identifying_code).performClick();
        ((EditText) form.findViewById(R.id.et_identifying_code)).setText(sentCode());
        form.findViewById(R.id.tv_next).performClick();
        // A successful submit finishes the form; the last entry in opens is then this application,
        // linking the logged-in user to the chosen advisor with state 0.
        Screens.waitFor(form::isFinishing);
        JSONObject open = (JSONObject) server.list("opens").get(server.list("opens").size() - 1);
        assertEquals("10001", open.getString("userId"));
        assertEquals("10002", open.getString("vUserId"));
        assertEquals("0", open.getString("state"));

        OpenAcountAcitvity accounts = Screens.build(OpenAcountAcitvity.class).setup().get();
        Screens.waitForText(accounts, "确认中");
        ViewGroup rows = ((com.handmark.pulltorefresh.library.PullToRefreshListView) accounts.findViewById(R.id.plistviw)).getRefreshableView();
        // Only the remind button whose tag equals the boxed Integer 0 is tapped; buttons with
        // another tag or none are skipped.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i).findViewById(R.id.tv_hint_manager) != null
                    && Integer.valueOf(0).equals(rows.getChildAt(i).findViewById(R.id.tv_hint_manager).getTag())) {
                rows.getChildAt(i).findViewById(R.id.tv_hint_manager).performClick();
                break;
            }
        }
        // open is the object held in the server's list, so the wait sees the server set isRemind
        // on it.
        Screens.waitFor(() -> "1".equals(open.getString("isRemind")));
        assertEquals("1", open.getString("isRemind"));
    }

    @Test
    public void checksTheFormAndRefusesAWrongCode() {
        PersonOpenAccountMessageActivity form = form();
        ((EditText) form.findViewById(R.id.et_cdnumber)).setText("12345");
        // A five-digit ID fails the format check before any request, so the toast is already
        // there.
        form.findViewById(R.id.tv_next).performClick();
        assertEquals("身份证号格式不正确", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.et_cdnumber)).setText("310101198001011234");
        form.findViewById(R.id.tv_get_identifying_code).performClick();
        // The real code is read so the next line can type one guaranteed to differ: 111111 when
        // the real code is 000000, otherwise 000000.
        String code = sentCode();
        ((EditText) form.findViewById(R.id.et_identifying_code)).setText("000000".equals(code) ? "111111" : "000000");
        form.findViewById(R.id.tv_next).performClick();
        Screens.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // A count of 3 is checked to show the refused submit added no application, and the form
        // stays open.
        assertEquals(3, server.list("opens").size());
        assertTrue(!form.isFinishing());
    }

    @Test
    public void acceptsAnIdBornIn2000sAndA199Number() {
        PersonOpenAccountMessageActivity form = form();
        ((EditText) form.findViewById(R.id.et_cdnumber)).setText("310101200501011234");
        ((EditText) form.findViewById(R.id.et_phonenumber)).setText("19912345678");
        // The ID with a 2000s birth year and the 199-prefixed phone pass their format checks,
        // since the toast reached is the empty-code one that comes after them.
        form.findViewById(R.id.tv_next).performClick();
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefusedReminderLeavesTheButton() {
        OpenAcountAcitvity accounts = Screens.build(OpenAcountAcitvity.class).setup().get();
        Screens.waitForText(accounts, "开户失败");
        ViewGroup rows = ((com.handmark.pulltorefresh.library.PullToRefreshListView) accounts.findViewById(R.id.plistviw)).getRefreshableView();
        // Every remind button is tapped; with no pending application the server refuses, its
        // message becomes the toast, and the button text stays on screen.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i).findViewById(R.id.tv_hint_manager) != null) {
                rows.getChildAt(i).findViewById(R.id.tv_hint_manager).performClick();
            }
        }
        Screens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("没有待确认的开户申请", ShadowToast.getTextOfLatestToast());
        assertTrue(Screens.texts(accounts).contains("提醒经理"));
    }
}
