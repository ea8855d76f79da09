// Stand-in for Umeng update. There is no update server: the latest version it would publish is the
// system property "umeng.update.version". A check compares it with the app's own versionName and
// answers UpdateStatus.Yes with that version when it is newer, UpdateStatus.No otherwise or when the
// property is unset. The update dialog is a plain one naming the new version; nothing is downloaded.
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;

public class UmengUpdateAgent {

    public static final String VERSION_PROPERTY = "umeng.update.version";

    private static UmengUpdateListener listener;

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
        // No download ever happens, so the network kind does not matter.
    }

    public static void update(Context context) {
        String latest = System.getProperty(VERSION_PROPERTY, "");
        String own;
        try {
            own = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // The outcome reaches the listener before update returns, and no dialog ever opens here;
        // Umeng's agent answers only after its network check and by default also pops up its own
        // dialog.
        if (listener != null) {
            if (!latest.isEmpty() && compare(latest, own) > 0) {
                listener.onUpdateReturned(UpdateStatus.Yes, new UpdateResponse(latest));
            } else {
                listener.onUpdateReturned(UpdateStatus.No, null);
            }
        }
    }

    public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
        new AlertDialog.Builder(context).setTitle("发现新版本")
                .setMessage("最新版本：" + updateInfo.version)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    /**
     * Compares dotted version numbers part by part ("1" equals "1.0"); a missing part counts 0. The
     * server stand-in's version check uses it too.
     */
    public static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(part(x, i), part(y, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        return i < parts.length && parts[i].matches("\\d+") ? Integer.parseInt(parts[i]) : 0;
    }
}
