/*
 * Drives SearchActivity against the stub server that Screens.server() starts before each test and
 * Screens.close() stops after it. Most tests begin with open(), type a query with
 * FoundScreens.search, and then wait for result rows, which read as the name, a newline and the
 * six-digit code. Together the tests cover exact search and the history file it writes, fuzzy
 * mode, hot labels, the near labels offered after a miss, the empty-query toast, and a tag passed
 * in the intent. The last test covers refining a search with chips and with FilterActivity, whose
 * factors show once the search screen restarts.
 */
package com.pelrevia.yeniu.found.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.Screens;
import com.pelrevia.yeniu.utils.UtilsFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Searching stocks by text (发现 → 搜索): exact and fuzzy, hot labels, history, suggestions, refining. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Before
    public void setUp() {
        Screens.server();
        // The app's files directory here (the code writes under /data/data/<package>/files/ on a phone).
    }

    @After
    public void tearDown() {
        Screens.close();
    }

    /**
     * Static so that SearchHaveDataViewTest can reuse it; waiting for "热门搜索" means the hot labels
     * are on screen before any test clicks or types.
     */
    static SearchActivity open() {
        SearchActivity activity = Screens.build(SearchActivity.class).setup().get();
        Screens.waitForText(activity, "热门搜索");
        return activity;
    }

    @Test
    public void exactSearchShowsTheMatchingStocksAndKeepsTheHistory() {
        SearchActivity activity = open();
        // "新能源" is one of the hot labels before any search; the miss test later taps it as a
        // suggestion.
        assertTrue(Screens.texts(activity).contains("新能源"));
        FoundScreens.search(activity, "银行");
        // Waiting for the first row means the list is filled before the count and the absent stock
        // are checked: "银行" gives exactly the two bank rows, so the header reads 2.
        Screens.waitForText(activity, "平安银行\n000001");
        String texts = Screens.texts(activity);
        assertTrue(texts, texts.contains("浦发银行\n600000"));
        assertTrue(texts, texts.contains("搜索出2支牛股"));
        assertFalse(texts, texts.contains("宁德时代"));

        // Back from the results returns to the index view, where the history section now shows,
        // and the query has been written to the SearchIndexView_listSearch.txt cache.
        activity.findViewById(R.id.iv_back).performClick();
        Screens.waitForText(activity, "清除搜索历史");
        assertTrue(UtilsFile.readStringCache("SearchIndexView_listSearch.txt").contains("银行"));
        FoundScreens.row(activity, "银行").findViewById(R.id.txt);
    }

    @Test
    public void fuzzySearchMatchesPartOfALabelAndAHotLabelSearchesAtOnce() {
        SearchActivity activity = open();
        // tv_fuzzy switches on fuzzy mode before typing, so "能源" matches part of "新能源" and finds
        // its one stock.
        activity.findViewById(R.id.tv_fuzzy).performClick();
        FoundScreens.search(activity, "能源");
        Screens.waitForText(activity, "宁德时代\n300750");
        assertTrue(Screens.texts(activity).contains("搜索出1支牛股"));
        activity.findViewById(R.id.iv_back).performClick();
        Screens.waitForText(activity, "热门搜索");
        // A hot label searches as soon as it is tapped; its result replaces the fuzzy one, which
        // is why 宁德时代 must be gone.
        Screens.shown(activity, "白酒").performClick();
        Screens.waitForText(activity, "贵州茅台\n600519");
        String texts = Screens.texts(activity);
        assertTrue(texts, texts.contains("搜索出1支牛股"));
        assertFalse(texts, texts.contains("宁德时代"));
    }

    @Test
    public void anExactMissOffersNearLabelsAndTheFirstCanBeTapped() {
        SearchActivity activity = open();
        // Without fuzzy mode "能源" matches no label exactly, so the screen lists "相关搜索" instead of
        // results.
        FoundScreens.search(activity, "能源");
        Screens.waitForText(activity, "相关搜索");
        // The box still holds text, so the button still reads 搜索; with an empty box it reads 筛选,
        // as the refining test checks.
        assertEquals("搜索", ((TextView) activity.findViewById(R.id.tv_search)).getText().toString());
        Screens.shown(activity, "新能源").performClick();
        Screens.waitForText(activity, "宁德时代\n300750");
    }

    @Test
    public void anEmptySearchIsRefused() {
        SearchActivity activity = open();
        // Clicking with an empty box only raises the toast.
        activity.findViewById(R.id.tv_search).performClick();
        assertEquals("搜索条件不许为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openedWithATagItShowsItsResultsAndBackLeaves() {
        // The "str_select_value" extra opens straight onto that tag's results without the index
        // view. Back then finishes the activity instead of returning to the index, as it does in
        // the exact-search test.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("str_select_value", "白酒");
        SearchActivity activity = Screens.build(SearchActivity.class, intent).setup().get();
        Screens.waitForText(activity, "贵州茅台\n600519");
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refiningAddsAndRemovesConditionsAndFilterAddsAFactor() {
        // The controller is kept so the test can restart the activity after the filter screen
        // closes.
        ActivityController<SearchActivity> controller = Screens.build(SearchActivity.class).setup();
        SearchActivity activity = controller.get();
        Screens.waitForText(activity, "热门搜索");
        FoundScreens.search(activity, "银行");
        Screens.waitForText(activity, "浦发银行\n600000");
        // A second search on top of results adds a condition rather than starting over: of the two
        // banks only 平安银行 meets "均线多头".
        FoundScreens.search(activity, "均线多头");
        Screens.waitFor(() -> !Screens.texts(activity).contains("浦发银行"));
        assertTrue(Screens.texts(activity).contains("平安银行\n000001"));
        // On a phone the keyboard the search closes lays the window out again, and the grid shows the new chip.
        activity.findViewById(R.id.gv_list).requestLayout();
        Screens.waitForText(activity, "均线多头");

        // Deleting the chip drops the condition and brings the bank-only result back, 浦发银行
        // included.
        FoundScreens.row(activity, "均线多头").findViewById(R.id.iv_delete).performClick();
        Screens.waitForText(activity, "浦发银行\n600000");

        // With the box empty the button reads 筛选 and opens the filter in search mode.
        assertEquals("筛选", ((TextView) activity.findViewById(R.id.tv_search)).getText().toString());
        activity.findViewById(R.id.tv_search).performClick();
        // Robolectric only records the started intent, so the test builds FilterActivity from it;
        // the "flags" extra is what puts the filter in search mode.
        Intent filter = shadowOf(activity).getNextStartedActivity();
        assertEquals("SearchActivity", filter.getStringExtra("flags"));
        FilterActivity filterActivity = Screens.build(FilterActivity.class, filter).setup().get();
        Screens.waitForText(filterActivity, "涨跌幅");
        // Two factors are added here: 涨跌幅, then 均线多头排列 from the 技术形态 group.
        Screens.shown(filterActivity, "涨跌幅").performClick();
        Screens.shown(filterActivity, "技术形态").performClick();
        Screens.waitForText(filterActivity, "均线多头排列");
        Screens.shown(filterActivity, "均线多头排列").performClick();
        // A factor dropped again in the filter leaves the search's conditions.
        Screens.waitFor(() -> Screens.shown(filterActivity, "均线多头排列") != null && Screens.texts(filterActivity).split("均线多头排列").length > 2);
        FoundScreens.row(filterActivity, "均线多头排列").findViewById(R.id.iv_delete).performClick();
        // top_setting confirms the filter and finishes it.
        filterActivity.findViewById(R.id.top_setting).performClick();
        assertTrue(filterActivity.isFinishing());

        // Restarting the search screen makes it reload with the filter's factors. 涨跌幅 joins the
        // bank query, and 平安银行 drops out while 浦发银行 stays.
        controller.pause().stop().restart().start().resume();
        Screens.waitFor(() -> !Screens.texts(activity).contains("平安银行"));
        String texts = Screens.texts(activity);
        assertTrue(texts, texts.contains("浦发银行\n600000"));
        assertTrue(texts, texts.contains("涨跌幅"));
    }
}
