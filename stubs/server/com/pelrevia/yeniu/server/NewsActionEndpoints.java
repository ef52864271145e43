/*
 * The stand-in server's news (tab 1 资讯) and campaign (tab 3 活动) endpoints.
 */
package com.pelrevia.yeniu.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class NewsActionEndpoints {

    private NewsActionEndpoints() {
    }

    static void register(final StubServer server) {
        server.open("news/newsAction_getNewsMain", call -> {
            JSONArray news = new JSONArray();
            for (Object item : server.list("news")) {
                if (call.string("classCode").equals(((JSONObject) item).getString("classCode"))) {
                    news.add(Endpoints.pick((JSONObject) item, "guid", "summary", "autor", "declareDate", "autorUnit", "titleMain", "txtContent"));
                }
            }
            return Endpoints.page(news, call.integer("start", 0), call.integer("count", 20));
        });
        server.open("promote2/promoteAction_mainPage", call -> {
            JSONArray campaigns = new JSONArray();
            for (Object item : server.list("campaigns")) {
                JSONObject campaign = Endpoints.pick((JSONObject) item, "picPath", "beginDate", "endDate", "target", "url", "title");
                campaign.put("url", server.url() + campaign.getString("url"));
                campaigns.add(campaign);
            }
            return campaigns;
        });
    }
}
