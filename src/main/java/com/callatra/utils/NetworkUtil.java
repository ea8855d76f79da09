/*
 * Static helpers with no shared state except lastClickTime. They cover connectivity, screen size
 * in pixels, click throttling and one-decimal formatting.
 */
package com.callatra.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Locale;

/**
 * 网络、屏幕尺寸、防重复点击等常用方法
 */
public class NetworkUtil {

    /**
     * 两次点击的最小间隔（毫秒），间隔内的第二次点击视为重复点击
     */
    private static final long FAST_CLICK_INTERVAL = 500;

    /**
     * Shared by every caller of isFastDoubleClick, so one throttle window covers all buttons in
     * the app.
     */
    private static long lastClickTime = 0;

    /**
     * 当前是否有可用的网络连接
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A null active network means no connection.
        return info != null && info.isConnected();
    }

    /**
     * 屏幕宽度（像素）
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 屏幕高度（像素）
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 距上一次被放行的点击不足 FAST_CLICK_INTERVAL 时返回 true；否则记下这次点击并返回 false
     */
    public static synchronized boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        // Example: allowed clicks at 1000 ms; a click at 1300 returns true and is not recorded; a
        // click at 1600 is 600 ms after 1000, so it returns false and becomes the new reference.
        if (time - lastClickTime < FAST_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 保留一位小数，如 75 → "75.0"，66.666 → "66.7"
     */
    public static String formatDouble(double value) {
        // Locale.US forces a dot as the decimal separator whatever the device locale is.
        return String.format(Locale.US, "%.1f", value);
    }
}
