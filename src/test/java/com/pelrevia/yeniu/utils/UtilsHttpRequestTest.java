package com.pelrevia.yeniu.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.pelrevia.yeniu.Screens;
import com.pelrevia.yeniu.server.StubServer;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** UtilsHttpRequest answers from its cache first, then from the server. */
@RunWith(RobolectricTestRunner.class)
public class UtilsHttpRequestTest {

    @After
    public void tearDown() {
        Screens.close();
    }

    @Test
    public void answersFromTheCacheBeforeTheServerOnceAnAnswerWasKept() {
        StubServer server = Screens.server();
        Context context = RuntimeEnvironment.getApplication();
        List<String> events = new ArrayList<>();
        post(context, events);
        Screens.waitFor(() -> events.size() == 2);
        server.state.getJSONObject("findFirst").put("findCount", "1300");
        post(context, events);
        Screens.waitFor(() -> events.size() == 4);
        assertEquals("cache -1", events.get(0));
        assertEquals("server 1268", events.get(1));
        assertEquals("cache 1268", events.get(2));
        assertEquals("server 1300", events.get(3));
    }

    private static void post(Context context, final List<String> events) {
        UtilsHttpRequest.post("find/findAction_getFindFirst", null, context, new UtilsHttpRequest.CallBack() {
            @Override
            public void onCache(String data, String msg, Integer code) {
                events.add("cache " + (data == null ? code : findCount(data)));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headerArr, String data, String msg, Integer code) {
                events.add("server " + findCount(data));
            }
        });
    }

    private static String findCount(String data) {
        return com.alibaba.fastjson.JSON.parseObject(data).getString("findCount");
    }
}
