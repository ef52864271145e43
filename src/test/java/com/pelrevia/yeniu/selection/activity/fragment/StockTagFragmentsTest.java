/*
 * Checks the tags of a stock's detail page against the stub server. open() builds the detail
 * activity through Screens.build, so close() in tearDown ends it. The first test shows the concept
 * tags and follows a tapped tag into a search, then switches to the red and green tabs. The second
 * test removes one stock's tags from the server state and checks that its page shows the no-tag
 * text instead of the tags of the page opened before it.
 */
package com.pelrevia.yeniu.selection.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.Screens;
import com.pelrevia.yeniu.found.activity.SearchActivity;
import com.pelrevia.yeniu.selection.activity.SingleStockDetailsFragmentActivity;
import com.pelrevia.yeniu.server.StubServer;
import com.pelrevia.yeniu.utils.UtilsFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The concept / red-light / green-light tags on a stock's detail page. */
@RunWith(RobolectricTestRunner.class)
public class StockTagFragmentsTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = Screens.server();
        UtilsFile.pathData = RuntimeEnvironment.getApplication().getFilesDir() + "/";
    }

    @After
    public void tearDown() {
        Screens.close();
    }

    static SingleStockDetailsFragmentActivity open(String code, String name) {
        // isStop is passed as the string "1", not as a boolean.
        Intent intent = new Intent().putExtra("stockCode", code).putExtra("stockName", name).putExtra("isStop", "1");
        return Screens.build(SingleStockDetailsFragmentActivity.class, intent).setup().get();
    }

    @Test
    public void theStocksTagsAndATappedTagSearchesTheFoundTab() {
        SingleStockDetailsFragmentActivity activity = open("sh600000", "浦发银行");
        Screens.waitForText(activity, "上海国资");
        assertTrue(Screens.texts(activity).contains("MSCI中国"));
        assertFalse(Screens.texts(activity).contains("低估值"));

        Screens.shown(activity, "上海国资").performClick();
        // Under Robolectric the started activity is only recorded, so the test builds
        // SearchActivity itself from the captured intent.
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("上海国资", search.getStringExtra("str_select_value"));
        // the search finds the stock that carries the tag
        SearchActivity found = Screens.build(SearchActivity.class, search).setup().get();
        // texts() puts each TextView on its own line, so the name and the plain code without its
        // market prefix appear on two lines.
        Screens.waitForText(found, "浦发银行\n600000");

        activity.findViewById(R.id.bt_red_tag).performClick();
        Screens.waitForText(activity, "高股息");
        // texts() collects only visible views, so the hidden concept tab's tags drop out after the
        // switch.
        assertFalse(Screens.texts(activity).contains("上海国资"));
        activity.findViewById(R.id.bt_green_tag).performClick();
        Screens.waitForText(activity, "量能不足");
    }

    @Test
    public void aStockWithoutTagsShowsNoneNotTheLastStocksTags() {
        // The server then has no tag entry for sz300750.
        server.state.getJSONObject("tags").remove("sz300750");
        SingleStockDetailsFragmentActivity first = open("sh600000", "浦发银行");
        Screens.waitForText(first, "上海国资");
        SingleStockDetailsFragmentActivity other = open("sz300750", "宁德时代");
        assertFalse(Screens.texts(other).contains("上海国资"));
        // The price shows that the second stock's data has arrived.
        Screens.waitForText(other, "201.30");
        String noTag = other.getString(R.string.no_tag);
        Screens.waitForText(other, noTag);
        assertTrue(Screens.texts(other).contains(noTag));
        assertFalse(Screens.texts(other).contains("上海国资"));
    }
}
