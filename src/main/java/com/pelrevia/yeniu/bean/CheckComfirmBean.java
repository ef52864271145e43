package com.pelrevia.yeniu.bean;

/**
 * 待审核确认的用户, 字段与客户管理的用户相同
 */
public class CheckComfirmBean extends UserManagementBean {
}
