/*
 * Checks the my-strategy screen against the strategy the stub server holds for the logged-in user.
 * Its summary and stock pool render first. Then a pool stock's watchlist button adds that stock to
 * the user's stocks on the server, and the trade-records tab swaps the list to trades. Finally,
 * confirming the settings dialog deletes the strategy, after which the add button shows.
 */
package com.pelrevia.yeniu.my.activity;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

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
import org.robolectric.shadows.ShadowDialog;

/** My strategy: its results, stock pool (with the watchlist toggle), trade records, and deleting it. */
@RunWith(RobolectricTestRunner.class)
public class MySacticsActivityTest {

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
     * The first stored user, taken here as the logged-in one whose watchlist the toggle changes.
     */
    private JSONObject me() {
        return (JSONObject) server.list("users").get(0);
    }

    @Test
    public void showsPoolAndTradesAddsAPoolStockAndDeletes() {
        MySacticsActivity activity = Screens.build(MySacticsActivity.class).setup().get();
        Screens.waitForText(activity, "浦发银行\n600000");
        String texts = Screens.texts(activity);
        assertTrue(texts.contains("稳健突破"));
        assertTrue(texts.contains("50.0%"));
        assertTrue(texts.contains("跑赢了100%的策略"));
        assertTrue(texts.contains("宁德时代\n300750"));

        // Rows are matched by their name text rather than by position; only the matching row's
        // watchlist button is tapped.
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) activity.findViewById(R.id.lv_list)).getRefreshableView();
        for (int i = 0; i < list.getChildCount(); i++) {
            View name = list.getChildAt(i).findViewById(R.id.name);
            if (name != null && ((android.widget.TextView) name).getText().toString().startsWith("宁德时代")) {
                list.getChildAt(i).findViewById(R.id.zi_xuan).performClick();
            }
        }
        // Waits for the server copy of the watchlist to gain the stock's market-prefixed code,
        // which shows the tap reached the server.
        Screens.waitFor(() -> me().getJSONArray("stocks").contains("sz300750"));

        activity.findViewById(R.id.jiao_yi_ji_lu).performClick();
        Screens.waitForText(activity, "+4.76%");
        assertTrue(Screens.texts(activity).contains("平安银行\n000001\n 卖出\n11.00"));

        activity.findViewById(R.id.top_setting).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_confirm).performClick();
        Screens.waitFor(() -> activity.findViewById(R.id.img_jia).getVisibility() == View.VISIBLE);
        // After deletion no strategy with this user id remains in server state; the trailing [0]
        // on an empty match gives null.
        assertNull(com.alibaba.fastjson.JSONPath.eval(server.state, "$.ustys[userId='10001'][0]"));
    }
}
