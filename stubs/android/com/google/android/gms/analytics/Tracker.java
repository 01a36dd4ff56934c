// Stand-in for a Google Analytics Tracker: each hit, with the tracker's own fields, is kept and
// logged on the device.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
    private final GoogleAnalytics analytics;
    private final Map<String, String> fields = new HashMap<>();

    Tracker(GoogleAnalytics analytics) {
        this.analytics = analytics;
    }

    void set(String key, String value) {
        fields.put(key, value);
    }

    /**
     * These calls only record a flag here; the real tracker installs an uncaught-exception handler
     * that reports crashes.
     */
    public void enableExceptionReporting(boolean enable) {
        set("&exceptionReporting", String.valueOf(enable));
    }

    public void enableAutoActivityTracking(boolean enable) {
        set("&autoActivityTracking", String.valueOf(enable));
    }

    public void enableAdvertisingIdCollection(boolean enable) {
        set("&adid", String.valueOf(enable));
    }

    public void setScreenName(String screenName) {
        set("&cd", screenName);
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(fields);
        hit.putAll(params);
        synchronized (analytics) {
            analytics.localHits.add(hit);
        }
        Log.i("GAv4", "Hit " + hit);
    }
}
