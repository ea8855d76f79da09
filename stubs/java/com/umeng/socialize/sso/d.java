// Stand-in for Umeng social sign-in: the Tencent Weibo sign-in handler.
package com.umeng.socialize.sso;

public class d extends UMSsoHandler {

    public d() {
        super(10104);
    }
}
