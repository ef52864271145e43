/*
 * Tests an index's detail page opened with a stock name and code. One test checks the quote
 * fields, switches from the gainers list to the losers list, and follows the first loser to its
 * stock page. Text lookups reuse the single-stock test's text() helper, and the losers ListView is
 * located with Screens.shown under f_layout3.
 */
package com.pelrevia.yeniu.selection.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An index's detail page, opened from an index block of the watchlist header (stockName, stockCode). */
@RunWith(RobolectricTestRunner.class)
public class GrailDetailsFragmentActivityTest {

    @Before
    public void setUp() {
        // Starts the stub server that answers the quote and list requests; no login is needed
        // here.
        Screens.server();
    }

    @After
    public void tearDown() {
        Screens.close();
    }

    @Test
    public void quoteAndTheIndexsGainersAndLosersLeadToTheStock() {
        // The code carries its market prefix; the title must show the name with only the digits,
        // as 深证成指(399001).
        Intent intent = new Intent().putExtra("stockName", "深证成指").putExtra("stockCode", "sz399001");
        GrailDetailsFragmentActivity activity = Screens.build(GrailDetailsFragmentActivity.class, intent).setup().get();
        // 宁德时代 is in the gainers list, so waiting for it ensures the quote and the default list
        // have both loaded.
        Screens.waitForText(activity, "宁德时代");

        assertEquals("深证成指(399001)", SingleStockDetailsFragmentActivityTest.text(activity, R.id.tv_title_top));
        assertEquals("10422.60", SingleStockDetailsFragmentActivityTest.text(activity, R.id.tv_top_price));
        assertEquals("-25.14", SingleStockDetailsFragmentActivityTest.text(activity, R.id.tv_top_increate_price));
        assertEquals("10461.37", SingleStockDetailsFragmentActivityTest.text(activity, R.id.tv_best_high_content));
        // the gainers of the 深 and 创 boards: 宁德时代 only; 平安银行 fell
        assertFalse(Screens.texts(activity).contains("平安银行"));
        assertFalse(Screens.texts(activity).contains("浦发银行"));

        // Switches to the losers list, which replaces the gainers: 平安银行 appears and 宁德时代 is gone.
        activity.findViewById(R.id.bt_fail_list).performClick();
        Screens.waitForText(activity, "平安银行");
        assertFalse(Screens.texts(activity).contains("宁德时代"));
        ListView losers = Screens.shown(activity.findViewById(R.id.f_layout3), ListView.class, null);
        // Clicking position 0 of the losers list must start SingleStockDetailsFragmentActivity
        // with that row's code and name.
        losers.performItemClick(losers.getChildAt(0), 0, 0);
        Intent stock = shadowOf(activity).getNextStartedActivity();
        assertEquals(SingleStockDetailsFragmentActivity.class.getName(), stock.getComponent().getClassName());
        assertEquals("sz000001", stock.getStringExtra("stockCode"));
        assertEquals("平安银行", stock.getStringExtra("stockName"));
    }

}
