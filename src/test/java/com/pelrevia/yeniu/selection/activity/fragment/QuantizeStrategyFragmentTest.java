/*
 * Drives the subscribe and use buttons of two strategy cards on a stock's analysis page against
 * the stub server, then checks both the button texts and the server's records. setUp resets the
 * server, takes its first seeded user and stores that user's login before any screen opens, and
 * tearDown closes every screen and waits for pending requests. Each step taps a button, confirms
 * the points dialog when one appears, and waits on the main looper until the button text changes
 * or a toast shows. Credit and subscription fields are read from the server's own JSON after the
 * requests, so they show what the server recorded.
 */
package com.pelrevia.yeniu.selection.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.Screens;
import com.pelrevia.yeniu.bean.BuySaleAdviceBean;
import com.pelrevia.yeniu.selection.activity.SingleStockDetailsFragmentActivity;
import com.pelrevia.yeniu.server.StubServer;
import com.pelrevia.yeniu.view.LxKChartsViewV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** Quantified strategies on a stock's analysis tab: subscribe for wisdom points, use, renew, marks on the day K-line. */
@RunWith(RobolectricTestRunner.class)
public class QuantizeStrategyFragmentTest {

    private StubServer server;
    /**
     * The first seeded user's record, read after requests to see the credit the server charged.
     */
    private JSONObject user;

    @Before
    public void setUp() {
        server = Screens.server();
        user = server.list("users").getJSONObject(0);
        Screens.login(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        Screens.close();
    }

    /** The subscribe / use button of a card (include_one 激进, include_two 稳健). */
    public static Button button(android.app.Activity activity, int card) {
        // Both cards contain a button with the id bt_using, so the search starts from the card's
        // id; a search from the activity would find only the first card's button.
        return (Button) activity.findViewById(R.id.f_layout2).findViewById(card).findViewById(R.id.bt_using);
    }

    /** Confirms the "消耗X智慧点" dialog, returning its text. */
    public static String confirm() {
        // The dialog opens only after the click is handled, so the looper has to run first.
        // getLatestDialog returns the newest dialog, so each call confirms the dialog opened by
        // the tap just before it.
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        View dialog = ((AlertDialog) ShadowDialog.getLatestDialog()).getWindow().getDecorView();
        String content = ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString();
        dialog.findViewById(R.id.tv_ok).performClick();
        return content;
    }

    /**
     * Linear scan of the server's subscription list by id; it returns null when no subscription
     * with that id exists, which the refusal test relies on.
     */
    private JSONObject subscription(String id) {
        for (Object item : server.list("quantSubscriptions")) {
            if (id.equals(((JSONObject) item).getString("id"))) {
                return (JSONObject) item;
            }
        }
        return null;
    }

    @Test
    public void subscribeForPointsSeeItsMarksOnTheDayKLineRenewAndUse() {
        SingleStockDetailsFragmentActivity activity = StockTagFragmentsTest.open("sh600000", "浦发银行");
        Screens.waitForText(activity, "趋势突破");
        Button radical = button(activity, R.id.include_one);
        Button steady = button(activity, R.id.include_two);
        String inUse = activity.getString(R.string.default_strategy);
        String use = activity.getString(R.string.yet_subscription);
        // Starting state: strategy 101 has no subscription, and the seeded subscription of the
        // steady card has run out.
        assertEquals(activity.getString(R.string.subscription), radical.getText().toString());
        assertEquals(activity.getString(R.string.subscription_past), steady.getText().toString());

        radical.performClick();
        assertEquals("该策略消耗50智慧点您确定订阅吗？", confirm());
        Screens.waitFor(() -> inUse.equals(radical.getText().toString()));
        assertEquals(inUse, radical.getText().toString());
        // The subscription cost the 50 points from the dialog, so a credit of 210 means the seed
        // was 260.
        assertEquals("210", user.getString("credit"));
        assertEquals("1", subscription("101").getString("used"));

        // the day K-line shows the strategy's latest advice and its buy/sell marks
        activity.findViewById(R.id.bt_k_day).performClick();
        Screens.waitForText(activity, "买入 8.40");
        assertTrue(Screens.texts(activity).contains("2026-12-16"));
        LxKChartsViewV day = (LxKChartsViewV) activity.findViewById(R.id.kline_day);
        // The chart gets its marks only after the K-line answer arrives; reading the field earlier
        // returns null.
        Screens.waitFor(() -> ReflectionHelpers.getField(day, "buySales") != null);
        List<BuySaleAdviceBean> marks = ReflectionHelpers.getField(day, "buySales");
        assertEquals(3, marks.size());

        // the expired 均值回归 is renewed for its price and used; 趋势突破 can be used again
        steady.performClick();
        Screens.waitFor(() -> inUse.equals(steady.getText().toString()));
        // Renewing cost 30 points (210 down to 180), and no dialog was confirmed for it.
        assertEquals("180", user.getString("credit"));
        assertEquals(use, radical.getText().toString());
        radical.performClick();
        Screens.waitFor(() -> inUse.equals(radical.getText().toString()));
        assertEquals(use, steady.getText().toString());
        assertEquals("0", subscription("201").getString("used"));
    }

    @Test
    public void refusalsShowTheirMessageAndChangeNothing() {
        // 40 points are below the price of 50, so the server refuses the subscription with code
        // 802.
        user.put("credit", "40");
        SingleStockDetailsFragmentActivity activity = StockTagFragmentsTest.open("sh600000", "浦发银行");
        Screens.waitForText(activity, "趋势突破");
        Button radical = button(activity, R.id.include_one);

        // 802: the points don't cover the price
        radical.performClick();
        confirm();
        String fail = activity.getString(R.string.subscription_fail);
        Screens.waitFor(() -> fail.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(fail, ShadowToast.getTextOfLatestToast());
        assertEquals("40", user.getString("credit"));
        assertNull(subscription("101"));

        // 803: the subscription ran out after the list was loaded
        server.list("quantSubscriptions").add(JSONObject.parseObject(
                "{\"userId\":\"10001\",\"id\":\"101\",\"stockCode\":\"sh600000\",\"endDate\":\"2027-01-17\",\"used\":\"0\"}"));
        activity.findViewById(R.id.ib_refresh).performClick();
        String use = activity.getString(R.string.yet_subscription);
        Screens.waitFor(() -> use.equals(radical.getText().toString()));
        // The end date is moved back after the list was loaded, so the screen still offers use
        // while the server sees the subscription as expired and refuses it with code 803.
        subscription("101").put("endDate", "2026-12-01");
        radical.performClick();
        String failed = activity.getString(R.string.using_fail);
        Screens.waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
        assertEquals("0", subscription("101").getString("used"));
    }
}
