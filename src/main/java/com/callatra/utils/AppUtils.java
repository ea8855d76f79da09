/*
 * Reads the running app's versionName from its own package info through the PackageManager.
 */
package com.callatra.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用信息
 */
public class AppUtils {

    /**
     * 当前应用的版本名（AndroidManifest 中的 versionName）
     */
    public static String getVersion(Context context) throws PackageManager.NameNotFoundException {
        // Flags 0 requests no extra package data. NameNotFoundException is passed on to the caller
        // rather than caught here.
        return context.getPackageManager()
                .getPackageInfo(context.getPackageName(), 0).versionName;
    }
}
