/*
 * Covers the sign-up form reached from the contest page's 立即报名 button. setUp logs in, opens
 * CompetitionDetailsActivity, clicks tv_top_left and builds CompetitionInfoActivity from the exact
 * intent that click started. The tests fill the fields with setText, ask the server for a check
 * code, and read the issued code back from the server's "checkCodes" state. They then check the
 * toasts and the server's contest.players list for whether the sign-up took effect.
 */
package com.pelrevia.yeniu.competition.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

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

/** Signing up for the contest from its page's 立即报名 button. */
@RunWith(RobolectricTestRunner.class)
public class CompetitionInfoActivityTest {

    private StubServer server;
    private CompetitionDetailsActivity details;
    private CompetitionInfoActivity form;

    /**
     * Reusing the started intent gives the form the same extras the contest page passes, instead
     * of an intent built by hand.
     */
    @Before
    public void setUp() {
        server = Screens.server();
        Screens.login(RuntimeEnvironment.getApplication());
        details = Screens.build(CompetitionDetailsActivity.class).setup().get();
        Screens.waitForText(details, "立即报名");
        details.findViewById(R.id.tv_top_left).performClick();
        Intent intent = shadowOf(details).getNextStartedActivity();
        assertEquals(CompetitionInfoActivity.class.getName(), intent.getComponent().getClassName());
        form = Screens.build(CompetitionInfoActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        Screens.close();
    }

    @Test
    public void signingUpWithTheTextedCodeJoinsTheContestAndGoesBack() {
        type(R.id.et_name, "王野牛");
        type(R.id.et_phone, "13800000000");
        form.findViewById(R.id.tv_getcheckcode).performClick();
        // The code request is answered asynchronously, so the test waits for the toast before it
        // reads the issued code.
        Screens.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(R.id.et_identifying_code, server.state.getJSONObject("checkCodes").getJSONObject("13800000000").getString("code"));
        pickCompany("华安证券");
        form.findViewById(R.id.btn_commpelet).performClick();
        Screens.waitFor(() -> "报名成功".equals(ShadowToast.getTextOfLatestToast()));

        // A successful sign-up adds a player entry for the logged-in user with the chosen company
        // and the typed name.
        JSONObject player = player("10001");
        assertNotNull(player);
        assertEquals("华安证券", player.getString("companyName"));
        assertEquals("王野牛", player.getString("name"));
        assertTrue(form.isFinishing());

        // Back on the contest page, its state is fetched again on start and shows the user joined.
        CompetitionDetailsActivity again = Screens.build(CompetitionDetailsActivity.class).setup().get();
        Screens.waitForText(again, "已报名");
        again.findViewById(R.id.tv_top_left).performClick();
        assertEquals("您已报名", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void theFormRefusesAMissingNameABadPhoneAndAWrongCode() {
        // On an empty form the name is checked first; this check and the phone check answer at
        // once, so no wait is needed.
        form.findViewById(R.id.btn_commpelet).performClick();
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        type(R.id.et_name, "王野牛");
        // "12345" fails the phone format check before any request goes out.
        type(R.id.et_phone, "12345");
        form.findViewById(R.id.btn_commpelet).performClick();
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());

        type(R.id.et_phone, "13800000000");
        form.findViewById(R.id.tv_getcheckcode).performClick();
        Screens.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // Picks a code that is sure to differ from the one issued: "000000", or "111111" if the
        // server happened to issue "000000".
        type(R.id.et_identifying_code, "000000".equals(code()) ? "111111" : "000000");
        pickCompany("国泰证券");
        form.findViewById(R.id.btn_commpelet).performClick();
        Screens.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The wrong code adds no player and leaves the form open.
        assertNull(player("10001"));
        assertTrue(!form.isFinishing());
    }

    /**
     * A linear scan of contest.players by userId; it returns null when no entry matches.
     */
    private JSONObject player(String userId) {
        for (Object player : server.state.getJSONObject("contest").getJSONArray("players")) {
            if (userId.equals(((JSONObject) player).getString("userId"))) {
                return (JSONObject) player;
            }
        }
        return null;
    }

    private String code() {
        return server.state.getJSONObject("checkCodes").getJSONObject("13800000000").getString("code");
    }

    /**
     * Clicks tv_manager_company again on each check until the company list shows, because the list
     * only appears after the companies have loaded; picking an item puts its text on the button
     * and hides the list.
     */
    private void pickCompany(String company) {
        ListView companies = (ListView) form.findViewById(R.id.listview);
        // The list of companies is there once promote2/promoteAction_getCompanys answered.
        Screens.waitFor(() -> {
            form.findViewById(R.id.tv_manager_company).performClick();
            return companies.getVisibility() == View.VISIBLE;
        });
        for (int i = 0; i < companies.getAdapter().getCount(); i++) {
            if (company.equals(companies.getAdapter().getItem(i))) {
                // Items are compared as plain strings, and the click passes a null view with the
                // position as the id.
                companies.performItemClick(null, i, i);
            }
        }
        assertEquals(company, ((TextView) form.findViewById(R.id.tv_manager_company)).getText().toString());
        assertEquals(View.GONE, companies.getVisibility());
    }

    /**
     * Sets the text directly, without key events, so only the final field content matters.
     */
    private void type(int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }
}
