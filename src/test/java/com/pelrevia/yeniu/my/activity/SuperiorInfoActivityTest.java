/*
 * Tests another user's homepage and the logged-in user's own homepage against the stub server.
 * Each test opens SuperiorInfoActivity through open(), clicks real views, and then checks two
 * things: the on-screen text, and the records the stub server keeps, which user() reads back. The
 * tests treat user 10001 as the logged-in user, because following 10003 adds "10003" to that
 * record's cares. The login and server come from setUp and are closed in tearDown, so each test
 * starts from fresh stub data.
 */
package com.pelrevia.yeniu.my.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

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

/** A user's homepage: header, kits and record, following, and the background picker of my own. */
@RunWith(RobolectricTestRunner.class)
public class SuperiorInfoActivityTest {

    /**
     * The stub server's live state, which user() reads so assertions see what the activity's
     * requests changed.
     */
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
     * Starts the homepage for userId; isThis "1" marks the page as the logged-in user's own (it
     * then shows 编辑资料), while null opens someone else's page.
     */
    private SuperiorInfoActivity open(String userId, String isThis) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SuperiorInfoActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("isThis", isThis);
        return Screens.build(SuperiorInfoActivity.class, intent).setup().get();
    }

    /**
     * Linear scan of the server's users list for the record whose userId equals id, or null if
     * none matches. The returned object is the server's own record, so later changes made by
     * requests show through it. A null id throws, because equals is called on id.
     */
    private JSONObject user(String id) {
        for (Object user : server.list("users")) {
            if (id.equals(((JSONObject) user).getString("userId"))) {
                return (JSONObject) user;
            }
        }
        return null;
    }

    @Test
    public void myHomepageShowsKitsRecordAndChangesTheBackground() {
        SuperiorInfoActivity activity = open("10001", "1");
        Screens.waitForText(activity, "野牛老王");
        assertTrue(Screens.texts(activity).contains("编辑资料"));
        // The kits tab and then the record tab each load from the server, so every click is
        // followed by a wait for that tab's content instead of an immediate assertion.
        activity.findViewById(R.id.header_jin_nang).performClick();
        Screens.waitForText(activity, "白酒龙头长线");
        activity.findViewById(R.id.header_zhan_ji).performClick();
        Screens.waitForText(activity, "平安银行\n000001");
        assertTrue(Screens.texts(activity).contains("6.67"));

        // The background entry starts ChangeThemeActivity. Robolectric only records the started
        // intent, so the test builds that activity from it by hand.
        activity.findViewById(R.id.ll_personal_theme).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        ChangeThemeActivity theme = Screens.build(ChangeThemeActivity.class, next).setup().get();
        GridView grid = (GridView) theme.findViewById(R.id.gv);
        // The grid fills asynchronously from the server; three backgrounds must be present before
        // position 1 can be clicked.
        Screens.waitFor(() -> grid.getAdapter().getCount() == 3);
        // Clicks the cell at position 1. The assertions below expect bgId "2" and a picture path
        // ending in scenery.jpg for that choice, and the screen finishes once the server has saved
        // it.
        grid.performItemClick(null, 1, 1);
        Screens.waitFor(theme::isFinishing);
        assertEquals("2", user("10001").getString("bgId"));
        assertTrue(user("10001").getString("bgPic").endsWith("/bg/scenery.jpg"));
    }

    @Test
    public void followsAnotherUserFromTheHomepage() {
        SuperiorInfoActivity activity = open("10003", null);
        // The header text is padded with spaces exactly as the activity formats it. Before the
        // follow, 10003 has 3 fans; after the follow the count is expected to read 4.
        Screens.waitForText(activity, "关注   1  |  粉丝   3");
        activity.findViewById(R.id.iv_care).performClick();
        Screens.waitForText(activity, "关注   1  |  粉丝   4");
        assertTrue(user("10001").getJSONArray("cares").contains("10003"));
        // The care icon's tag flips to 1 once the follow succeeds, so the tag tells which way the
        // next click goes.
        assertEquals(1, activity.findViewById(R.id.iv_care).getTag());
    }

    @Test
    public void refusesToFollowTwiceAndAnUnknownUser() {
        // User 10002 opens as already followed, so a click on the icon asks the server to remove
        // the follow.
        SuperiorInfoActivity activity = open("10002", null);
        Screens.waitForText(activity, "牛散阿强");
        // the header says "followed"; the server learns meanwhile that the follow is gone, then refuses to remove it
        user("10001").getJSONArray("cares").clear();
        // The server no longer has the follow and refuses to remove it. The screen must show the
        // failure toast and leave fansCount at "30" instead of lowering it.
        activity.findViewById(R.id.iv_care).performClick();
        Screens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请求失败", ShadowToast.getTextOfLatestToast());
        assertEquals("30", user("10002").getString("fansCount"));

        // An unknown id: loading the page fails, which is the second toast overall after the
        // refused unfollow, and the header with its 粉丝 count is never filled.
        SuperiorInfoActivity nobody = open("99999", null);
        Screens.waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertTrue(!Screens.texts(nobody).contains("粉丝"));
    }
}
