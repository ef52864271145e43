/*
 * The stand-in server's endpoints for my kits, trade warnings, kit details and comments, buy points and collections.
 * A kit (state "kits", see KitEndpoints) holds its stock codes in "stocks"; "positions" keeps what is known of each
 * holding (stockCode, tin, dateIn, and once sold: sale "1", saleDate, tout); a code without one was bought at the
 * current price on the kit's date. Trade warnings (state "kitWarnings": userId, kind buy|sale, type, urlid, content,
 * date, sent) are handed to their user once, who keeps them (the app stores them in SQLite). Comments are in
 * "kitComments" (pid "" for a comment, else the id of the comment replied to); buy points (type "0") and stock
 * collections (type "1") in "collections".
 */
package com.pelrevia.yeniu.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class MyKitEndpoints {

    private MyKitEndpoints() {
    }

    static void register(final StubServer server) {
        server.login("kit/kitAction_getKitBuyWarnings", call -> warnings(server, call, "buy"));
        server.login("kit/kitAction_getKitSaleWarnings", call -> warnings(server, call, "sale"));

        server.login("kit/kitAction_getBuyKit", call -> {
            List<Object> kits = new ArrayList<>();
            for (Object id : KitEndpoints.buyKits(call.user)) {
                JSONObject kit = Endpoints.find(server.list("kits"), "id", id);
                if (kit != null) {
                    kits.add(kitRow(kit));
                }
            }
            return Endpoints.page(kits, call.integer("start", 0), call.integer("count", 10));
        });
        server.login("kit/kitAction_getBuyKitStock", call -> {
            List<Object> rows = new ArrayList<>();
            for (Object id : KitEndpoints.buyKits(call.user)) {
                JSONObject kit = Endpoints.find(server.list("kits"), "id", id);
                if (kit != null) {
                    for (JSONObject position : positions(server, kit)) {
                        rows.add(stockRow(server, kit, position));
                    }
                }
            }
            return Endpoints.page(rows, call.integer("start", 0), call.integer("count", 10));
        });
        server.login("kit/kitAction_getSelfKit", call -> {
            List<Object> kits = new ArrayList<>();
            for (JSONObject kit : selfKits(server, call)) {
                kits.add(kitRow(kit));
            }
            return Endpoints.page(kits, call.integer("start", 0), call.integer("count", 10));
        });
        server.login("kit/kitAction_getSelfKitStock", call -> selfStocks(server, call, false));
        server.login("kit/kitAction_getSelfKitStockOld", call -> selfStocks(server, call, true));

        server.open("kit2/kitAction_kitDetial", call -> {
            JSONObject kit = KitEndpoints.kit(server, call.string("kitid"));
            kit.put("read", String.valueOf(kit.getIntValue("read") + 1));
            JSONObject detail = new JSONObject(true);
            detail.put("kit", detail(server, kit, call.user));
            JSONArray stockList = new JSONArray();
            JSONArray flow = new JSONArray();
            for (JSONObject position : positions(server, kit)) {
                JSONObject quote = SelectionEndpoints.quote(server, position.getString("stockCode"));
                JSONObject row = Endpoints.pick(position, "stockCode", "dateIn");
                row.put("sale", "1".equals(position.getString("sale")) ? "1" : "0");
                row.put("stocksName", quote.getString("stocksName"));
                row.put("tnow", quote.getString("tNow"));
                row.put("tchange", quote.getString("tChange"));
                row.put("newchange", percent(position.getString("tin"), price(server, position)));
                stockList.add(row);
                JSONObject buy = new JSONObject(true);
                buy.put("buyState", "1");
                buy.put("saleState", "0");
                buy.put("datein", position.getString("dateIn"));
                buy.put("stockcode", position.getString("stockCode"));
                buy.put("stocksname", quote.getString("stocksName"));
                buy.put("tin", position.getString("tin"));
                flow.add(buy);
                if ("1".equals(position.getString("sale"))) {
                    JSONObject sell = new JSONObject(true);
                    sell.put("buyState", "0");
                    sell.put("saleState", "1");
                    sell.put("saledate", position.getString("saleDate"));
                    sell.put("stockcode", position.getString("stockCode"));
                    sell.put("stocksname", quote.getString("stocksName"));
                    sell.put("tout", position.getString("tout"));
                    sell.put("chang", row.getString("newchange"));
                    flow.add(sell);
                }
            }
            detail.put("stockList", stockList);
            detail.put("flow", flow);
            return detail;
        });
        server.login("kit2/kitAction_zanKit", call -> {
            JSONObject kit = KitEndpoints.kit(server, call.string("KitId"));
            JSONArray zanUsers = array(kit, "zanUsers");
            if (zanUsers.contains(call.user.getString("userId"))) {
                throw new StubServer.Refused(1, "你已赞过这个锦囊");
            }
            zanUsers.add(call.user.getString("userId"));
            kit.put("zan", String.valueOf(kit.getIntValue("zan") + 1));
            return null;
        });
        server.login("kit2/kitAction_cancelZanKit", call -> {
            JSONObject kit = KitEndpoints.kit(server, call.string("KitId"));
            if (!array(kit, "zanUsers").remove(call.user.getString("userId"))) {
                throw new StubServer.Refused(1, "你还没有赞过这个锦囊");
            }
            kit.put("zan", String.valueOf(kit.getIntValue("zan") - 1));
            return null;
        });
        server.login("kit/kitAction_shareKit", call -> {
            JSONObject kit = KitEndpoints.kit(server, call.string("kitId"));
            kit.put("shareCount", kit.getIntValue("shareCount") + 1);
            // task 5 分享牛股
            UserEndpoints.reward(server, call.user, "5");
            JSONObject share = new JSONObject();
            share.put("url", server.url() + "/share/kit.html?id=" + kit.getString("id"));
            return share;
        });
        server.login("kit/kitAction_saveSaleAlert", call -> {
            JSONObject kit = ownKit(server, call);
            JSONObject position = null;
            for (JSONObject each : positions(server, kit)) {
                if (each.getString("stockCode").equals(call.string("stockCode"))) {
                    position = each;
                }
            }
            if (position == null) {
                throw new StubServer.Refused(1, "锦囊中没有这只股票");
            }
            if ("1".equals(position.getString("sale"))) {
                throw new StubServer.Refused(1, "这只股票已经预警过了");
            }
            String name = SelectionEndpoints.quote(server, position.getString("stockCode")).getString("stocksName");
            position.put("sale", "1");
            position.put("saleDate", server.state.getString("now"));
            position.put("tout", price(server, position));
            keep(kit, position);
            warnFollowers(server, kit, 2, kit.getString("id"), kit.getString("name") + "：卖出 " + name);
            return null;
        });
        server.login("kit/kitAction_saveAlertMsg", call -> {
            JSONObject kit = ownKit(server, call);
            String message = call.string("message") == null ? "" : call.string("message").trim();
            String codes = call.string("seccodes") == null ? "" : call.string("seccodes");
            if (message.isEmpty() || codes.trim().isEmpty()) {
                throw new StubServer.Refused(1, "请选择股票并填写预警信息");
            }
            StringBuilder names = new StringBuilder();
            for (String code : codes.split(",")) {
                if (!kit.getJSONArray("stocks").contains(code.trim())) {
                    throw new StubServer.Refused(1, "锦囊中没有这只股票");
                }
                names.append(names.length() == 0 ? "" : "、")
                        .append(SelectionEndpoints.quote(server, code.trim()).getString("stocksName"));
            }
            warnFollowers(server, kit, 2, kit.getString("id"), kit.getString("name") + "（" + names + "）：" + message);
            return null;
        });

        server.open("kit/kitAction_getKitComment", call -> {
            List<Object> comments = new ArrayList<>();
            for (Object item : server.list("kitComments")) {
                JSONObject comment = (JSONObject) item;
                if (comment.getString("kitid").equals(call.string("kitid")) && KitEndpoints.empty(comment.getString("pid"))) {
                    comments.add(comment);
                }
            }
            comments.sort(Comparator.comparing(comment -> ((JSONObject) comment).getString("date")).reversed());
            JSONArray rows = new JSONArray();
            for (Object item : Endpoints.page(comments, call.integer("start", 0), call.integer("count", 3))) {
                JSONObject comment = (JSONObject) item;
                JSONArray replies = new JSONArray();
                for (Object other : server.list("kitComments")) {
                    if (comment.getString("id").equals(((JSONObject) other).getString("pid"))) {
                        replies.add(other);
                    }
                }
                JSONObject row = new JSONObject(true);
                row.put("commentObject", comment);
                row.put("comList", replies);
                rows.add(row);
            }
            return rows;
        });
        server.login("kit/kitAction_saveKitComment", call -> {
            JSONObject kit = KitEndpoints.kit(server, call.string("kitid"));
            String text = call.string("comment") == null ? "" : call.string("comment").trim();
            if (text.isEmpty()) {
                throw new StubServer.Refused(1, "评论内容不能为空");
            }
            String pid = KitEndpoints.empty(call.string("id")) ? "" : call.string("id");
            if (!pid.isEmpty() && Endpoints.find(server.list("kitComments"), "id", pid) == null) {
                throw new StubServer.Refused(1, "没有这条评论");
            }
            int id = 500;
            for (Object item : server.list("kitComments")) {
                id = Math.max(id, ((JSONObject) item).getIntValue("id"));
            }
            JSONObject comment = new JSONObject(true);
            comment.put("id", String.valueOf(id + 1));
            comment.put("kitid", kit.getString("id"));
            comment.put("pid", pid);
            comment.put("muserid", call.user.getString("userId"));
            comment.put("mname", call.user.getString("nickName"));
            comment.put("mlevel", call.user.getString("level"));
            comment.put("mpic_path", call.user.getString("picPath"));
            comment.put("comment", text);
            comment.put("date", server.state.getString("now"));
            comment.put("praise_count", "0");
            comment.put("criticize_count", "0");
            server.list("kitComments").add(comment);
            return null;
        });
        // ids: comment ids; the comment screen also likes the kit itself through this, by the kit's id.
        server.login("kit/kitAction_praiseComment", call -> {
            for (String id : ids(call)) {
                JSONObject comment = Endpoints.find(server.list("kitComments"), "id", id);
                if (comment != null) {
                    comment.put("praise_count", String.valueOf(comment.getIntValue("praise_count") + 1));
                } else {
                    JSONObject kit = KitEndpoints.kit(server, id);
                    kit.put("zan", String.valueOf(kit.getIntValue("zan") + 1));
                }
            }
            return null;
        });
        server.login("kit/kitAction_criticizeComment", call -> {
            for (String id : ids(call)) {
                JSONObject comment = Endpoints.find(server.list("kitComments"), "id", id);
                if (comment == null) {
                    throw new StubServer.Refused(1, "没有这条评论");
                }
                comment.put("criticize_count", String.valueOf(comment.getIntValue("criticize_count") + 1));
            }
            return null;
        });

        server.login("kit/kitAction_getMyBuyPoint", call -> collections(server, call, "0"));
        server.login("kit/kitAction_getCollection", call -> collections(server, call, "1"));
        server.login("kit/kitAction_delMyColl", call -> {
            List<String> ids = ids(call);
            if (ids.isEmpty()) {
                throw new StubServer.Refused(1, "请选择要删除的收藏");
            }
            List<JSONObject> gone = new ArrayList<>();
            for (String id : ids) {
                JSONObject collection = Endpoints.find(server.list("collections"), "id", id);
                if (collection == null || !call.user.getString("userId").equals(collection.getString("userId"))) {
                    throw new StubServer.Refused(1, "没有这个收藏");
                }
                gone.add(collection);
            }
            server.list("collections").removeAll(gone);
            return null;
        });
        server.login("kit/kitAction_getColSecs", call -> {
            JSONObject collection = Endpoints.find(server.list("collections"), "id", call.string("collId"));
            if (collection == null || !call.user.getString("userId").equals(collection.getString("userId"))) {
                throw new StubServer.Refused(1, "没有这个收藏");
            }
            JSONArray stocks = new JSONArray();
            for (Object code : collection.getJSONArray("seccodes")) {
                JSONObject quote = SelectionEndpoints.quote(server, (String) code);
                JSONObject row = new JSONObject(true);
                row.put("stockcode", code);
                row.put("stocksName", quote.getString("stocksName"));
                row.put("tnow", quote.getString("tNow"));
                row.put("tchange", quote.getString("tChange"));
                row.put("isBuy", call.user.getJSONArray("stocks").contains(code) ? "1" : "0");
                stocks.add(row);
            }
            JSONObject answer = new JSONObject();
            answer.put("colStocks", stocks);
            return answer;
        });
    }

    /** The user's warnings of this kind not handed over yet, newest first; handed over now. */
    private static JSONArray warnings(StubServer server, StubServer.Call call, String kind) {
        List<Object> rows = new ArrayList<>();
        for (Object item : server.list("kitWarnings")) {
            JSONObject warning = (JSONObject) item;
            if (warning.getString("userId").equals(call.user.getString("userId")) && kind.equals(warning.getString("kind"))
                    && !warning.getBooleanValue("sent")) {
                warning.put("sent", true);
                JSONObject row = Endpoints.pick(warning, "type", "urlid", "content", "date");
                row.put("news", 0);
                rows.add(row);
            }
        }
        rows.sort(Comparator.comparing(row -> ((JSONObject) row).getString("date")).reversed());
        return new JSONArray(rows);
    }

    /** A sale warning to each user who follows the kit. */
    private static void warnFollowers(StubServer server, JSONObject kit, int type, String urlid, String content) {
        for (Object item : server.list("users")) {
            JSONObject user = (JSONObject) item;
            if (KitEndpoints.buyKits(user).contains(kit.getString("id"))) {
                JSONObject warning = new JSONObject(true);
                warning.put("id", String.valueOf(server.list("kitWarnings").size() + 301));
                warning.put("userId", user.getString("userId"));
                warning.put("kind", "sale");
                warning.put("type", type);
                warning.put("urlid", urlid);
                warning.put("content", content);
                warning.put("date", server.state.getString("now"));
                warning.put("sent", false);
                server.list("kitWarnings").add(warning);
            }
        }
    }

    /** The caller's own kit by the request's kitId: only its author may warn about it. */
    private static JSONObject ownKit(StubServer server, StubServer.Call call) throws StubServer.Refused {
        JSONObject kit = KitEndpoints.kit(server, call.string("kitId"));
        if (!call.user.getString("userId").equals(kit.getString("userId"))) {
            throw new StubServer.Refused(1, "只有锦囊的作者才能发布预警");
        }
        return kit;
    }

    private static List<JSONObject> selfKits(StubServer server, StubServer.Call call) {
        List<JSONObject> kits = new ArrayList<>();
        for (Object item : server.list("kits")) {
            if (call.user.getString("userId").equals(((JSONObject) item).getString("userId"))) {
                kits.add((JSONObject) item);
            }
        }
        return kits;
    }

    /** The stocks of my own kits, held or (old) sold. */
    private static JSONArray selfStocks(StubServer server, StubServer.Call call, boolean sold) {
        List<Object> rows = new ArrayList<>();
        for (JSONObject kit : selfKits(server, call)) {
            for (JSONObject position : positions(server, kit)) {
                if (sold == "1".equals(position.getString("sale"))) {
                    rows.add(stockRow(server, kit, position));
                }
            }
        }
        return Endpoints.page(rows, call.integer("start", 0), call.integer("count", 10));
    }

    /** The holdings of a kit: its "positions", and a bought-today one for each code without. */
    private static List<JSONObject> positions(StubServer server, JSONObject kit) {
        List<JSONObject> positions = new ArrayList<>();
        List<String> known = new ArrayList<>();
        for (Object item : array(kit, "positions")) {
            positions.add((JSONObject) item);
            known.add(((JSONObject) item).getString("stockCode"));
        }
        for (Object code : kit.getJSONArray("stocks")) {
            if (!known.contains(code)) {
                JSONObject position = new JSONObject(true);
                position.put("stockCode", code);
                position.put("tin", SelectionEndpoints.quote(server, (String) code).getString("tNow"));
                position.put("dateIn", kit.getString("date").substring(0, 19));
                positions.add(position);
            }
        }
        return positions;
    }

    /** Stores a changed holding in the kit's "positions". */
    private static void keep(JSONObject kit, JSONObject position) {
        if (!array(kit, "positions").contains(position)) {
            array(kit, "positions").add(position);
        }
    }

    /** The price a holding is valued at: its sell price once sold, else the current price. */
    private static String price(StubServer server, JSONObject position) {
        return "1".equals(position.getString("sale")) ? position.getString("tout")
                : SelectionEndpoints.quote(server, position.getString("stockCode")).getString("tNow");
    }

    private static JSONObject stockRow(StubServer server, JSONObject kit, JSONObject position) {
        JSONObject quote = SelectionEndpoints.quote(server, position.getString("stockCode"));
        JSONObject row = Endpoints.pick(position, "stockCode", "tin", "saleDate");
        row.put("sale", "1".equals(position.getString("sale")) ? "1" : "0");
        row.put("kitId", kit.getString("id"));
        row.put("date", position.getString("dateIn"));
        row.put("stocksName", quote.getString("stocksName"));
        row.put("tnow", quote.getString("tNow"));
        row.put("tchange", percent(position.getString("tin"), price(server, position)));
        return row;
    }

    private static JSONObject kitRow(JSONObject kit) {
        return Endpoints.pick(kit, "id", "userId", "date", "read", "name", "nickName", "savg", "adays", "level", "zan",
                "picPath", "isHot");
    }

    /** The detail's kit: avg is the holdings' average rise in %, ucount the followers, cared 1 if I follow it. */
    private static JSONObject detail(StubServer server, JSONObject kit, JSONObject me) {
        JSONObject row = Endpoints.pick(kit, "id", "name", "level", "keep_profit", "keep_loss", "adays", "read", "zan");
        row.put("userid", kit.getString("userId"));
        row.put("nickname", kit.getString("nickName"));
        row.put("pic_path", kit.getString("picPath"));
        row.put("tavg", kit.getString("savg"));
        BigDecimal sum = BigDecimal.ZERO;
        List<JSONObject> positions = positions(server, kit);
        for (JSONObject position : positions) {
            sum = sum.add(new BigDecimal(percent(position.getString("tin"), price(server, position))));
        }
        row.put("avg", positions.isEmpty() ? "0.00"
                : sum.divide(BigDecimal.valueOf(positions.size()), 2, RoundingMode.HALF_UP).toPlainString());
        int followers = 0;
        for (Object user : server.list("users")) {
            if (KitEndpoints.buyKits((JSONObject) user).contains(kit.getString("id"))) {
                followers++;
            }
        }
        row.put("ucount", String.valueOf(followers));
        LocalDate from = LocalDate.parse(kit.getString("date").substring(0, 10));
        LocalDate now = LocalDate.parse(server.state.getString("now").substring(0, 10));
        row.put("days", String.valueOf(ChronoUnit.DAYS.between(from, now)));
        row.put("dateTime", kit.getString("date").substring(0, 16));
        row.put("cared", me != null && KitEndpoints.buyKits(me).contains(kit.getString("id")) ? "1" : "0");
        return row;
    }

    private static JSONArray collections(StubServer server, StubServer.Call call, String type) {
        JSONArray rows = new JSONArray();
        for (Object item : server.list("collections")) {
            JSONObject collection = (JSONObject) item;
            if (call.user.getString("userId").equals(collection.getString("userId")) && type.equals(collection.getString("type"))) {
                rows.add(Endpoints.pick(collection, "id", "title", "conditions", "conditionPlus", "date", "type"));
            }
        }
        return rows;
    }

    /** The request's "ids" or "id": a comma list (a trailing comma allowed). */
    private static List<String> ids(StubServer.Call call) {
        String text = call.string("ids") != null ? call.string("ids") : call.string("id");
        List<String> ids = new ArrayList<>();
        for (String id : (text == null ? "" : text).split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    /** (to - from) / from in %, two decimals. */
    private static String percent(String from, String to) {
        BigDecimal in = new BigDecimal(from);
        return new BigDecimal(to).subtract(in).multiply(BigDecimal.valueOf(100)).divide(in, 2, RoundingMode.HALF_UP).toPlainString();
    }

    private static JSONArray array(JSONObject object, String key) {
        if (object.getJSONArray(key) == null) {
            object.put(key, new JSONArray());
        }
        return object.getJSONArray(key);
    }
}
