package com.pelrevia.yeniu.my.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.Screens;
import com.pelrevia.yeniu.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Wisdom points: the task cards, and the buying tab, which sells nothing and leaves the balance. */
@RunWith(RobolectricTestRunner.class)
public class WisdomPointActivityTest {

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

    @Test
    public void showsPointsAndTasksThenTheBuyingTab() {
        WisdomPointActivity activity = Screens.build(WisdomPointActivity.class).setup().get();
        Screens.waitForText(activity, "网上开户");
        String texts = Screens.texts(activity);
        assertTrue(texts.contains("260"));
        assertTrue(texts.contains("去看看"));
        activity.findViewById(R.id.r_layout2).performClick();
        Screens.waitForText(activity, "暂未开放");
        assertTrue(!Screens.texts(activity).contains("网上开户"));
        assertEquals("260", ((JSONObject) server.list("users").get(0)).getString("credit"));
    }
}
