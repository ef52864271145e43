package com.pelrevia.yeniu.http;

/**
 * 存放接口的地址数据
 */
public class Path {
    public static final String host = "http://192.168.0.16:8088/jdy/";
}
