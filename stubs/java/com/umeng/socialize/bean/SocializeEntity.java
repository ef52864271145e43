package com.umeng.socialize.bean;

/**
 * Stand-in for Umeng social's SocializeEntity (com.umeng.socialize.bean): the shared item of one
 * service, handed to the share listener.
 */
public class SocializeEntity {
}
