/*
 * Tests a stock's detail page against the stub server: the quote, order book and intraday chart,
 * adding to the watchlist, and the day, week and month K-line charts. The day chart holds the
 * server's bars plus one live bar in front that follows the quote. The private chart fields are
 * read with `ReflectionHelpers`. `open`, `text`, `settle` and `assertBars` are public static so
 * other test classes can use them.
 */
package com.pelrevia.yeniu.selection.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.Screens;
import com.pelrevia.yeniu.server.StubServer;
import com.pelrevia.yeniu.view.LxKChartsViewV;
import com.pelrevia.yeniu.view.LxKlineEntity;
import com.pelrevia.yeniu.view.MALineEntity;
import com.pelrevia.yeniu.view.stock.LxTimesEntity;
import com.pelrevia.yeniu.view.stock.LxTimesView_v;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** A stock's detail page, opened from a watchlist row (stockCode, stockName, isStop). */
@RunWith(RobolectricTestRunner.class)
public class SingleStockDetailsFragmentActivityTest {

    private StubServer server;
    private Application app;

    @Before
    public void setUp() {
        server = Screens.server();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        Screens.close();
    }

    public static SingleStockDetailsFragmentActivity open(String code, String name) {
        // The detail page needs the code, the name and `isStop`; every test here passes "1" for
        // `isStop`.
        Intent intent = new Intent().putExtra("stockCode", code).putExtra("stockName", name).putExtra("isStop", "1");
        return Screens.build(SingleStockDetailsFragmentActivity.class, intent).setup().get();
    }

    public static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void quoteOrderBookIntradayChartAndAddToMyList() {
        Screens.login(app);
        // Removes the stock from the user's list first, so the page offers its add button.
        server.list("users").getJSONObject(0).getJSONArray("stocks").remove("sh600000");
        SingleStockDetailsFragmentActivity activity = open("sh600000", "浦发银行");
        // The bid price 8.51 is waited for as the sign that the quote has arrived.
        Screens.waitForText(activity, "8.51");

        assertEquals("浦发银行(600000)", text(activity, R.id.tv_title_top));
        assertEquals("8.52", text(activity, R.id.tv_top_price));
        assertEquals("+0.12", text(activity, R.id.tv_top_increate_price));
        // The change implies a previous close of 8.52 - 0.12 = 8.40, and 0.12 / 8.40 ≈ 1.4286%,
        // shown as +1.43%.
        assertEquals("+1.43%", text(activity, R.id.tv_top_increate_percent));
        assertEquals("8.41", text(activity, R.id.tv_today_open_content));
        assertEquals("0.12", text(activity, R.id.tv_exchange_hand_rate_content));
        assertEquals(activity.getString(R.string.dealing), text(activity, R.id.tv_price_top));
        assertEquals("8.51", text(activity, R.id.tv_buy1_price));
        assertEquals("3000", text(activity, R.id.tv_sell5_v));

        // the intraday chart holds one point a minute of the feed, the last at the latest price
        LxTimesView_v chart = (LxTimesView_v) activity.findViewById(R.id.kline_tv);
        // The chart's point list stays null until its feed arrives.
        Screens.waitFor(() -> ReflectionHelpers.getField(chart, "timesList") != null);
        List<LxTimesEntity> points = ReflectionHelpers.getField(chart, "timesList");
        // The last of the six points holds the latest price 8.52 and a volume of 1800.
        assertEquals(6, points.size());
        assertEquals(8.52f, points.get(5).getCurrent_price(), 0.001f);
        assertEquals(1800f, points.get(5).getVolume(), 0.001f);

        View add = activity.findViewById(R.id.ib_add);
        assertEquals(View.VISIBLE, add.getVisibility());
        add.performClick();
        JSONArray stocks = server.list("users").getJSONObject(0).getJSONArray("stocks");
        // The add button hiding itself marks the add as finished, and the server's array already
        // holds the stock by then.
        Screens.waitFor(() -> add.getVisibility() == View.GONE);
        assertTrue(stocks.contains("sh600000"));
        assertEquals(View.GONE, add.getVisibility());
    }

    @Test
    public void theIntradayChartShowsDetailsWhereTouchedAndScalesVolumeToItsCurrentList() {
        LxTimesView_v chart = (LxTimesView_v) open("sh600000", "浦发银行").findViewById(R.id.kline_tv);
        Screens.waitFor(() -> ReflectionHelpers.getField(chart, "timesList") != null);
        // A tap at x 90 leaves the details off, while a down at x 150 turns them on and records
        // 150 as the touch point.
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 90f, 40f, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 90f, 40f, 0));
        assertFalse(ReflectionHelpers.<Boolean>getField(chart, "showDetails"));
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 150f, 40f, 0));
        assertTrue(ReflectionHelpers.<Boolean>getField(chart, "showDetails"));
        assertEquals(150f, ReflectionHelpers.<Float>getField(chart, "touchX"), 0.01f);

        // Drawing on a 480 by 320 bitmap makes the chart work out its volume scale, which is at
        // least the feed's largest volume, 1800.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888));
        chart.draw(canvas);
        assertTrue(ReflectionHelpers.<Float>getField(chart, "volume1") >= 1800f);
        List<LxTimesEntity> quiet = new ArrayList<>();
        for (float volume : new float[] {300f, 500f}) {
            LxTimesEntity point = new LxTimesEntity();
            point.setCurrent_price(8.45f);
            point.setVolume(volume);
            quiet.add(point);
        }
        // Replaces the chart's data with two points whose largest volume is 500.
        chart.setTimesList(quiet, "8.40", "8.45", "8.45", false);
        chart.draw(canvas);
        // The scale becomes exactly 500, so it is worked out again from the current list, not kept
        // from the larger earlier one.
        assertEquals(500f, ReflectionHelpers.<Float>getField(chart, "volume1"), 0.01f);
    }

    @Test
    public void dayWeekAndMonthKLinesHoldTheServersBarsWithTodaysLiveBarInFront() {
        SingleStockDetailsFragmentActivity activity = open("sh600000", "浦发银行");
        JSONArray klines = dayBars();
        LxKChartsViewV day = dayKLine(activity);
        List<LxKlineEntity> bars = day.getOHLCData();
        // The day chart holds one bar more than the server's rows: the live bar at index 0,
        // closing at the quoted 8.52.
        assertEquals(klines.size() + 1, bars.size());
        assertEquals("2026-12-17", bars.get(0).getDate());
        assertEquals(8.52, bars.get(0).getClose(), 0.001);
        // After the live bar, the bars match the server's rows one for one, in the same order.
        assertBars(klines, bars.subList(1, bars.size()));

        // a refresh reloads the bars: none added twice, none turned around
        activity.findViewById(R.id.ib_refresh).performClick();
        // Leaves time for any extra answers, so a second load that added or reversed bars would
        // show up in the checks below.
        settle(1500);
        assertEquals("2026-12-17", day.getOHLCData().get(0).getDate());
        assertBars(klines, day.getOHLCData().subList(1, day.getOHLCData().size()));

        for (String type : new String[]{"week", "month"}) {
            // The week and month charts carry no live bar, so their size equals the server's row
            // count.
            activity.findViewById("week".equals(type) ? R.id.bt_k_week : R.id.bt_k_month).performClick();
            JSONArray rows = server.state.getJSONObject("klines").getJSONObject("sh600000").getJSONArray(type);
            // `Screens.shown` picks the chart that is displayed in the frame, since the week and
            // month charts are found without an id.
            LxKChartsViewV chart = Screens.shown(activity.findViewById(R.id.f_layout1), LxKChartsViewV.class, null);
            Screens.waitFor(() -> chart.getOHLCData().size() == rows.size());
            assertBars(rows, chart.getOHLCData());
            activity.findViewById(R.id.ib_refresh).performClick();
            settle(1500);
            assertBars(rows, chart.getOHLCData());
        }
    }

    @Test
    public void todaysLiveBarOnTheDayKLineFollowsTheQuote() {
        LxKChartsViewV day = dayKLine(open("sh600000", "浦发银行"));

        // the quote's next timed refresh (every 5 s) brings a new price
        for (Object stock : server.list("stocks")) {
            if ("sh600000".equals(((JSONObject) stock).getString("stockCode"))) {
                ((JSONObject) stock).put("tNow", "8.60");
            }
        }
        // Waits until the live bar moves past 8.55, then checks it closes exactly at 8.60.
        Screens.waitFor(() -> day.getOHLCData().get(0).getClose() > 8.55);
        assertEquals(8.60, day.getOHLCData().get(0).getClose(), 0.001);
        // The bar count is unchanged, so the live bar was updated in place and no bar was added.
        assertEquals(dayBars().size() + 1, day.getOHLCData().size());
    }

    @Test
    public void theDayKLinesMa5IsTheMeanOfTheLastFiveCloses() {
        LxKChartsViewV day = dayKLine(open("sh600000", "浦发银行"));
        // The first moving-average line is MA5, and its value at index 0 belongs to the newest
        // bar.
        List<MALineEntity> lines = ReflectionHelpers.getField(day, "MALineData");
        assertEquals("MA5", lines.get(0).getTitle());
        List<LxKlineEntity> bars = day.getOHLCData();
        double sum = 0;
        // Bars 0 to 4 are the five newest, and they include today's live bar.
        for (int i = 0; i < 5; i++) {
            sum += bars.get(i).getClose();
        }
        assertEquals(sum / 5, lines.get(0).getLineData().get(0), 0.001);
    }

    /** 浦发银行's daily bars on the server. */
    private JSONArray dayBars() {
        return server.state.getJSONObject("klines").getJSONObject("sh600000").getJSONArray("day");
    }

    /** Once the quote came, opens the day K-line and waits for the server's bars and today's live bar. */
    private LxKChartsViewV dayKLine(SingleStockDetailsFragmentActivity activity) {
        Screens.waitForText(activity, "8.51");
        activity.findViewById(R.id.bt_k_day).performClick();
        LxKChartsViewV day = (LxKChartsViewV) activity.findViewById(R.id.f_layout1).findViewById(R.id.kline_day);
        // Waits for the server's bars plus the live bar, so callers always get the full day chart.
        Screens.waitFor(() -> day.getOHLCData().size() == dayBars().size() + 1);
        return day;
    }

    /** Lets answers arrive for a while (for checks that nothing more happens). */
    public static void settle(long millis) {
        // Uses wall-clock time and keeps handing a condition to `waitFor` until it has passed, so
        // answers can arrive meanwhile.
        long end = System.currentTimeMillis() + millis;
        Screens.waitFor(() -> System.currentTimeMillis() > end);
    }

    /** The bars (newest first) are the server's rows [date, open, high, low, close, volume] in order. */
    public static void assertBars(JSONArray rows, List<LxKlineEntity> bars) {
        // The sizes are compared first, so the loop below never indexes past the end of the bar
        // list.
        assertEquals(rows.size(), bars.size());
        for (int i = 0; i < rows.size(); i++) {
            JSONArray row = rows.getJSONArray(i);
            LxKlineEntity bar = bars.get(i);
            assertEquals(row.getString(0), bar.getDate());
            // `getDoubleValue` reads each price column as a double, compared within 0.001.
            assertEquals(row.getDoubleValue(1), bar.getOpen(), 0.001);
            assertEquals(row.getDoubleValue(2), bar.getHigh(), 0.001);
            assertEquals(row.getDoubleValue(3), bar.getLow(), 0.001);
            assertEquals(row.getDoubleValue(4), bar.getClose(), 0.001);
            assertEquals(row.getDoubleValue(5), bar.getVolume(), 0.001);
        }
    }
}
