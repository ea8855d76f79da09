// Stand-in for Umeng social share: the content posted to one platform (title, text, image, link).
package com.umeng.socialize.media;

import com.umeng.socialize.bean.h;

public abstract class ShareContent {

    private final h platform;

    private String title;

    private String text;

    private UMImage image;

    private String targetUrl;

    protected ShareContent(h platform) {
        this.platform = platform;
    }

    public h getPlatform() {
        return platform;
    }

    public void a(String title) {
        this.title = title;
    }

    public void d(String text) {
        this.text = text;
    }

    public void a(UMImage image) {
        this.image = image;
    }

    public void b(String targetUrl) {
        this.targetUrl = targetUrl;
    }
}
