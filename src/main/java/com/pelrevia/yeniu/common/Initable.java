/*
 * Lets an activity split its setup into a view step and a data step.
 */
package com.pelrevia.yeniu.common;

public interface Initable {
    /**
     * activity调用该方法完成View的初始化
     */
    void initView();
    /**
     * activity调用该方法完成数据的初始化
     */
    void initData();
}
