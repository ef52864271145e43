/*
 * Tests one quant strategy's detail screen, opened from the strategy card on a stock's detail
 * page. The first test seeds trades, checks the profit curve for all time and for one month along
 * with the grid labels drawn from both series, and then pages through the trade record. The second
 * test subscribes with points and checks that a second subscription is not offered. curve() reads
 * the curve from the shown QuantizeProfitView by reflection, and rows() counts list items without
 * header or footer views.
 */
package com.pelrevia.yeniu.selection.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.Button;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.Screens;
import com.pelrevia.yeniu.bean.QuantizeProfitBean;
import com.pelrevia.yeniu.selection.activity.fragment.QuantizeStrategyFragmentTest;
import com.pelrevia.yeniu.server.StubServer;
import com.pelrevia.yeniu.view.QuantizeProfitView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.text.DecimalFormat;
import java.util.List;

/** One strategy in detail, opened from its card on the strategy tab: profit curve by period, description, trade record. */
@RunWith(RobolectricTestRunner.class)
public class QuantizeStrategyDetailsFragmentActivityTest {

    /**
     * Stub server seeded with trades and read for the user's remaining credit.
     */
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

    /** The curve the shown profit view draws. */
    private static List<QuantizeProfitBean> curve(QuantizeStrategyDetailsFragmentActivity activity) {
        // A one-element array holds the result because the waiting lambda cannot assign a local
        // variable. The wait ends when a shown profit view has a non-null beans field.
        List<QuantizeProfitBean>[] shown = new List[1];
        Screens.waitFor(() -> {
            QuantizeProfitView view = Screens.shown(activity.findViewById(R.id.f_layout), QuantizeProfitView.class, null);
            shown[0] = view == null ? null : ReflectionHelpers.getField(view, "beans");
            return shown[0] != null;
        });
        return shown[0];
    }

    private static int rows(ListView list) {
        // A ListView's adapter counts header and footer views too; for example, a count of 12 with
        // one header and one footer gives 10 data rows.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void profitCurveByPeriodDescriptionAndTheTradeRecordByPages() {
        // Adds nine trades of strategy 101 on sh600000, one per day. The advice alternates with
        // day % 2 (day 1 gives "1", day 2 gives "0") and the price is 8.0 followed by the day
        // digit.
        for (int day = 1; day <= 9; day++) {
            server.list("quantTrades").add(JSONObject.parseObject("{\"id\":\"101\",\"stockCode\":\"sh600000\",\"advice\":\"" + (day % 2)
                    + "\",\"date\":\"2026-11-0" + day + "\",\"price\":\"8.0" + day + "\"}"));
        }
        SingleStockDetailsFragmentActivity detail = SingleStockDetailsFragmentActivityTest.open("sh600000", "浦发银行");
        Screens.waitForText(detail, "趋势突破");
        // The strategy card inside f_layout2 starts the detail screen; its recorded intent carries
        // the strategy's extras.
        detail.findViewById(R.id.f_layout2).findViewById(R.id.l_layout_parent).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        QuantizeStrategyDetailsFragmentActivity activity = Screens.build(QuantizeStrategyDetailsFragmentActivity.class, intent).setup().get();
        assertTrue(Screens.texts(activity).contains("趋势突破"));
        assertTrue(Screens.texts(activity).contains("5000万"));

        // all of the curve, then the last month of it
        assertEquals(7, curve(activity).size());
        // The all-time curve has seven points, and the last one's tPercent is "32.50".
        assertEquals("32.50", curve(activity).get(6).gettPercent());
        // the grid's labels span both curves, which share one scale
        QuantizeProfitView view = Screens.shown(activity.findViewById(R.id.f_layout), QuantizeProfitView.class, null);
        // Draws the view once onto a 480x320 bitmap so that it computes its grid labels.
        view.draw(new Canvas(Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888)));
        float top = -Float.MAX_VALUE;
        float bottom = Float.MAX_VALUE;
        // Top and bottom are the highest and lowest of every point's obtain and tPercent together,
        // because both series are drawn on one scale.
        for (QuantizeProfitBean bean : curve(activity)) {
            for (String value : new String[] {bean.getObtain(), bean.gettPercent()}) {
                top = Math.max(top, Float.parseFloat(value));
                bottom = Math.min(bottom, Float.parseFloat(value));
            }
        }
        String[] labels = ReflectionHelpers.getField(view, "toLeft_text");
        // Label 0 is the top value times 100 and label 4 the bottom value times 100, both
        // formatted with "#.##", so trailing zeros are dropped (1.50 becomes "1.5").
        assertEquals(new DecimalFormat("#.##").format(top * 100), labels[0]);
        assertEquals(new DecimalFormat("#.##").format(bottom * 100), labels[4]);
        activity.findViewById(R.id.tv_one_month).performClick();
        // The one-month button reloads the curve; the wait is on the size changing away from 7,
        // then three points are expected, the first with obtain 126400.
        Screens.waitFor(() -> curve(activity).size() != 7);
        assertEquals(3, curve(activity).size());
        assertEquals("126400", curve(activity).get(0).getObtain());

        // The description button is checked by its label, then clicked, and must show the
        // strategy's full description text.
        assertEquals("策略简介", ((Button) activity.findViewById(R.id.bt_strategy)).getText().toString());
        activity.findViewById(R.id.bt_strategy).performClick();
        Screens.waitForText(activity, "趋势突破策略：股价放量突破20日高点时买入，跌破10日均线时卖出。");

        // 12 trades: a page of 10, then the rest when pulled up
        activity.findViewById(R.id.bt_deal).performClick();
        PullToRefreshListView deals = (PullToRefreshListView) activity.findViewById(R.id.list1);
        Screens.waitFor(() -> rows(deals.getRefreshableView()) > 0);
        // Lets the first page finish settling so the count of 10 is not taken while rows are still
        // arriving.
        SingleStockDetailsFragmentActivityTest.settle(1000);
        assertEquals(10, rows(deals.getRefreshableView()));
        // The list's own pull-up listener is read from its private field and called, which loads
        // the next page without a gesture.
        PullToRefreshBase.OnRefreshListener2<ListView> pull = ReflectionHelpers.getField(deals, "mOnRefreshListener2");
        pull.onPullUpToRefresh(deals);
        Screens.waitFor(() -> rows(deals.getRefreshableView()) == 12);
        assertEquals(12, rows(deals.getRefreshableView()));
        // The newest trade date appears once all 12 rows are loaded.
        assertTrue(Screens.texts(activity).contains("2026-12-16"));
    }

    @Test
    public void aStrategySubscribedHereIsNotOfferedForPointsAgain() {
        SingleStockDetailsFragmentActivity detail = SingleStockDetailsFragmentActivityTest.open("sh600000", "浦发银行");
        Screens.waitForText(detail, "趋势突破");
        detail.findViewById(R.id.f_layout2).findViewById(R.id.l_layout_parent).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        QuantizeStrategyDetailsFragmentActivity activity = Screens.build(QuantizeStrategyDetailsFragmentActivity.class, intent).setup().get();
        // The subscribe button sits in the included include_one layout.
        Button using = (Button) activity.findViewById(R.id.include_one).findViewById(R.id.bt_using);
        using.performClick();
        // The confirm dialog states the cost of 50 points; confirm() on the strategy-fragment test
        // answers it.
        assertEquals("该策略消耗50智慧点您确定订阅吗？", QuantizeStrategyFragmentTest.confirm());
        String inUse = activity.getString(R.string.default_strategy);
        // After subscribing, the button's text changes to the default_strategy string from
        // resources.
        Screens.waitFor(() -> inUse.equals(using.getText().toString()));
        Screens.settle();

        using.performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The first user's credit is 210: the 260 the wisdom-point tests start from, minus one
        // charge of 50.
        assertEquals("210", server.list("users").getJSONObject(0).getString("credit"));
    }
}
