/*
 * Application subclass that serves as the process-wide access point. onCreate stores the instance
 * for getInstance, creates the image loader and initializes AnalyticsTrackers. After that, the
 * analytics helpers send exception, screen-view and event hits through the APP tracker.
 * loadStaticMap fetches a Google Static Maps image for a point and hands the result to
 * SpotFoundNotifier along with the coordinates and title.
 */
package com.tordelia.spotted.extra;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.imageloader.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class MyApplication extends Application {
    public static synchronized MyApplication getInstance() {
        return instance;
    }
    /**
     * Set in onCreate, so getInstance returns null until the application has been created.
     */
    private static MyApplication instance;
    private ImageLoader imageLoader;

    private synchronized static com.google.android.gms.analytics.Tracker getDefaultTracker() {
        return AnalyticsTrackers.getInstance().getTracker(TrackerTarget.APP);
    }

    public void loadStaticMap(double latitude, double longitude, String title) {
        // The marker spec contains characters such as '|' and ',', so it is URL-encoded as a query
        // value.
        String markers = null;
        try {
            markers = URLEncoder.encode("color:red|" + latitude + "," + longitude, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The map is centered on the point at zoom 10, as a 400 by 200 image with one red marker
        // there.
        String url = "https://maps.googleapis.com/maps/api/staticmap?center=" + latitude + "," + longitude + "&markers=" + markers + "&zoom=10&size=400x200&key=YOUR_GOOGLE_MAPS_API_KEY";
        imageLoader.load(url,Bitmap.class
                , new SpotFoundNotifier(this, latitude, longitude, title)
        );

    }

    public void logException(Exception e) {
        // A null exception sends nothing.
        if (e != null) {
            com.google.android.gms.analytics.Tracker privateAnalyticsTracker = getDefaultTracker();
            privateAnalyticsTracker.send(
                    new com.google.android.gms.analytics.HitBuilders.ExceptionBuilder()
                            .setDescription(
                                    new com.google.android.gms.analytics.StandardExceptionParser(this,null)
                                            .getDescription(Thread.currentThread().getName(), e))
                            .setFatal(false).build()

            );
        }
    }

    public void sendScreenView(String screenName) {
        com.google.android.gms.analytics.Tracker privateAnalyticsTracker = getDefaultTracker();
        privateAnalyticsTracker.setScreenName(screenName);
        privateAnalyticsTracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
        // dispatchLocalHits pushes queued hits right away, so screen views are sent without
        // waiting for the next scheduled dispatch.
        com.google.android.gms.analytics.GoogleAnalytics.getInstance(this).dispatchLocalHits();
    }

    public void sendEvent(String category, String action, String details) {
        com.google.android.gms.analytics.Tracker privateAnalyticsTracker = getDefaultTracker();
        privateAnalyticsTracker.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(details)
                .build());
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex has to be installed here, before onCreate runs and before any class from a
        // secondary dex is loaded.
        android.support.multidex.MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        imageLoader = new ImageLoader(this.getApplicationContext());
        // Initialize the AnalyticsTrackers class
        AnalyticsTrackers.initialize(this);
        // Builds the APP tracker at start-up so later analytics calls reuse the cached one.
        // initialize has to come first, because getInstance throws otherwise.
        AnalyticsTrackers.getInstance().getTracker(TrackerTarget.APP);
    }
}
