/*
 * Sends a praise request for one id, or opens the login screen instead when the stored token is
 * empty.
 */
package com.pelrevia.yeniu.common.method;

import android.content.Context;
import android.content.Intent;

import com.pelrevia.yeniu.my.activity.LoginActivity;
import com.pelrevia.yeniu.utils.UtilsHttpRequest;
import com.pelrevia.yeniu.utils.UtilsUser;

import java.util.HashMap;

import org.apache.http.Header;

/**
 * 点赞
 */
public class Praise extends Method {

    public Praise(Context context) {
        super(context);
    }

    /**
     * @param id   点赞的id
     */
    public void function(String id, final Callback callback) {
        if ("".equals(UtilsUser.getUser().getToken(context))) {
            context.startActivity(new Intent(context, LoginActivity.class));
        } else {
            // Stores the parameters in the inherited paramMap field, replacing any map left from
            // an earlier call.
            paramMap = new HashMap<>();
            // The single id is sent under the plural key ids.
            paramMap.put("ids", id);
            UtilsHttpRequest.post("kit/kitAction_praiseComment", paramMap, context, new UtilsHttpRequest.CallBack() {
                @Override
                public void onStart() {
                    super.onStart();
                    // Unlike Care, only the failure-toast flag is set here, and isCache keeps
                    // whatever value the base callback gives it.
                    isCodeFailureToast = true;
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String data, String msg, Integer code) {
                    super.onSuccess(statusCode, headers, data, msg, code);
                    // The callback is used without a null check, so it must not be null.
                    callback.onClick(data, msg, code);
                }
            });
        }
    }

}
