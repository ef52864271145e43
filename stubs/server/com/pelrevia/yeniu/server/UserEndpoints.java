/*
 * The stand-in server's endpoints for users' homepages, follows, fans, wisdom points and tasks. Every change of a
 * user's points goes through credit(), which writes it into the history (state "creditHis": id, userId, credit,
 * date, description).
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
                JSONObject task = ((JSONObject) item).clone();
                task.put("is_over", done != null && done.contains(task.getString("id")) ? "1" : "0");
                tasks.add(task);
            }
            answer.put("tasks", tasks);
            return answer;
        });
        // 分享任务: a page of the user's kits to share, own ones first, then those the user follows.
        server.login("task/taskAction_getShareKitListTask", call -> {
            List<Object> rows = new ArrayList<>();
            List<JSONObject> kits = kitsOf(server, call.user.getString("userId"));
            for (Object id : KitEndpoints.buyKits(call.user)) {
                JSONObject kit = Endpoints.find(server.list("kits"), "id", id);
                if (kit != null && !kits.contains(kit)) {
                    kits.add(kit);
                }
            }
            for (JSONObject kit : kits) {
                JSONObject row = Endpoints.pick(kit, "picPath", "id", "level", "nickName", "zan", "userId", "name", "read",
                        "isHot", "date", "adays");
                row.put("isCare", KitEndpoints.buyKits(call.user).contains(kit.getString("id")) ? "1" : "0");
                // savg in %, sent as the ratio the client scales back to %
                row.put("savg", new java.math.BigDecimal(kit.getString("savg")).movePointLeft(2).toPlainString());
                rows.add(row);
            }
            return Endpoints.page(rows, call.integer("start", 0), call.integer("count", 10));
        });
        // 智点明细: the user's credit history, newest first.
        server.login("task/taskAction_getCreditHis", call -> {
            List<Object> rows = new ArrayList<>();
            for (Object item : server.list("creditHis")) {
                JSONObject entry = (JSONObject) item;
                if (entry.getString("userId").equals(call.user.getString("userId"))) {
                    rows.add(Endpoints.pick(entry, "id", "credit", "date", "description"));
                }
            }
            rows.sort((a, b) -> {
                int byDate = ((JSONObject) b).getString("date").compareTo(((JSONObject) a).getString("date"));
                return byDate != 0 ? byDate : Integer.compare(((JSONObject) b).getIntValue("id"), ((JSONObject) a).getIntValue("id"));
            });
            return new JSONArray(rows);
        });
        // deletes the user's history entries with these ids ("3,7")
        server.login("task/taskAction_deleteCreditHis", call -> {
            List<Object> gone = new ArrayList<>();
            for (String id : String.valueOf(call.string("ids")).split(",")) {
                JSONObject entry = Endpoints.find(server.list("creditHis"), "id", id.trim());
                if (entry == null || !entry.getString("userId").equals(call.user.getString("userId"))) {
                    throw new StubServer.Refused(1, "没有这条记录");
                }
                gone.add(entry);
            }
            server.list("creditHis").removeAll(gone);
            return null;
        });
    }

    /** Changes the user's wisdom points by this much and writes the change into the user's credit history. */
    static void credit(StubServer server, JSONObject user, int by, String description) {
        user.put("credit", String.valueOf(user.getIntValue("credit") + by));
        int id = 0;
        for (Object item : server.list("creditHis")) {
            id = Math.max(id, ((JSONObject) item).getIntValue("id"));
        }
        JSONObject entry = new JSONObject(true);
        entry.put("id", String.valueOf(id + 1));
        entry.put("userId", user.getString("userId"));
        entry.put("credit", String.valueOf(by));
        entry.put("date", server.state.getString("now"));
        entry.put("description", description);
        server.list("creditHis").add(entry);
    }

    /** The first time the user does a task: it is marked done and its reward credited. */
    static void reward(StubServer server, JSONObject user, String taskId) {
        if (user.getJSONArray("tasksDone") == null) {
            user.put("tasksDone", new JSONArray());
        }
        if (user.getJSONArray("tasksDone").contains(taskId)) {
            return;
        }
        user.getJSONArray("tasksDone").add(taskId);
        JSONObject task = Endpoints.find(server.list("tasks"), "id", taskId);
        credit(server, user, task.getIntValue("reward"), "完成任务：" + task.getString("name"));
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
