/*
 * Tests the wisdom-points area: the task cards and the buying tab, the points history with
 * deletion, and the share task that pays a reward. Tests drive real activities and read results
 * from the stub server's lists with find(). The helpers card(), row(), and texts() locate views by
 * the text they show: card() searches the pages the ViewPager has created, and row() searches the
 * list rows laid out so far. shareTask() is the common route into ShareTaskActivity for both share
 * tests.
 */
package com.pelrevia.yeniu.my.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.Screens;
import com.pelrevia.yeniu.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Wisdom points: the task cards, the buying tab, the points history and the share task. */
@RunWith(RobolectricTestRunner.class)
public class WisdomPointActivityTest {

    /**
     * Stub server whose users, creditHis, and kits lists are checked.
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
     * The logged-in user's record, read fresh from the server each time so it reflects the latest
     * balance.
     */
    private JSONObject me() {
        return find("users", "userId", "10001");
    }

    /** The item of a list of the server's state whose key has this value, or null. */
    private JSONObject find(String list, String key, String value) {
        for (Object item : server.list(list)) {
            if (value.equals(((JSONObject) item).getString(key))) {
                return (JSONObject) item;
            }
        }
        return null;
    }

    @Test
    public void showsPointsAndTasksThenTheBuyingTab() {
        WisdomPointActivity activity = Screens.build(WisdomPointActivity.class).setup().get();
        Screens.waitForText(activity, "网上开户");
        String texts = Screens.texts(activity);
        // The balance 260 and a task card's 去看看 button are on screen once the task cards have
        // loaded.
        assertTrue(texts.contains("260"));
        assertTrue(texts.contains("去看看"));
        // The second tab replaces the task cards with its 暂未开放 text, and opening it must not spend
        // points.
        activity.findViewById(R.id.r_layout2).performClick();
        Screens.waitForText(activity, "暂未开放");
        assertTrue(!Screens.texts(activity).contains("网上开户"));
        assertEquals("260", me().getString("credit"));
    }

    @Test
    public void historyListsTheEntriesNewestFirstAndDeletesOne() {
        WisdomPointActivity points = Screens.build(WisdomPointActivity.class).setup().get();
        Screens.waitForText(points, "网上开户");
        // The right button starts the history screen, which is then built from the recorded
        // intent.
        points.findViewById(R.id.right_btn).performClick();
        WisdomPointDetailsActivity activity = Screens.build(WisdomPointDetailsActivity.class,
                shadowOf(points).getNextStartedActivity()).setup().get();
        Screens.waitForText(activity, "订阅策略：均值回归");
        String texts = Screens.texts(activity);
        // Newest first: the daily-login entry must come before the strategy subscription in the
        // joined screen text.
        assertTrue(texts.indexOf("完成任务：每日登录") < texts.indexOf("订阅策略：均值回归"));
        assertTrue(texts.contains("+2智点"));
        assertTrue(texts.contains("-30智点"));

        // Enters edit mode so that each row's select button can be clicked.
        activity.findViewById(R.id.right_iv).performClick();
        row(activity, R.id.list, "订阅策略：均值回归").findViewById(R.id.ib_isSelect).performClick();
        activity.findViewById(R.id.btn_delete).performClick();
        // Deletion only happens after the confirm dialog's OK. The server's creditHis entry with
        // id "1" must then be gone, along with the row.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_ok).performClick();
        Screens.waitFor(() -> !Screens.texts(activity).contains("订阅策略：均值回归"));
        assertTrue(Screens.texts(activity).contains("完成任务：每日登录"));
        assertNull(find("creditHis", "id", "1"));
    }

    /** From the task card 分享牛股 → 去看看, the share task with the user's kits listed. */
    private ShareTaskActivity shareTask(WisdomPointActivity points) {
        Screens.waitForText(points, "网上开户");
        ((ViewPager) points.findViewById(R.id.vpager)).setCurrentItem(5);
        Screens.waitFor(() -> card(points, "分享牛股") != null);
        card(points, "分享牛股").findViewById(R.id.btn_go_look).performClick();
        // The card's button starts ShareTaskActivity; both of the user's kits must load before a
        // test picks one.
        ShareTaskActivity activity = Screens.build(ShareTaskActivity.class, shadowOf(points).getNextStartedActivity()).setup().get();
        Screens.waitForText(activity, "白酒龙头长线");
        Screens.waitForText(activity, "银行蓝筹稳健组合");
        return activity;
    }

    @Test
    public void sharingAChosenKitCreditsTheTaskRewardAndMarksItDone() {
        // The controller is kept so that the points screen can be paused and resumed afterwards,
        // which makes it reload.
        ActivityController<WisdomPointActivity> controller = Screens.build(WisdomPointActivity.class).setup();
        WisdomPointActivity points = controller.get();
        ShareTaskActivity activity = shareTask(points);
        // Ticks the row of 白酒龙头长线; sharing is expected to raise the shareCount of kit id "3" from
        // 0 to 1.
        row(activity, R.id.plistview, "白酒龙头长线").findViewById(R.id.cb).performClick();
        activity.findViewById(R.id.top_setting).performClick();
        Screens.waitFor(activity::isFinishing);
        assertEquals(1, find("kits", "id", "3").getIntValue("shareCount"));

        // After the share, resuming the points screen must reload the balance (260 plus the reward
        // gives 270) and mark the card 已完成.
        controller.pause().resume();
        Screens.waitForText(points, "270");
        assertEquals("已完成", ((TextView) card(points, "分享牛股").findViewById(R.id.btn_go_look)).getText().toString());
        assertEquals("270", me().getString("credit"));
    }

    @Test
    public void sharingWithNoKitChosenSaysToChooseOne() {
        WisdomPointActivity points = Screens.build(WisdomPointActivity.class).setup().get();
        ShareTaskActivity activity = shareTask(points);
        activity.findViewById(R.id.top_setting).performClick();
        // The refusal toast is checked at once, without a wait, because it appears without any
        // server round trip.
        assertEquals("请至少选择一个锦囊", ShadowToast.getTextOfLatestToast());
        // Lets any pending work run so that the unchanged shareCount and balance prove no request
        // was made.
        Screens.settle();
        assertEquals(0, find("kits", "id", "3").getIntValue("shareCount"));
        assertEquals("260", me().getString("credit"));
    }

    /** The task page of the card's pager with this title, once the pager has made it. */
    private static View card(WisdomPointActivity points, String title) {
        ViewGroup pager = (ViewGroup) points.findViewById(R.id.vpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView name = (TextView) pager.getChildAt(i).findViewById(R.id.tv_title);
            if (name != null && title.equals(name.getText().toString())) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    /** The shown row of a pull-to-refresh list that shows this text. */
    private static View row(android.app.Activity activity, int list, String text) {
        // Only rows currently laid out are children; a text that exists only in unlaid rows is not
        // found, and the helper throws an AssertionError instead of returning null.
        ViewGroup rows = ((PullToRefreshListView) activity.findViewById(list)).getRefreshableView();
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i) instanceof ViewGroup && texts(rows.getChildAt(i)).contains(text)) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /**
     * A TextView gives its own text. A ViewGroup gives its children's texts, each followed by
     * '\n', so two text children "a" and "b" give "a\nb\n". Any other view gives "".
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i))).append('\n');
        }
        return texts.toString();
    }
}
