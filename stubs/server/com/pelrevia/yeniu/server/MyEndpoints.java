/*
 * The stand-in server's user endpoints (tab 4 我的: account, profile, messages).
 */
package com.pelrevia.yeniu.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;

final class MyEndpoints {

    /** The profile fields person/userAction_updateMyInfo may set. */
    private static final String[] PROFILE = {"address", "descrip", "email", "weixin", "qq", "stockAge", "traderStyle",
            "companyDescrip"};

    private static final SecureRandom RANDOM = new SecureRandom();

    private MyEndpoints() {
    }

    static void register(final StubServer server) {
        server.login("person/userAction_redPoint", call -> {
            JSONObject red = new JSONObject();
            red.put("t", call.user.getIntValue("msgCount") > 0 ? "1" : "0");
            return red;
        });
        server.login("person/userAction_personalCenter", call -> Endpoints.pick(call.user, "picPath", "userId", "fansCount",
                "careCount", "credit", "isV", "level", "descrip", "nickName", "isAlert", "msgCount"));

        // 登录: the account's userName and the token MD5(userName + MD5(password).upper)
        server.open("user/userAction_logIn", call -> {
            String userName = call.account.getString("userName");
            if (Endpoints.find(server.list("users"), "userName", userName) == null) {
                throw new StubServer.Refused(201, "账号不存在");
            }
            if (call.user == null) {
                throw new StubServer.Refused(202, "密码错误");
            }
            return Endpoints.pick(call.user, "userId");
        });
        // 第三方登录: userName is the platform's uid, the token MD5(uid); the first login makes the user
        server.open("user/userAction_logIn3rd", call -> {
            String uid = call.account.getString("userName");
            if (uid == null || call.token == null || !call.token.equalsIgnoreCase(StubServer.md5(uid))) {
                throw new StubServer.Refused(2, "未登录或登录失败");
            }
            JSONObject user = Endpoints.find(server.list("users"), "userName", uid);
            if (user == null) {
                user = newUser(server, uid, call.string("nickName"));
                user.put("method", call.account.getString("method"));
            }
            return Endpoints.pick(user, "userId");
        });
        // 验证码: type 1 注册 (the phone must be new), 2 找回密码 (the phone must have an account)
        server.open("user/userAction_getCheckCode", call -> {
            String phone = call.string("phoneNum");
            int type = call.integer("type", 0);
            boolean known = Endpoints.find(server.list("users"), "userName", phone) != null;
            if (type == 1 && known) {
                throw new StubServer.Refused(203, "该手机号已注册");
            }
            if (type == 2 && !known) {
                throw new StubServer.Refused(201, "账号不存在");
            }
            JSONObject code = new JSONObject();
            code.put("code", String.format("%06d", RANDOM.nextInt(1000000)));
            code.put("type", type);
            checkCodes(server).put(phone, code);
            return null;
        });
        // 注册: the check code of type 1, then a new user whose password is kept as MD5(passWord).upper
        server.open("user/userAction_regist", call -> {
            String phone = call.string("phoneNum");
            if (Endpoints.find(server.list("users"), "userName", phone) != null) {
                throw new StubServer.Refused(203, "该手机号已注册");
            }
            useCheckCode(server, phone, 1, call.string("checkCode"));
            JSONObject user = newUser(server, phone, call.string("nickName"));
            user.put("password", StubServer.md5(call.string("passWord")).toUpperCase());
            return Endpoints.pick(user, "userId");
        });
        // 找回密码: the check code of type 2, then the new password (MD5.upper)
        server.open("user/userAction_forgetPwd", call -> {
            JSONObject user = Endpoints.find(server.list("users"), "userName", call.string("phoneNum"));
            if (user == null) {
                throw new StubServer.Refused(201, "账号不存在");
            }
            useCheckCode(server, call.string("phoneNum"), 2, call.string("checkCode"));
            user.put("password", call.string("newPassWord"));
            return null;
        });
        // 修改密码: 201 no account, 202 the old password is wrong
        server.open("user/userAction_updatePwd", call -> {
            JSONObject user = Endpoints.find(server.list("users"), "userName", call.string("phoneNum"));
            if (user == null) {
                throw new StubServer.Refused(201, "账号不存在");
            }
            if (!String.valueOf(call.string("oldPassWord")).equalsIgnoreCase(user.getString("password"))) {
                throw new StubServer.Refused(202, "原密码错误");
            }
            user.put("password", call.string("newPassWord"));
            return null;
        });

        server.login("person/userAction_getMyInfo", call -> Endpoints.pick(call.user, PROFILE));
        server.login("person/userAction_updateMyInfo", call -> {
            String field = call.string("field");
            if (!java.util.Arrays.asList(PROFILE).contains(field)) {
                throw new StubServer.Refused(5, "信息不完整");
            }
            call.user.put(field, call.string("value"));
            return null;
        });

        // V认证: the saved application and the companies to choose from (a JSON text, as the client reads it)
        server.login("person/userAction_getVInfo", call -> {
            JSONObject info = call.user.containsKey("vInfo") ? call.user.getJSONObject("vInfo").clone()
                    : new JSONObject();
            info.put("companys", server.list("companys").toJSONString());
            return info;
        });
        server.login("person/userAction_addVInfo", call -> {
            JSONObject info = Endpoints.pick(call.data, "name", "identity", "phoneNum", "cerNum", "companyName");
            for (String key : new String[] {"name", "identity", "phoneNum", "cerNum", "companyName"}) {
                if (info.getString(key) == null || info.getString(key).trim().isEmpty()) {
                    throw new StubServer.Refused(5, "信息不完整");
                }
            }
            call.user.put("vInfo", info);
            // 1: 申请中 (2 is certified)
            call.user.put("isV", "1");
            return null;
        });

        // 意见反馈 (http/HttpRequest's envelope): kept with the user who sent it, if logged in
        server.open("user/userAction_feedBack", call -> {
            String advice = call.string("advice");
            if (advice == null || advice.isEmpty()) {
                throw new StubServer.Refused(5, "信息不完整");
            }
            JSONObject feedback = new JSONObject();
            feedback.put("userId", call.user == null ? "" : call.user.getString("userId"));
            feedback.put("advice", advice);
            feedback.put("date", server.state.getString("now"));
            list(server.state, "feedbacks").add(feedback);
            return null;
        });

        // 消息中心: hands over the user's messages not yet delivered (the client keeps them in SQLite)
        server.login("person/userAction_messageCenter", call -> {
            JSONArray fresh = new JSONArray();
            for (Object item : list(call.user, "messages")) {
                JSONObject message = (JSONObject) item;
                if (!message.getBooleanValue("delivered")) {
                    message.put("delivered", true);
                    fresh.add(Endpoints.pick(message, "content", "date"));
                }
            }
            call.user.put("msgCount", 0);
            return fresh;
        });

        // 关于我们 (AboutUs loads Constants.HOST_PORT + aboutme.html)
        server.page("/aboutme.html", (path, query) -> "<html><head><meta charset=\"utf-8\"><title>关于我们</title></head>"
                + "<body><h3>关于野牛</h3><p>野牛是一款股票行情与投资交流应用。</p></body></html>");
    }

    private static JSONObject checkCodes(StubServer server) {
        if (!server.state.containsKey("checkCodes")) {
            server.state.put("checkCodes", new JSONObject());
        }
        return server.state.getJSONObject("checkCodes");
    }

    /** Refuses (3 验证码错误) unless the phone's last check code is this one, of this type; a used code is gone. */
    private static void useCheckCode(StubServer server, String phone, int type, String code) throws StubServer.Refused {
        JSONObject sent = checkCodes(server).getJSONObject(phone);
        if (sent == null || sent.getIntValue("type") != type || !sent.getString("code").equals(code)) {
            throw new StubServer.Refused(3, "验证码错误");
        }
        checkCodes(server).remove(phone);
    }

    private static JSONObject newUser(StubServer server, String userName, String nickName) {
        int last = 10000;
        for (Object item : server.list("users")) {
            last = Math.max(last, ((JSONObject) item).getIntValue("userId"));
        }
        JSONObject user = new JSONObject();
        user.put("userId", String.valueOf(last + 1));
        user.put("userName", userName);
        user.put("nickName", nickName == null ? "" : nickName);
        user.put("picPath", "");
        user.put("fansCount", "0");
        user.put("careCount", "0");
        user.put("credit", "0");
        user.put("isV", "0");
        user.put("level", "0");
        user.put("descrip", "");
        user.put("isAlert", "0");
        user.put("msgCount", 0);
        user.put("stocks", new JSONArray());
        server.list("users").add(user);
        return user;
    }

    private static JSONArray list(JSONObject owner, String key) {
        if (!owner.containsKey(key)) {
            owner.put(key, new JSONArray());
        }
        return owner.getJSONArray(key);
    }
}
