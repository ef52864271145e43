/*
 * The stand-in server's watchlist and quote endpoints (tab 0 自选 and the stock pages).
 */
package com.pelrevia.yeniu.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class SelectionEndpoints {

    private SelectionEndpoints() {
    }

    static void register(final StubServer server) {
        server.open("market/userStockAction_market", call -> {
            JSONArray indices = new JSONArray();
            for (Object index : server.list("indices")) {
                indices.add(Endpoints.pick((JSONObject) index, "stockCode", "stocksName", "tChange", "tNow", "tPrice", "type"));
            }
            return indices;
        });
        server.login("userstock/userStockAction_userStock", call -> {
            JSONArray rows = new JSONArray();
            for (Object code : call.user.getJSONArray("stocks")) {
                rows.add(Endpoints.pick(quote(server, (String) code), "stockCode", "stocksName", "tChange", "isStop", "plate", "type", "tNow"));
            }
            return rows;
        });
        server.open("market/userStockAction_getStockPrice", call -> {
            JSONArray prices = new JSONArray();
            for (String code : call.string("stockCode").split(",")) {
                JSONObject quote = quote(server, code);
                if (quote != null) {
                    prices.add(Endpoints.pick(quote, "stockCode", "tPrice", "tChange", "tNow"));
                }
            }
            return prices;
        });
        server.open("market/userStockAction_getMarketInfo", call -> {
            JSONObject quote = quote(server, call.string("stockCode"));
            if (quote == null) {
                throw new StubServer.Refused(1, "没有这只股票");
            }
            JSONObject info = Endpoints.pick(quote, "status", "tNow", "tPrice", "tChange", "tOpen", "tHigh", "tLow", "lClose", "tVolume", "tvPrice");
            info.put("now", server.state.getString("now"));
            return info;
        });
        server.open("kline/stockAction_getStockCode", call -> {
            JSONArray codes = new JSONArray();
            for (String key : new String[] {"indices", "stocks"}) {
                for (Object item : server.list(key)) {
                    JSONObject stock = (JSONObject) item;
                    JSONObject code = Endpoints.pick(stock, "stockCode", "stocksName");
                    code.put("chineseSpel", stock.getString("spell"));
                    codes.add(code);
                }
            }
            return codes;
        });
        server.login("userstock/userStockAction_addUserStock", call -> {
            String code = call.string("stockCode");
            if (quote(server, code) == null) {
                throw new StubServer.Refused(1, "没有这只股票");
            }
            JSONArray stocks = call.user.getJSONArray("stocks");
            if (stocks.contains(code)) {
                throw new StubServer.Refused(1001, "该股票已在自选股中");
            }
            stocks.add(code);
            return new JSONObject();
        });
        server.login("userstock/userStockAction_delUserStock", call -> {
            JSONArray stocks = call.user.getJSONArray("stocks");
            for (String code : call.string("stockCode").split(",")) {
                stocks.remove(code);
            }
            return new JSONObject();
        });
        server.login("userstock/userStockAction_sortUserStock", call -> {
            JSONArray stocks = call.user.getJSONArray("stocks");
            JSONArray sorted = new JSONArray();
            for (String code : call.string("stockCode").split(",")) {
                if (stocks.contains(code) && !sorted.contains(code)) {
                    sorted.add(code);
                }
            }
            for (Object code : stocks) {
                if (!sorted.contains(code)) {
                    sorted.add(code);
                }
            }
            stocks.clear();
            stocks.addAll(sorted);
            return new JSONObject();
        });
    }

    /** An index's or a stock's quote by its code. */
    static JSONObject quote(StubServer server, String code) {
        JSONObject index = Endpoints.find(server.list("indices"), "stockCode", code);
        return index != null ? index : Endpoints.find(server.list("stocks"), "stockCode", code);
    }
}
