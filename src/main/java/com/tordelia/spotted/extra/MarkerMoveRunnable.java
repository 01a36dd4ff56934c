/*
 * One frame of the Handler-driven marker animation. It reposts itself on the same Handler until
 * three seconds have passed since startTime. Each frame moves the marker along the
 * LatLngInterpolator path, eased by the AccelerateDecelerateInterpolator it is given.
 */
package com.tordelia.spotted.extra;

import android.os.Handler;
import android.os.SystemClock;
import android.view.animation.Interpolator;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

final class MarkerMoveRunnable implements Runnable {
    final long startTime;
    final LatLngInterpolator latLngInterpolator;
    final Interpolator interpolator;
    final LatLng startPosition;
    final LatLng endPosition;
    final Marker marker;
    final Handler handler;
    long elapsed;
    float t;
    float v;

    MarkerMoveRunnable(long startTime, Interpolator interpolator, Marker marker, LatLngInterpolator latLngInterpolator
            , LatLng startPosition, LatLng endPosition, Handler handler) {
        this.startTime = startTime;
        this.interpolator = interpolator;
        this.marker = marker;
        this.latLngInterpolator = latLngInterpolator;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.handler = handler;
    }

    @Override
    public void run() {
        elapsed = SystemClock.uptimeMillis() - startTime;
        // Progress is elapsed time over the 3000 ms duration; for example, after 1500 ms t is 0.5.
        t = elapsed / 3000f;
        v = interpolator.getInterpolation(t);
        marker.setPosition(latLngInterpolator.interpolate(v, startPosition, endPosition));
        // The first frame with t at 1 or more is drawn and not reposted, which ends the loop.
        if (t < 1) {
            // Post again 16ms later.
            handler.postDelayed(this, 16);
        }
    }
}
