package com.umeng.socialize.media;

/**
 * Stand-in for Umeng social's SinaShareContent (com.umeng.socialize.media):
 * what is shared to Sina Weibo.
 */
public class SinaShareContent extends BaseShareContent {
}
