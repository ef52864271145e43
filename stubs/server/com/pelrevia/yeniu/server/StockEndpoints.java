/*
 * The stand-in server's endpoints for the stock and index detail pages and quantified strategies.
 */
package com.pelrevia.yeniu.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class StockEndpoints {

    private StockEndpoints() {
    }

    static void register(final StubServer server) {
        registerQuotes(server);
        registerAnalysis(server);
        registerCompany(server);
        registerStrategies(server);
    }

    // ---------------------------------------------------------------- quotes and charts

    private static void registerQuotes(final StubServer server) {
        server.open("market/userStockAction_stockDetial", call -> {
            JSONObject quote = SelectionEndpoints.quote(server, call.string("stockCode"));
            if (quote == null) {
                throw new StubServer.Refused(1, "没有这只股票");
            }
            JSONObject detail = Endpoints.pick(quote, "stockCode", "stocksName", "status", "tNow", "tPrice", "tChange", "tOpen", "tHigh",
                    "tLow", "lClose", "tVolume", "tvPrice");
            JSONObject info = of(server, "stockInfo", quote.getString("stockCode"));
            for (String key : new String[]{"turnoverRate", "pe", "swing", "circleValue", "totalValue", "buy", "sell"}) {
                detail.put(key, info.getString(key) == null ? "0" : info.getString(key));
            }
            // five levels of the order book: b1..b5 / bv1..bv5 (buy), s1..s5 / sv1..sv5 (sell)
            for (String side : new String[]{"b", "bv", "s", "sv"}) {
                JSONArray levels = info.getJSONArray(side);
                for (int i = 0; i < 5; i++) {
                    detail.put(side + (i + 1), levels == null ? "0" : levels.getString(i));
                }
            }
            detail.put("now", server.state.getString("now"));
            return detail;
        });
        server.open("kline/stockAction_getKLine", call -> {
            JSONArray rows = of(server, "klines", call.string("stockCode")).getJSONArray(call.string("type"));
            List<Object> bars = new ArrayList<>();
            for (Object item : rows == null ? new JSONArray() : rows) {
                JSONArray row = (JSONArray) item;
                JSONObject bar = new JSONObject(true);
                bar.put("tradeDate", row.getString(0));
                bar.put("topen", row.getString(1));
                bar.put("thigh", row.getString(2));
                bar.put("tlow", row.getString(3));
                bar.put("tclose", row.getString(4));
                bar.put("tvolume", row.getString(5));
                bars.add(bar);
            }
            // newest bar first, paged from the newest
            return Endpoints.page(bars, call.integer("start", 0), call.integer("count", 1000));
        });
        // the intraday feed: one row a minute "time,price,price,price,cumulative volume,amount" + a closing mark, rows by ';'
        server.page("timedata/dailytimer/", (path, query) -> {
            String code = path.substring(path.lastIndexOf('/') + 1).replace(".xml", "");
            JSONArray rows = server.state.getJSONObject("minutes").getJSONArray(code);
            StringBuilder feed = new StringBuilder();
            for (Object item : rows == null ? new JSONArray() : rows) {
                JSONArray row = (JSONArray) item;
                String price = row.getString(1);
                feed.append(row.getString(0)).append(',').append(price).append(',').append(price).append(',').append(price)
                        .append(',').append(row.getString(2)).append(',').append(row.getString(3)).append("\";");
            }
            return feed.toString();
        });
        server.open("market/userStockAction_getUpDown", call -> {
            String plate = plateOf(call.string("stockCode"));
            JSONArray up = new JSONArray();
            JSONArray down = new JSONArray();
            List<JSONObject> stocks = new ArrayList<>();
            for (Object item : server.list("stocks")) {
                JSONObject stock = (JSONObject) item;
                if (plate == null || plate.contains(stock.getString("plate"))) {
                    stocks.add(stock);
                }
            }
            stocks.sort((a, b) -> Double.compare(b.getDoubleValue("tChange"), a.getDoubleValue("tChange")));
            for (JSONObject stock : stocks) {
                if (stock.getDoubleValue("tChange") > 0) {
                    up.add(Endpoints.pick(stock, "stockCode", "stocksName", "tChange", "tNow", "plate"));
                }
            }
            for (int i = stocks.size() - 1; i >= 0; i--) {
                if (stocks.get(i).getDoubleValue("tChange") < 0) {
                    down.add(Endpoints.pick(stocks.get(i), "stockCode", "stocksName", "tChange", "tNow", "plate"));
                }
            }
            JSONObject lists = new JSONObject(true);
            lists.put("up", up.toJSONString());
            lists.put("down", down.toJSONString());
            return lists;
        });
        server.open("market/userStockAction_getLable", call -> {
            JSONObject tags = of(server, "tags", call.string("stockCode"));
            JSONObject answer = new JSONObject(true);
            for (String key : new String[]{"label", "up", "down"}) {
                answer.put(key, tags.getString(key) == null ? "" : tags.getString(key));
            }
            return answer;
        });
    }

    /** The boards an index covers: 上证 the 沪 stocks, 深证成指 深 and 创, 创业板指 创. */
    private static String plateOf(String index) {
        if ("sh000001".equals(index)) {
            return "1";
        } else if ("sz399001".equals(index)) {
            return "23";
        } else if ("sz399006".equals(index)) {
            return "3";
        }
        return null;
    }

    // ---------------------------------------------------------------- analysis tabs

    private static void registerAnalysis(final StubServer server) {
        server.open("market/userStockAction_bsSignal", call -> {
            JSONObject signals = of(server, "bsSignals", call.string("stockCode"));
            JSONObject answer = new JSONObject(true);
            answer.put("buy", signals.getString("buy") == null ? "" : signals.getString("buy"));
            answer.put("sale", signals.getString("sale") == null ? "" : signals.getString("sale"));
            return answer;
        });
        server.open("market/userStockAction_getPricePre", call -> {
            JSONObject forecast = of(server, "forecasts", call.string("stockCode"));
            if (forecast.isEmpty()) {
                return new JSONObject();
            }
            JSONObject answer = new JSONObject(true);
            answer.put("price", forecast.getJSONObject("price").toJSONString());
            answer.put("line", forecast.getJSONArray("line").toJSONString());
            return answer;
        });
        server.open("market/userStockAction_getTrend", call -> {
            JSONObject trend = of(server, "trends", call.string("stockCode"));
            if (trend.isEmpty()) {
                return new JSONObject();
            }
            JSONObject answer = new JSONObject(true);
            answer.put("oldData", trend.getJSONArray("oldData").toJSONString());
            answer.put("preData", trend.getJSONArray("preData").toJSONString());
            answer.put("slope", trend.getJSONObject("slope").toJSONString());
            for (String key : new String[]{"trend", "trend1", "oldRange", "preRange"}) {
                answer.put(key, trend.getString(key));
            }
            return answer;
        });
    }

    // ---------------------------------------------------------------- company pages

    private static void registerCompany(final StubServer server) {
        server.open("news/newsAction_getStkNewsMain", call -> {
            List<Object> news = new ArrayList<>();
            for (Object item : server.list("stockNews")) {
                if (call.string("stockCode").equals(((JSONObject) item).getString("stockCode"))) {
                    news.add(Endpoints.pick((JSONObject) item, "guid", "titleMain", "declareDate", "summary", "autor", "autorUnit"));
                }
            }
            return Endpoints.page(news, call.integer("start", 0), call.integer("count", 20));
        });
        server.open("news/newsAction_getNewsContent", call -> {
            JSONObject news = Endpoints.find(server.list("stockNews"), "guid", call.string("guid"));
            if (news == null && server.list("news") != null) {
                news = Endpoints.find(server.list("news"), "guid", call.string("guid"));
            }
            if (news == null) {
                throw new StubServer.Refused(1, "没有这条资讯");
            }
            JSONArray content = new JSONArray();
            content.add(Endpoints.pick(news, "guid", "titleMain", "declareDate", "txtContent", "label"));
            return content;
        });
        server.open("market/userStockAction_getComBrief", call -> company(server, call, "brief"));
        server.open("market/userStockAction_getBaseReport", call -> company(server, call, "report"));
        server.open("market/userStockAction_getStockBrief", call -> company(server, call, "profile"));
        server.open("market/userStockAction_getComFinance", call -> {
            JSONArray finance = of(server, "companies", call.string("stockCode")).getJSONArray("finance");
            return finance == null ? new JSONArray() : finance;
        });
    }

    private static Object company(StubServer server, StubServer.Call call, String part) {
        JSONObject value = of(server, "companies", call.string("stockCode")).getJSONObject(part);
        return value == null ? new JSONObject() : value;
    }

    // ---------------------------------------------------------------- quantified strategies

    /** Subscription states the client shows: 0 subscribe, 1 subscribed (use), 2 in use, 3 expired (renew). */
    private static void registerStrategies(final StubServer server) {
        // the recommended strategy of each type (the first of its type) for this stock
        server.open("market/userStockAction_getStrategy", call -> {
            JSONArray beans = new JSONArray();
            List<String> types = new ArrayList<>();
            for (Object item : server.list("quantStrategies")) {
                JSONObject strategy = (JSONObject) item;
                if (!types.contains(strategy.getString("type"))) {
                    types.add(strategy.getString("type"));
                    beans.add(bean(server, strategy, call.user, call.string("stockCode")));
                }
            }
            return beans;
        });
        server.open("market/userStockAction_getStrategyMore", call -> {
            JSONArray beans = new JSONArray();
            for (Object item : server.list("quantStrategies")) {
                JSONObject strategy = (JSONObject) item;
                if (strategy.getString("type").equals(call.string("type"))) {
                    beans.add(bean(server, strategy, call.user, call.string("stockCode")));
                }
            }
            return beans;
        });
        // each strategy's profit curve as "{v1,v2,...}", keyed by id
        server.open("market/userStockAction_getStrategyPhoto", call -> {
            JSONObject photos = new JSONObject(true);
            for (String id : call.string("ids").split(",")) {
                JSONObject strategy = strategy(server, id);
                if (strategy != null) {
                    StringBuilder points = new StringBuilder("{");
                    for (Object point : strategy.getJSONArray("curve")) {
                        points.append(points.length() > 1 ? "," : "").append(((JSONArray) point).getString(2));
                    }
                    photos.put(id, points.append('}').toString());
                }
            }
            return photos;
        });
        server.login("userstock/userStockAction_buyStrategy", call -> {
            JSONObject strategy = known(server, call.string("id"));
            JSONObject subscription = subscription(server, call.user, strategy.getString("id"), call.string("stockCode"));
            if (subscription != null && !expired(server, subscription)) {
                throw new StubServer.Refused(802, "已订阅该策略");
            }
            charge(server, call.user, strategy, "订阅策略：");
            if (subscription == null) {
                subscription = new JSONObject(true);
                subscription.put("userId", call.user.getString("userId"));
                subscription.put("id", strategy.getString("id"));
                subscription.put("stockCode", call.string("stockCode"));
                subscription.put("used", "0");
                server.list("quantSubscriptions").add(subscription);
            }
            subscription.put("endDate", endDate(server));
            use(server, call.user, subscription);
            return new JSONObject();
        });
        // use a subscribed strategy on this stock
        server.open("market/userStockAction_useStrategy", call -> {
            JSONObject subscription = call.user == null ? null
                    : subscription(server, call.user, call.string("id"), call.string("stockCode"));
            if (subscription == null || expired(server, subscription)) {
                throw new StubServer.Refused(803, "未订阅该策略或已过期");
            }
            use(server, call.user, subscription);
            return new JSONObject();
        });
        // renew an expired subscription for the strategy's price; it is used again
        server.login("userstock/userStockAction_useStrategy", call -> {
            JSONObject strategy = known(server, call.string("id"));
            JSONObject subscription = subscription(server, call.user, strategy.getString("id"), call.string("stockCode"));
            if (subscription == null || !expired(server, subscription)) {
                throw new StubServer.Refused(803, "该策略无需续订");
            }
            charge(server, call.user, strategy, "续订策略：");
            subscription.put("endDate", endDate(server));
            use(server, call.user, subscription);
            return new JSONObject();
        });
        server.login("userstock/userStockAction_getBuyStrategy", call -> {
            JSONArray beans = new JSONArray();
            for (Object item : server.list("quantSubscriptions")) {
                JSONObject subscription = (JSONObject) item;
                if (subscription.getString("userId").equals(call.user.getString("userId"))
                        && subscription.getString("stockCode").equals(call.string("stockCode"))) {
                    JSONObject bean = new JSONObject(true);
                    bean.put("fid", subscription.getString("id"));
                    bean.put("name", strategy(server, subscription.getString("id")).getString("name"));
                    bean.put("isTimeOut", expired(server, subscription) ? "1" : "0");
                    bean.put("isUsed", subscription.getString("used"));
                    beans.add(bean);
                }
            }
            return beans;
        });
        // the strategy's trades on this stock as chart marks: type 1 sell, 2 buy
        server.open("kline/stockAction_buySaleAdvice", call -> {
            JSONArray marks = new JSONArray();
            for (JSONObject trade : trades(server, call.string("fid"), call.string("stockCode"))) {
                JSONObject mark = new JSONObject(true);
                mark.put("type", "0".equals(trade.getString("advice")) ? "1" : "2");
                mark.put("date", trade.getString("date"));
                marks.add(mark);
            }
            return marks;
        });
        // the latest trade of the strategy on this stock, as the prompt above the day K-line
        server.open("market/userStockAction_getBSMsg", call -> {
            JSONObject strategy = known(server, call.string("fid"));
            List<JSONObject> trades = trades(server, call.string("fid"), call.string("stockCode"));
            if (trades.isEmpty()) {
                return new JSONObject();
            }
            JSONObject last = trades.get(0);
            boolean bought = !"0".equals(last.getString("advice"));
            JSONObject msg = new JSONObject(true);
            msg.put("fid", strategy.getString("id"));
            msg.put("styName", strategy.getString("name"));
            msg.put("buyDate", last.getString("date"));
            msg.put("buyMsg", (bought ? "买入 " : "卖出 ") + last.getString("price"));
            msg.put("currentMsg", bought ? "持仓" : "空仓");
            return msg;
        });
        // the profit curve over a period: 1 one month, 2 three months, 3 half a year, 4 one year, 5 all
        server.open("market/userStockAction_strategyCurve", call -> {
            JSONObject strategy = known(server, call.string("id"));
            int[] months = {1, 3, 6, 12};
            int type = call.integer("type", 5);
            String from = type >= 1 && type <= 4 ? monthsBefore(server.state.getString("now"), months[type - 1]) : "";
            JSONArray list = new JSONArray();
            for (Object item : strategy.getJSONArray("curve")) {
                JSONArray point = (JSONArray) item;
                if (point.getString(0).compareTo(from) >= 0) {
                    JSONObject bean = new JSONObject(true);
                    bean.put("obtain", point.getString(1));
                    bean.put("tPercent", point.getString(2));
                    list.add(bean);
                }
            }
            JSONObject curve = new JSONObject(true);
            curve.put("list", list.toJSONString());
            curve.put("price", strategy.getString("money"));
            return curve;
        });
        server.open("market/userStockAction_getStrategyDescrip", call -> {
            JSONObject descrip = new JSONObject(true);
            descrip.put("descrip", known(server, call.string("id")).getString("descrip"));
            return descrip;
        });
        server.login("userstock/userStockAction_getStrategyHis", call -> {
            List<Object> deals = new ArrayList<>();
            for (JSONObject trade : trades(server, call.string("id"), call.string("stockCode"))) {
                deals.add(Endpoints.pick(trade, "advice", "date", "price"));
            }
            return Endpoints.page(deals, call.integer("start", 0), call.integer("count", 10));
        });
    }

    /** A strategy as the client's QuantizeStrategyBean, with the state of this user's subscription. */
    private static JSONObject bean(StubServer server, JSONObject strategy, JSONObject user, String stockCode) {
        JSONObject bean = Endpoints.pick(strategy, "id", "name", "type", "credit", "openDate", "interest", "xpRate", "tradeRate", "stand",
                "ymyRate", "orderNum", "money", "total", "ymrRate", "goodnessFit", "capitalCapacity", "sortinoRate");
        JSONObject subscription = user == null ? null : subscription(server, user, strategy.getString("id"), stockCode);
        String state = "0";
        if (subscription != null) {
            state = expired(server, subscription) ? "3" : "1".equals(subscription.getString("used")) ? "2" : "1";
        }
        bean.put("state", state);
        return bean;
    }

    private static JSONObject strategy(StubServer server, String id) {
        return Endpoints.find(server.list("quantStrategies"), "id", id);
    }

    private static JSONObject known(StubServer server, String id) throws StubServer.Refused {
        JSONObject strategy = id == null ? null : strategy(server, id);
        if (strategy == null) {
            throw new StubServer.Refused(1, "没有这个策略");
        }
        return strategy;
    }

    private static JSONObject subscription(StubServer server, JSONObject user, String id, String stockCode) {
        for (Object item : server.list("quantSubscriptions")) {
            JSONObject subscription = (JSONObject) item;
            if (subscription.getString("userId").equals(user.getString("userId")) && subscription.getString("id").equals(id)
                    && subscription.getString("stockCode").equals(stockCode)) {
                return subscription;
            }
        }
        return null;
    }

    private static boolean expired(StubServer server, JSONObject subscription) {
        return subscription.getString("endDate").compareTo(server.state.getString("now").substring(0, 10)) < 0;
    }

    /** The subscription becomes the one in use on its stock (a strategy just bought or renewed too); any other goes back to subscribed. */
    private static void use(StubServer server, JSONObject user, JSONObject subscription) {
        for (Object item : server.list("quantSubscriptions")) {
            JSONObject other = (JSONObject) item;
            if (other.getString("userId").equals(user.getString("userId")) && other.getString("stockCode").equals(subscription.getString("stockCode"))) {
                other.put("used", "0");
            }
        }
        subscription.put("used", "1");
    }

    /** Takes the strategy's price in wisdom points from the user's balance, or refuses with 802. */
    private static void charge(StubServer server, JSONObject user, JSONObject strategy, String what) throws StubServer.Refused {
        int credit = user.getIntValue("credit");
        int price = strategy.getIntValue("credit");
        if (credit < price) {
            throw new StubServer.Refused(802, "智慧点不足，订阅失败");
        }
        UserEndpoints.credit(server, user, -price, what + strategy.getString("name"));
    }

    /** A subscription runs one month from today. */
    private static String endDate(StubServer server) {
        return monthsBefore(server.state.getString("now"), -1);
    }

    /** The date ("yyyy-MM-dd") this many months before the given "yyyy-MM-dd ..." one. */
    private static String monthsBefore(String now, int months) {
        int year = Integer.parseInt(now.substring(0, 4));
        int month = Integer.parseInt(now.substring(5, 7)) - months;
        while (month < 1) {
            month += 12;
            year--;
        }
        while (month > 12) {
            month -= 12;
            year++;
        }
        return String.format("%04d-%02d-%s", year, month, now.substring(8, 10));
    }

    /** The strategy's trades on a stock, newest first. */
    private static List<JSONObject> trades(StubServer server, String id, String stockCode) {
        List<JSONObject> trades = new ArrayList<>();
        for (Object item : server.list("quantTrades")) {
            JSONObject trade = (JSONObject) item;
            if (trade.getString("id").equals(id) && trade.getString("stockCode").equals(stockCode)) {
                trades.add(trade);
            }
        }
        trades.sort((a, b) -> b.getString("date").compareTo(a.getString("date")));
        return trades;
    }

    /** The entry of a per-code table in the state, or an empty object. */
    private static JSONObject of(StubServer server, String table, String code) {
        JSONObject entries = server.state.getJSONObject(table);
        JSONObject entry = entries == null || code == null ? null : entries.getJSONObject(code);
        return entry == null ? new JSONObject() : entry;
    }
}
