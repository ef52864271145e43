/*
 * The stand-in server's found-tab endpoints (tab 2 发现: stats, search, filters, kits).
 */
package com.pelrevia.yeniu.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class FoundEndpoints {

    /** A catalogue value that compares a quote field with a number, e.g. "tChange>1". */
    private static final Pattern RULE = Pattern.compile("(\\w+)([<>])(-?[\\d.]+)");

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
        server.open("find/findAction_findHotLabel", call -> {
            JSONObject hot = new JSONObject();
            hot.put("label", server.state.getString("hotLabels"));
            return hot;
        });
        server.open("find/findAction_getFindLable", call -> server.state.getJSONObject("findLable"));
        server.open("find/findAction_find", call -> find(server, call));
        server.login("find/findAction_collectSec", call -> collect(server, call, "1"));
        server.login("find/findAction_collectCon", call -> collect(server, call, "0"));
        server.open("find/findAction_shareFind", call -> {
            if (items(call.string("conditions")).isEmpty()) {
                throw new StubServer.Refused(1, "没有可分享的条件");
            }
            if (!server.state.containsKey("findShares")) {
                server.state.put("findShares", new JSONArray());
            }
            server.list("findShares").add(Endpoints.pick(call.data, "conditions", "seccodes"));
            JSONObject first = server.state.getJSONObject("findFirst");
            int shares = Integer.parseInt(first.getString("shareCount")) + 1;
            first.put("shareCount", String.valueOf(shares));
            JSONObject share = new JSONObject();
            share.put("url", server.url() + "/share/find.html?id=" + shares);
            return share;
        });
    }

    /** The stocks meeting every exact condition (conditionPlus) and every fuzzy one (conditions). */
    private static Object find(StubServer server, StubServer.Call call) throws StubServer.Refused {
        List<String> exact = items(call.string("conditionPlus"));
        List<String> fuzzy = items(call.string("conditions"));
        if (exact.isEmpty() && fuzzy.isEmpty()) {
            throw new StubServer.Refused(1, "搜索条件不许为空");
        }
        JSONArray mineStocks = call.user == null ? new JSONArray() : call.user.getJSONArray("stocks");
        JSONArray rows = new JSONArray();
        for (Object item : server.list("stocks")) {
            JSONObject stock = (JSONObject) item;
            boolean all = true;
            for (String condition : exact) {
                all &= matches(server, stock, condition, false);
            }
            for (String condition : fuzzy) {
                all &= matches(server, stock, condition, true);
            }
            if (all) {
                JSONObject row = new JSONObject(true);
                row.put("stocksName", stock.getString("stocksName"));
                row.put("stockcode", stock.getString("stockCode"));
                row.put("tnow", stock.getString("tNow"));
                row.put("tchange", stock.getString("tChange"));
                row.put("isBuy", mineStocks.contains(stock.getString("stockCode")) ? "1" : "0");
                row.put("zdt", Double.parseDouble(stock.getString("tChange")) >= 9.9 ? "1" : "0");
                rows.add(row);
            }
        }
        if (rows.isEmpty()) {
            JSONObject suggest = new JSONObject();
            suggest.put("label", String.join(",", suggestions(server, exact, fuzzy)));
            throw new StubServer.Refused(1102, "没有找到符合条件的股票", suggest);
        }
        return rows;
    }

    /** Whether a stock meets a condition: a catalogue factor (by name or value), one of its tags, its name or code. */
    private static boolean matches(StubServer server, JSONObject stock, String condition, boolean fuzzy) {
        for (Object item : server.list("catalog")) {
            JSONObject factor = (JSONObject) item;
            String value = factor.getString("value");
            if (value != null && !value.isEmpty() && (condition.equals(factor.getString("name")) || condition.equals(value))) {
                condition = value;
            }
        }
        Matcher rule = RULE.matcher(condition);
        if (rule.matches()) {
            String field = stock.getString(rule.group(1));
            if (field == null) {
                return false;
            }
            double have = Double.parseDouble(field), limit = Double.parseDouble(rule.group(3));
            return ">".equals(rule.group(2)) ? have > limit : have < limit;
        }
        String name = stock.getString("stocksName"), code = stock.getString("stockCode");
        if (fuzzy ? name.contains(condition) || code.contains(condition) || stock.getString("spell").contains(condition.toUpperCase())
                : name.equals(condition) || code.endsWith(condition)) {
            return true;
        }
        for (String label : labels(server, code)) {
            if (fuzzy ? label.contains(condition) || condition.contains(label) : label.equals(condition)) {
                return true;
            }
        }
        return false;
    }

    /** Labels near the conditions asked for (sharing a character with one), else the hot labels. */
    private static Set<String> suggestions(StubServer server, List<String> exact, List<String> fuzzy) {
        Set<String> near = new LinkedHashSet<>();
        List<String> asked = new ArrayList<>(exact);
        asked.addAll(fuzzy);
        for (String code : server.state.getJSONObject("tags").keySet()) {
            for (String label : labels(server, code)) {
                for (String condition : asked) {
                    for (char c : condition.toCharArray()) {
                        if (label.indexOf(c) >= 0 && !asked.contains(label)) {
                            near.add(label);
                        }
                    }
                }
            }
        }
        if (near.isEmpty()) {
            near.addAll(items(server.state.getString("hotLabels")));
        }
        return near;
    }

    /** A stock's tags, as market/userStockAction_getLable serves them: its concepts, its red and its green lights. */
    private static List<String> labels(StubServer server, String code) {
        JSONObject tags = server.state.getJSONObject("tags").getJSONObject(code);
        List<String> labels = new ArrayList<>();
        for (String key : new String[]{"label", "up", "down"}) {
            labels.addAll(items(tags == null ? null : tags.getString(key)));
        }
        return labels;
    }

    /** Saves the user's result set (see MyKitEndpoints): type "1" its stocks, "0" the conditions (a buy point). */
    private static Object collect(StubServer server, StubServer.Call call, String type) throws StubServer.Refused {
        String title = call.string("title");
        if (title == null || title.isEmpty()) {
            throw new StubServer.Refused(1, "收藏条件不能为空");
        }
        List<String> seccodes = items(call.string("seccodes"));
        if ("1".equals(type) && seccodes.isEmpty()) {
            throw new StubServer.Refused(1, "没有可收藏的股票");
        }
        int next = 1;
        for (Object item : server.list("collections")) {
            next = Math.max(next, Integer.parseInt(((JSONObject) item).getString("id")) + 1);
        }
        JSONObject coll = new JSONObject(true);
        coll.put("id", String.valueOf(next));
        coll.put("userId", call.user.getString("userId"));
        coll.put("type", type);
        coll.put("title", title);
        coll.put("conditions", call.string("conditions"));
        coll.put("conditionPlus", call.string("conditionPlus"));
        coll.put("date", server.state.getString("now"));
        coll.put("seccodes", new JSONArray(new ArrayList<Object>(seccodes)));
        server.list("collections").add(coll);
        JSONObject answer = new JSONObject();
        answer.put("collId", coll.getString("id"));
        return answer;
    }

    /** The non-empty items of a comma list ("a,b," or ",a,b"). */
    private static List<String> items(String list) {
        List<String> items = new ArrayList<>();
        if (list != null) {
            for (String item : list.split(",")) {
                if (!item.trim().isEmpty()) {
                    items.add(item.trim());
                }
            }
        }
        return items;
    }
}
