/*
 * The stand-in server's user endpoints (tab 4 我的: account, profile, messages).
 */
package com.pelrevia.yeniu.server;

import com.alibaba.fastjson.JSONObject;

final class MyEndpoints {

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
    }
}
