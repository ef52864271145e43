/*
 * Tests the watchlist tab of MainActivity under Robolectric against a StubServer. The tests edit
 * that server's JSON lists "users", "stocks" and "indices" in place and then check which route
 * brings the new values to the screen: a pull, the refresh timer, or neither. Every test opens the
 * tab through openTab, or through openAtRate when it needs a login and a fixed refresh rate first.
 * Screens.server() in setUp and Screens.close() in tearDown bracket each test. Views are always
 * looked up through tab(), because the frame holds several tab views and only the visible one is
 * this tab.
 */
package com.pelrevia.yeniu.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.Screens;
import com.pelrevia.yeniu.activity.fragment.activity.MainActivity;
import com.pelrevia.yeniu.my.activity.LoginActivity;
import com.pelrevia.yeniu.selection.activity.SearchStockActivity;
import com.pelrevia.yeniu.selection.activity.SingleStockDetailsFragmentActivity;
import com.pelrevia.yeniu.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Tab 0 自选: the watchlist with its quotes and the three index headers. */
@RunWith(RobolectricTestRunner.class)
public class SelectionLableFragmentTest {

    /**
     * The tests change the objects returned by server.list(...) and expect later server answers to
     * show those changes.
     */
    private StubServer server;
    @Before
    public void setUp() {
        server = Screens.server();
    }

    @After
    public void tearDown() {
        Screens.close();
    }

    private MainActivity openTab() {
        MainActivity activity = Screens.build(MainActivity.class).setup().get();
        // setup() alone does not select this tab, so the bottom button is clicked to switch to it.
        activity.findViewById(R.id.bt_selection).performClick();
        return activity;
    }

    /** Logged in, with this refresh rate set in the prefs before the start (MarketRefreshRateActivity's keys). */
    private MainActivity openAtRate(int rate) {
        // Both the wifi and the phone keys are written, so the rate applies whichever network type
        // the app reads. commit() stores the values before openTab creates the activity that reads
        // them.
        Application app = RuntimeEnvironment.getApplication();
        Screens.login(app);
        app.getSharedPreferences("wifi_refresh", 0).edit().putInt("wifi_rate", rate).commit();
        app.getSharedPreferences("phone_refresh", 0).edit().putInt("phone_rate", rate).commit();
        return openTab();
    }

    private JSONObject quote(String key, String code) {
        // This is a linear scan by stockCode. When the code is absent it throws an AssertionError
        // naming that code, so a typo in a test fails at this point.
        for (Object item : server.list(key)) {
            if (code.equals(((JSONObject) item).getString("stockCode"))) {
                return (JSONObject) item;
            }
        }
        throw new AssertionError(code);
    }

    private void setQuote(String key, String code, String tNow) {
        // Sets the tNow field, which is the price text the row and header show.
        quote(key, code).put("tNow", tNow);
    }

    /** The shown tab's view (MainActivity hides the others). */
    private static View tab(MainActivity activity) {
        // Each tab is a child of f_layout, and only the selected child is VISIBLE. The first
        // visible child is returned.
        ViewGroup frame = (ViewGroup) activity.findViewById(R.id.f_layout);
        for (int i = 0; i < frame.getChildCount(); i++) {
            if (frame.getChildAt(i).getVisibility() == View.VISIBLE) {
                return frame.getChildAt(i);
            }
        }
        throw new AssertionError("no tab shown");
    }

    @Test
    public void loggedInShowsMyStocksWithTheIndexHeaders() {
        Screens.login(RuntimeEnvironment.getApplication());
        MainActivity activity = openTab();
        // The test waits for both a stock name and an index value, so neither the list nor the
        // index header is still loading when the texts are read.
        Screens.waitFor(() -> Screens.texts(activity).contains("平安银行") && Screens.texts(activity).contains("3250.12"));
        String texts = Screens.texts(activity);
        // The trailing newline in Screens.texts' joined output checks that the name is a whole
        // text line.
        assertTrue(texts, texts.contains("浦发银行\n"));
        assertTrue(texts, texts.contains("600000"));
        assertTrue(texts, texts.contains("8.52"));
        assertTrue(texts, texts.contains("10422.60"));
        assertTrue(texts, texts.contains("2101.45"));
        assertTrue(texts, texts.contains("看涨"));
        // r_layout1 is the empty-state layout, and it stays hidden while the list has stocks.
        assertEquals(View.GONE, tab(activity).findViewById(R.id.r_layout1).getVisibility());

        ListView list = ((PullToRefreshListView) tab(activity).findViewById(R.id.list)).getRefreshableView();
        // ListView positions count header views, so the first data row is at
        // getHeaderViewsCount().
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(SingleStockDetailsFragmentActivity.class.getName(), detail.getComponent().getClassName());
        // The extra carries the exchange prefix, while the row shows the bare code.
        assertEquals("sh600000", detail.getStringExtra("stockCode"));
        assertEquals("浦发银行", detail.getStringExtra("stockName"));

        tab(activity).findViewById(R.id.iv_search).performClick();
        assertEquals(SearchStockActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pullDownReloadsAndTheTimerRefreshesTheQuotesAtThePrefsRate() {
        // Rate 1 keeps the timer ticks short enough for waitFor.
        MainActivity activity = openAtRate(1);
        Screens.waitForText(activity, "8.52");
        // the list is reloaded only by a pull (or the refresh icon)
        server.list("users").getJSONObject(0).getJSONArray("stocks").add("sh600519");
        // A pull fetches the user's stock list again, so the sh600519 just added to the first user
        // shows up.
        Screens.pull(tab(activity).findViewById(R.id.list));
        Screens.waitForText(activity, "贵州茅台");
        assertTrue(Screens.texts(activity).contains("600519"));

        // only the timer's live quotes bring these
        setQuote("stocks", "sh600000", "9.27");
        setQuote("indices", "sh000001", "3260.00");
        // The stock quote and the index come from separate lists, so the test waits for both.
        Screens.waitFor(() -> Screens.texts(activity).contains("9.27") && Screens.texts(activity).contains("3260.00"));
        assertTrue(Screens.texts(activity).contains("9.27"));
        assertTrue(Screens.texts(activity).contains("3260.00"));
    }

    @Test
    public void withNoRefreshSetTheTimerShowsNoNewQuote() {
        // A rate of -1 means no timed refresh.
        MainActivity activity = openAtRate(-1);
        Screens.waitForText(activity, "8.52");
        // Letting the startup loads finish first means the later price change cannot arrive
        // through a startup fetch.
        Screens.settle();
        setQuote("stocks", "sh600000", "9.27");
        // two ticks of the default 5 s rate, were the setting ignored
        Screens.idleFor(7000);
        // The value is still absent, so no tick fetched the changed quote.
        assertFalse(Screens.texts(activity).contains("9.27"));
    }

    @Test
    public void aClosedMarketThatOpensAgainRefreshesOnTheTimer() {
        // sh000001 is given status "3" before the tab opens, so the tab starts in the
        // closed-market case.
        quote("indices", "sh000001").put("status", "3");
        MainActivity activity = openAtRate(1);
        Screens.waitForText(activity, "8.52");
        // About two 1 s ticks pass while the status is still "3".
        Screens.idleFor(2500);
        // Switching the status back to "1" must let the timer pick up the next quote change.
        quote("indices", "sh000001").put("status", "1");
        setQuote("stocks", "sh600000", "9.27");
        Screens.waitForText(activity, "9.27");
    }

    @Test
    public void aStockWithNoChangeYetDoesNotShowTheRowAboveItsChange() {
        // An empty tChange is the stock with no change yet.
        quote("stocks", "sz000001").put("tChange", "");
        MainActivity activity = openAtRate(-1);
        Screens.waitForText(activity, "平安银行");
        Screens.settle();
        String texts = Screens.texts(activity);
        // The first row renders as name, code, price and change on consecutive lines.
        assertTrue(texts, texts.contains("浦发银行\n600000\n8.52\n+1.43%"));
        // The row with the empty change must not show the +1.43% of the row above it.
        assertFalse(texts, texts.contains("平安银行\n000001\n11.06\n+1.43%"));
    }

    @Test
    public void aLoggedInUserWithAnEmptyListKeepsTheEmptyStateOnEachTick() {
        // Clearing the first user's stocks array gives a logged-in user with an empty watchlist.
        server.list("users").getJSONObject(0).getJSONArray("stocks").clear();
        MainActivity activity = openAtRate(1);
        Screens.waitForText(activity, "3250.12");
        // right_iv is the refresh icon, which reloads the list like a pull.
        tab(activity).findViewById(R.id.right_iv).performClick();
        setQuote("indices", "sh000001", "3260.00");
        Screens.waitForText(activity, "3260.00");
        // After a timer tick has updated the index, the empty state is still shown.
        assertEquals(View.VISIBLE, tab(activity).findViewById(R.id.r_layout1).getVisibility());
        assertTrue(Screens.texts(activity).contains("您还没有添加自选股"));

        // When logged in, the add button leads to stock search.
        tab(activity).findViewById(R.id.ib_add).performClick();
        assertEquals(SearchStockActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggedOutShowsTheIndicesAndTheEmptyState() {
        // No login happens here, so this is the logged-out case.
        MainActivity activity = openTab();
        Screens.waitForText(activity, "10422.60");
        String texts = Screens.texts(activity);
        assertTrue(texts, texts.contains("您还没有添加自选股"));
        assertFalse(texts, texts.contains("浦发银行"));
        assertEquals(View.VISIBLE, tab(activity).findViewById(R.id.r_layout1).getVisibility());

        tab(activity).findViewById(R.id.ib_add).performClick();
        // When logged out, the same add button leads to login instead of search.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
