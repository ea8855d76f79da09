// Stand-in for Umeng update. There is no update server: every check answers "no update".
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

    /** Status of a check that found the app up to date. */
    public static final int STATUS_NO_UPDATE = 1;

    private static UmengUpdateListener listener;

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
        // No download ever happens, so the network kind does not matter.
    }

    public static void update(Context context) {
        if (listener != null) {
            listener.onUpdateReturned(STATUS_NO_UPDATE, null);
        }
    }

    public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
        // Only called for an available update, which this stand-in never reports.
    }
}
