// Stand-in for the social sign-in/share SDK's platform enum: a small in-process replacement written from this app's calls.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ,
    WEIXIN,
    WEIXIN_CIRCLE
}
