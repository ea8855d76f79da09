// Stand-in for Umeng social share: the content posted to QQ.
package com.umeng.socialize.media;

import com.umeng.socialize.bean.h;

public class QQShareContent extends ShareContent {

    public QQShareContent() {
        super(h.QQ);
    }
}
