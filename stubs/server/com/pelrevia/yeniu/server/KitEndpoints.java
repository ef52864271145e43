/*
 * The stand-in server's endpoints for kits (锦囊): browse, search, publish, follow; and the daily viewpoints (每日视点).
 * Kits live in the state's "kits" (id, userId of the author, nickName, name, date, type 短线dx/中线zx/长线cx,
 * stocks: the codes, condition, ...); a user's followed kit ids in the user's "buyKits".
 */
package com.pelrevia.yeniu.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class KitEndpoints {

    private KitEndpoints() {
    }

    static void register(final StubServer server) {
        server.open("kit2/kitAction_sortKit", call -> {
            String type = call.string("type");
            List<Object> kits = new ArrayList<>();
            for (Object item : server.list("kits")) {
                JSONObject kit = (JSONObject) item;
                if (type == null || "all".equals(type) || type.equals(kit.getString("type"))
                        || "hot".equals(type) && "1".equals(kit.getString("isHot"))) {
                    kits.add(kit);
                }
            }
            String order = call.string("order") == null ? "datedesc" : call.string("order");
            Comparator<Object> by = order.startsWith("star")
                    ? Comparator.comparingDouble(kit -> Double.parseDouble(((JSONObject) kit).getString("level")))
                    : Comparator.comparing(kit -> ((JSONObject) kit).getString("date"));
            kits.sort(order.endsWith("desc") ? by.reversed() : by);
            return rows(call, Endpoints.page(kits, call.integer("start", 0), call.integer("count", 10)));
        });
        server.open("kit2/kitAction_findKit", call -> {
            String word = call.string("condition") == null ? "" : call.string("condition").trim();
            List<Object> kits = new ArrayList<>();
            for (Object item : server.list("kits")) {
                JSONObject kit = (JSONObject) item;
                if (!word.isEmpty() && (kit.getString("name").contains(word) || kit.getString("nickName").contains(word))) {
                    kits.add(kit);
                }
            }
            kits.sort(Comparator.comparing(kit -> ((JSONObject) kit).getString("date")).reversed());
            return rows(call, Endpoints.page(kits, call.integer("start", 0), call.integer("count", 10)));
        });
        server.login("kit/kitAction_pubKit", call -> {
            String name = call.string("name") == null ? "" : call.string("name").trim();
            List<String> codes = new ArrayList<>();
            for (String code : (call.string("seccodes") == null ? "" : call.string("seccodes")).split(",")) {
                if (!code.trim().isEmpty()) {
                    codes.add(code.trim());
                }
            }
            int adays = call.integer("adays", 0);
            if (name.isEmpty() || codes.isEmpty() || adays <= 0 || empty(call.string("keep_loss"))) {
                throw new StubServer.Refused(1, "锦囊信息不全");
            }
            int id = 0;
            for (Object item : server.list("kits")) {
                JSONObject kit = (JSONObject) item;
                id = Math.max(id, kit.getIntValue("id"));
                if (name.equals(kit.getString("name")) && call.user.getString("userId").equals(kit.getString("userId"))) {
                    throw new StubServer.Refused(1, "你已发布过同名锦囊");
                }
            }
            JSONObject kit = new JSONObject(true);
            kit.put("id", String.valueOf(id + 1));
            kit.put("userId", call.user.getString("userId"));
            kit.put("nickName", call.user.getString("nickName"));
            kit.put("picPath", call.user.getString("picPath"));
            kit.put("name", name);
            kit.put("date", server.state.getString("now"));
            kit.put("read", "0");
            kit.put("savg", "0.00");
            kit.put("adays", String.valueOf(adays));
            kit.put("level", "0");
            kit.put("zan", "0");
            kit.put("isHot", "0");
            kit.put("type", adays <= 5 ? "dx" : adays <= 20 ? "zx" : "cx");
            kit.put("condition", call.string("condition"));
            kit.put("keep_profit", empty(call.string("keep_profit")) ? "0" : call.string("keep_profit"));
            kit.put("keep_loss", call.string("keep_loss"));
            kit.put("stocks", codes);
            server.list("kits").add(kit);
            return null;
        });
        server.login("kit/kitAction_saveBuyKit", call -> {
            JSONObject kit = kit(server, call.string("kitId"));
            if (call.user.getString("userId").equals(kit.getString("userId"))) {
                throw new StubServer.Refused(1, "不能跟自己的锦囊");
            }
            JSONArray buyKits = buyKits(call.user);
            if (!buyKits.contains(kit.getString("id"))) {
                buyKits.add(kit.getString("id"));
            }
            return null;
        });
        server.login("kit/kitAction_delBuyKit", call -> {
            JSONObject kit = kit(server, call.string("kitId"));
            if (!buyKits(call.user).remove(kit.getString("id"))) {
                throw new StubServer.Refused(1, "你没有跟这个锦囊");
            }
            return null;
        });
        server.open("find/findAction_dailyView", call -> {
            LocalDate now = LocalDate.parse(server.state.getString("now").substring(0, 10));
            LocalDate from;
            LocalDate to = now;
            if ("assert".equals(call.string("days"))) {
                if (empty(call.string("startDate")) || empty(call.string("endDate"))) {
                    return new JSONArray();
                }
                from = date(call.string("startDate"));
                to = date(call.string("endDate"));
            } else {
                from = now.minusDays(call.integer("days", 5));
            }
            List<Object> rows = new ArrayList<>();
            for (Object item : server.list("dailyViews")) {
                JSONObject view = (JSONObject) item;
                LocalDate day = date(view.getString("date"));
                if (view.getString("type").equals(call.string("type")) && !day.isBefore(from) && !day.isAfter(to)) {
                    rows.add(view);
                }
            }
            rows.sort(Comparator.comparingDouble(view -> -Double.parseDouble(((JSONObject) view).getString("tchange_Avg"))));
            return Endpoints.page(rows, call.integer("start", 0), call.integer("count", 20));
        });
    }

    /** The kits as the list rows show them, with isCare for the caller: 2 own kit, 1 followed, 0 not followed. */
    private static JSONArray rows(StubServer.Call call, JSONArray kits) {
        JSONArray rows = new JSONArray();
        for (Object item : kits) {
            JSONObject row = Endpoints.pick((JSONObject) item, "id", "userId", "date", "read", "name", "nickName", "savg",
                    "adays", "level", "zan", "picPath", "isHot");
            String care = "0";
            if (call.user != null) {
                care = call.user.getString("userId").equals(row.getString("userId")) ? "2"
                        : buyKits(call.user).contains(row.getString("id")) ? "1" : "0";
            }
            row.put("isCare", care);
            rows.add(row);
        }
        return rows;
    }

    static JSONObject kit(StubServer server, String id) throws StubServer.Refused {
        JSONObject kit = Endpoints.find(server.list("kits"), "id", id);
        if (kit == null) {
            throw new StubServer.Refused(1, "没有这个锦囊");
        }
        return kit;
    }

    /** The user's followed kit ids. */
    static JSONArray buyKits(JSONObject user) {
        if (user.getJSONArray("buyKits") == null) {
            user.put("buyKits", new JSONArray());
        }
        return user.getJSONArray("buyKits");
    }

    /** Absent or blank (MyKitEndpoints asks it too). */
    static boolean empty(String text) {
        return text == null || text.trim().isEmpty();
    }

    /** "2026-11-1" or "2026-11-01" (the app's pickers don't pad). */
    private static LocalDate date(String text) {
        String[] parts = text.trim().substring(0, Math.min(text.trim().length(), 10)).split("-");
        return LocalDate.of(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2].trim()));
    }
}
