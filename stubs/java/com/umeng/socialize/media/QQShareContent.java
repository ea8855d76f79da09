// Stand-in for Umeng social share: the content posted to QQ.
package com.umeng.socialize.media;

public class QQShareContent extends ShareContent {
}
