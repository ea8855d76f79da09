// Stand-in for Umeng social sign-in: the WeChat sign-in handler.
package com.umeng.socialize.weixin.a;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class a_2 extends UMSsoHandler {

    public a_2(Context context, String appId, String appSecret) {
        super(10105);
    }

    /** Whether this handler is for WeChat moments; no client is reached, so it changes nothing. */
    public void d(boolean toCircle) {
    }
}
