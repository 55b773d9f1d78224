// Stand-in for the share/sign-in SDK's (Umeng social) platform enum: only the platforms the app
// names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    QZONE,
    SINA
}
