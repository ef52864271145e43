/*
 * The stand-in server's news (tab 1 资讯) and campaign (tab 3 活动) endpoints, and the campaign web pages.
 */
package com.pelrevia.yeniu.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class NewsActionEndpoints {

    /** The leaderboards' types, as promote2/promoteAction_gameSort asks for them, in MyRankAdapter's icon order 1-5. */
    static final String[] BOARDS = {"blackhorse", "topgain", "moststable", "popular", "superman"};
    static final String[] BOARD_TITLES = {"最强小黑马", "收益最大", "最稳推荐", "人气榜", "民间大神"};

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
        // news/newsAction_getNewsContent (an article's body and tags) is StockEndpoints', shared with the stock news.
        server.open("promote2/promoteAction_mainPage", call -> {
            JSONArray campaigns = new JSONArray();
            for (Object item : server.list("campaigns")) {
                JSONObject campaign = Endpoints.pick((JSONObject) item, "picPath", "beginDate", "endDate", "target", "url", "title");
                campaign.put("url", server.url() + campaign.getString("url"));
                campaigns.add(campaign);
            }
            return campaigns;
        });
        // The contest's title and the caller's sign-up state: 2 not logged in, 1 signed up, 0 may sign up.
        server.open("promote2/promoteAction_getGameCount", call -> {
            JSONObject count = new JSONObject();
            count.put("title", contest(server).getString("title"));
            count.put("state", call.user == null ? "2" : player(server, call.user.getString("userId")) != null ? "1" : "0");
            return count;
        });
        server.open("promote2/promoteAction_getCompanys", call -> {
            JSONObject companys = new JSONObject();
            companys.put("companys", contest(server).getString("companys"));
            return companys;
        });
        server.login("promote/promoteAction_signUp", call -> signUp(server, call));
        server.login("promote/promoteAction_getMyRank", call -> myRank(server, call.user.getString("userId")));
        server.open("promote2/promoteAction_bestGroup", call -> {
            JSONArray groups = new JSONArray();
            for (Map.Entry<String, Integer> team : teams(server).entrySet()) {
                JSONObject group = new JSONObject(true);
                group.put("companyName", team.getKey());
                group.put("picPath", "");
                group.put("pcount", String.valueOf(team.getValue()));
                groups.add(group);
            }
            return groups;
        });
        server.open("promote2/promoteAction_comPerson", call -> {
            String company = call.string("company");
            List<JSONObject> players = sorted(server, "topgain");
            players.removeIf(player -> !player.getString("companyName").equals(company));
            JSONArray rows = new JSONArray();
            for (JSONObject player : players) {
                rows.add(row(player, "topgain"));
            }
            return Endpoints.page(rows, call.integer("start", 0), call.integer("count", 10));
        });
        server.open("promote2/promoteAction_gameSort", call -> {
            String type = call.string("type");
            if (board(type) < 0) {
                throw new StubServer.Refused(1, "没有这个排行榜: " + type);
            }
            JSONArray rows = new JSONArray();
            for (JSONObject player : sorted(server, type)) {
                rows.add(row(player, type));
            }
            return Endpoints.page(rows, call.integer("start", 0), call.integer("count", 10));
        });
        // The campaigns' web pages (each campaign's url) and the contest's rules page.
        server.page("/contest/", (path, query) -> {
            if (path.endsWith("/gamedescrip.html")) {
                return "<html><body><h3>" + contest(server).getString("title") + "</h3><p>"
                        + contest(server).getString("rules") + "</p></body></html>";
            }
            JSONObject campaign = Endpoints.find(server.list("campaigns"), "url", path);
            if (campaign == null) {
                throw new StubServer.Refused(404, "没有这个页面: " + path);
            }
            return "<html><head><meta charset=\"utf-8\"><script>"
                    + "function join(){var id=JsObj.getUserId();if(!id){JsObj.toLogin();}else{"
                    + "document.getElementById('me').innerHTML='用户'+id+'已参加';}}"
                    + "</script></head><body><h3>" + campaign.getString("title") + "</h3>"
                    + "<p>" + campaign.getString("beginDate") + " 至 " + campaign.getString("endDate") + "</p>"
                    + "<p id=\"me\"></p><button onclick=\"join()\">参加活动</button>"
                    + "<button onclick=\"JsObj.toIndexPage()\">回首页</button>"
                    + "<button onclick=\"JsObj.onBack()\">返回</button></body></html>";
        });
    }

    static JSONObject contest(StubServer server) {
        return server.state.getJSONObject("contest");
    }

    static JSONObject player(StubServer server, String userId) {
        return Endpoints.find(contest(server).getJSONArray("players"), "userId", userId);
    }

    /** Signs the user up: checks the form and the check code (type 4) user/userAction_getCheckCode sent to the phone, then adds a player with no results yet. */
    private static Object signUp(StubServer server, StubServer.Call call) throws StubServer.Refused {
        String name = call.string("name");
        String phone = call.string("phoneNum");
        String company = call.string("companyName");
        if (name == null || name.trim().isEmpty() || phone == null || phone.isEmpty()) {
            throw new StubServer.Refused(5, "报名信息不完整");
        }
        if (player(server, call.user.getString("userId")) != null) {
            throw new StubServer.Refused(4, "您已报名");
        }
        JSONObject sent = server.state.getJSONObject("checkCodes") == null ? null : server.state.getJSONObject("checkCodes").getJSONObject(phone);
        if (sent == null || sent.getIntValue("type") != 4 || !sent.getString("code").equals(call.string("checkCode"))) {
            throw new StubServer.Refused(3, "验证码错误");
        }
        if (company == null || !("," + contest(server).getString("companys").replaceAll("\\s", "") + ",").contains("," + company + ",")) {
            throw new StubServer.Refused(6, "请选择所属券商");
        }
        JSONObject player = new JSONObject(true);
        player.put("userId", call.user.getString("userId"));
        player.put("nickName", call.user.getString("nickName"));
        player.put("picPath", call.user.getString("picPath"));
        player.put("level", call.user.getString("level"));
        player.put("companyName", company);
        player.put("name", name.trim());
        player.put("identity", call.string("identity"));
        player.put("phoneNum", phone);
        player.put("cerNum", call.string("cerNum"));
        for (String board : BOARDS) {
            player.put(board, "0");
        }
        contest(server).getJSONArray("players").add(player);
        server.state.getJSONObject("checkCodes").remove(phone);
        return null;
    }

    /** The user's team rank and rank on each leaderboard, with the trend against the ranks last shown. */
    private static JSONArray myRank(StubServer server, String userId) {
        JSONArray ranks = new JSONArray();
        JSONObject me = player(server, userId);
        if (me == null) {
            return ranks;
        }
        JSONObject last = me.getJSONObject("lastRanks") == null ? new JSONObject() : me.getJSONObject("lastRanks");
        List<String> teams = new ArrayList<>(teams(server).keySet());
        ranks.add(rank("最佳团队", me.getString("companyName"), me.getString("companyName"),
                teams.indexOf(me.getString("companyName")) + 1, last.getInteger("team"), 0));
        for (int i = 0; i < BOARDS.length; i++) {
            List<JSONObject> board = sorted(server, BOARDS[i]);
            ranks.add(rank(BOARD_TITLES[i], me.getString(BOARDS[i]), me.getString("nickName"),
                    board.indexOf(me) + 1, last.getInteger(BOARDS[i]), i + 1));
        }
        return ranks;
    }

    private static JSONObject rank(String title, String field, String name, int rank, Integer last, int type) {
        JSONObject row = new JSONObject(true);
        row.put("title", title);
        row.put("field", field);
        row.put("name", name);
        row.put("rank", "第" + rank + "名");
        row.put("rankTrend", last == null || last == rank ? "0" : rank < last ? "1" : "2");
        row.put("type", String.valueOf(type));
        return row;
    }

    /** The teams (companies) by their players' count, most first. */
    private static Map<String, Integer> teams(StubServer server) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JSONObject player : sorted(server, "topgain")) {
            counts.merge(player.getString("companyName"), 1, Integer::sum);
        }
        List<Map.Entry<String, Integer>> entries = new ArrayList<>(counts.entrySet());
        entries.sort((a, b) -> b.getValue() - a.getValue());
        Map<String, Integer> teams = new LinkedHashMap<>();
        for (Map.Entry<String, Integer> entry : entries) {
            teams.put(entry.getKey(), entry.getValue());
        }
        return teams;
    }

    /** The players by their value on a leaderboard ("12.5%", "-3", "320"), highest first. */
    private static List<JSONObject> sorted(StubServer server, String board) {
        List<JSONObject> players = new ArrayList<>();
        for (Object player : contest(server).getJSONArray("players")) {
            players.add((JSONObject) player);
        }
        players.sort((a, b) -> Double.compare(number(b.getString(board)), number(a.getString(board))));
        return players;
    }

    private static double number(String value) {
        return value == null || value.isEmpty() ? 0 : Double.parseDouble(value.replace("%", ""));
    }

    private static int board(String type) {
        for (int i = 0; i < BOARDS.length; i++) {
            if (BOARDS[i].equals(type)) {
                return i;
            }
        }
        return -1;
    }

    private static JSONObject row(JSONObject player, String board) {
        JSONObject row = Endpoints.pick(player, "companyName", "level", "nickName", "picPath", "userId");
        row.put("value", player.getString(board));
        return row;
    }
}
