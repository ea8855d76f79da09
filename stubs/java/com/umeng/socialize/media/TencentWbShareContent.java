// Stand-in for Umeng social share: the content posted to TENCENT.
package com.umeng.socialize.media;

import com.umeng.socialize.bean.h;

public class TencentWbShareContent extends ShareContent {

    public TencentWbShareContent() {
        super(h.TENCENT);
    }
}
