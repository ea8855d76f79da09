// Stand-in for Umeng social share: the content posted to SINA.
package com.umeng.socialize.media;

public class SinaShareContent extends ShareContent {
}
