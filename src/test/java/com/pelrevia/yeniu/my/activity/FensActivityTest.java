/*
 * Tests following a fan back from the fans list. The test waits for the list to load, clicks the
 * follow icon on the second row, and waits until the first user's server record lists that fan
 * among its "cares".
 */
package com.pelrevia.yeniu.my.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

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

/** My fans: follow one back. */
@RunWith(RobolectricTestRunner.class)
public class FensActivityTest {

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
    public void followsAFanBack() {
        FensActivity activity = Screens.build(FensActivity.class).setup().get();
        Screens.waitForText(activity, "短线快刀");
        assertTrue(Screens.texts(activity).contains("牛散阿强"));
        ListView list = (ListView) activity.findViewById(R.id.list);
        // The child at index 1 is the second laid-out row, the fan that the test expects to be
        // followed back (user 10003).
        list.getChildAt(1).findViewById(R.id.iv_cared).performClick();
        JSONObject me = (JSONObject) server.list("users").get(0);
        // The new follow is written to the first user's "cares" array on the server.
        Screens.waitFor(() -> me.getJSONArray("cares").contains("10003"));
        // careCount is stored as a string and is expected to become "6".
        assertEquals("6", me.getString("careCount"));
    }
}
