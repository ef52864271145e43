/*
 * The stand-in server's endpoints (see StubServer), one class per area of the app.
 */
package com.pelrevia.yeniu.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

final class Endpoints {

    private Endpoints() {
    }

    static void register(StubServer server) {
        SelectionEndpoints.register(server);
        FoundEndpoints.register(server);
        NewsActionEndpoints.register(server);
        MyEndpoints.register(server);
        StockEndpoints.register(server);
        KitEndpoints.register(server);
        MyKitEndpoints.register(server);
        UserEndpoints.register(server);
        StrategyEndpoints.register(server);
    }

    /** The item of a list whose key has this value, or null. */
    static JSONObject find(JSONArray list, String key, Object value) {
        for (Object item : list) {
            if (String.valueOf(value).equals(((JSONObject) item).getString(key))) {
                return (JSONObject) item;
            }
        }
        return null;
    }

    /** The page [start, start + count) of a list. */
    static JSONArray page(List<Object> list, int start, int count) {
        JSONArray page = new JSONArray();
        for (int i = Math.max(start, 0); i < list.size() && i < start + count; i++) {
            page.add(list.get(i));
        }
        return page;
    }

    /** A copy of an object with only the given keys. */
    static JSONObject pick(JSONObject from, String... keys) {
        JSONObject to = new JSONObject(true);
        for (String key : keys) {
            if (from.containsKey(key)) {
                to.put(key, from.get(key));
            }
        }
        return to;
    }
}
