// Stand-in for Google Play services' LocationRequest.
package com.google.android.gms.location;

public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    long interval;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    /**
     * Ignored here, unlike Play services, which keeps it.
     */
    public LocationRequest setFastestInterval(long millis) {
        return this;
    }

    /**
     * Ignored here as well.
     */
    public LocationRequest setPriority(int priority) {
        return this;
    }
}
