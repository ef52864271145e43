/*
 * Opens the strategy market with a logged-in user and waits for the on-sale list. It then switches
 * to the bought tab and waits until an on-sale strategy's name is gone, showing that the tab
 * replaced the list contents.
 */
package com.pelrevia.yeniu.my.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The strategy market lists the strategies on sale; the second tab holds the bought ones. */
@RunWith(RobolectricTestRunner.class)
public class StrategyMarketActivityTest {

    @Before
    public void setUp() {
        Screens.server();
        Screens.login(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        Screens.close();
    }

    @Test
    public void listsTheStrategiesOnSale() {
        StrategyMarketActivity activity = Screens.build(StrategyMarketActivity.class).setup().get();
        Screens.waitForText(activity, "趋势突破");
        assertTrue(Screens.texts(activity).contains("均值回归"));
        activity.findViewById(R.id.tv_already_taken_strategy).performClick();
        // The tab switch reloads asynchronously, so the test waits for the old name to leave
        // before asserting.
        Screens.waitFor(() -> !Screens.texts(activity).contains("趋势突破"));
        assertFalse(Screens.texts(activity).contains("趋势突破"));
    }
}
