/*
 * Runs the strategy "more" screen under Robolectric against a stub server with a logged-in user.
 * The test opens a stock's detail page and taps the radical-strategy more icon, then builds the
 * more screen from the intent that tap started. It subscribes to two strategies and checks the
 * user's credit on the server after each attempt. It then opens one strategy's details. `row()`
 * only scans laid-out list children, so the tall-screen qualifier is what lets it find every card.
 */
package com.pelrevia.yeniu.selection.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.Screens;
import com.pelrevia.yeniu.bean.QuantizeStrategyBean;
import com.pelrevia.yeniu.selection.activity.fragment.QuantizeStrategyFragmentTest;
import com.pelrevia.yeniu.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** More strategies of one type, opened by the "more" icon of the strategy tab (a tall screen shows every card). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class QuantizeStrategyMoreActivityTest {

    /**
     * Kept from `setUp` so the test can read and check the server's user record.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = Screens.server();
        // Logs the application in before any screen opens, so subscriptions are tried as that
        // user.
        Screens.login(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Runs after each test so the next test starts from a fresh `Screens` setup.
        Screens.close();
    }

    /** The shown row of the list with this strategy name. */
    private static View row(QuantizeStrategyMoreActivity activity, String name) {
        // The id names the pull-to-refresh wrapper, and `getRefreshableView` gives the inner
        // `ListView` whose children are the cards.
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.list)).getRefreshableView();
        // Only children that are laid out are visited, so a card scrolled off screen would end in
        // the `AssertionError` below.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.tv_quantize_name);
            // Children without a `tv_quantize_name` view are skipped instead of failing the cast
            // or the comparison.
            if (title != null && name.equals(title.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void theRadicalStrategiesSubscribeOneThePointsDoNotCoverAndOneTheyDo() {
        SingleStockDetailsFragmentActivity detail = SingleStockDetailsFragmentActivityTest.open("sh600000", "浦发银行");
        // Waits until the strategy names are shown, so the more icon is tapped after the tab's
        // data has arrived.
        Screens.waitForText(detail, "趋势突破");
        detail.findViewById(R.id.iv_radical_more).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals("1", intent.getStringExtra("type"));
        // The activity is built from the captured intent, so it gets the same `type` extra the
        // detail page sent.
        QuantizeStrategyMoreActivity activity = Screens.build(QuantizeStrategyMoreActivity.class, intent).setup().get();
        Screens.waitForText(activity, "动量轮动");
        // This one user object is read again after each subscription, and the credit checks expect
        // it to show the server's later changes.
        JSONObject user = server.list("users").getJSONObject(0);

        row(activity, "动量轮动").findViewById(R.id.bt_using).performClick();
        // `confirm()` answers the dialog and returns its message, which states a price of 300
        // points.
        assertEquals("该策略消耗300智慧点您确定订阅吗？", QuantizeStrategyFragmentTest.confirm());
        Screens.waitFor(() -> "智慧点不足，订阅失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("智慧点不足，订阅失败", ShadowToast.getTextOfLatestToast());
        // The user holds 260, which is less than 300, so the subscription is refused and the
        // credit stays unchanged.
        assertEquals("260", user.getString("credit"));

        row(activity, "趋势突破").findViewById(R.id.bt_using).performClick();
        // This subscription succeeds: the credit falls from 260 to 210, a cost of 50.
        QuantizeStrategyFragmentTest.confirm();
        String inUse = activity.getString(R.string.default_strategy);
        // The button text turning into the default-strategy string marks the subscription as
        // finished.
        Screens.waitFor(() -> inUse.equals(((Button) row(activity, "趋势突破").findViewById(R.id.bt_using)).getText().toString()));
        assertEquals("210", user.getString("credit"));
        // The refused strategy still offers the subscribe label.
        assertEquals(activity.getString(R.string.subscription),
                ((Button) row(activity, "动量轮动").findViewById(R.id.bt_using)).getText().toString());

        // A tap on the card body, not its button, opens the details screen with the strategy bean
        // as a serializable extra.
        row(activity, "动量轮动").findViewById(R.id.l_layout_parent).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuantizeStrategyDetailsFragmentActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("102", ((QuantizeStrategyBean) details.getSerializableExtra("strategy")).getId());
    }
}
