// Stand-in for the forum module's broadcast sender: sends an action as a broadcast within the app.
package com.example.psygarden.utils;

import android.content.Context;
import android.content.Intent;

public class BroadcastSender {

    private static BroadcastSender instance;

    private final Context context;

    private BroadcastSender(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized BroadcastSender getInstance(Context context) {
        if (instance == null) {
            instance = new BroadcastSender(context);
        }
        return instance;
    }

    public void send(String action) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
