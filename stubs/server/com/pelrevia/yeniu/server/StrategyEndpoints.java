/*
 * The stand-in server's endpoints for my strategy, the strategy market, account opening and advisor tools.
 */
package com.pelrevia.yeniu.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

final class StrategyEndpoints {

    private StrategyEndpoints() {
    }

    static void register(final StubServer server) {
        registerMyStrategy(server);
        registerOpenAccount(server);
        registerAdvisor(server);
        registerClients(server);
    }

    // ---------------------------------------------------------------- my strategy (usty)

    private static void registerMyStrategy(final StubServer server) {
        server.open("catalog/ustyAction_getUstyCatalog", call -> {
            JSONObject catalog = new JSONObject(true);
            catalog.put("version", server.state.getString("ustyCatalogVersion"));
            catalog.put("list", server.list("ustyCatalog"));
            return catalog;
        });
        // the user's strategy with its results, or no data when the user has none
        server.login("usty/ustyAction_getMyUsty", call -> {
            JSONObject usty = ustyOf(server, call.user);
            if (usty == null) {
                return null;
            }
            JSONObject bean = Endpoints.pick(usty, "id", "name", "date", "priority", "buy0", "buy1", "sale0", "sale1");
            JSONObject results = results(server, usty);
            bean.putAll(results);
            int beaten = 0;
            for (Object other : server.list("ustys")) {
                if (other != usty && results(server, (JSONObject) other).getFloatValue("yrtotal") < results.getFloatValue("yrtotal")) {
                    beaten++;
                }
            }
            int others = server.list("ustys").size() - 1;
            bean.put("rank", String.valueOf(others == 0 ? 100 : 100 * beaten / others));
            return bean;
        });
        server.login("usty/ustyAction_getMyUstyStock", call -> {
            JSONObject usty = mine(server, call.user);
            List<Object> rows = new ArrayList<>();
            for (Object item : usty.getJSONArray("pool")) {
                JSONObject stock = (JSONObject) item;
                JSONObject quote = Endpoints.find(server.list("stocks"), "stockCode", stock.getString("seccode"));
                JSONObject row = new JSONObject(true);
                row.put("seccode", stock.getString("seccode"));
                row.put("stockcode", stock.getString("seccode"));
                row.put("stocksname", quote.getString("stocksName"));
                row.put("tnow", quote.getString("tNow"));
                row.put("tchange", quote.getString("tChange"));
                row.put("isStop", "0".equals(quote.getString("isStop")) ? "1" : "0");
                row.put("advice", stock.getString("advice"));
                // "1": not in the watchlist yet, so it can be added
                row.put("add", call.user.getJSONArray("stocks").contains(stock.getString("seccode")) ? "0" : "1");
                rows.add(row);
            }
            return Endpoints.page(rows, call.integer("start", 0), call.integer("count", 10));
        });
        server.login("usty/ustyAction_getMyUstyStockHis", call -> {
            JSONObject usty = mine(server, call.user);
            List<Object> rows = new ArrayList<>();
            for (Object item : usty.getJSONArray("trades")) {
                JSONObject row = ((JSONObject) item).clone();
                JSONObject quote = Endpoints.find(server.list("stocks"), "stockCode", row.getString("seccode"));
                row.put("stocksname", quote.getString("stocksName"));
                rows.add(row);
            }
            return Endpoints.page(rows, call.integer("start", 0), call.integer("count", 10));
        });
        server.login("usty/ustyAction_saveUsty", call -> {
            if (ustyOf(server, call.user) != null) {
                throw new StubServer.Refused(1, "已经有策略了");
            }
            JSONObject usty = new JSONObject(true);
            int id = 0;
            for (Object other : server.list("ustys")) {
                id = Math.max(id, ((JSONObject) other).getIntValue("id"));
            }
            usty.put("id", String.valueOf(id + 1));
            usty.put("userId", call.user.getString("userId"));
            usty.put("date", server.state.getString("now"));
            usty.put("pool", new JSONArray());
            usty.put("trades", new JSONArray());
            fill(usty, call);
            server.list("ustys").add(usty);
            return null;
        });
        server.login("usty/ustyAction_updateUsty", call -> {
            JSONObject usty = mine(server, call.user);
            if (!usty.getString("id").equals(call.string("id"))) {
                throw new StubServer.Refused(1, "没有这个策略");
            }
            fill(usty, call);
            return null;
        });
        server.login("usty/ustyAction_delUsty", call -> {
            JSONObject usty = mine(server, call.user);
            if (!usty.getString("id").equals(call.string("id"))) {
                throw new StubServer.Refused(1, "没有这个策略");
            }
            server.list("ustys").remove(usty);
            return null;
        });
    }

    private static JSONObject ustyOf(StubServer server, JSONObject user) {
        return Endpoints.find(server.list("ustys"), "userId", user.getString("userId"));
    }

    private static JSONObject mine(StubServer server, JSONObject user) throws StubServer.Refused {
        JSONObject usty = ustyOf(server, user);
        if (usty == null) {
            throw new StubServer.Refused(1, "还没有策略");
        }
        return usty;
    }

    /** The name, priority and the four condition lists of a save or update, each a list of {values1}. */
    private static void fill(JSONObject usty, StubServer.Call call) throws StubServer.Refused {
        String name = call.string("name");
        if (name == null || name.trim().isEmpty()) {
            throw new StubServer.Refused(1, "策略名称不能为空");
        }
        usty.put("name", name);
        usty.put("priority", call.string("priority"));
        for (String key : new String[] {"buy0", "buy1", "sale0", "sale1"}) {
            Object value = call.data.get(key);
            usty.put(key, value instanceof String ? JSON.parseArray((String) value) : value == null ? new JSONArray() : value);
        }
        if (usty.getJSONArray("buy0").isEmpty() && usty.getJSONArray("buy1").isEmpty()
                || usty.getJSONArray("sale0").isEmpty() && usty.getJSONArray("sale1").isEmpty()) {
            throw new StubServer.Refused(1, "买点和卖点条件都不能为空");
        }
    }

    /** A strategy's results from its closed trades and its pool's quotes. */
    private static JSONObject results(StubServer server, JSONObject usty) {
        int sells = 0;
        int wins = 0;
        float total = 0;
        for (Object item : usty.getJSONArray("trades")) {
            JSONObject trade = (JSONObject) item;
            if ("1".equals(trade.getString("type"))) {
                sells++;
                wins += trade.getFloatValue("yieldrate") > 0 ? 1 : 0;
                total += trade.getFloatValue("yieldrate");
            }
        }
        float today = 0;
        JSONArray pool = usty.getJSONArray("pool");
        for (Object item : pool) {
            JSONObject quote = Endpoints.find(server.list("stocks"), "stockCode", ((JSONObject) item).getString("seccode"));
            today += quote.getFloatValue("tChange");
        }
        JSONObject results = new JSONObject(true);
        results.put("senum", String.valueOf(sells));
        results.put("winnum", String.format("%.2f", sells == 0 ? 0f : 100f * wins / sells));
        results.put("yrtotal", String.format("%.2f", total));
        results.put("yrtoday", String.format("%.2f", pool.isEmpty() ? 0f : today / pool.size()));
        results.put("days", String.valueOf(ChronoUnit.DAYS.between(LocalDate.parse(usty.getString("date").substring(0, 10)),
                LocalDate.parse(server.state.getString("now").substring(0, 10)))));
        return results;
    }

    // ---------------------------------------------------------------- account opening

    private static void registerOpenAccount(final StubServer server) {
        // the advisors one can open an account with
        server.open("kit/kitAction_getOpenObj", call -> {
            JSONArray rows = new JSONArray();
            for (Object item : server.list("users")) {
                JSONObject user = (JSONObject) item;
                if ("2".equals(user.getString("isV"))) {
                    JSONObject row = Endpoints.pick(user, "level", "picPath", "userId", "companyName");
                    row.put("name", user.getString("nickName"));
                    rows.add(row);
                }
            }
            return rows;
        });
        server.login("kit/kitAction_getMyOpen", call -> {
            JSONArray rows = new JSONArray();
            for (JSONObject open : opens(server, "userId", call.user.getString("userId"))) {
                JSONObject row = Endpoints.pick(open, "date", "state", "vUserId", "isRemind");
                row.put("name", Endpoints.find(server.list("users"), "userId", open.getString("vUserId")).getString("nickName"));
                rows.add(row);
            }
            return rows;
        });
        server.login("kit/kitAction_remind", call -> {
            for (JSONObject open : opens(server, "userId", call.user.getString("userId"))) {
                if (open.getString("vUserId").equals(call.string("vUserId")) && "0".equals(open.getString("state"))) {
                    open.put("isRemind", "1");
                    return null;
                }
            }
            throw new StubServer.Refused(1, "没有待确认的开户申请");
        });
        server.login("kit/kitAction_openAccount", call -> {
            JSONObject advisor = Endpoints.find(server.list("users"), "userId", call.string("vUserId"));
            if (advisor == null || !"2".equals(advisor.getString("isV"))) {
                throw new StubServer.Refused(1, "没有这位投资顾问");
            }
            for (String key : new String[] {"name", "identity", "phoneNum", "checkCode"}) {
                if (call.string(key) == null || call.string(key).isEmpty()) {
                    throw new StubServer.Refused(5, "报名信息不完整");
                }
            }
            JSONObject codes = server.state.getJSONObject("checkCodes");
            JSONObject sent = codes == null ? null : codes.getJSONObject(call.string("phoneNum"));
            if (sent == null || sent.getIntValue("type") != 3 || !sent.getString("code").equals(call.string("checkCode"))) {
                throw new StubServer.Refused(3, "验证码错误");
            }
            codes.remove(call.string("phoneNum"));
            for (JSONObject open : opens(server, "userId", call.user.getString("userId"))) {
                if (open.getString("vUserId").equals(advisor.getString("userId")) && !"2".equals(open.getString("state"))) {
                    throw new StubServer.Refused(4, "您已报名");
                }
            }
            JSONObject open = new JSONObject(true);
            open.put("userId", call.user.getString("userId"));
            open.put("vUserId", advisor.getString("userId"));
            open.put("name", call.string("name"));
            open.put("identity", call.string("identity"));
            open.put("phoneNum", call.string("phoneNum"));
            open.put("date", server.state.getString("now"));
            open.put("state", "0");
            open.put("isRemind", "0");
            server.list("opens").add(open);
            return null;
        });
    }

    static List<JSONObject> opens(StubServer server, String key, String value) {
        List<JSONObject> opens = new ArrayList<>();
        for (Object item : server.list("opens")) {
            if (value.equals(((JSONObject) item).getString(key))) {
                opens.add((JSONObject) item);
            }
        }
        return opens;
    }

    // ---------------------------------------------------------------- advisor tools

    private static void registerAdvisor(final StubServer server) {
        // the state of my advertisement: 0 none, 1 waiting for review, 2 passed, 3 refused
        server.login("person/userAction_getAdvStatus", call -> {
            JSONObject state = new JSONObject();
            state.put("state", call.user.getString("advState") == null ? "0" : call.user.getString("advState"));
            return state;
        });
        server.login("promote/promoteAction_getAdv", call -> {
            JSONObject adv = new JSONObject(true);
            adv.put("personalDescrip", call.user.getString("advDescrip"));
            adv.put("link", call.user.getString("advLink"));
            adv.put("pic_path", call.user.getString("advPicPath"));
            return adv;
        });
        // a new advertisement (a multipart form): waits for review, state 1
        server.login("upload/uploadAction_saveAdvPic", call -> {
            advisor(call);
            for (String key : new String[] {"personalDescrip", "link"}) {
                if (call.string(key) == null || call.string(key).trim().isEmpty()) {
                    throw new StubServer.Refused(5, "报名信息不完整");
                }
            }
            JSONObject photo = call.data.getJSONObject("photo");
            if (photo == null || photo.getIntValue("size") == 0) {
                throw new StubServer.Refused(1, "请上传广告图片");
            }
            call.user.put("advState", "1");
            call.user.put("advDescrip", call.string("personalDescrip"));
            call.user.put("advLink", call.string("link"));
            call.user.put("advPicPath", server.url() + "/adv/" + call.user.getString("userId") + "/" + photo.getString("fileName"));
            return null;
        });
        server.login("person/userAction_getCredit", call -> Endpoints.pick(call.user, "credit"));
        // the account-opening applications made to me, newest first
        server.login("promote/promoteAction_getOpenDetail", call -> {
            List<Object> rows = new ArrayList<>();
            for (JSONObject open : opens(server, "vUserId", advisor(call).getString("userId"))) {
                if ("0".equals(open.getString("state"))) {
                    rows.add(0, row(server, open));
                }
            }
            return Endpoints.page(rows, call.integer("start", 0), call.integer("count", 10));
        });
        // passes (state 1) or refuses (state 2) the applications with these identity numbers
        server.login("promote/promoteAction_saveOpenDetial", call -> {
            String state = call.string("state");
            if (!"1".equals(state) && !"2".equals(state)) {
                throw new StubServer.Refused(1, "审核状态不正确");
            }
            List<JSONObject> chosen = new ArrayList<>();
            for (String identity : String.valueOf(call.string("identitys")).split(",")) {
                JSONObject found = null;
                for (JSONObject open : opens(server, "vUserId", advisor(call).getString("userId"))) {
                    if (open.getString("identity").equals(identity) && "0".equals(open.getString("state"))) {
                        found = open;
                    }
                }
                if (found == null) {
                    throw new StubServer.Refused(1, "没有这个待审核的申请");
                }
                chosen.add(found);
            }
            for (JSONObject open : chosen) {
                open.put("state", state);
                if ("1".equals(state)) {
                    open.put("clientLevel", "0");
                }
            }
            return null;
        });
    }

    private static void registerClients(final StubServer server) {
        // my clients (approved applications) and how many there are of each star level 0-5
        server.login("promote/promoteAction_getClientDetail", call -> {
            List<Object> rows = new ArrayList<>();
            for (JSONObject client : clients(server, advisor(call))) {
                rows.add(clientRow(server, client));
            }
            JSONObject detail = new JSONObject(true);
            detail.put("person", Endpoints.page(rows, call.integer("start", 0), call.integer("count", 10)));
            detail.put("pcount", counts(server, call.user));
            return detail;
        });
        server.login("promote/promoteAction_getClientByLevel", call -> {
            List<Object> rows = new ArrayList<>();
            for (JSONObject client : clients(server, advisor(call))) {
                if (client.getString("clientLevel").equals(call.string("level"))) {
                    rows.add(clientRow(server, client));
                }
            }
            return Endpoints.page(rows, call.integer("start", 0), call.integer("count", 10));
        });
        // sets the star level of the chosen clients, or gives them credit (the total, shared) from my balance
        server.login("promote/promoteAction_setLevelAndCredit", call -> {
            List<JSONObject> chosen = new ArrayList<>();
            for (String identity : String.valueOf(call.string("identitys")).split(",")) {
                JSONObject found = null;
                for (JSONObject client : clients(server, advisor(call))) {
                    if (client.getString("identity").equals(identity)) {
                        found = client;
                    }
                }
                if (found == null) {
                    throw new StubServer.Refused(1, "没有这个客户");
                }
                chosen.add(found);
            }
            int level = call.integer("level", -1);
            int credit = call.integer("credit", 0);
            if (level > 5 || level < -1 || credit < 0) {
                throw new StubServer.Refused(1, "参数不正确");
            }
            if (credit > call.user.getIntValue("credit")) {
                throw new StubServer.Refused(1, "智点余额不足");
            }
            for (JSONObject client : chosen) {
                if (level >= 0) {
                    client.put("clientLevel", String.valueOf(level));
                }
                if (credit > 0) {
                    JSONObject user = Endpoints.find(server.list("users"), "userId", client.getString("userId"));
                    UserEndpoints.credit(server, user, credit / chosen.size(), "投资顾问赠送");
                }
            }
            if (credit > 0) {
                UserEndpoints.credit(server, call.user, -(credit / chosen.size() * chosen.size()), "赠送客户智点");
            }
            return counts(server, call.user);
        });
    }

    private static List<JSONObject> clients(StubServer server, JSONObject advisor) {
        List<JSONObject> clients = new ArrayList<>();
        for (JSONObject open : opens(server, "vUserId", advisor.getString("userId"))) {
            if ("1".equals(open.getString("state"))) {
                clients.add(open);
            }
        }
        return clients;
    }

    private static JSONObject clientRow(StubServer server, JSONObject client) {
        JSONObject row = row(server, client);
        row.put("level", client.getString("clientLevel"));
        return row;
    }

    private static JSONObject counts(StubServer server, JSONObject advisor) {
        JSONObject counts = new JSONObject(true);
        for (int level = 0; level <= 5; level++) {
            int n = 0;
            for (JSONObject client : clients(server, advisor)) {
                n += String.valueOf(level).equals(client.getString("clientLevel")) ? 1 : 0;
            }
            counts.put("level" + level, String.valueOf(n));
        }
        return counts;
    }

    /** The caller, who must be a certified advisor (isV "2"). */
    private static JSONObject advisor(StubServer.Call call) throws StubServer.Refused {
        if (!"2".equals(call.user.getString("isV"))) {
            throw new StubServer.Refused(1, "您还不是认证投资顾问");
        }
        return call.user;
    }

    /** An application as the advisor's lists show it. */
    private static JSONObject row(StubServer server, JSONObject open) {
        JSONObject applicant = Endpoints.find(server.list("users"), "userId", open.getString("userId"));
        JSONObject row = Endpoints.pick(open, "identity", "name", "state", "date");
        row.put("phone_num", open.getString("phoneNum"));
        row.put("userid", open.getString("userId"));
        row.put("level", applicant == null ? "0" : applicant.getString("level"));
        row.put("pic_path", applicant == null ? "" : applicant.getString("picPath"));
        return row;
    }
}
