// Stand-in for Google Analytics (Google Play services): trackers are made from the app's tracker
// settings; hits stay on the device, nothing is sent.
package com.google.android.gms.analytics;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class GoogleAnalytics {
    private static GoogleAnalytics instance;
    private final Context context;
    final List<Map<String, String>> localHits = new ArrayList<>();

    private GoogleAnalytics(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new GoogleAnalytics(context);
        }
        return instance;
    }

    /** Reads the tracker settings (string "ga_trackingId" and the like) from the given xml resource. */
    public Tracker newTracker(int configResId) {
        Tracker tracker = new Tracker(this);
        try (XmlResourceParser parser = context.getResources().getXml(configResId)) {
            String name = null;
            for (int event = parser.getEventType(); event != XmlResourceParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlResourceParser.START_TAG) {
                    name = parser.getAttributeValue(null, "name");
                } else if (event == XmlResourceParser.TEXT && name != null) {
                    tracker.set("&" + name, parser.getText().trim());
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Unreadable tracker settings " + configResId, e);
        }
        return tracker;
    }

    /** With no analytics service to send to, the kept hits are logged and dropped. */
    public synchronized void dispatchLocalHits() {
        Log.i("GAv4", "Dispatching " + localHits.size() + " local hits");
        localHits.clear();
    }
}
