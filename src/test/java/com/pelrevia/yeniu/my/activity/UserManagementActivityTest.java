/*
 * Tests the advisor's client-management screen, which gives wisdom points to a selected client and
 * lists clients by level. setUp logs in as advisor 10002 through another test's helper. gift()
 * walks the same path a user takes: 我的发布, then the client list, then selection mode, ticking the
 * client, the gift dialog, the seek bar, and confirm. Results are read back from the stub server's
 * users list by position.
 */
package com.pelrevia.yeniu.my.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.alibaba.fastjson.JSONObject;
import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.Screens;
import com.pelrevia.yeniu.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The advisor gives wisdom points from their balance to a client, from 我的发布 → 客户管理. */
@RunWith(RobolectricTestRunner.class)
public class UserManagementActivityTest {

    /**
     * Stub server whose users list the assertions read by index.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = Screens.server();
        // Logs in with phone and user id through the confirm-screen test's helper, so the session
        // belongs to the advisor rather than the default user.
        CheckComfirmActivityTest.loginAs("13900000000", "10002");
    }

    @After
    public void tearDown() {
        Screens.close();
    }

    /**
     * Returns the record at this position of the server's users list; the position, not the
     * userId, picks the record.
     */
    private JSONObject user(int index) {
        return (JSONObject) server.list("users").get(index);
    }

    /** Opens the client list, picks the one client and opens the gift dialog with this many points (tens). */
    private AlertDialog gift(int progress) {
        // Starts from the publish screen, because its client-management entry is what starts
        // UserManagementActivity with the intent the screen expects.
        MyPublishActivity publish = Screens.build(MyPublishActivity.class).setup().get();
        publish.findViewById(R.id.ll_user_management).performClick();
        UserManagementActivity activity = Screens.build(UserManagementActivity.class,
                shadowOf(publish).getNextStartedActivity()).setup().get();
        Screens.waitForText(activity, "陈稳");
        // The top-right button switches the list into selection mode, which makes the row
        // checkboxes clickable.
        activity.findViewById(R.id.tv_top_right).performClick();
        ViewGroup rows = ((com.handmark.pulltorefresh.library.PullToRefreshListView) activity.findViewById(R.id.plistview)).getRefreshableView();
        // Only the rows the list has laid out are children here. Children without a cb view, such
        // as header rows, are skipped, and every client row shown gets ticked.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i).findViewById(R.id.cb) != null) {
                rows.getChildAt(i).findViewById(R.id.cb).performClick();
            }
        }
        activity.findViewById(R.id.tv_gift_of_wisdom).performClick();
        // The gift button opens an AlertDialog; Robolectric keeps the latest one, whose seek bar
        // and confirm button are used directly.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((SeekBar) dialog.findViewById(R.id.seekBar)).setProgress(progress);
        dialog.findViewById(R.id.tv_confirm).performClick();
        return dialog;
    }

    @Test
    public void givesPointsFromMyBalance() {
        // Progress 10 moves points from the advisor to the client. Afterwards the client at index
        // 3 must hold 110 and the advisor at index 1 hold 20.
        gift(10);
        // The transfer runs through the server asynchronously, so the wait on the success toast
        // comes before the balance checks.
        Screens.waitFor(() -> "赠送成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("110", user(3).getString("credit"));
        assertEquals("20", user(1).getString("credit"));
        assertEquals("赠送成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anotherLevelOpensAfterLoadingMoreOfOne() {
        // Built without an intent, unlike gift(), so the screen opens directly on its default
        // client list.
        UserManagementActivity activity = Screens.build(UserManagementActivity.class).setup().get();
        Screens.waitForText(activity, "陈稳");
        // The title opens the level pull-down, and each level entry reloads the list for that
        // level.
        activity.findViewById(R.id.rl_title).performClick();
        activity.findViewById(R.id.tv_pulldown_level1).performClick();
        Screens.settle();
        // Called directly with null to load the next page of level 1, which leaves the screen with
        // paging state before the level changes.
        activity.onPullUpToRefresh(null);
        Screens.settle();
        activity.findViewById(R.id.rl_title).performClick();
        // Switching to level 2 after paging must still load and show its clients; the wait fails
        // if the reload never completes.
        activity.findViewById(R.id.tv_pulldown_level2).performClick();
        Screens.waitForText(activity, "陈稳");
    }

}
