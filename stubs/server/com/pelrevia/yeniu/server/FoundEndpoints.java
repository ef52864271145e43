/*
 * The stand-in server's found-tab endpoints (tab 2 发现: stats, search, filters, kits).
 */
package com.pelrevia.yeniu.server;

import com.alibaba.fastjson.JSONObject;

final class FoundEndpoints {

    private FoundEndpoints() {
    }

    static void register(final StubServer server) {
        server.open("find/findAction_getFindFirst", call -> server.state.getJSONObject("findFirst"));
        server.open("find/findAction_getFindCatalog", call -> {
            JSONObject catalog = new JSONObject();
            catalog.put("version", server.state.getString("catalogVersion"));
            catalog.put("list", server.list("catalog"));
            return catalog;
        });
    }
}
