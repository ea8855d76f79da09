// Stand-in for Umeng social share: the share platforms, under the name the callers use.
package com.umeng.socialize.bean;

public enum h {
    WEIXIN,
    WEIXIN_CIRCLE,
    SINA,
    QQ,
    QZONE,
    TENCENT
}
