/*
 * Sends follow and unfollow requests for kits and for users, and all four methods share one shape.
 * If the stored token is empty, a method opens the login screen instead and the callback is never
 * called. Otherwise it posts the id under kitId or cuserId to its endpoint and, on success, passes
 * the response data, message and code to the callback. No method returns a result, so results
 * arrive only through the callback.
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
 * 关注
 */
public class Care extends Method {

    public Care(Context context) {
        super(context);
    }

    /**
     * 关注锦囊
     */
    public void addCareJinNang(String kitId, final Callback callback) {
        // Only an empty token counts as logged out; a null token fails this equals check, so the
        // request is still sent.
        if ("".equals(UtilsUser.getUser().getToken(context))) {
            context.startActivity(new Intent(context, LoginActivity.class));
        } else {
            HashMap<String, Object> map = new HashMap<>();
            map.put("kitId", kitId);
            // Builds a local map rather than using the inherited paramMap field, so each request
            // has its own parameters.
            UtilsHttpRequest.post("kit/kitAction_saveBuyKit", map, context, new UtilsHttpRequest.CallBack() {
                @Override
                public void onStart() {
                    super.onStart();
                    // Both flags are set in onStart so they are in place before the base callback
                    // handles the response.
                    isCache = false;
                    isCodeFailureToast = true;
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String data, String msg, Integer code) {
                    // The base handling runs first, then the callback gets the raw data; callback
                    // is used without a null check, so it must not be null.
                    super.onSuccess(statusCode, headers, data, msg, code);
                    callback.onClick(data, msg, code);
                }
            });
        }
    }

    /**
     * 取消关注锦囊
     */
    public void deleteCareJinNang(String kitId, final Callback callback) {
        // Same login check and callback flow as addCareJinNang, but posts to the delete endpoint.
        if ("".equals(UtilsUser.getUser().getToken(context))) {
            context.startActivity(new Intent(context, LoginActivity.class));
        } else {
            HashMap<String, Object> map = new HashMap<>();
            map.put("kitId", kitId);
            UtilsHttpRequest.post("kit/kitAction_delBuyKit", map, context, new UtilsHttpRequest.CallBack() {
                @Override
                public void onStart() {
                    super.onStart();
                    isCache = false;
                    isCodeFailureToast = true;
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String data, String msg, Integer code) {
                    super.onSuccess(statusCode, headers, data, msg, code);
                    callback.onClick(data, msg, code);
                }
            });
        }
    }

    /**
     * 关注人
     */
    public void addCarePerson(String userId, final Callback callback) {
        if ("".equals(UtilsUser.getUser().getToken(context))) {
            context.startActivity(new Intent(context, LoginActivity.class));
        } else {
            HashMap<String, Object> map = new HashMap<>();
            map.put("cuserId", userId);
            // Users are sent under cuserId, not kitId as for kits.
            UtilsHttpRequest.post("person/userAction_addmyCare", map, context, new UtilsHttpRequest.CallBack() {
                @Override
                public void onStart() {
                    super.onStart();
                    isCache = false;
                    isCodeFailureToast = true;
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String data, String msg, Integer code) {
                    super.onSuccess(statusCode, headers, data, msg, code);
                    callback.onClick(data, msg, code);
                }
            });
        }
    }

    /**
     * 取消关注人
     */
    public void deleteCarePerson(String userId, final Callback callback) {
        // Mirrors addCarePerson with the same cuserId key, but posts to the delete endpoint.
        if ("".equals(UtilsUser.getUser().getToken(context))) {
            context.startActivity(new Intent(context, LoginActivity.class));
        } else {
            HashMap<String, Object> map = new HashMap<>();
            map.put("cuserId", userId);
            UtilsHttpRequest.post("person/userAction_deletemyCare", map, context, new UtilsHttpRequest.CallBack() {
                @Override
                public void onStart() {
                    super.onStart();
                    isCache = false;
                    isCodeFailureToast = true;
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String data, String msg, Integer code) {
                    super.onSuccess(statusCode, headers, data, msg, code);
                    callback.onClick(data, msg, code);
                }
            });
        }
    }
}
