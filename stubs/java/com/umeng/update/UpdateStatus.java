// Stand-in for Umeng update: the statuses a check reports to its listener. The stand-in reports only
// Yes and No, since it has no network kind to wait for and nothing to time out.
package com.umeng.update;

public class UpdateStatus {

    /** A newer version was found. */
    public static final int Yes = 0;

    /** The app is up to date. */
    public static final int No = 1;

    /** No Wi-Fi while updates are set to Wi-Fi only. */
    public static final int NoneWifi = 2;

    /** The check timed out. */
    public static final int Timeout = 3;
}
