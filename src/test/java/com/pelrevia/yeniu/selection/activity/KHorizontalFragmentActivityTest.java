/*
 * Tests the landscape K-line screen, reached by double-tapping the day chart on a stock's detail
 * page. The test adds a used strategy subscription to the server, opens 浦发银行, and taps twice to
 * start KHorizontalFragmentActivity. It then checks the strategies offered, the buy and sell marks
 * the chart holds, and that the day and month bars match the server's kline data.
 */
package com.pelrevia.yeniu.selection.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.Screens;
import com.pelrevia.yeniu.bean.BuySaleAdviceBean;
import com.pelrevia.yeniu.server.StubServer;
import com.pelrevia.yeniu.view.LxKChartsViewV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** The full-screen chart, opened by a double tap on a detail page's chart, with the strategy's marks. */
@RunWith(RobolectricTestRunner.class)
public class KHorizontalFragmentActivityTest {

    /**
     * Stub server whose subscriptions are extended and whose klines are compared with the charts.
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

    /**
     * Sends a down and an up at the same instant and point (10, 10), which makes one tap; two
     * calls in a row give the chart a double tap.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void doubleTapTheDayChartForTheLandscapeChartWithTheUsedStrategysMarks() {
        Screens.login(RuntimeEnvironment.getApplication());
        // A subscription for user 10001 to strategy 101 on sh600000, marked used and with an end
        // date not yet reached, so its marks should appear on the landscape chart.
        server.list("quantSubscriptions").add(JSONObject.parseObject(
                "{\"userId\":\"10001\",\"id\":\"101\",\"stockCode\":\"sh600000\",\"endDate\":\"2027-01-17\",\"used\":\"1\"}"));
        SingleStockDetailsFragmentActivity detail = SingleStockDetailsFragmentActivityTest.open("sh600000", "浦发银行");
        Screens.waitForText(detail, "8.51");
        detail.findViewById(R.id.bt_k_day).performClick();
        LxKChartsViewV day = (LxKChartsViewV) detail.findViewById(R.id.kline_day);
        // The chart loads asynchronously; the double tap only means something once the chart has
        // bars.
        Screens.waitFor(() -> day.getOHLCData().size() > 0);
        tap(day);
        tap(day);
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(KHorizontalFragmentActivity.class.getName(), intent.getComponent().getClassName());
        // The current extra is expected to be 1 after the day chart was selected on the detail
        // page.
        assertEquals(1, intent.getIntExtra("current", 0));

        KHorizontalFragmentActivity activity = Screens.build(KHorizontalFragmentActivity.class, intent).setup().get();
        // 趋势突破 is the subscribed strategy and is offered; the name 浦发银行 is shown too.
        Screens.waitForText(activity, "趋势突破");
        assertTrue(Screens.texts(activity).contains("浦发银行"));
        // the expired subscription (均值回归) is not offered
        assertFalse(Screens.texts(activity).contains("均值回归"));
        LxKChartsViewV chart = (LxKChartsViewV) activity.findViewById(R.id.kline_day);
        // The chart's marks live in a private field buySales, so they are read by reflection once
        // both the marks and the bars have arrived.
        Screens.waitFor(() -> ReflectionHelpers.getField(chart, "buySales") != null && chart.getOHLCData().size() > 0);
        List<BuySaleAdviceBean> marks = ReflectionHelpers.getField(chart, "buySales");
        // Three marks in order: the first is type "2" on its date, and the second is type "1".
        assertEquals(3, marks.size());
        assertEquals("2026-12-16", marks.get(0).getDate());
        assertEquals("2", marks.get(0).getType());
        assertEquals("1", marks.get(1).getType());
        // The landscape day chart must hold the same bars as the server's day series for sh600000.
        SingleStockDetailsFragmentActivityTest.assertBars(server.state.getJSONObject("klines").getJSONObject("sh600000").getJSONArray("day"),
                chart.getOHLCData());

        // The month button loads the month series into its own chart view, which is compared with
        // the server's month data.
        activity.findViewById(R.id.bt_k_month).performClick();
        LxKChartsViewV month = (LxKChartsViewV) activity.findViewById(R.id.kline_month);
        Screens.waitFor(() -> month.getOHLCData().size() > 0);
        SingleStockDetailsFragmentActivityTest.assertBars(server.state.getJSONObject("klines").getJSONObject("sh600000").getJSONArray("month"),
                month.getOHLCData());
    }
}
