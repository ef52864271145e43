package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

/**
 * Stand-in for Umeng social's WeiXinShareContent (com.umeng.socialize.weixin.media):
 * what is shared to WeChat.
 */
public class WeiXinShareContent extends BaseShareContent {
}
