// Stand-in for Umeng social sign-in: the Sina Weibo sign-in handler.
package com.umeng.socialize.sso;

import android.content.Context;

public class SinaSsoHandler extends UMSsoHandler {

    public SinaSsoHandler(Context context) {
        super(10103);
    }
}
