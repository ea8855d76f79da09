// Stand-in for the Baidu location SDK's client, a device. There is no positioning here: once
// started, it delivers one location whose address comes from the system property
// "baidu.location.address" ("province,city,district"), or no location when the property is unset
// or empty. Delivery happens on the main thread, and stopping the client cancels it.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class e_2 {

    public static final String ADDRESS_PROPERTY = "baidu.location.address";

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final List<b_2> listeners = new ArrayList<b_2>();

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            LocationResult location = readLocation();
            if (location == null) {
                return;
            }
            for (b_2 listener : new ArrayList<b_2>(listeners)) {
                listener.onLocation(location);
            }
        }
    };

    public e_2(Context context) {
    }

    /** Registers a listener. */
    public void b(b_2 listener) {
        listeners.add(listener);
    }

    /** Sets the options; see g_2. */
    public void a(g_2 option) {
    }

    /** Starts: one location is delivered. */
    public void h() {
        handler.removeCallbacks(deliver);
        handler.post(deliver);
    }

    /** Stops: a location not yet delivered is dropped. */
    public void i() {
        handler.removeCallbacks(deliver);
    }

    private static LocationResult readLocation() {
        String address = System.getProperty(ADDRESS_PROPERTY, "").trim();
        if (address.length() == 0) {
            return null;
        }
        String[] parts = address.split(",", -1);
        return new LocationResult(part(parts, 0), part(parts, 1), part(parts, 2));
    }

    private static String part(String[] parts, int index) {
        return index < parts.length ? parts[index].trim() : "";
    }
}
