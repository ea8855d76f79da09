// Stand-in for Umeng social share: the content posted to TENCENT.
package com.umeng.socialize.media;

public class TencentWbShareContent extends ShareContent {
}
