/*
 * Builds the base server address once, when Path loads, so yeniu.server must be set before Path is
 * first used.
 */
package com.pelrevia.yeniu.http;

/**
 * 存放接口的地址数据
 */
public class Path {
    public static final String host = url("http://192.168.0.16:8088/jdy/");

    /**
     * 系统属性 yeniu.server（如 http://127.0.0.1:8123）设了时，用它替换地址的协议、主机和端口，保留路径；没设时地址不变
     */
    public static String url(String url) {
        String server = System.getProperty("yeniu.server");
        if (server == null || server.length() == 0) {
            return url;
        }
        // The first slash after "://" starts the kept path; if there is none, only the server is
        // returned.
        int path = url.indexOf('/', url.indexOf("://") + 3);
        return server + (path < 0 ? "" : url.substring(path));
    }
}
