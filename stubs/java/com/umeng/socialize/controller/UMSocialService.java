// Stand-in for Umeng's social share and sign-in service. It keeps the sign-in handlers the app
// sets, but reaches no platform: a post never completes, so the listener
// always hears a status that is not a success and share-to-unlock stays in force.
package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.ShareContent;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.HashMap;
import java.util.Map;

public class UMSocialService {

    /** Status of a post that was not shared; no other status is ever reported. */
    public static final int STATUS_NOT_SHARED = -1;

    UMSocialService() {
    }

    public Config getConfig() {
        return Config.SHARED;
    }

    /** Sets the content to post; no platform is reached, so it is kept nowhere. */
    public void setShareMedia(ShareContent content) {
    }

    /** Posts to a platform: the post starts, then ends unshared. */
    public void postShare(Activity activity, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        listener.onStart();
        listener.onComplete(platform, STATUS_NOT_SHARED, null);
    }

    /** The sign-in handlers, one set for the whole app, found by their request codes. */
    public static class Config {

        static final Config SHARED = new Config();

        private final Map<Integer, UMSsoHandler> handlers = new HashMap<Integer, UMSsoHandler>();

        public static Config shared() {
            return SHARED;
        }

        /** Drops every registered handler. */
        public void a() {
            handlers.clear();
        }

        public void setSsoHandler(UMSsoHandler handler) {
            handlers.put(handler.getRequestCode(), handler);
        }

        /** Null when no registered handler uses this request code. */
        public UMSsoHandler getSsoHandler(int requestCode) {
            return handlers.get(requestCode);
        }
    }
}
