/*
 * Tests the daily-viewpoint screen against the stub server: ranking ranges, a custom start and end
 * date chosen through dialogs, a row's related-stock search and switching themes. labels finds the
 * ranking list by walking up from a shown row label and reads its items from the adapter, skipping
 * header and footer positions. pickDate drives a DatePickerDialog opened by a view and idles the
 * main looper so the chosen date is applied before the next step.
 */
package com.pelrevia.yeniu.found.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.Screens;
import com.pelrevia.yeniu.bean.PerViewBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** 每日视点: four themes × 5/10/30-day and custom-range rankings, and a row's 查看相关股票. */
@RunWith(RobolectricTestRunner.class)
public class PerViewPointTest {

    @Before
    public void setUp() {
        Screens.server();
    }

    @After
    public void tearDown() {
        Screens.close();
    }

    /** Picks a date in the custom dialog's picker opened by this view. */
    private static void pickDate(View opener, int year, int month, int day) {
        opener.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so 10 is November, which matches the 2026-11-1
        // shown later.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs what the positive button posted, so the date is set before
        // the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The labels of the shown ranking list whose first row is this label. */
    private static List<String> labels(PerViewPoint activity, String first) {
        List<String> labels = new ArrayList<>();
        // Returns an empty list when the label isn't shown.
        View row = Screens.shown(activity, first);
        if (row != null) {
            // Assumes the ListView sits three levels above the label's view; the cast fails if the
            // row layout nests differently.
            ListView list = (ListView) row.getParent().getParent().getParent();
            // Positions from the header count up to the count minus footers are the data rows.
            for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
                labels.add(((PerViewBean) list.getAdapter().getItem(i)).getLabel());
            }
        }
        return labels;
    }

    @Test
    public void rankingsFollowTheRangePickedAndARowOpensTheSearchForItsLabel() {
        PerViewPoint activity = Screens.build(PerViewPoint.class).setup().get();
        Screens.waitForText(activity, "锂电池");

        // The default range shows one theme row, and the ten-day range shows two.
        assertEquals("[锂电池]", labels(activity, "锂电池").toString());
        activity.findViewById(R.id.tv_ten_day_ranking).performClick();
        Screens.waitFor(() -> labels(activity, "锂电池").size() == 2);
        assertEquals("[锂电池, 人工智能]", labels(activity, "锂电池").toString());

        activity.findViewById(R.id.tv_custom).performClick();
        Dialog range = ShadowDialog.getLatestDialog();
        // Opening the custom range shows 暂无数据 before any date is chosen.
        Screens.waitForText(activity, "暂无数据");
        // The start date is set through tv_start_data and the end date through iv_end_right; month
        // 10 shows as 11.
        pickDate(range.findViewById(R.id.tv_start_data), 2026, 10, 1);
        pickDate(range.findViewById(R.id.iv_end_right), 2026, 10, 30);
        // tv_ok applies the range and replaces the rankings with that range's, so 锂电池 is gone.
        range.findViewById(R.id.tv_ok).performClick();
        Screens.waitForText(activity, "半导体");
        String shown = Screens.texts(activity);
        assertTrue(shown.contains("2026-11-1\n2026-11-30"));
        assertEquals("[半导体, 稀土永磁]", labels(activity, "半导体").toString());
        assertFalse(shown.contains("锂电池"));

        // A row's 查看相关股票 opens SearchActivity with the row's label as the search value.
        Screens.shown(activity, "查看相关股票").performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("半导体", search.getStringExtra("str_select_value"));

        // Another theme tab replaces the list with that theme's rankings.
        activity.findViewById(R.id.tv_company_grain_title).performClick();
        Screens.waitForText(activity, "业绩预增");
        assertFalse(Screens.texts(activity).contains("半导体"));
    }

    @Test
    public void aRowShowsItsTradeDaysAndFallingStocksUnderTheirTitles() {
        PerViewPoint activity = Screens.build(PerViewPoint.class).setup().get();
        Screens.waitForText(activity, "锂电池");
        // The label's grandparent is the row that holds the title and content pairs.
        View row = (View) Screens.shown(activity, "锂电池").getParent().getParent();
        // The counts shown under the trade-days and falling-stocks titles are 3 and 7 for this
        // row.
        assertEquals("3", ((TextView) row.findViewById(R.id.tv_deal_fate_title_content)).getText().toString());
        assertEquals("7", ((TextView) row.findViewById(R.id.tv_stock_down_num_title_content)).getText().toString());
    }
}
