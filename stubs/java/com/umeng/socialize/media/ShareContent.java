// Stand-in for Umeng social share: the content posted to one platform (title, text, image, link). No
// platform is reached, so the content is kept nowhere.
package com.umeng.socialize.media;

public abstract class ShareContent {

    public void setTitle(String title) {
    }

    public void setShareContent(String text) {
    }

    public void setShareImage(UMImage image) {
    }

    public void setTargetUrl(String targetUrl) {
    }
}
