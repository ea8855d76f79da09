// Stand-in for Umeng social sign-in: a platform's sign-in handler. No sign-in is ever started
// here, so a handler only registers itself under its request code and has nothing to finish.
package com.umeng.socialize.sso;

import android.content.Intent;

import com.umeng.socialize.controller.UMSocialService;

public abstract class UMSsoHandler {

    private final int requestCode;

    protected UMSsoHandler(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getRequestCode() {
        return requestCode;
    }

    /** Adds this handler to the app's sign-in handlers. */
    public void addToSocialSDK() {
        UMSocialService.Config.shared().setSsoHandler(this);
    }

    /** An option of the platform's client; no client is reached, so it changes nothing. */
    public void c(boolean enabled) {
    }

    /** Takes a sign-in result back; the stand-in starts no sign-in, so there is nothing to finish. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
