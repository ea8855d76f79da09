// Stand-in for Umeng social share: the content posted to QZONE.
package com.umeng.socialize.media;

public class QZoneShareContent extends ShareContent {
}
