// Stand-in for Umeng social sign-in: the Sina Weibo sign-in handler.
package com.umeng.socialize.sso;

import android.content.Context;

public class c_2 extends UMSsoHandler {

    public c_2(Context context) {
        super(10103);
    }
}
