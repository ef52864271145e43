/*
 * Tests the two actions on a result row, with the user logged in by setUp. results() opens
 * SearchActivity with a tag extra, as the news and stock pages do, and waits for a given row.
 * Adding a stock is checked both in the stub server's user record and in the local StockCodeBean's
 * isAdd flag read through DBOpera. A stock already watched only gets a toast, and tapping the row
 * starts SingleStockDetailsFragmentActivity with the stock's code and name.
 */
package com.pelrevia.yeniu.found.activity.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.Screens;
import com.pelrevia.yeniu.bean.StockCodeBean;
import com.pelrevia.yeniu.db.DBOpera;
import com.pelrevia.yeniu.found.activity.FoundScreens;
import com.pelrevia.yeniu.found.activity.SearchActivity;
import com.pelrevia.yeniu.selection.activity.SingleStockDetailsFragmentActivity;
import com.pelrevia.yeniu.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A result stock's row: adding it to the watchlist, or opening its detail. */
@RunWith(RobolectricTestRunner.class)
public class SearchHaveDataViewListAdapterTest {

    private StubServer server;
    private Context context;

    @Before
    public void setUp() {
        server = Screens.server();
        context = RuntimeEnvironment.getApplication();
        Screens.login(context);
    }

    @After
    public void tearDown() {
        Screens.close();
    }

    /** The results of a tag search (as the news and stock pages open it). */
    private SearchActivity results(String tag, String row) {
        Intent intent = new Intent(context, SearchActivity.class).putExtra("str_select_value", tag);
        SearchActivity activity = Screens.build(SearchActivity.class, intent).setup().get();
        Screens.waitForText(activity, row);
        return activity;
    }

    @Test
    public void addingAResultStockPutsItInTheWatchlist() {
        // The stock table as StockService fills it.
        StockCodeBean stock = new StockCodeBean();
        // The local record uses the prefixed code while the row shows 300750; the test later
        // queries the record by this code to see its isAdd flag change.
        stock.setStockCode("sz300750");
        stock.setStocksName("宁德时代");
        DBOpera.getInstance(context).saveData(stock);
        SearchActivity activity = results("新能源", "宁德时代\n300750");
        FoundScreens.row(activity, "宁德时代\n300750").findViewById(R.id.iv_zi_xuan).performClick();
        // The row is marked added once the server's answer came back.
        Screens.waitFor(() -> ((StockCodeBean) DBOpera.getInstance(context).queryFirst(StockCodeBean.class, "sz300750")).getIsAdd() == 1);
        // users[0] is the logged-in user, whose stocks array must now hold the prefixed code.
        assertTrue(server.state.getJSONArray("users").getJSONObject(0).getJSONArray("stocks").contains("sz300750"));
        assertEquals(1, ((StockCodeBean) DBOpera.getInstance(context).queryFirst(StockCodeBean.class, "sz300750")).getIsAdd());
    }

    @Test
    public void aWatchedStockIsNotAddedAgainAndARowOpensItsDetail() {
        SearchActivity activity = results("银行", "浦发银行\n600000");
        View row = FoundScreens.row(activity, "浦发银行\n600000");
        // For this stock the click only toasts "已添加自选" instead of adding it again.
        row.findViewById(R.id.iv_zi_xuan).performClick();
        assertEquals("已添加自选", ShadowToast.getTextOfLatestToast());
        row.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(SingleStockDetailsFragmentActivity.class.getName(), detail.getComponent().getClassName());
        // The detail gets the prefixed code "sh600000" and the bare name, not the row's "600000"
        // text.
        assertEquals("sh600000", detail.getStringExtra("stockCode"));
        assertEquals("浦发银行", detail.getStringExtra("stockName"));
    }
}
