/*
 * The stand-in server's endpoints for users' homepages, follows, fans, wisdom points and tasks.
 */
package com.pelrevia.yeniu.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class UserEndpoints {

    private UserEndpoints() {
    }

    static void register(final StubServer server) {
        // 大神详情: the header and profile of a user's homepage; isCare says whether the caller follows them.
        server.open("user/userAction_superDetial", call -> {
            JSONObject user = user(server, call.string("userId"));
            JSONObject detail = Endpoints.pick(user, "picPath", "bgPic", "nickName", "isV", "descrip", "careCount", "fansCount",
                    "level", "name", "stockAge", "traderStyle", "companyDescrip", "advPicPath");
            List<Float> all = new ArrayList<>();
            List<Float> month = new ArrayList<>();
            String monthAgo = monthAgo(server.state.getString("now"));
            for (JSONObject kit : kitsOf(server, user.getString("userId"))) {
                all.add(kit.getFloatValue("savg"));
                if (kit.getString("date").compareTo(monthAgo) >= 0) {
                    month.add(kit.getFloatValue("savg"));
                }
            }
            int up = 0;
            for (float savg : all) {
                up += savg > 0 ? 1 : 0;
            }
            detail.put("upercent", format(mean(all)));
            detail.put("spercent", format(all.isEmpty() ? 0 : 100f * up / all.size()));
            detail.put("avg", format(mean(month)));
            detail.put("isCare", call.user != null && cares(call.user).contains(user.getString("userId")) ? "1" : "0");
            return detail;
        });
        // 大神人气锦囊: the user's kits, most read first.
        server.open("user/userAction_superKit", call -> {
            List<JSONObject> kits = kitsOf(server, user(server, call.string("userId")).getString("userId"));
            kits.sort((a, b) -> Integer.compare(b.getIntValue("read"), a.getIntValue("read")));
            JSONArray rows = new JSONArray();
            for (JSONObject kit : kits) {
                rows.add(Endpoints.pick(kit, "id", "userId", "name", "date", "savg", "adays", "read", "zan"));
            }
            return rows;
        });
        // 锦囊收益: the closed trades (sold positions) of the user's kits.
        server.open("user/userAction_kitGains", call -> {
            JSONArray rows = new JSONArray();
            for (JSONObject kit : kitsOf(server, user(server, call.string("userId")).getString("userId"))) {
                JSONArray positions = kit.getJSONArray("positions");
                for (int i = 0; positions != null && i < positions.size(); i++) {
                    JSONObject position = positions.getJSONObject(i);
                    if (!"1".equals(position.getString("sale"))) {
                        continue;
                    }
                    JSONObject stock = Endpoints.find(server.list("stocks"), "stockCode", position.getString("stockCode"));
                    float in = position.getFloatValue("tin");
                    float out = position.getFloatValue("tout");
                    JSONObject row = new JSONObject(true);
                    row.put("stockCode", position.getString("stockCode"));
                    row.put("stocksName", stock == null ? "" : stock.getString("stocksName"));
                    row.put("tIn", position.getString("tin"));
                    row.put("tOut", position.getString("tout"));
                    row.put("tchange", format(in == 0 ? 0 : (out - in) / in * 100));
                    row.put("inDate", position.getString("dateIn"));
                    row.put("outDate", position.getString("saleDate"));
                    rows.add(row);
                }
            }
            return rows;
        });
        server.login("user/userAction_getBgPic", call -> {
            JSONArray rows = new JSONArray();
            for (Object item : server.list("bgPics")) {
                JSONObject pic = (JSONObject) item;
                JSONObject row = Endpoints.pick(pic, "id", "title");
                row.put("picPath", server.url() + pic.getString("picPath"));
                row.put("isUsed", pic.getString("id").equals(call.user.getString("bgId")) ? "1" : "0");
                rows.add(row);
            }
            return rows;
        });
        server.login("user/userAction_setBgPic", call -> {
            JSONObject pic = Endpoints.find(server.list("bgPics"), "id", call.string("id"));
            if (pic == null) {
                throw new StubServer.Refused(1, "没有这张背景图片");
            }
            call.user.put("bgId", pic.getString("id"));
            call.user.put("bgPic", server.url() + pic.getString("picPath"));
            return null;
        });
        server.login("person/userAction_myCare", call -> {
            JSONArray rows = new JSONArray();
            for (Object id : cares(call.user)) {
                JSONObject row = row(Endpoints.find(server.list("users"), "userId", id));
                row.put("cared", "1");
                rows.add(row);
            }
            return rows;
        });
        server.login("person/userAction_myFans", call -> {
            List<Object> fans = new ArrayList<>();
            for (Object item : server.list("users")) {
                JSONObject fan = (JSONObject) item;
                if (cares(fan).contains(call.user.getString("userId"))) {
                    JSONObject row = row(fan);
                    row.put("cared", cares(call.user).contains(fan.getString("userId")) ? "1" : "0");
                    fans.add(row);
                }
            }
            return Endpoints.page(fans, call.integer("start", 0), call.integer("count", 10));
        });
        server.login("person/userAction_addmyCare", call -> {
            JSONObject other = user(server, call.string("cuserId"));
            if (other == call.user) {
                throw new StubServer.Refused(1, "不能关注自己");
            }
            if (cares(call.user).contains(other.getString("userId"))) {
                throw new StubServer.Refused(1, "已经关注");
            }
            cares(call.user).add(other.getString("userId"));
            count(call.user, "careCount", 1);
            count(other, "fansCount", 1);
            return null;
        });
        server.login("person/userAction_deletemyCare", call -> {
            JSONObject other = user(server, call.string("cuserId"));
            if (!cares(call.user).remove(other.getString("userId"))) {
                throw new StubServer.Refused(1, "没有关注该用户");
            }
            count(call.user, "careCount", -1);
            count(other, "fansCount", -1);
            return null;
        });
        // 任务卡: the user's points and the seven tasks, is_over "1" for those the user has done.
        server.login("task/taskAction_getMyTasks", call -> {
            JSONObject answer = Endpoints.pick(call.user, "picPath", "bgPic", "credit");
            answer.put("name", call.user.getString("nickName"));
            JSONArray done = call.user.getJSONArray("tasksDone");
            JSONArray tasks = new JSONArray();
            for (Object item : server.list("tasks")) {
                JSONObject task = (JSONObject) ((JSONObject) item).clone();
                task.put("is_over", done != null && done.contains(task.getString("id")) ? "1" : "0");
                tasks.add(task);
            }
            answer.put("tasks", tasks);
            return answer;
        });
    }

    static JSONObject user(StubServer server, String userId) throws StubServer.Refused {
        JSONObject user = Endpoints.find(server.list("users"), "userId", userId);
        if (user == null) {
            throw new StubServer.Refused(1, "没有这个用户");
        }
        return user;
    }

    /** The ids of the users this user follows (a list kept in the user). */
    static JSONArray cares(JSONObject user) {
        if (user.getJSONArray("cares") == null) {
            user.put("cares", new JSONArray());
        }
        return user.getJSONArray("cares");
    }

    private static JSONObject row(JSONObject user) {
        JSONObject row = new JSONObject(true);
        row.put("userid", user.getString("userId"));
        row.put("nickname", user.getString("nickName"));
        row.put("level", user.getString("level"));
        row.put("is_v", user.getString("isV"));
        row.put("fans_count", user.getString("fansCount"));
        row.put("pic_path", user.getString("picPath"));
        return row;
    }

    private static void count(JSONObject user, String key, int by) {
        user.put(key, String.valueOf(Math.max(0, user.getIntValue(key) + by)));
    }

    private static List<JSONObject> kitsOf(StubServer server, String userId) {
        List<JSONObject> kits = new ArrayList<>();
        for (Object kit : server.list("kits")) {
            if (userId.equals(((JSONObject) kit).getString("userId"))) {
                kits.add((JSONObject) kit);
            }
        }
        return kits;
    }

    private static float mean(List<Float> values) {
        float sum = 0;
        for (float value : values) {
            sum += value;
        }
        return values.isEmpty() ? 0 : sum / values.size();
    }

    private static String format(float value) {
        return String.format("%.2f", value);
    }

    /** "yyyy-MM-dd ..." thirty days before. */
    private static String monthAgo(String now) {
        return java.time.LocalDate.parse(now.substring(0, 10)).minusDays(30).toString();
    }
}
