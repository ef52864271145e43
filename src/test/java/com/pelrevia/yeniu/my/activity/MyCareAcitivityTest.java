/*
 * Robolectric tests for the screen listing the users the logged-in account follows. Each test
 * starts from a stub server and a logged-in session set up in setUp, and tearDown closes them
 * afterwards. The tests drive the list with synthetic touch events, then check both the screen and
 * the user record held by the stub server.
 */
package com.pelrevia.yeniu.my.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.Screens;
import com.pelrevia.yeniu.server.StubServer;
import com.pelrevia.yeniu.view.MySlideCutListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The users I follow: a left swipe unfollows one, a tap opens their homepage. */
@RunWith(RobolectricTestRunner.class)
public class MyCareAcitivityTest {

    /**
     * Shared per test; the tests read its "users" list and change it to shape what the screen
     * receives.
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

    /** A finger goes down on the row, moves left across most of the list and lets go. */
    private static void swipeLeft(MySlideCutListView list, int position) {
        // getChildAt counts only the rows currently attached, so the adapter position is offset by
        // the first visible position.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        float y = row.getTop() + row.getHeight() / 2f;
        // The finger starts at 90% of the width, and the ten moves of 8% each end at 10% (0.9 − 10
        // × 0.08 = 0.1), where the ACTION_UP also lands, so the drag spans 80% of the list.
        float x = list.getWidth() * 0.9f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x - list.getWidth() * 0.08f * i, y, 0));
        }
        // Checked before release, to prove the move events reached the row and scrolled it.
        assertTrue(row.getScrollX() > 0);
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, list.getWidth() * 0.1f, y, 0));
        // Robolectric draws no frames; the list slides the row on in computeScroll, which a drawn frame calls
        Screens.waitFor(() -> {
            // Each poll draws the whole view tree once, advancing the slide by one step; the wait
            // ends when the row is back at scrollX 0.
            list.getRootView().draw(new Canvas());
            return row.getScrollX() == 0;
        });
    }

    /**
     * The tests treat the first entry of the stub's users list as the logged-in account.
     */
    private JSONObject me() {
        return (JSONObject) server.list("users").get(0);
    }

    @Test
    public void unfollowsWithALeftSwipe() {
        MyCareAcitivity activity = Screens.build(MyCareAcitivity.class).setup().get();
        Screens.waitForText(activity, "牛散阿强");
        assertTrue(Screens.texts(activity).contains("粉丝：30人"));
        swipeLeft((MySlideCutListView) activity.findViewById(R.id.plistview), 0);
        // The empty hint shows only once the sole followed row is gone.
        Screens.waitFor(() -> activity.findViewById(R.id.ll_nomessagehint).getVisibility() == View.VISIBLE);
        assertTrue(me().getJSONArray("cares").isEmpty());
        assertEquals("4", me().getString("careCount"));
        // The swipe must not also count as a tap that opens the user's homepage.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aTapOpensTheUsersHomepage() {
        MyCareAcitivity activity = Screens.build(MyCareAcitivity.class).setup().get();
        Screens.waitForText(activity, "牛散阿强");
        MySlideCutListView list = (MySlideCutListView) activity.findViewById(R.id.plistview);
        View row = list.getChildAt(0);
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart, with no move between, is a tap and not a
        // swipe.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, list.getWidth() / 2f, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, list.getWidth() / 2f, y, 0));
        Screens.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SuperiorInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("10002", next.getStringExtra("userId"));
    }

    @Test
    public void keepsTheRowWhenTheServerRefusesTheUnfollow() {
        MyCareAcitivity activity = Screens.build(MyCareAcitivity.class).setup().get();
        Screens.waitForText(activity, "牛散阿强");
        // Emptying the account's followed list on the stub server before the swipe makes the
        // unfollow request fail.
        me().getJSONArray("cares").clear();
        swipeLeft((MySlideCutListView) activity.findViewById(R.id.plistview), 0);
        Screens.waitFor(() -> org.robolectric.shadows.ShadowToast.shownToastCount() > 0);
        assertEquals("请求失败", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // After the failed request the row stays in the list.
        assertTrue(Screens.texts(activity).contains("牛散阿强"));
    }
}
