// Stand-in for Umeng social share: the content posted to one platform (title, text, image, link). No
// platform is reached, so the content is kept nowhere.
package com.umeng.socialize.media;

public abstract class ShareContent {

    public void a(String title) {
    }

    public void d(String text) {
    }

    public void a(UMImage image) {
    }

    public void b(String targetUrl) {
    }
}
