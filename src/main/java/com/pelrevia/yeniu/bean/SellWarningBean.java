package com.pelrevia.yeniu.bean;

/**
 * 卖出提醒消息, 缓存在本地数据库, 字段同买入提醒.
 * type 2 锦囊, 4 个股; urlid 是对应的锦囊id或股票代码.
 */
public class SellWarningBean extends BuyWarningBean {
}
