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

public class LocationClient {

    public static final String ADDRESS_PROPERTY = "baidu.location.address";

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            BDLocation location = readLocation();
            if (location == null) {
                return;
            }
            for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                listener.onReceiveLocation(location);
            }
        }
    };

    public LocationClient(Context context) {
    }

    /** Registers a listener. */
    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    /** Sets the options; see LocationClientOption. */
    public void setLocOption(LocationClientOption option) {
    }

    /** Starts: one location is delivered. */
    public void start() {
        handler.removeCallbacks(deliver);
        handler.post(deliver);
    }

    /** Stops: a location not yet delivered is dropped. */
    public void stop() {
        handler.removeCallbacks(deliver);
    }

    private static BDLocation readLocation() {
        String address = System.getProperty(ADDRESS_PROPERTY, "").trim();
        if (address.length() == 0) {
            return null;
        }
        String[] parts = address.split(",", -1);
        return new BDLocation(part(parts, 0), part(parts, 1), part(parts, 2));
    }

    private static String part(String[] parts, int index) {
        return index < parts.length ? parts[index].trim() : "";
    }
}
