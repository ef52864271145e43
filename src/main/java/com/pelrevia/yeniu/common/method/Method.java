/*
 * Base for the request helpers: it holds the context used both for requests and for starting
 * screens, an optional parameter map, and the three-argument result callback.
 */
package com.pelrevia.yeniu.common.method;

import android.content.Context;

import java.util.Map;

/**
 * 公共的方法
 */
public class Method {
    protected Context context;  //上下文
    /**
     * Left null by the constructor; a subclass must assign it before use.
     */
    protected Map<String, Object> paramMap;//网络请求参数

    /**
     * @param context 上下文
     */
    public Method(Context context) {
        this.context = context;
    }

    public interface Callback {
        void onClick(String data, String return_desc, Integer return_code);
    }
}
