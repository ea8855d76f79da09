// Stand-in for the JPush push service. No push server is reached: it keeps whether push is
// stopped and the alias the app set, so the settings toggle and the login alias have effect here.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    private static boolean stopped;

    private static String alias;

    public static void setDebugMode(boolean debug) {
        // The stand-in logs nothing, so there is no debug output to switch.
    }

    public static void init(Context context) {
        // Nothing to connect to.
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void resumePush(Context context) {
        stopped = false;
    }

    public static void stopPush(Context context) {
        stopped = true;
    }

    public static void setAlias(Context context, String newAlias) {
        alias = newAlias;
    }
}
