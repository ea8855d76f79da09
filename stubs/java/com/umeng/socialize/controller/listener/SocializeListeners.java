// Stand-in for Umeng social share's listener types.
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.h;
import com.umeng.socialize.bean.n;

public class SocializeListeners {

    /** Told when a post starts (a()) and when it ends, with the platform and a status code. */
    public interface SnsPostListener {

        void a();

        void a(h platform, int statusCode, n entity);
    }
}
