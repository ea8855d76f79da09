// Stand-in for Umeng social share: the share platforms.
package com.umeng.socialize.bean;

/**
 * Holds six platforms only; Umeng's SHARE_MEDIA has more, such as SMS and EMAIL.
 */
public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    SINA,
    QQ,
    QZONE,
    TENCENT
}
