/*
 * Tests the actions on a result set, each starting from banks(), which runs the "银行" search
 * through SearchActivityTest.open(). The stub server's "collections" list is read before and after
 * the clicks to see what the app posted. Logged in, the two buttons save the set's stocks as type
 * "1" and its buy point as type "0", and a second click on the stocks button removes only that
 * entry. Logged out, saving and sharing both start LoginActivity and post nothing, while a
 * logged-in share raises the server's shareCount and starts no screen.
 */
package com.pelrevia.yeniu.found.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.Screens;
import com.pelrevia.yeniu.my.activity.LoginActivity;
import com.pelrevia.yeniu.server.StubServer;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A search's result set: saving its stocks or its buy point for the user, and sharing it. */
@RunWith(RobolectricTestRunner.class)
public class SearchHaveDataViewTest {

    /**
     * Kept so the tests can read the stub's collections list and its findFirst state.
     */
    private StubServer server;
    private Context context;

    @Before
    public void setUp() {
        server = Screens.server();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        Screens.close();
    }

    private SearchActivity banks() {
        SearchActivity activity = SearchActivityTest.open();
        FoundScreens.search(activity, "银行");
        Screens.waitForText(activity, "平安银行\n000001");
        return activity;
    }

    @Test
    public void savingTheStocksAndTheBuyPointKeepsThemForTheUserAndUnsavingDropsThem() {
        Screens.login(context);
        SearchActivity activity = banks();
        // Counted first so the final check is relative to whatever collections the stub already
        // holds.
        int before = server.list("collections").size();
        activity.findViewById(R.id.tv_shou_cang_gu_piao).performClick();
        Screens.waitForText(activity, "取消收藏");
        JSONObject stocks = last(server.list("collections"));
        // userId 10001 is the user that Screens.login sets up, and the title is the query itself.
        assertEquals(Arrays.asList("10001", "1", "银行"), Arrays.asList(stocks.getString("userId"), stocks.getString("type"), stocks.getString("title")));
        // The codes carry their exchange prefix and come in this order, sh600000 before sz000001.
        assertEquals(Arrays.asList("sh600000", "sz000001"), stocks.getJSONArray("seccodes"));

        activity.findViewById(R.id.tv_shou_cang_fang_an).performClick();
        Screens.waitForText(activity, "删除买点");
        JSONObject buyPoint = last(server.list("collections"));
        // The buy point stores the conditions as a comma-terminated list, so the single condition
        // "银行" becomes "银行,".
        assertEquals(Arrays.asList("0", "银行,"), Arrays.asList(buyPoint.getString("type"), buyPoint.getString("conditionPlus")));

        activity.findViewById(R.id.tv_shou_cang_gu_piao).performClick();
        Screens.waitForText(activity, "收藏股票");
        // Before, plus the stocks entry, plus the buy point, minus the unsaved stocks leaves
        // before + 1, and the buy point is again the last entry.
        assertEquals(before + 1, server.list("collections").size());
        assertEquals(buyPoint, last(server.list("collections")));
    }

    @Test
    public void savingOrSharingWithoutALoginOpensTheLogin() {
        SearchActivity activity = banks();
        int before = server.list("collections").size();
        activity.findViewById(R.id.tv_shou_cang_gu_piao).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.tv_fen_xiang).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(before, server.list("collections").size());
    }

    @Test
    public void sharingTheResultSetCountsTheShare() {
        Screens.login(context);
        SearchActivity activity = banks();
        activity.findViewById(R.id.tv_fen_xiang).performClick();
        // The share request is answered asynchronously, so the test polls until the count reaches
        // 1533.
        Screens.waitFor(() -> "1533".equals(server.state.getJSONObject("findFirst").getString("shareCount")));
        assertEquals("1533", server.state.getJSONObject("findFirst").getString("shareCount"));
        // Sharing while logged in starts no screen, neither a login nor anything else.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Throws if the list is empty, because index -1 is then asked for.
     */
    private static JSONObject last(JSONArray list) {
        return list.getJSONObject(list.size() - 1);
    }
}
