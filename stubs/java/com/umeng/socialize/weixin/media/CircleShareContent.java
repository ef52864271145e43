package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

/**
 * Stand-in for Umeng social's CircleShareContent (com.umeng.socialize.weixin.media):
 * what is shared to WeChat Moments.
 */
public class CircleShareContent extends BaseShareContent {
}
