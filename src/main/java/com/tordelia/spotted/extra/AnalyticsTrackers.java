/*
 * Keeps one process-wide registry of Google Analytics trackers, built on first request per
 * TrackerTarget and cached in a map. initialize must run once before getInstance; MyApplication
 * does this in onCreate. Calling either out of order throws IllegalStateException. Every entry
 * point is synchronized, so concurrent first requests still build a single tracker per target.
 */
package com.tordelia.spotted.extra;

import android.content.Context;

import com.tordelia.spotted.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Google Analytics trackers, created on first use, one per {@link TrackerTarget}.
 */
public final class AnalyticsTrackers {
    private static AnalyticsTrackers instance;

    public static synchronized AnalyticsTrackers getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Call initialize() before getInstance()");
        }
        return instance;
    }

    static synchronized void initialize(Context context) {
        if (instance != null) {
            throw new IllegalStateException("Extra call to initialize analytics trackers");
        }
        instance = new AnalyticsTrackers(context);
    }

    private final Map<TrackerTarget, com.google.android.gms.analytics.Tracker> trackers = new HashMap<>();
    private final Context appContext;

    private AnalyticsTrackers(Context context) {
        // Only the application context is kept, so the long-lived singleton does not keep an
        // activity alive.
        appContext = context.getApplicationContext();
    }

    public synchronized com.google.android.gms.analytics.Tracker getTracker(TrackerTarget target) {
        // The first request for a target builds and configures its tracker, and later requests
        // return the cached one. As a result, the exception reporting, auto activity tracking and
        // advertising id settings are applied once.
        if (!trackers.containsKey(target)) {
            com.google.android.gms.analytics.Tracker tracker;
            switch (target) {
                case APP:
                    tracker = com.google.android.gms.analytics.GoogleAnalytics.getInstance(appContext).newTracker(R.xml.app_tracker);
                    tracker.enableExceptionReporting(true);
                    tracker.enableAutoActivityTracking(true);
                    tracker.enableAdvertisingIdCollection(true);
                    break;
                default:
                    throw new IllegalArgumentException("Unhandled analytics target " + target);
            }
            trackers.put(target, tracker);
        }
        return trackers.get(target);
    }
}
