// Stand-in for Umeng social sign-in: the WeChat sign-in handler.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {

    public UMWXHandler(Context context, String appId, String appSecret) {
        super(10105);
    }

    /** Whether this handler is for WeChat moments; no client is reached, so it changes nothing. */
    public void setToCircle(boolean toCircle) {
    }
}
