// Stand-in for Umeng social share: the content posted to SINA.
package com.umeng.socialize.media;

import com.umeng.socialize.bean.h;

public class SinaShareContent extends ShareContent {

    public SinaShareContent() {
        super(h.SINA);
    }
}
