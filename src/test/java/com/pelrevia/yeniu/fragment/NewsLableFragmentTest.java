/*
 * Tests the news tab's ViewPager of 13 industry pages, each listing news of its own class code
 * from the stub server's "news" array. openNewsTab() fills the controller, activity and pager
 * fields that fragment() and news() read, so it must run first. The first test visits every page,
 * then pulls each one up and restarts the activity to check that the page reloads from its first
 * item. The second test adds 20 items to page 0 to check paging by twenty, opening an article, and
 * reloading just the first twenty after a restart.
 */
package com.pelrevia.yeniu.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.Screens;
import com.pelrevia.yeniu.activity.fragment.activity.MainActivity;
import com.pelrevia.yeniu.adapter.FragmentAdapter;
import com.pelrevia.yeniu.bean.ImportantBean;
import com.pelrevia.yeniu.news.activity.NewsDetailsActivity;
import com.pelrevia.yeniu.news.fragment.ImportantLableFragment;
import com.pelrevia.yeniu.server.StubServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The 资讯 tab: a page per industry, each listing its own category's news from the server. */
@RunWith(RobolectricTestRunner.class)
public class NewsLableFragmentTest {

    private StubServer server;
    /**
     * Kept so the tests can restart MainActivity, which makes the pages load again.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private ViewPager pager;

    @Before
    public void setUp() {
        server = Screens.server();
    }

    @After
    public void tearDown() {
        Screens.close();
    }

    private void openNewsTab() {
        controller = Screens.build(MainActivity.class).setup();
        activity = controller.get();
        activity.findViewById(R.id.bt_zixun).performClick();
        Screens.waitForText(activity, "央行开展逆回购操作，市场流动性保持合理充裕");
        pager = (ViewPager) activity.findViewById(R.id.pager);
    }

    @Test
    public void eachIndustryPageShowsItsOwnNewsAndHidesItsErrorPanel() {
        openNewsTab();
        // These are the first titles of pages 0 to 4; pages 5 to 12 all open with the same summary
        // item.
        String[] firsts = {"央行开展逆回购操作，市场流动性保持合理充裕", "银行板块估值修复，多家银行获机构增持",
                "多地优化楼市政策，成交量环比回升", "互联网平台加码人工智能投入", "制造业PMI重回扩张区间"};
        assertEquals(13, pager.getAdapter().getCount());
        for (int i = 0; i < 13; i++) {
            final int page = i;
            String first = i < firsts.length ? firsts[i] : "各行业年末经营情况综述";
            // The tabs in R.id.lay are tagged with their page index as an Integer.
            activity.findViewById(R.id.lay).findViewWithTag(i).performClick();
            Screens.waitFor(() -> news(page).size() > 0);
            assertEquals("page " + i, first, news(i).get(0).getTitleMain());
            View root = fragment(i).getView();
            assertEquals("page " + i, View.GONE, root.findViewById(R.id.ll_net_state_error).getVisibility());
            assertEquals("page " + i, View.VISIBLE, root.findViewById(R.id.list).getVisibility());
        }

        // each page pulled up, then back on the tab: it loads from its first item again, now the server's newest
        JSONArray news = server.state.getJSONArray("news");
        for (int i = 0; i < 13; i++) {
            final int page = i;
            activity.findViewById(R.id.lay).findViewWithTag(i).performClick();
            Screens.waitFor(() -> news(page).size() > 0);
            String first = news(i).get(0).getTitleMain();
            // The page's class code is found by its first title in the stub data; get() throws if
            // the shown title is not there.
            String classCode = news.stream().map(item -> (JSONObject) item)
                    .filter(item -> first.equals(item.getString("titleMain"))).findFirst().get().getString("classCode");
            ((PullToRefreshBase.OnRefreshListener2<ListView>) fragment(i)).onPullUpToRefresh(fragment(i).getView().findViewById(R.id.list));
            Screens.settle();
            JSONObject newest = new JSONObject();
            newest.put("guid", "u" + i);
            newest.put("classCode", classCode);
            newest.put("titleMain", "最新" + i);
            // The new item goes to the front of the stub list under this page's class code, so it
            // must become the page's first row.
            news.add(0, newest);
            controller.pause().stop().restart().start().resume();
            Screens.waitFor(() -> !news(page).isEmpty() && ("最新" + page).equals(news(page).get(0).getTitleMain()));
            Screens.settle();
            // All stub items of this class must be shown, so after the reload the page holds
            // exactly the server's list, newest first.
            long held = news.stream().filter(item -> classCode.equals(((JSONObject) item).getString("classCode"))).count();
            assertEquals("page " + i, held, news(i).size());
        }
    }

    @Test
    public void pullingUpLoadsTheNextTwentyAndARowOpensTheArticle() {
        JSONArray news = server.state.getJSONArray("news");
        for (int i = 0; i < 20; i++) {
            // Twenty extra items of the first page's class, appended after the seeded news.
            JSONObject item = JSONObject.parseObject("{\"classCode\":\"001030\",\"autor\":\"快讯\",\"declareDate\":\"2026-12-13 10:00:00\"}");
            item.put("guid", "q" + i);
            item.put("titleMain", "快讯" + i);
            news.add(item);
        }
        openNewsTab();
        ImportantLableFragment important = (ImportantLableFragment) fragment(0);
        // The first load stops at twenty rows.
        Screens.waitFor(() -> news(0).size() == 20);
        important.onPullUpToRefresh((PullToRefreshBase<ListView>) important.getView().findViewById(R.id.list));
        // 22 rows means the pull-up fetched the remaining two; 快讯19, added last, lands last at
        // index 21.
        Screens.waitFor(() -> news(0).size() == 22);
        assertEquals("快讯19", news(0).get(21).getTitleMain());

        ListView list = ((PullToRefreshListView) fragment(0).getView().findViewById(R.id.list)).getRefreshableView();
        // The row at the header count is the first data row; the adapter builds a new view for it
        // instead of using the list's child.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        row.findViewById(R.id.news_r_layout).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailsActivity.class.getName(), intent.getComponent().getClassName());
        // The first row is the seeded item n1001, passed whole as a serializable extra.
        assertEquals("n1001", ((ImportantBean) intent.getSerializableExtra("ImportantBean")).getGuid());
        assertEquals("热门资讯", intent.getStringExtra("type"));
        assertTrue(Screens.texts(activity).contains("热门资讯"));

        // back from the article, the page loads its first twenty again, with the server's newest first
        JSONObject newest = JSONObject.parseObject("{\"guid\":\"n1003\",\"classCode\":\"001030\",\"titleMain\":\"午盘收评\",\"declareDate\":\"2026-12-17 11:30:00\"}");
        // n1003 goes to the front of the stub list, which makes 23 items of this class.
        news.add(0, newest);
        controller.pause().stop().restart().start().resume();
        Screens.waitFor(() -> !news(0).isEmpty() && "午盘收评".equals(news(0).get(0).getTitleMain()));
        Screens.settle();
        // The reload keeps only the first twenty of the 23: 午盘收评, two seeded items, then 快讯0 to
        // 快讯16, so 快讯16 is last.
        assertEquals(20, news(0).size());
        assertEquals("快讯16", news(0).get(19).getTitleMain());
    }

    private Fragment fragment(int page) {
        return ((FragmentAdapter) pager.getAdapter()).getItem(page);
    }

    /** The news a page's list shows. */
    private List<ImportantBean> news(int page) {
        List<ImportantBean> shown = new ArrayList<>();
        View root = fragment(page).getView();
        // Before a page's view exists this returns an empty list, so waitFor keeps polling.
        if (root == null) {
            return shown;
        }
        ListAdapter adapter = ((PullToRefreshListView) root.findViewById(R.id.list)).getRefreshableView().getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Only ImportantBean items count; any other adapter entries are skipped.
            if (adapter.getItem(i) instanceof ImportantBean) {
                shown.add((ImportantBean) adapter.getItem(i));
            }
        }
        return shown;
    }
}
