/*
 * Drives the kit list screen under Robolectric against the stub server, with a fresh server and a
 * logged-in user for each test. Each test opens the screen through open, which sets the page size
 * on the created activity before start, then waits until the adapter holds rows. Paging runs
 * through the pull-to-refresh listener, read by reflection. Rows are built straight from the
 * adapter, and follow state is read from the stub server's first user record through user.
 * Assertions read the adapter's list directly, so they hold whether or not a row has been laid
 * out.
 */
package com.pelrevia.yeniu.found.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.Screens;
import com.pelrevia.yeniu.bean.SharesBean;
import com.pelrevia.yeniu.my.activity.JinDangInfoActivity;
import com.pelrevia.yeniu.my.activity.LoginActivity;
import com.pelrevia.yeniu.server.StubServer;
import com.pelrevia.yeniu.utils.UtilsUser;
import com.pelrevia.yeniu.view.FocusableListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** 跟锦囊: browse kits by category and sort with paging, search them, follow/unfollow and open one. */
@RunWith(RobolectricTestRunner.class)
public class GenJinNangActivityTest {

    /**
     * Tests change this server's kits and users lists to alter what later requests return.
     */
    private StubServer server;

    @Before
    public void setUp() {
        // Each test gets its own stub server and then a logged-in user, so follow taps take the
        // logged-in path unless a test clears the token.
        server = Screens.server();
        Screens.login(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Runs after every test, pass or fail, as the counterpart of setUp.
        Screens.close();
    }

    /** The screen as Found's 跟锦囊 button opens it, with pages of `count` kits. */
    private static GenJinNangActivity open(int count) {
        // Only create() runs here, so count is set after onCreate but before start; the two-row
        // first page in kitsByCategoryAndSortPageByCount shows the first load reads it after this
        // point.
        ActivityController<GenJinNangActivity> controller = Screens.build(GenJinNangActivity.class).create();
        controller.get().count = count;
        GenJinNangActivity activity = controller.start().resume().visible().get();
        // Loads finish asynchronously, so waiting for a non-empty adapter means every test starts
        // with its first page in place.
        Screens.waitFor(() -> activity.adapter.list.size() > 0);
        return activity;
    }

    /**
     * Names in adapter order, so toString gives a form such as [a, b] that compares a whole page
     * in one assertion.
     */
    private static List<String> names(GenJinNangActivity activity) {
        List<String> names = new ArrayList<>();
        for (SharesBean kit : activity.adapter.list) {
            names.add(kit.getName());
        }
        return names;
    }

    /** The list's pull-up (load more) or pull-down (reload), as the gesture calls it. */
    @SuppressWarnings("unchecked")
    private static void pull(GenJinNangActivity activity, boolean up) throws Exception {
        // The listener sits in a private field of the pull-to-refresh library; reading it by
        // reflection calls the same callback a finished pull gesture would, with no touch events
        // needed.
        Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        field.setAccessible(true);
        PullToRefreshBase.OnRefreshListener2<ListView> listener = (PullToRefreshBase.OnRefreshListener2<ListView>) field.get(activity.lv_list);
        // up true asks for the next page (load more); false reloads from the first page.
        if (up) {
            listener.onPullUpToRefresh(activity.lv_list);
        } else {
            listener.onPullDownToRefresh(activity.lv_list);
        }
    }

    /**
     * Makes a fresh row view from the adapter for the named kit rather than searching laid-out
     * children, so it works before layout or scrolling; an unknown name fails with the name as the
     * message.
     */
    private static View row(GenJinNangActivity activity, String name) {
        for (int i = 0; i < activity.adapter.list.size(); i++) {
            if (name.equals(activity.adapter.list.get(i).getName())) {
                return activity.adapter.getView(i, null, activity.lv_list.getRefreshableView());
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void kitsByCategoryAndSortPageByCount() throws Exception {
        // With pages of two, the first load shows two kits and one pull-up appends the next two,
        // giving four.
        GenJinNangActivity activity = open(2);
        Screens.waitForText(activity, "金融科技波段");
        assertEquals("[金融科技波段, 新能源短线出击]", names(activity).toString());
        // The row's time text is checked as the adapter formats it, here 13:45.
        assertEquals("13:45", ((TextView) row(activity, "金融科技波段").findViewById(R.id.tv_time)).getText().toString());
        pull(activity, true);
        Screens.waitFor(() -> activity.adapter.list.size() == 4);
        assertEquals("[金融科技波段, 新能源短线出击, 银行蓝筹稳健组合, 白酒龙头长线]", names(activity).toString());

        // Changing the sort reloads from page one: the list drops back to two rows, now led by
        // 白酒龙头长线.
        activity.findViewById(R.id.tv_xinag_sort).performClick();
        Screens.waitFor(() -> !activity.adapter.list.isEmpty() && "白酒龙头长线".equals(activity.adapter.list.get(0).getName()));
        assertEquals("[白酒龙头长线, 新能源短线出击]", names(activity).toString());

        // tv_all opens the category panel; its options are found by tag, and after the click on
        // gjn,cx the tv_all label reads 长线.
        activity.findViewById(R.id.tv_all).performClick();
        LinearLayout panel = (LinearLayout) activity.findViewById(R.id.layout_cao_zuo);
        assertEquals(View.VISIBLE, panel.getVisibility());
        View longTerm = panel.findViewWithTag("gjn,cx");
        longTerm.performClick();
        // Picking a category reloads that category's first page, retitles tv_all with it and hides
        // the panel.
        Screens.waitFor(() -> activity.adapter.list.size() == 2 && "银行蓝筹稳健组合".equals(activity.adapter.list.get(0).getName()));
        assertEquals("[银行蓝筹稳健组合, 白酒龙头长线]", names(activity).toString());
        assertEquals("长线", ((TextView) activity.findViewById(R.id.tv_all)).getText().toString());
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void loadMoreAtTheEndKeepsTheListAndAReloadThenPagesWithoutDoubles() throws Exception {
        // With pages of three, the second pull-up brings one more kit (four in all) and the third
        // finds nothing.
        GenJinNangActivity activity = open(3);
        pull(activity, true);
        Screens.waitFor(() -> activity.adapter.list.size() == 4);
        pull(activity, true);
        Screens.waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        // An empty next page only toasts and keeps the four rows and the data layout shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_yes_data).getVisibility());
        assertEquals(4, activity.adapter.list.size());

        // the server's kits change, so its live pages differ from the cached ones
        server.list("kits").getJSONObject(3).put("name", "金融科技波段2");
        // Server indexes 3 and 2 end up as the first and last rows of the list: the reload picks
        // up the first rename and the next pull-up picks up the second.
        server.list("kits").getJSONObject(2).put("name", "白酒龙头长线2");
        pull(activity, false);
        Screens.waitFor(() -> names(activity).contains("金融科技波段2"));
        // After a reload the pull-up has to ask for page two again; four distinct names at the end
        // show no kit was doubled or skipped.
        pull(activity, true);
        Screens.waitFor(() -> names(activity).contains("白酒龙头长线2"));
        assertEquals("[金融科技波段2, 新能源短线出击, 银行蓝筹稳健组合, 白酒龙头长线2]", names(activity).toString());
    }

    @Test
    public void kitsAreSearchedByKeywordAndLeavingTheSearchShowsTheListAgain() {
        // A page size of 10 loads all four kits at once, which the count check after leaving
        // search relies on.
        GenJinNangActivity activity = open(10);
        activity.findViewById(R.id.tv_search).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_search).getVisibility());
        // An empty search is refused with a toast and no request, so there is nothing to wait for.
        activity.findViewById(R.id.tv_search_sbmt).performClick();
        assertEquals("搜索条件不许为空", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.et_search)).setText("阿强");
        // On the stub server the keyword 阿强 matches two of the four kits.
        activity.findViewById(R.id.tv_search_sbmt).performClick();
        Screens.waitFor(() -> activity.adapter.list.size() == 2);
        assertEquals("[金融科技波段, 银行蓝筹稳健组合]", names(activity).toString());

        ((EditText) activity.findViewById(R.id.et_search)).setText("没有这个");
        activity.findViewById(R.id.tv_search_sbmt).performClick();
        // No match empties the adapter and shows the no-data layout.
        Screens.waitFor(() -> activity.findViewById(R.id.layout_no_data).getVisibility() == View.VISIBLE);
        assertEquals(0, activity.adapter.list.size());

        // The check runs right after the click with no wait, so the earlier four rows come back at
        // once.
        activity.findViewById(R.id.iv_gone_search).performClick();
        assertEquals(4, activity.adapter.list.size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_title).getVisibility());
    }

    @Test
    public void aRowFollowsAndUnfollowsItsKitAndOpensItsDetail() {
        GenJinNangActivity activity = open(10);
        // A row can hide its follow control; for 白酒龙头长线 it is INVISIBLE.
        assertEquals(View.INVISIBLE, row(activity, "白酒龙头长线").findViewById(R.id.iv_isCare).getVisibility());

        // The stub user already follows kit 1; following 新能源短线出击 adds its id 2, giving ["1","2"].
        row(activity, "新能源短线出击").findViewById(R.id.iv_isCare).performClick();
        Screens.waitFor(() -> user(server).getJSONArray("buyKits").contains("2"));
        assertEquals("[\"1\",\"2\"]", user(server).getJSONArray("buyKits").toJSONString());

        // Tapping a followed row unfollows it: 银行蓝筹稳健组合's id 1 is removed, leaving ["2"].
        row(activity, "银行蓝筹稳健组合").findViewById(R.id.iv_isCare).performClick();
        Screens.waitFor(() -> !user(server).getJSONArray("buyKits").contains("1"));
        assertEquals("[\"2\"]", user(server).getJSONArray("buyKits").toJSONString());

        // Opening a kit sends its id and its author's userId to the detail screen, and afterwards
        // the first row's read count is 31.
        row(activity, "金融科技波段").findViewById(R.id.layout).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(JinDangInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("4", detail.getStringExtra("id"));
        assertEquals("10002", detail.getStringExtra("userId"));
        assertEquals("31", activity.adapter.list.get(0).getRead());
    }

    @Test
    public void aRefusedUnfollowKeepsTheRowFollowedAndWithoutLoginFollowOpensLogin() {
        GenJinNangActivity activity = open(10);
        // Clearing buyKits on the server while the row still shows followed makes the server
        // refuse the unfollow.
        user(server).getJSONArray("buyKits").clear();
        row(activity, "银行蓝筹稳健组合").findViewById(R.id.iv_isCare).performClick();
        Screens.waitFor(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the kit at index 2 still has isCare 1.
        SharesBean kit = activity.adapter.list.get(2);
        assertEquals("银行蓝筹稳健组合", kit.getName());
        assertEquals("1", kit.getIsCare());

        // An empty token counts as logged out: following then opens LoginActivity and sends
        // nothing, so buyKits stays empty.
        UtilsUser.getUser().setToken("", activity);
        row(activity, "新能源短线出击").findViewById(R.id.iv_isCare).performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(user(server).getJSONArray("buyKits").isEmpty());
    }

    @Test
    public void theOpenCategoryPanelBlocksTheListUntilClosed() {
        GenJinNangActivity activity = open(10);
        FocusableListView list = activity.lv_list;
        final int[] touches = {0};
        ListView rows = list.getRefreshableView();
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Counts touches that reach rows; returning false lets each event carry on as usual.
            rows.getChildAt(i).setOnTouchListener((v, event) -> {
                touches[0]++;
                return false;
            });
        }
        activity.findViewById(R.id.tv_all).performClick();
        // With the category panel open, the list consumes the down event (returns true) and no row
        // sees it.
        assertTrue(list.dispatchTouchEvent(down()));
        assertEquals(0, touches[0]);

        // tv_pulldown hides the panel, after which a single down event reaches exactly one row.
        activity.findViewById(R.id.tv_pulldown).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.layout_cao_zuo).getVisibility());
        list.dispatchTouchEvent(down());
        assertEquals(1, touches[0]);
        // Closing the panel leaves the activity running.
        assertFalse(activity.isFinishing());
    }

    private static MotionEvent down() {
        // A bare ACTION_DOWN at x 20, y 20 with zero times and no meta state.
        return MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0);
    }

    private static com.alibaba.fastjson.JSONObject user(StubServer server) {
        // Read from the server on every call, so waits see each change.
        return server.list("users").getJSONObject(0);
    }
}
