// Stand-in for Umeng social sign-in: the QQ sign-in handler.
package com.umeng.socialize.sso;

import android.app.Activity;

public class e extends UMSsoHandler {

    public e(Activity activity, String appId, String appKey) {
        super(10102);
    }
}
