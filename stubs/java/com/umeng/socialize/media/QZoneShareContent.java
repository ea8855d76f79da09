// Stand-in for Umeng social share: the content posted to QZONE.
package com.umeng.socialize.media;

import com.umeng.socialize.bean.h;

public class QZoneShareContent extends ShareContent {

    public QZoneShareContent() {
        super(h.QZONE);
    }
}
