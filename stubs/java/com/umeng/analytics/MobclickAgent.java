// Stand-in for Umeng analytics. Screens report their resume and pause here; no statistics are
// collected or sent.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
