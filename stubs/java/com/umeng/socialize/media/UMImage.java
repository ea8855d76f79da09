// Stand-in for Umeng social share: an image attached to share contents, given by its URL. No
// platform is reached, so the URL is kept nowhere.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public UMImage(Context context, String url) {
    }
}
