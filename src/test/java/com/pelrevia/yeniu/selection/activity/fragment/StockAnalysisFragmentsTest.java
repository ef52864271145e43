/*
 * Opens the detail page of sh600000, waits for its quote, then taps the signal, forecast and trend
 * tabs one after another. After each tap it waits for a text from the server's answer and then
 * checks the chart's data through reflection on private fields. fragment() picks a tab's fragment
 * from the activity's array: index 2 for the forecast and index 3 for the trend.
 */
package com.pelrevia.yeniu.selection.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.Screens;
import com.pelrevia.yeniu.bean.TrendSlopBean;
import com.pelrevia.yeniu.selection.activity.SingleStockDetailsFragmentActivity;
import com.pelrevia.yeniu.selection.activity.SingleStockDetailsFragmentActivityTest;
import com.pelrevia.yeniu.view.BrokenData;
import com.pelrevia.yeniu.view.LxKChartsTrendViewV;
import com.pelrevia.yeniu.view.LxKlineEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** A stock's analysis tabs: buy/sell signals, price forecast, trend. */
@RunWith(RobolectricTestRunner.class)
public class StockAnalysisFragmentsTest {

    @Before
    public void setUp() {
        Screens.server();
    }

    @After
    public void tearDown() {
        Screens.close();
    }

    @Test
    public void signalsForecastAndTrendOfTheStock() {
        SingleStockDetailsFragmentActivity activity = StockTagFragmentsTest.open("sh600000", "浦发银行");
        // 8.51 appears only once the quote has arrived, so the tabs are tapped on a loaded page.
        Screens.waitForText(activity, "8.51");

        activity.findViewById(R.id.bt_buy_sell_signal).performClick();
        Screens.waitForText(activity, "放量突破");
        assertTrue(Screens.texts(activity).contains("MACD金叉"));
        assertTrue(Screens.texts(activity).contains("KDJ超买"));

        activity.findViewById(R.id.bt_stock_forecast).performClick();
        Screens.waitForText(activity, "预测2026年12月18日");
        assertTrue(Screens.texts(activity).contains("8.58"));
        assertTrue(Screens.texts(activity).contains("8.44"));
        Object chart = ReflectionHelpers.getField(fragment(activity, 2), "forecast_lbl");
        List<BrokenData> points = ReflectionHelpers.getField(chart, "list");
        assertEquals(4, points.size());
        // The fourth of the 4 forecast points is 8.49, compared within 0.001 because the value is
        // a float.
        assertEquals(8.49f, points.get(3).getPvalues(), 0.001f);
        // a refresh draws the same points, not twice as many
        activity.findViewById(R.id.ib_refresh).performClick();
        // Gives the refresh time to finish before the point count is read again; a count of 8
        // would mean the points were appended instead of replaced.
        SingleStockDetailsFragmentActivityTest.settle(1500);
        assertEquals(4, ((List<?>) ReflectionHelpers.getField(chart, "list")).size());

        activity.findViewById(R.id.bt_trend_analyze).performClick();
        Screens.waitForText(activity, "近期处于上升通道");
        LxKChartsTrendViewV trend = ReflectionHelpers.getField(fragment(activity, 3), "lctv");
        // mSlop is set only after the trend answer arrives, so the field is polled until it is
        // non-null.
        Screens.waitFor(() -> ReflectionHelpers.getField(trend, "mSlop") != null);
        TrendSlopBean slope = ReflectionHelpers.getField(trend, "mSlop");
        assertEquals("0.04", slope.getPreSlope());
        List<LxKlineEntity> bars = ReflectionHelpers.getField(trend, "mOHLCData");
        assertEquals("2026-12-16", bars.get(0).getDate());
    }

    private static Object fragment(SingleStockDetailsFragmentActivity activity, int i) {
        // Reads the private fragment array by index; an index beyond its length throws.
        Object[] fragments = ReflectionHelpers.getField(activity, "analyze_fragments");
        return fragments[i];
    }
}
